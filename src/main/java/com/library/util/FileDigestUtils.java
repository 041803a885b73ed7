/*
 * Hashes a file's bytes with MessageDigest and renders the digest as lowercase hex, two characters
 * per byte; null means the path was not a regular file or the read failed.
 */
package com.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileDigestUtils {

    public static String computeFileDigest(String filePath) {
        String value = null;
        MessageDigest messageDigest = null;

        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }

        byte[] buffer = new byte[1024];
        int len;
        try {
            messageDigest = MessageDigest.getInstance("");

            FileInputStream in = new FileInputStream(file);
            // Reads in 1024-byte blocks and feeds only the len bytes actually read, so memory use
            // stays fixed whatever the file size.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        value = toHexString(messageDigest.digest());
        return value;
    }

    /**
     * 将字节数组转换成16进制字符串
     *
     * @param bytes 即是文件对象获取字节数组对象
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        for (int i = 0; i < bytes.length; i++) {
            // Masking lifts a negative byte into 0..255: byte -1 becomes 255, hex ff.
            int value = bytes[i] & 0xFF;//& 运算，为了转换成正整数
            String hv = Integer.toHexString(value);//转换成16进制串
            // Pads one-digit values, so byte 10 gives 0a, not a.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
