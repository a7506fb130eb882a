package com.melreza.xmeta.util.serialization;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Helpers for the custom Java serialization of request objects.
 */
public final class SerializationUtils {

	private SerializationUtils() {
	}

	/**
	 * Writes a vector, which may be null.
	 * 
	 * @param vector the vector
	 * @param out the stream
	 * @throws IOException if writing fails
	 */
	public static void serializeVector(Vector vector, ObjectOutputStream out) throws IOException {
		out.writeObject(vector);
	}

	/**
	 * Reads a vector written by {@link #serializeVector(Vector, ObjectOutputStream)}.
	 * 
	 * @param in the stream
	 * @return the vector, or null
	 * @throws IOException if reading fails
	 * @throws ClassNotFoundException if an element's class is unknown
	 */
	public static Vector deserializeVector(ObjectInputStream in) throws IOException, ClassNotFoundException {
		return (Vector) in.readObject();
	}
}
