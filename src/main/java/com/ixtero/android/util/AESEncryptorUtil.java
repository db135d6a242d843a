/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * hex text through HexUtil. One static instance is built when the class loads, and it derives the
 * key and IV once from the padded password constant. encrypt and decrypt read those two specs from
 * it and create a fresh Cipher on every call, so no cipher state is shared between calls. Both
 * methods print any exception and return null instead of throwing.
 */
package com.ixtero.android.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryptorUtil {

    /**
     * Created during class initialisation; PASSWORD is a compile-time constant, so the constructor
     * can read it even though it is declared further down.
     */
    private static AESEncryptorUtil instance = new AESEncryptorUtil();

    public AESEncryptorUtil(){
        String key = paddingkey(PASSWORD);
        try {
            byte[] rawKey = key.getBytes();
            // The key spec gets the first 16 bytes of the padded password, copied into this array,
            // while the IV spec gets the whole padded password byte array.
            byte[] rawIV = new byte[16];
            for (int j = 0; j < rawKey.length && j < rawIV.length; j++) {
                rawIV[j] = rawKey[j];
            }
            keySpec = new SecretKeySpec(rawIV, "AES");
            ivSpec = new IvParameterSpec(rawKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String PASSWORD = "PLACEHOLDER_KEY";
    /**
     * Stays null if the constructor's try block fails, in which case cipher.init throws and both
     * encrypt and decrypt return null.
     */
    private SecretKeySpec keySpec;
    private IvParameterSpec ivSpec;

    public static String decrypt(String src) {
        byte[] raw = HexUtil.hexToBytes(src);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, instance.keySpec, instance.ivSpec);// 初始化
            // doFinal fails on bad padding or on a length that is not a multiple of the 16-byte
            // block; the exception is printed and null returned.
            byte[] originalBytes = cipher.doFinal(raw);
            // Decoded with the platform default charset, matching the getBytes call in encrypt.
            return new String(originalBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String clear) {
        String encryptedText = null;
        try {
            // A null input throws here and is caught below, so the result is null. PKCS5 pads to
            // the next multiple of 16, so the 19-byte sample message in main becomes 32 bytes of
            // ciphertext.
            byte[] plainBytes = clear.getBytes();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, instance.keySpec, instance.ivSpec);// 初始化
            byte encryptedBytes[] = cipher.doFinal(plainBytes);// 加密
            encryptedText = HexUtil.bytesToHex(encryptedBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedText;
    }


    /**
     * Demo entry point: prints the hex ciphertext of a sample message, then prints the decryption
     * of a fixed hex string.
     */
    public static void main(String[] args){
        String message = "nia;ldkfa;sdkfa;sdf";
        System.out.println(AESEncryptorUtil.encrypt(message));

        String MessageEncrypt = "0a16e3a813844365f3db38eb86735225382e72c8ed216b4563e0532437cf4ae9c8b5b5cd96b97e6ec234ea130adf3ac4e57e552a6f10cd23e646696b6419054a4f33820a086f6327c9763e1bdb681d615dbfa3ff3a2dd24b8ddeca6854fae9eb1668cf4f6f4503210841bba0f0304e02850de3133d02da37ce1f57690f73d1235a070be379c98c4307f2971e180bbc55cd56ce28c7936144edc7235217d6db2881585d4314514643fafcd0bd5fb033f32a231c7c6219478eaa987b060c1eb8a81d5a81533ecfdd04197c79ca8a8397b971327582dc179247fe708dcecbc61f4b419f938641538ed92204c75352b043831db4f72cc3b3db6e11e5850d2fe616707bf70a1eb07de86b6d96c1033bec331a03663b6c254882dd237d9ba37573ae20de145ae7823c4ed4d412851210d83438653ec0ac1aacb7d593503fa42c2b97ebb5c75e4aa99475c68df6e14ee1e5f14c270b53c1538fcf98ac4a50f41d271fe0c63a1b1f192be247c6ada67150f10ac1ecea5b5eea41d2ea7b7836e74ee0652d651349351e65cbe801a141ff48c7f7599fb5a13b54f2a630155b6b45e65d382d4849c92b8c1190a2261903f2d716e47f8b7dcb4cf896bed051ff52ae523ff1afac468a794745b1b9c01d39ff7060ff6c45e0a844f1b36471e61180d43f8b99df21a1fb6c3228e77e5a7f683d7dbe630a55f46fe02b7c2217e5b0fbbab206b1a3";
        System.out.println(AESEncryptorUtil.decrypt(MessageEncrypt));
    }

    /**
     * Appends '0' characters until the string is 16 characters long; a 10-character password gains
     * six, and one of 16 or more is returned unchanged.
     */
    private static String paddingkey(String password) {
        StringBuffer s = new StringBuffer(password);
        for (int i = password.length(); i < 16; i++) {
            s.append("0");
        }
        return s.toString();
    }
}
