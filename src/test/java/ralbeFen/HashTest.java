/*
 * Checks the hex output of the Hash methods against fixed digests of short inputs. The outputs are
 * lowercase and have fixed lengths of 32, 40, 64 and 128 characters, meaning 16, 20, 32 and 64
 * bytes, with no digits dropped.
 */
package ralbeFen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HashTest {

    @Test
    void esadecimale() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Hash.MD5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Hash.SHA1("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Hash.SHA256("abc"));
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f", Hash.SHA512("abc"));
        // lo zero iniziale resta
        assertEquals("0e25fc9af0265d25dbe8b54edd8941ed", Hash.MD5("x265"));
    }
}
