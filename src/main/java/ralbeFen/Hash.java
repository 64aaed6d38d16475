/*
 * Static helpers hash a string's default-charset bytes with MD5, SHA-1, SHA-256 or SHA-512 and
 * return lowercase hex through the shared getHash.
 */
package ralbeFen;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {

    private static String getHash(String s, String formato, String algoritmo) {
        MessageDigest m;
        try {
            m = MessageDigest.getInstance(algoritmo);
            byte[] bytes = s.getBytes();
            m.update(bytes, 0, bytes.length);
            // Signum 1 keeps the number non-negative. The zero-padded widths (32, 40, 64 or 128
            // digits) restore leading zero bytes that BigInteger drops, so an MD5 digest starting
            // with 0x00 still yields 32 digits.
            BigInteger i = new BigInteger(1, m.digest());
            return String.format(formato, i);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the algorithm is unavailable, so callers can receive null.
        return null;
    }

    public static String MD5(String s) {
        return getHash(s, "%1$032x", "MD5");
    }

    public static String SHA1(String s) {
        return getHash(s, "%1$040x", "SHA1");
    }

    public static String SHA256(String s) {
        return getHash(s, "%1$064x", "SHA-256");
    }

    public static String SHA512(String s) {
        return getHash(s, "%1$0128x", "SHA-512");
    }

}
