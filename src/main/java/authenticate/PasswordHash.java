/*
 * Turns a password into text of the form pbkdf2$SALT$HASH: a fresh random salt and a
 * PBKDF2-HMAC-SHA256 key, both in Base64. It also checks a password against such text. A stored
 * value without the pbkdf2$ prefix is compared as plain text instead, so unhashed entries still
 * match. hash and matches both go through pbkdf2, which fixes 65536 iterations and a 256-bit key,
 * so changing either stops every stored hash from matching.
 */
package authenticate;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted PBKDF2 hashes of the passwords in the players file, stored as "pbkdf2$SALT$HASH" in Base64.
 */
public class PasswordHash {
    private static final String PREFIX = "pbkdf2$";

    public static String hash(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return PREFIX + Base64.getEncoder().encodeToString(salt) + "$" + Base64.getEncoder().encodeToString(pbkdf2(password, salt));
    }

    /**
     * False for a password written in plain text before passwords were hashed.
     */
    public static boolean isHash(String stored) {
        return stored != null && stored.startsWith(PREFIX);
    }

    public static boolean matches(String password, String stored) {
        if (!isHash(stored)) {
            return password.equals(stored);
        }
        // Standard Base64 has no $ character, so for text made by hash the split gives the prefix,
        // the salt and the key, in that order.
        String[] parts = stored.split("\\$");
        return MessageDigest.isEqual(pbkdf2(password, Base64.getDecoder().decode(parts[1])), Base64.getDecoder().decode(parts[2]));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 65536, 256)).getEncoded();
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
