package id.calvatra.dkhalifah.konfigurasi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hash of a password as a SHA-256 hex string. The same input always gives the same
 * output, so a login compares the hash of what was typed with the stored User.password.
 */
public class HashPassword {

    public static String generatePassword(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
