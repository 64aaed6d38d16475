/*
 * Handles RSA with a 2048-bit key pair that is either generated or rebuilt from Base64 strings
 * (X.509 for the public key, PKCS#8 for the private key). The getters export the pair in exactly
 * the Base64 forms that the second constructor and the private parsers accept. The four cipher
 * methods do not use the stored pair: each takes a key string, parses it and runs a fresh Cipher,
 * with text handled as UTF-8 inside and Base64 outside. The pairings are cifraPubblica with
 * decifraPrivata, and cifraPrivata with decifraPubblica.
 */
package ralbeFen;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Rsa {

    /**
     * Set once by a constructor and read only by the two getters.
     */
    private KeyPair chiavi;

    public Rsa() throws EccezioneCripto {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // SecureRandom seeds generation, so each instance gets a different pair.
            generator.initialize(2048, new SecureRandom());
            chiavi = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException ex) {
            throw new EccezioneCripto("Errore creazione RSA " + ex.getMessage());
        }

    }

    public Rsa(String chiavePubblica, String chiavePrivata) throws EccezioneCripto {
        try {
            // Malformed Base64 in either string throws an unwrapped IllegalArgumentException,
            // while a bad key encoding becomes EccezioneCripto.
            chiavi = new KeyPair(getPublicKeyFromString(chiavePubblica), getPrivateKeyFromString(chiavePrivata));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException ex) {
            throw new EccezioneCripto("Errore creazione RSA " + ex.getMessage());
        }
    }

    // restituisce la chiave pubblica in formato di array di byte base 64
    public String getChiavePubblica() {
        return Base64.getEncoder().encodeToString(chiavi.getPublic().getEncoded());
    }

    // restituisce la chiave privata in formato di array di byte base 64
    public String getChiavePrivata() {
        // Wrapping the encoded bytes in a PKCS8EncodedKeySpec returns the same PKCS#8 bytes, which
        // getPrivateKeyFromString parses back.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(chiavi.getPrivate().getEncoded());
        return Base64.getEncoder().encodeToString(keySpec.getEncoded());
    }
    
    // restituisce l'oggetto di tipo PrivateKey passando la chiave privata in formato di array di byte base 64
    private PrivateKey getPrivateKeyFromString(String chiavePrivata) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] privateBytes = Base64.getDecoder().decode(chiavePrivata);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateBytes);
        // A new KeyFactory is made per call; the bytes must be PKCS#8, as getChiavePrivata
        // produces.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }

    // restituisce l'oggetto di tipo PublicKey passando la chiave pubblica in formato di array di byte base 64
    private PublicKey getPublicKeyFromString(String chiavePubblica) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] publicBytes = Base64.getDecoder().decode(chiavePubblica);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicBytes);
        // Expects X.509 SubjectPublicKeyInfo bytes, the format that getChiavePubblica exports.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }
    
    //Metodo per cifrare una stringa passando in input la chiave pubblica (in formato di array di byte base 64); ritorna il testo cifrato in formato di array di byte base 64
    public String cifraPubblica(String msgInChiaro, String chiavePubblica) throws EccezioneCripto {
        try {
            PublicKey pubKey = getPublicKeyFromString(chiavePubblica);
            // Plain "RSA" lets the provider choose mode and padding, so both ends must resolve it
            // the same way.
            Cipher encryptCipher = Cipher.getInstance("RSA");
            encryptCipher.init(Cipher.ENCRYPT_MODE, pubKey);

            // One RSA block holds at most the key size in bytes minus the padding overhead, under
            // 256 bytes for 2048 bits; longer UTF-8 text makes doFinal throw
            // IllegalBlockSizeException, which is reported as EccezioneCripto.
            byte[] cipherText = encryptCipher.doFinal(msgInChiaro.getBytes(StandardCharsets.UTF_8));

            return Base64.getEncoder().encodeToString(cipherText);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException ex) {
            throw new EccezioneCripto("Errore cifratura RSA " + ex.getMessage());
        }

    }
    
    //Metodo per cifrare una stringa passando in input la chiave privata (in formato di array di byte base 64); ritorna il testo cifrato in formato di array di byte base 64
    public String cifraPrivata(String msgInChiaro, String chiavePrivata) throws EccezioneCripto {
        try {
            PrivateKey privKey = getPrivateKeyFromString(chiavePrivata);
            Cipher encryptCipher = Cipher.getInstance("RSA");
            // Encrypting with the private key yields text that only decifraPubblica with the
            // matching public key reverses.
            encryptCipher.init(Cipher.ENCRYPT_MODE, privKey);

            byte[] cipherText = encryptCipher.doFinal(msgInChiaro.getBytes(StandardCharsets.UTF_8));

            return Base64.getEncoder().encodeToString(cipherText);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException ex) {
            throw new EccezioneCripto("Errore cifratura RSA " + ex.getMessage());
        }

    }

    //Metodo per decifrare una stringa di array di byte base 64 passando in input la chiave privata (in formato di array di byte base 64)
    public String decifraPrivata(String msgCifrato, String chiavePrivata) throws EccezioneCripto {
        // Base64 decoding sits outside the try, so malformed input surfaces as
        // IllegalArgumentException, not EccezioneCripto.
        byte[] bytes = Base64.getDecoder().decode(msgCifrato);
        try {
            Cipher decriptCipher = Cipher.getInstance("RSA");
            decriptCipher.init(Cipher.DECRYPT_MODE, getPrivateKeyFromString(chiavePrivata));
            // Bytes are read back as UTF-8, matching the encoding that both encrypt methods use.
            return new String(decriptCipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidKeySpecException e) {
            throw new EccezioneCripto("Errore decifratura RSA " + e.getMessage());
        }
    }
    
    //Metodo per decifrare una stringa di array di byte base 64 passando in input la chiave pubblica (in formato di array di byte base 64)
    public String decifraPubblica(String msgCifrato, String chiavePubblica) throws EccezioneCripto {
        byte[] bytes = Base64.getDecoder().decode(msgCifrato);
        try {
            Cipher decriptCipher = Cipher.getInstance("RSA");
            // Uses the public key to reverse cifraPrivata; the same size, Base64 and UTF-8 rules
            // as decifraPrivata apply.
            decriptCipher.init(Cipher.DECRYPT_MODE, getPublicKeyFromString(chiavePubblica));
            return new String(decriptCipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidKeySpecException e) {
            throw new EccezioneCripto("Errore decifratura RSA " + e.getMessage());
        }
    }

}
