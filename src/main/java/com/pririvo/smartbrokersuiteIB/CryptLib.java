package com.pririvo.smartbrokersuiteIB;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding decryption. The AES key is the SHA-256 of the key string and the IV is the
 * iv string's bytes, cut or zero-padded to 16. Bad Base64 throws IllegalArgumentException, a
 * length that is not a multiple of 16 bytes throws IllegalBlockSizeException.
 */
public class CryptLib {

    public String decrypt(String cipherText, String key, String iv) throws GeneralSecurityException {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] ivBytes = Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
        byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
