/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode, and each call builds a fresh Cipher
 * from the key and IV strings.
 */
package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the given key and IV; the cipher text is Base64.
 */
public class CryptoUtil {

    public static String encrypt(String text, String key, String iv) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto errors become an unchecked exception, so callers must catch
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws when the text is not a cipher text of this key and IV.
     */
    public static String decrypt(String text, String key, String iv) {
        try {
            // Input that isn't valid Base64 makes Base64.decode throw IllegalArgumentException,
            // which isn't caught here.
            byte[] data = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key and IV are the UTF-8 bytes of the strings, so the key must be 16, 24 or 32 bytes
        // and the IV 16. A 16-character ASCII key gives AES-128, and other lengths fail in init.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
