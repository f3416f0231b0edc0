package com.velmeria.addtimestampandtextonvideos.utilitis;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the keys and values that AK stores, so they are not kept as plain text. The same text
 * always gives the same result, so an encrypted key finds its entry again.
 */
class StringCrypto {

    /**
     * AES with a 128-bit key taken from the SHA-256 of HelperClass.ENCRYPT_CODE_AUTH when
     * storeOrder is set, else of HelperClass.ENCRYPT_CODE; the result is upper-case hex. Null
     * stays null (putString then removes the entry).
     */
    static String setEncryptedString(String plain, boolean storeOrder) {
        // Null returns before any key is built, so a removal does no cipher work.
        if (plain == null) {
            return null;
        }
        try {
            String code = storeOrder ? HelperClass.ENCRYPT_CODE_AUTH : HelperClass.ENCRYPT_CODE;
            // SHA-256 gives 32 bytes, and only the first 16 become the AES-128 key below. The same
            // code always yields the same key, so equal text always gives equal hex.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
            // ECB takes no IV, which keeps the output the same for the same text. PKCS5 pads to
            // whole 16-byte blocks: 5 bytes of text give 16 bytes and 32 hex characters, and 16
            // bytes give 32 bytes and 64.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(encrypted.length * 2);
            for (byte b : encrypted) {
                // The masks keep each index in 0..15 despite the signed byte: 0xF3 is -13, -13 >>
                // 4 is -1, and -1 & 0x0f gives 15.
                hex.append(HelperClass.HEX.charAt((b >> 4) & 0x0f)).append(HelperClass.HEX.charAt(b & 0x0f));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // AES, ECB, PKCS5Padding and SHA-256 are in every Java and Android runtime.
            throw new IllegalStateException(e);
        }
    }
}
