package com.melreza.xmeta.exception.usage;

/**
 * An Exception to indicate that the client has not currently been initialized
 */
public class ClientNotInitializedException extends InvalidStateException {
	private static final long serialVersionUID = 784636186905256684L;

	
	/**
	 * Class Constructor
	 */
	public ClientNotInitializedException() {
	}
	
	/**
	 * @see com.melreza.xmeta.exception.XMetaAbstractRuntimeException#getMessageArgs()
	 */
	@Override
	protected Object[] getMessageArgs() {
		// The format below has no placeholders, so no arguments are needed. The constructor passes
		// no cause.
		return null;
	}
 
	/**
	 * @see com.melreza.xmeta.exception.XMetaAbstractRuntimeException#getMessageFormat()
	 */
	@Override
	protected String getMessageFormat() {
		return "Client not currently initialized";
	}
}
