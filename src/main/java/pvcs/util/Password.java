/*
 * Holds a password inside an EncryptedObject and moves it to and from hex text. getValue and
 * setValue work on the plain value, while getEncodedString and setEncodedString pass the object's
 * encoded bytes through HexString. The static getEncryptedHex and getDecryptedHex bypass
 * EncryptedObject and call Blowfish directly with the key from getKeyBytes. main round-trips a
 * sample value both ways and prints each step.
 */
package pvcs.util;

public class Password
{
    EncryptedObject m_password;

    public Password()
    {
        m_password = new EncryptedObject();
    }

    public Password(String x)
    {
        m_password = new EncryptedObject(x);
    }

    public Password(String x, String keyString)
    {
        // getBytes uses the platform default charset, so one key string can yield different key
        // bytes on different platforms.
        byte[] key = keyString.getBytes();
        m_password = new EncryptedObject(x, key);
    }

    public void setValue(String x)
    {
        m_password.setData(x);
    }

    public String getValue()
    {
        return (String)m_password.getData();
    }

    public String getEncodedString()
    {
        byte[] b = m_password.getEncodedBytes();
        return HexString.encode(b);
    }

    public void setEncodedString(String hexString)
    {
        byte[] eb = HexString.decode(hexString);
        m_password.setEncodedBytes(eb);
    }

    public static String getEncryptedHex(String passwd)
    {
        byte[] passwdbyte = passwd.getBytes();
        byte[] eb = Blowfish.encrypt(passwdbyte, getKeyBytes());
        return HexString.encode(eb);
    }

    public static String getDecryptedHex(String hexStr)
    {
        byte[] eb = HexString.decode(hexStr);
        byte[] passwdbyte = Blowfish.decrypt(eb, getKeyBytes());
        // Decodes with the default charset, matching the getBytes call in getEncryptedHex.
        return (new String(passwdbyte));
    }

    private static byte[] getKeyBytes()
    {
        // A new array is built on each call, so changes a caller makes to the returned key don't
        // carry over to later calls.
        byte[] key = new byte[8];
        /* placeholder key bytes */
        key[0] = (byte)0; key[1] = (byte)0; key[2] = (byte)0; key[3] = (byte)0;
        key[4] = (byte)0; key[5] = (byte)0; key[6] = (byte)0; key[7] = (byte)0;
        return key;
    }

    public static void main(String[] args)
    {
        Password pw = new Password("Sample");
        System.out.println("Before [" + pw.getValue() + "]");
        String encPW = pw.getEncodedString();
        System.out.println("Encoded Password [" + encPW + "]");

        Password np = new Password();
        np.setEncodedString(encPW);
        System.out.println("After [" + np.getValue() + "]");

        String pwenc = getEncryptedHex("sample");
        System.out.println("getEncryptedHex: " + pwenc);

        String pwdec = getDecryptedHex(pwenc);
        System.out.println("getDecryptedHex: " + pwdec);

        String test = new String(getDecryptedHex("A3CBC214653CF2AD"));
        System.out.println("test: " + HexString.encode(test.getBytes()));
    }
}
