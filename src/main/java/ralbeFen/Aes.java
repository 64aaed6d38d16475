/*
 * Encrypts and decrypts strings with one AES key held per instance, which each constructor sets:
 * freshly generated, rebuilt from Base64 text or raw bytes, or derived from a password and salt.
 * cifraToByte puts 20 filler characters in front of the text before encrypting, and decifra strips
 * 20 characters after decrypting, so data must go through this pair of methods and not a plain AES
 * cipher on only one side. getChiave exports the key as Base64 that the String constructor accepts
 * back. esempioAES is a separate static demo that never touches the instance key.
 */
package ralbeFen;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes  {

    /**
     * Key used by every cipher call; it is only assigned during construction.
     */
    private SecretKey chiaveAES;

    public Aes() throws EccezioneCripto{
        try {
            generaChiave();
        } catch (NoSuchAlgorithmException ex) {
            throw new EccezioneCripto("Impossibile generare l'oggetto: " + ex.getMessage());
        }
    }

    public Aes(String chiave) throws EccezioneCripto{
        byte[] aesKeyBuff = Base64.getDecoder().decode(chiave);
        chiaveAES = new SecretKeySpec(aesKeyBuff, "AES");
    }

    public Aes(byte[] chiaveByte) throws EccezioneCripto{
        chiaveAES = new SecretKeySpec(chiaveByte, "AES");
    }

    public Aes(String password, String salt) throws EccezioneCripto{
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            // PBKDF2 with 65536 iterations and a 256-bit output; the salt's bytes come from the
            // platform default charset, so a password and salt give the same key only where that
            // charset matches.
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(), 65536, 256); // AES-256
            SecretKey tmp = factory.generateSecret(spec);
            chiaveAES = new SecretKeySpec(tmp.getEncoded(), "AES");
        } catch (NoSuchAlgorithmException | InvalidKeySpecException ex) {
            throw new EccezioneCripto(ex.getMessage());
        }
    }

    public String decifra(String msgCifrato) throws EccezioneCripto {
        // Malformed Base64 throws IllegalArgumentException here, outside the try, so it does not
        // become EccezioneCripto.
        return decifra(Base64.getDecoder().decode(msgCifrato));
    }

    public String decifra(byte[] msgCifratoByte) throws EccezioneCripto{
        try {
            // A new Cipher per call means no cipher state is shared between calls; the
            // transformation must match the one in cifraToByte.
            Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aesCipher.init(Cipher.DECRYPT_MODE, chiaveAES);
            // Decoding uses the default charset, like getBytes in cifraToByte; the substring below
            // then drops the 20 prefix characters, and a result shorter than 20 throws an
            // unwrapped StringIndexOutOfBoundsException.
            String msgInChiaro =  new String(aesCipher.doFinal(msgCifratoByte));
            //rimuovo i primi 20 caratteri casuali aggiunti in cifratura
            return msgInChiaro.substring(20, msgInChiaro.length());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            throw new EccezioneCripto("Impossibile decifrare: " + e.getMessage());
        }
    }

    //cifra e ritorna il testo stringa cifrato AES di msgInChiaro
    public String cifraToString(String msgInChiaro) throws EccezioneCripto {
        return Base64.getEncoder().encodeToString(cifraToByte(msgInChiaro));
    }

    //cifra e ritorna un byte array di msgInChiaro
    public byte[] cifraToByte(String msgInChiaro) throws EccezioneCripto{
         //aggiungo 20 caratteri a caso all'inizio del messaggio
        char[] salt = new char[20];
        // Each filled prefix slot is 0x30 plus an int from 0 to 19, so characters range from '0'
        // (0x30) to 'C' (0x43); for example, Math.random() returning 0.5 gives 0x30 + 10, which is
        // ':'.
        for (int i = 1; i < 20; i++) {     
            salt[i] = (char) ( 0x30  + (int) (20 * Math.random()));
        }
        msgInChiaro = new String(salt) + msgInChiaro;
        
        try {
            Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aesCipher.init(Cipher.ENCRYPT_MODE, chiaveAES);
            // The prefixed text is encoded with the platform default charset, so decifra must run
            // under the same one.
            return aesCipher.doFinal(msgInChiaro.getBytes());
       } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            throw new EccezioneCripto("Impossibile cifrare: " + e.getMessage());
        }
    }

    public String getChiave(){
        // Base64 of the raw key bytes, the same form that Aes(String) decodes.
        return Base64.getEncoder().encodeToString(chiaveAES.getEncoded());
    }
    
    static void esempioAES() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException{
        
        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        SecretKey aesKey = keygen.generateKey();
        String aesKeyForFutureUse = Base64.getEncoder().encodeToString(aesKey.getEncoded());
        Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aesCipher.init(Cipher.ENCRYPT_MODE, aesKey);
        byte[] clearTextBuff = "Text to encode".getBytes();
        byte[] cipherTextBuff = aesCipher.doFinal(clearTextBuff);
        // Round-trips the key through Base64 to show that a stored key string decrypts what the
        // generated key encrypted.
        byte[] aesKeyBuff = Base64.getDecoder().decode(aesKeyForFutureUse);
        SecretKey aesDecryptKey = new SecretKeySpec(aesKeyBuff, "AES");
        // Decrypting in CBC needs the IV chosen at encryption, and getParameters supplies it.
        aesCipher.init(Cipher.DECRYPT_MODE, aesDecryptKey, aesCipher.getParameters());
        byte[] decipheredBuff = aesCipher.doFinal(cipherTextBuff);
        System.out.println(new String(decipheredBuff));
    }
    
    private void generaChiave()throws NoSuchAlgorithmException {
        // Key size is the provider's KeyGenerator default, since init is never called.
        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        chiaveAES = keygen.generateKey();
    }
    
}
