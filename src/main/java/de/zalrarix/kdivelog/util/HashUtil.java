package de.zalrarix.kdivelog.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds hash strings, e.g. of the users passwords.
 */
public final class HashUtil {

    public static final String DEFAULT_ALGORITHM = "SHA-256";
    /** Must name the same algorithm as DEFAULT_ALGORITHM, or no user can log in. */
    public static final String PASSWORD_ALGORITHM = DEFAULT_ALGORITHM;

    private HashUtil() {
    }

    /**
     * Hashes the text.
     *
     * @param algorithm a MessageDigest algorithm
     * @param text
     * @return the hash as hex string
     */
    public static String hash(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // The digest is taken over the UTF-8 bytes of the text.
            for (byte b : MessageDigest.getInstance(algorithm).digest(
                    text.getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte, so SHA-256 gives 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            // An unknown algorithm name is a caller error and is thrown unchecked.
            throw new IllegalArgumentException(ex);
        }
    }
}
