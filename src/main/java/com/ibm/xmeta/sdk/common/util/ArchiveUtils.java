/*
 * Provides scratch-directory creation, stream copying and recursive directory clearing as static
 * helpers that share no state.
 */
package com.ibm.xmeta.sdk.common.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ArchiveUtils {
    private ArchiveUtils() {}
    /**
     * If startDir is null, missing or not a directory, the current working directory is used
     * instead. Returns null when the directory cannot be made, and writes a non-null descriptor to
     * description.txt inside it.
     */
    public static File getTempDirectory(File startDir, String descriptor) throws IOException {
        if (startDir == null || !startDir.exists() || !startDir.isDirectory()) {
            startDir = new File("").getAbsoluteFile(); // NOI18N
        }
        // createTempFile reserves a unique name by creating an empty file, and deleting that file
        // frees the name so mkdir can reuse it for the directory.
        File f = File.createTempFile("xmc", null, startDir); // NOI18N
        f.delete();
        if (!f.mkdir()) {
            f = null;
        } else if (descriptor != null) {
            File desc = new File(f, "description.txt"); // NOI18N
            try (FileWriter out = new FileWriter(desc)) {
                out.write(descriptor);
            }
        }
        return f;
    }
    /**
     * Copies in 1024-byte chunks until read returns -1 and returns the byte total. It closes
     * neither stream.
     */
    public static int copyStream(InputStream in, OutputStream out) throws IOException {
        int totalCount = 0;
        byte[] data = new byte[1024];
        for (int cnt = 0; cnt != -1;) {
            cnt = in.read(data);
            if (cnt != -1) {
                totalCount += cnt;
                out.write(data, 0, cnt);
            }
        }
        return totalCount;
    }

    /*
     * Utility method to purge a directory of all files. It will walk the
     * directory structure and delete the contents (but does not delete the
     * given directory itself)
     */
    public static void purgeDirectory(File dir) throws IOException {
        // dir must be an existing, readable directory, because the loop uses the array without a
        // null check.
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Children are purged first because delete fails on a directory that is not empty.
                purgeDirectory(files[i]);
            }
            // Registering for deletion at exit gives any entry that the immediate delete cannot
            // remove a second chance when the JVM shuts down.
            files[i].deleteOnExit();
            if (!files[i].delete()) {
                System.out.println("Delete failed on '" + files[i].getAbsolutePath() + "'"); // NOI18N
            }
        }
    }
}
