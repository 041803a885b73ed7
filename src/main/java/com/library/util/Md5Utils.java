/*
 * Streams a file through MessageDigest in 8 KB chunks, so a large file is never held in memory
 * whole, and hands the digest to FileDigestUtils for hex.
 */
package com.library.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file as lowercase hex, for checking a download against the server's checksum.
 */
public class Md5Utils {

    /**
     * Returns "" when the file cannot be read, so the comparison with a checksum fails.
     */
    public static String computeFileMd5(String filePath) {
        // try-with-resources closes the stream both after success and after any exception caught
        // below.
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return FileDigestUtils.toHexString(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }
}
