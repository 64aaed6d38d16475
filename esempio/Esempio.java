// Esempio d'uso della libreria: java -cp target/classes esempio/Esempio.java "testo da proteggere"
import ralbeFen.Aes;
import ralbeFen.Hash;
import ralbeFen.Rsa;

public class Esempio {

    public static void main(String[] args) throws Exception {
        // With no command-line argument this throws ArrayIndexOutOfBoundsException before anything
        // is printed.
        String testo = args[0];

        // AES con chiave casuale
        Aes aes = new Aes();
        // The key is random for each instance, so this ciphertext decrypts only with aes itself or
        // with an Aes built from its key.
        String cifrato = aes.cifraToString(testo);
        System.out.println("AES cifrato:            " + cifrato);
        System.out.println("AES decifrato:          " + aes.decifra(cifrato));

        // AES con chiave da password e salt
        Aes aesPassword = new Aes("password", "salt");
        // The key comes only from the password and salt, so the same pair always rebuilds it.
        System.out.println("AES da password:        " + aesPassword.decifra(aesPassword.cifraToString(testo)));

        // RSA: pubblica -> privata e privata -> pubblica
        Rsa rsa = new Rsa();
        // The keys come out as strings and are passed back into every call, so any holder of the
        // strings can perform these operations.
        String pubblica = rsa.getChiavePubblica();
        String privata = rsa.getChiavePrivata();
        System.out.println("RSA pubblica->privata:  " + rsa.decifraPrivata(rsa.cifraPubblica(testo, pubblica), privata));
        // The reverse direction: text encrypted with the private key is recovered with the public
        // key.
        System.out.println("RSA privata->pubblica:  " + rsa.decifraPubblica(rsa.cifraPrivata(testo, privata), pubblica));

        // hash
        System.out.println("MD5:     " + Hash.MD5(testo));
        // Each digest is printed as hex text.
        System.out.println("SHA-1:   " + Hash.SHA1(testo));
        System.out.println("SHA-256: " + Hash.SHA256(testo));
        System.out.println("SHA-512: " + Hash.SHA512(testo));
    }
}
