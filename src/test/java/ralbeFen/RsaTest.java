/*
 * Tests for Rsa. They check that a generated key pair exports as Base64 strings that can be
 * rebuilt, and that text survives a round trip in both directions, public then private and private
 * then public. They also check that a mismatched key pair or a malformed key string raises
 * EccezioneCripto with its message prefix.
 */
package ralbeFen;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class RsaTest {

    /**
     * Contains the non-ASCII characters é, ì and €, so it checks that the character encoding is
     * kept through encryption and decryption.
     */
    private static final String TESTO = "Perché sì: 100 €";

    @Test
    void coppiaRiusata() throws Exception {
        Rsa rsa = new Rsa();
        byte[] pubblica = Base64.getDecoder().decode(rsa.getChiavePubblica());
        // The public key string is Base64 of an X.509 encoding. It is parsed here only to read the
        // modulus size.
        RSAPublicKey chiave = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pubblica));
        assertEquals(2048, chiave.getModulus().bitLength());
        // Rebuilding from the exported strings must give back identical strings, so export and
        // import are inverses.
        Rsa copia = new Rsa(rsa.getChiavePubblica(), rsa.getChiavePrivata());
        assertEquals(rsa.getChiavePubblica(), copia.getChiavePubblica());
        assertEquals(rsa.getChiavePrivata(), copia.getChiavePrivata());
    }

    @Test
    void pubblicaPoiPrivata() throws Exception {
        Rsa rsa = new Rsa();
        String cifrato = rsa.cifraPubblica(TESTO, rsa.getChiavePubblica());
        assertEquals(TESTO, rsa.decifraPrivata(cifrato, rsa.getChiavePrivata()));
    }

    @Test
    void privataPoiPubblica() throws Exception {
        Rsa rsa = new Rsa();
        String cifrato = rsa.cifraPrivata(TESTO, rsa.getChiavePrivata());
        assertEquals(TESTO, rsa.decifraPubblica(cifrato, rsa.getChiavePubblica()));
    }

    @Test
    void errori() throws Exception {
        // testo cifrato con la chiave pubblica di una coppia, chiave privata di un'altra coppia: dati fissi
        String[] altra = new String(getClass().getResourceAsStream("altraCoppia.txt").readAllBytes()).split("\n");
        Rsa rsa = new Rsa();
        EccezioneCripto e = assertThrows(EccezioneCripto.class, () -> rsa.decifraPrivata(altra[0], altra[1]));
        assertTrue(e.getMessage().startsWith("Errore decifratura RSA "));
        // A malformed key string in either position must make the constructor fail, not a later
        // call.
        e = assertThrows(EccezioneCripto.class, () -> new Rsa("AAAA", rsa.getChiavePrivata()));
        assertTrue(e.getMessage().startsWith("Errore creazione RSA "));
        e = assertThrows(EccezioneCripto.class, () -> new Rsa(rsa.getChiavePubblica(), "AAAA"));
        assertTrue(e.getMessage().startsWith("Errore creazione RSA "));
    }
}
