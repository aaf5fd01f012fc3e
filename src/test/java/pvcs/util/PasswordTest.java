/*
 * Checks that the password helpers round-trip: hex encryption and decryption, a Password's stored
 * form, a Vector encrypted under its own key, and the build-job encrypt and decrypt pair.
 */
package pvcs.util;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class PasswordTest
{
    @Test
    public void storedPasswordsRoundTripThroughBlowfishAndHex() throws Exception
    {
        // Eight zero bytes under the all-zero key: the published Blowfish test vector.
        assertEquals("4E59A3A41F4616C7", Password.getEncryptedHex("\0\0\0\0\0\0\0\0"));
        assertEquals("secret", Password.getDecryptedHex(Password.getEncryptedHex("secret")));

        Password stored = new Password("my pass word");
        String hex = stored.getEncodedString();
        // The encoded form must not expose the plaintext.
        assertFalse(hex.contains("my pass"));
        Password read = new Password();
        // Lowercased before reading back, so hex decoding has to accept either case.
        read.setEncodedString(hex.toLowerCase());
        assertEquals("my pass word", read.getValue());

        Vector v = new Vector();
        v.addElement("text");
        v.addElement(Integer.valueOf(42));
        EncryptedObject eo = new EncryptedObject(v, "another key".getBytes());
        // Equality compares elements, so both the String and the Integer have to come back intact.
        assertEquals(v, eo.getData());

        assertEquals("build job", BuildEncryptDecrypt.buildDecrypt(BuildEncryptDecrypt.buildEncrypt("build job")));
    }
}
