/*
 * Implements the RC4 stream cipher. The constructor runs the key schedule over a 256-byte state
 * table, and transform XORs bytes in place with the keystream. The table and the i and j counters
 * carry over between transform calls, so one instance must see a stream's bytes in order.
 * Encrypting and decrypting are the same call.
 */
package com.ixtero.android.net.crypto;

/**
 * @ClassName Rc4Cipher
 * @Description 包加解密
 */
public final class Rc4Cipher {

    public Rc4Cipher(byte[] key) {
        for (int i = 0; i < 256; i++) {
            sbox[i] = (byte) i;
        }
        i = 0;
        j = 0;
        if (key == null || key.length == 0) {
            throw new NullPointerException();
        }
        for (int i = 0, j = 0; i < 256; i++) {

            // Bytes are signed in Java, but the sum is masked with 0xFF, so the index comes out
            // the same as with unsigned bytes, in 0..255.
            j = (j + key[i % key.length] + sbox[i]) & 0xFF;
            byte b = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = b;
        }
    }

    public final void transform(byte[] data, int offset, int length) {
        if (data == null || offset < 0 || length < 0 || (offset + length) > data.length) {
            throw new IllegalArgumentException("illegal rc4 transform arguments");
        }

        for (int count = offset + length; offset < count; offset++) {
            byte b = data[offset];

            i = (i + 1) & 0xFF;
            j = (j + sbox[i]) & 0xFF;
            byte temp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = temp;

            data[offset] = (byte) (b ^ sbox[(sbox[i] + sbox[j]) & 0xFF]);
        }
    }

    private int i;

    private int j;

    private byte[] sbox = new byte[256];
}
