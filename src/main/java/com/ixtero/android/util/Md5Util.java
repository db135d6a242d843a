/*
 * Computes MD5 digests of files and strings and turns them into hex text through HexUtil. The file
 * variant streams the file through one MessageDigest and returns null on any failure. The string
 * variant hashes the UTF-8 bytes via digestMd5 and rethrows failures as RuntimeException.
 */
package com.ixtero.android.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * MD5相关工具函数
 */
public final class Md5Util {

    public static String getFileMd5(String path) {
        String value = null;
        BufferedInputStream in = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // Reads in 4 KB chunks so the whole file never sits in memory; read returns -1 at end
            // of file, which ends the loop.
            byte[] bytes = new byte[1024 * 4];
            int len;
            in = new BufferedInputStream(new FileInputStream(path));

            while ((len = in.read(bytes)) > 0) {
                digester.update(bytes, 0, len);
            }
            in.close();
            byte[] digest = digester.digest();
            value = HexUtil.bytesToHex(digest);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 字符串MD5 String to MD5 UTF-8 String
     *
     * @param target the target
     * @return md5 string
     */
    public static String getStringMd5(String target) {
        // Null, empty or whitespace-only input returns null; non-blank input is hashed untrimmed,
        // so " a" and "a" give different digests.
        if (target != null && target.trim().length() > 0) {
            try {
                return digestMd5(target.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not reached in
                // practice.
                throw new RuntimeException(e.getMessage(), e);
            }

        } else {
            return null;
        }
    }

    /**
     * MD5 byte[] to MD5 hex String
     *
     * @param target byte message digest algorithm input data
     * @return string MD5 value
     */
    private static String digestMd5(byte[] target) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digested = md.digest(target);
            return HexUtil.bytesToHex(digested);

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
