/*
 * Encrypts a file with AES in CBC mode under a caller-supplied key, and decrypts such a file back.
 * Encryption writes a fresh random 16-byte IV ahead of the ciphertext. Decryption reads that IV
 * back first, then streams the rest through a cipher. Both directions use cipher() for setup and
 * copy() for streaming.
 */
package ser.dhanu.bseidc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC file encryption for selfies: the file starts with its random 16-byte IV; the key is the selfie's own, kept in the database. */
public class AESHelper {

    /**
     * The key's length selects the AES variant: SecretKeySpec accepts 16, 24 or 32 bytes, and the
     * selfie test expects a 32-byte key.
     */
    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** Encrypts plain into encrypted and returns the IV. */
    public static byte[] encrypt(File plain, File encrypted, byte[] key) throws IOException, GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        try (InputStream in = new FileInputStream(plain);
             OutputStream out = new FileOutputStream(encrypted)) {
            // The IV is written in the clear, ahead of the cipher stream, so decrypt can read it
            // back. A 100-byte photo becomes 16 IV bytes plus 112 bytes of padded ciphertext.
            out.write(iv);
            copy(in, new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, key, iv)));
        }
        return iv;
    }

    public static void decrypt(File encrypted, File plain, byte[] key) throws IOException, GeneralSecurityException {
        try (InputStream in = new FileInputStream(encrypted);
             OutputStream out = new FileOutputStream(plain)) {
            byte[] iv = new byte[16];
            // A file shorter than 16 bytes, or a read that returns fewer, is rejected before any
            // decryption starts.
            if (in.read(iv) != iv.length) throw new IOException("No IV in " + encrypted);
            copy(new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, key, iv)), out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        // Closing is required here: closing a CipherOutputStream writes the final padded block,
        // and without it the encrypted file would be cut short.
        out.close();
    }
}
