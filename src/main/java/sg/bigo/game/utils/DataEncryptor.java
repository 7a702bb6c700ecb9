/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. Both directions get
 * their cipher from cipher(), which derives the key again through deviceKey on every call. encrypt
 * returns a fresh 16-byte IV followed by the ciphertext, and decrypt expects that layout,
 * splitting the first 16 bytes back off as the IV.
 */
package sg.bigo.game.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sg.bigo.log.LevelLogFacade;

/**
 * Encrypts the service's saved data with AES under a key of this app on this device; the random
 * IV leads the result. Both directions give null when they fail.
 */
public class DataEncryptor {

    /**
     * The AES block size, and the length of the IV prefix that both directions depend on.
     */
    private static final int IV_SIZE = 16;

    public static byte[] encrypt(Context context, byte[] data) {
        try {
            byte[] iv = new byte[IV_SIZE];
            // A new random IV on each call, so equal inputs give different outputs.
            new SecureRandom().nextBytes(iv);
            byte[] body = cipher(context, Cipher.ENCRYPT_MODE, iv).doFinal(data);
            // Copies the IV into a buffer sized for both parts. For example, 5 data bytes pad to
            // one 16-byte block, so the output is 32 bytes.
            byte[] out = Arrays.copyOf(iv, IV_SIZE + body.length);
            System.arraycopy(body, 0, out, IV_SIZE, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            LevelLogFacade.warn("DataEncryptor", "encrypt failed", e);
            return null;
        }
    }

    public static byte[] decrypt(Context context, byte[] data) {
        // A 16-byte input would hold only an IV. Lengths that are not an IV plus whole blocks fail
        // inside doFinal and also return null.
        if (data == null || data.length <= IV_SIZE) {
            return null;
        }
        try {
            // The first 16 bytes are the IV, and doFinal reads only the bytes after them, by
            // offset.
            return cipher(context, Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_SIZE))
                    .doFinal(data, IV_SIZE, data.length - IV_SIZE);
        } catch (GeneralSecurityException e) {
            LevelLogFacade.warn("DataEncryptor", "decrypt failed", e);
            return null;
        }
    }

    /**
     * The 16-byte key of this app on this device, made from its package and Android id.
     */
    public static byte[] deviceKey(Context context) {
        // The package name and the Android id, joined by a slash. If either changes, the key
        // changes, and data saved under the old key no longer decrypts.
        String seed = context.getPackageName() + "/"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // The first 16 bytes of the SHA-256 digest give a 128-bit AES key.
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
        } catch (NoSuchAlgorithmException e) {
            // Unlike the cipher failures, this is rethrown unchecked rather than turned into null.
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(Context context, int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(deviceKey(context), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
