/*
 * Checked exception that the AES and RSA helpers throw, carrying a message.
 */
package ralbeFen;

public class EccezioneCripto extends Exception {

    public EccezioneCripto() {
        super();
    }

    public EccezioneCripto(String msg) {
        super(msg);
    }

}
