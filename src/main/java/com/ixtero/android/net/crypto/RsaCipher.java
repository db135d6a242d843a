/*
 * Encrypts a byte range with RSA and PKCS#1 v1.5 padding. It splits the range into 117-byte chunks
 * and places each chunk's ciphertext in its own 128-byte slot of one output array. Any failure in
 * cipher setup or encryption returns null instead of throwing.
 */
package com.ixtero.android.net.crypto;

import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * @ClassName RsaCipher
 * @Description RSA 加解密处理
 */
public final class RsaCipher {

    public static byte[] encrypt(PublicKey key, byte[] data, int offset, int length) {
        if (data == null || length < 0 || length > data.length)
            return null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // One 128-byte slot per started 117-byte chunk: for 300 bytes, 299 / 117 = 2, so (2 <<
            // 7) + 128 = 384 bytes, holding chunks of 117, 117 and 66 bytes.
            byte[] bytes = new byte[(((length - 1) / 117) << 7) + 128];// 已经将接的填充数据的大小内部扣掉了
            int encryptOffset = 0;

            while (encryptOffset * 117 < length) {
                int encryptLength = Math.min(length - encryptOffset * 117, 117);
                byte[] temp = cipher.doFinal(data, offset, encryptLength);
                System.arraycopy(temp, 0, bytes, encryptOffset << 7, temp.length);
                encryptOffset++;
                offset += encryptLength;
            }
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }
}
