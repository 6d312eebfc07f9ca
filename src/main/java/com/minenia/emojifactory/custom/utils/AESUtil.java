/*
 * Reverses the server's encoding: Base64-decodes the text, runs AES/ECB/PKCS5Padding decryption
 * under the UTF-8 bytes of Constants.AES_KEY, and reads the result as UTF-8.
 */
package com.minenia.emojifactory.custom.utils;

import android.util.Base64;

import com.minenia.emojifactory.base.Constants;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server sends its addresses (pictures, fonts) Base64-encoded AES/ECB/PKCS5Padding
 * ciphertext under Constants.AES_KEY.
 */
public class AESUtil {

    public static String decryptData(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // AES accepts only 16, 24 or 32 key bytes, otherwise init throws; a wrong key or damaged
        // data fails in doFinal, and the exception goes to the caller.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constants.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
