/*
 * Static helpers for the tracking agent: a permission check against UmsAgent's local context,
 * DES/CBC string encryption and decryption wrapped in Base64, a formatted device time, and an MD5
 * hex digest. encode and decode build the key and IV from the same two constants, so decode can
 * read back what encode writes. Each call creates its own Cipher, formatter or digest, so the
 * methods share no mutable state.
 */
package com.teldadex.tracking.statisticsutil;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class UmsUtil {
    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
    private static final String ALGORITHM = "DES";
    private static final String DES_Key = "09876543";
    private static final String IVPARAMETERSPEC = "01020304";//初始化向量
    /**
     * Null or empty names log an error and return false; otherwise the check runs against this
     * app's own package, so UmsAgent's local instance must already hold a context.
     */
    static boolean checkPermissions(String permission) {
        if (TextUtils.isEmpty(permission)) {
            UmsLog.e("UMSAgent", UmsUtil.class, "Incorrect parameters");
            return false;
        }
        PackageManager pm = UmsAgent.getInstanceLocal().getContext().getPackageManager();
        if (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, UmsAgent.getInstanceLocal().getContext().getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 解密
     *
     * @param message 解密的字符串
     * @return 解密后的字符串
     */
    public static String decode(String message) {
        // Key and IV come from the constants' default-charset bytes; DES in CBC mode needs exactly
        // 8 bytes for each, which both 8-character constants supply.
        AlgorithmParameterSpec iv = new IvParameterSpec(IVPARAMETERSPEC.getBytes());
        SecretKeySpec key = new SecretKeySpec(DES_Key.getBytes(), ALGORITHM);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // Base64 is undone before the cipher runs; crypto failures print a trace and return
            // null, while malformed Base64 raises IllegalArgumentException, which is not in the
            // catch list and reaches the caller.
            byte[] bytes = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
            return new String(bytes);
        } catch (BadPaddingException | IllegalBlockSizeException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密
     *
     * @param message 加密的字符串
     * @return 加密后的字符串
     */
    public static String encode(String message) {
        AlgorithmParameterSpec iv = new IvParameterSpec(IVPARAMETERSPEC.getBytes());
        SecretKeySpec key = new SecretKeySpec(DES_Key.getBytes(), ALGORITHM);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // PKCS5 pads to whole 8-byte blocks: a 5-byte message gives 8 cipher bytes, which
            // Base64.DEFAULT writes as 12 characters plus a trailing newline; a null message
            // throws before any of this.
            return Base64.encodeToString(cipher.doFinal(message.getBytes()), Base64.DEFAULT);
        } catch (BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            return null;
        }
    }

    /**
     * 获得设备的时间
     */
    static String getDeviceTime() {
        String time = "";
        try {
            Date date = new Date();
            // The pattern uses a 24-hour clock, and Locale.US keeps the digits ASCII whatever the
            // device locale; any failure leaves the empty string.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            time = dateFormat.format(date);
        } catch (Exception ignored) {
        }
        return time;
    }

    static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashing happens inside the try, so a null string is caught there, logged, and turns
            // into an empty result.
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (Exception e) {
            UmsLog.e("UMSAgent", e);
            return "";
        }
        StringBuffer hex = new StringBuffer();
        for (byte b : hash) {
            // Masking turns the signed byte into 0–255, and values below 16 get a leading 0, so
            // each byte adds exactly two lowercase hex digits: -1 becomes "ff", 10 becomes "0a",
            // and the full digest is 32 characters.
            int i = (b & 0xFF);
            if (i < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(i));
        }
        return hex.toString();
    }
}
