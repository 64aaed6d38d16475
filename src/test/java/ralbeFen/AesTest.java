/*
 * Tests for Aes covering four ways to get a key: random, reused from an existing instance, and
 * derived from a password and salt. Every test encrypts and then decrypts, so each case checks
 * that the key and the ciphertext format agree across instances and across String and byte[]
 * forms. It also checks that the sample method's output can be captured and that a malformed
 * ciphertext fails with EccezioneCripto.
 */
package ralbeFen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class AesTest {

    private static final String TESTO = "Bonifico di 1500 euro al conto 42";

    @Test
    void chiaveCasuale() throws Exception {
        Aes aes = new Aes();
        String cifrato = aes.cifraToString(TESTO);
        assertEquals(TESTO, aes.decifra(cifrato));
        // i 20 caratteri casuali rendono diverso ogni cifrato
        assertNotEquals(cifrato, aes.cifraToString(TESTO));
    }

    @Test
    void chiaveRiusata() throws Exception {
        Aes aes = new Aes();
        String cifrato = aes.cifraToString(TESTO);
        // getChiave returns Base64 text, and the same key also goes in as raw bytes after
        // decoding, so both constructors must rebuild exactly the same key.
        assertEquals(TESTO, new Aes(aes.getChiave()).decifra(cifrato));
        assertEquals(TESTO, new Aes(Base64.getDecoder().decode(aes.getChiave())).decifra(cifrato));
    }

    @Test
    void chiaveDaPassword() throws Exception {
        // PBKDF2WithHmacSHA256, 65536 giri, 256 bit
        Aes aes = new Aes("password", "salt");
        // The derivation is deterministic. Changing the algorithm, iteration count or key length
        // changes this fixed value.
        assertEquals("QVb2aLsx2zoX9NG5FCTvDUF60fNdBVrOrr2NoPakS34=", aes.getChiave());
        assertEquals(TESTO, new Aes("password", "salt").decifra(aes.cifraToString(TESTO)));
        assertNotEquals(aes.getChiave(), new Aes("password", "sale").getChiave());
    }

    @Test
    void byteInteri() throws Exception {
        Aes aes = new Aes();
        // Two plaintexts of 33 and 2 characters, so one spans more than one 16-byte AES block and
        // one is shorter than a single block.
        for (String testo : new String[] { TESTO, "ok" }) {
            byte[] cifrato = aes.cifraToByte(testo);
            assertEquals(testo, aes.decifra(cifrato));
            assertEquals(testo, aes.decifra(Base64.getEncoder().encodeToString(cifrato)));
        }
    }

    @Test
    void esempio() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush and the finally block matter: output reaches the buffer before it is read, and
        // System.out is restored even if esempioAES throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            Aes.esempioAES();
        } finally {
            System.setOut(out);
        }
        assertEquals("Text to encode", buffer.toString().trim());
    }

    @Test
    void bloccoNonValido() throws Exception {
        // 15 bytes is not a whole 16-byte AES block, so decryption must fail and wrap the error
        // with its message prefix.
        EccezioneCripto e = assertThrows(EccezioneCripto.class, () -> new Aes().decifra(new byte[15]));
        assertTrue(e.getMessage().startsWith("Impossibile decifrare: "));
    }
}
