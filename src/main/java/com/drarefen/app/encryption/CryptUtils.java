package com.drarefen.app.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding of the values kept by {@link com.drarefen.app.managers.LocalDataManager}: AES-CBC keyed
 * by a key derived from the stored base key.
 * <p>
 * Encoded keys are used as preference names, so {@link #encode} is deterministic: its IV is taken
 * from an HMAC of the plain text under the same key, and the IV is stored in front of the cipher
 * text so that {@link #decode} can read it back.
 */
public class CryptUtils {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final String MAC = "HmacSHA256";
    private static final int BASE_KEY_SIZE = 32;
    private static final int IV_SIZE = 16;
    private static final int FLAGS = Base64.NO_WRAP;

    /**
     * A new random base key, Base64 text, to be stored once per installation.
     */
    public static String generateBaseKey() {
        byte[] bytes = new byte[BASE_KEY_SIZE];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, FLAGS);
    }

    /**
     * The 256-bit AES key (Base64 text) derived from a base key: its SHA-256 digest.
     */
    public static String createKey(String baseKey) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(baseKey.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, FLAGS);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts plain with key (from {@link #createKey}); the same input always gives the same
     * output.
     */
    public static String encode(String key, String plain) {
        try {
            byte[] keyBytes = Base64.decode(key, FLAGS);
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);

            Mac mac = Mac.getInstance(MAC);
            mac.init(new SecretKeySpec(keyBytes, MAC));
            byte[] iv = Arrays.copyOf(mac.doFinal(data), IV_SIZE);

            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);

            byte[] out = new byte[IV_SIZE + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_SIZE);
            System.arraycopy(encrypted, 0, out, IV_SIZE, encrypted.length);
            return Base64.encodeToString(out, FLAGS);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reverses {@link #encode} with the same key.
     */
    public static String decode(String key, String encoded) {
        try {
            byte[] keyBytes = Base64.decode(key, FLAGS);
            byte[] in = Base64.decode(encoded, FLAGS);

            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(in, 0, IV_SIZE));
            return new String(cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
