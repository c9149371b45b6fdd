/*
 * Encrypts strings with AES in ECB mode with PKCS5 padding and returns Base64 text, and turns such
 * text back into a UTF-8 string. Both ciphers are built once from the key in the constructor and
 * reused by every call. Failures are logged and become a null result.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESCryptoUtils {
    private static final String TAG = "AESCryptoUtils";
    private static String ALGORITHM = "AES";
    private static String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private Cipher encrypter;
    private Cipher decrypter;

    /**
     * The key must be 16, 24 or 32 bytes for init to succeed; if either init fails, that cipher
     * stays null and every call using it ends in the catch and returns null.
     */
    public AESCryptoUtils(byte[] secretKeyBytes) {
        SecretKey secretKey = new SecretKeySpec(secretKeyBytes, ALGORITHM);
        try {
            encrypter = Cipher.getInstance(TRANSFORMATION);
            encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
        } catch (Exception e) {
            L.e("", "Error encrypter init");
        }
        try {
            decrypter = Cipher.getInstance(TRANSFORMATION);
            decrypter.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (Exception e) {
            L.e("", "Error decrypter init");
        }
    }

    public String encode(String stringToEncode) {
        return encode(stringToEncode.getBytes());
    }

    public String encode(byte[] bytesOfStringToEncode) {
        try {
            byte[] encryptedData = encrypter.doFinal(bytesOfStringToEncode);
            // Base64.DEFAULT inserts line breaks into long output, and decode with the same flag
            // accepts them.
            return new String(Base64.encode(encryptedData, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            L.e("", "Error encode string");
            return null;
        }
    }

    public String decode(String stringToDecode) {
        return decode(stringToDecode.getBytes());
    }

    public String decode(byte[] bytesOfStringToDecode) {
        try {
            byte[] decryptedData = decrypter.doFinal(Base64.decode(bytesOfStringToDecode, Base64.DEFAULT));
            return new String(decryptedData, "UTF-8");
        } catch (Exception e) {
            L.e("", "Error decode string");
            return null;
        }
    }
}
