/*
 * Holds any serializable object in encrypted form. setData serializes the object, encrypts the
 * bytes with a CipherObject, and adds a two-byte header holding a format version and the algorithm
 * identifier; getData checks that header, decrypts and deserializes. setEncodedBytes accepts bytes
 * made by getEncodedBytes, such as after a hex round trip. The CipherObject is created on first
 * use with the key and algorithm current at that moment and is reused afterwards.
 */
package pvcs.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import pvcs.i18n.I18n;

public class EncryptedObject
{
    /**
       The unique identifier for the version of the serialized
       instance of this class.
    */
    static final long serialVersionUID = 6501L;

    // 
    // Static (i.e. class level) definitions.
    //
    private static final byte VERSION = 0;
    
    //
    // Instance (i.e. object level) definitions.
    //
    protected byte[] m_encryptedData;
    /**
     * Written as the second header byte by wrapData, and required to match that byte again in
     * unwrapData; the constructor sets it to 3.
     */
    protected byte   m_algorithm;

    /**
     * The initializer runs before the constructor body, so a key passed to the three-argument
     * constructor replaces this default.
     */
    private transient byte[] m_keyBytes = createDefaultKeyBytes();
    protected transient boolean m_valueValid;
    /**
     * Created lazily by whichever of setEncodedBytes, getDecodedData or getEncodedData runs first;
     * later changes to m_keyBytes or m_algorithm do not reach it.
     */
    private transient CipherObject m_cipherObj;

    public EncryptedObject()
    {
        m_algorithm     = 3;
        m_encryptedData = null;
    }

    public EncryptedObject(final Object data)
    {
        this();
        setData(data);
    }

    public EncryptedObject(final Object data, final byte[] keyBytes)
    {
        this();
        // The key must be stored before setData, because setData creates the cipher from whatever
        // key is set at that point.
        m_keyBytes = keyBytes;
        setData(data);
    }



    public void setData(final Object data)
    {
        byte[] dataBytes = null;

        if (data != null)
        {
            // Serialize, then encrypt, then prefix the header; a null object leaves no encrypted
            // bytes at all.
            dataBytes = getEncodedData(getObjectAsBytes(data));

            m_encryptedData = wrapData(dataBytes);
        }
        else
            m_encryptedData = null;
    }

    public Object getData()
    {
        Object data = null;

        if (m_encryptedData != null)
            data = getBytesAsObject(getDecodedData(unwrapData(m_encryptedData)));

        return data;
    }
    
    public byte[] getEncodedBytes()
    {
        return m_encryptedData;
    }
    
    public void setEncodedBytes(final byte[] encodedBytes)
    {
        if (m_cipherObj == null)
        {
            m_cipherObj = new CipherObject(m_keyBytes);
            m_cipherObj.setAlgorithm(m_algorithm);
        }

        m_encryptedData = encodedBytes;
        
        // The header is checked here, so bytes with a wrong version or algorithm throw at once
        // rather than on a later getData.
        m_cipherObj.setEncodedData(unwrapData(encodedBytes));

    }

    protected byte[] getDecodedData(final byte[] encodedData)
    {
        if (m_cipherObj == null)
        {
            m_cipherObj = new CipherObject(m_keyBytes);
            m_cipherObj.setAlgorithm(m_algorithm);
        }

        m_cipherObj.setEncodedData(encodedData);
        return m_cipherObj.getDecodedData();
    }

    protected byte[] getEncodedData(final byte[] decodedData)
    {
        if (m_cipherObj == null)
        {
            m_cipherObj = new CipherObject(m_keyBytes);
            m_cipherObj.setAlgorithm(m_algorithm);
        }

        m_cipherObj.setDecodedData(decodedData);
        return m_cipherObj.getEncodedData();
    }


    /**
     * Any serialization failure, such as an object that is not Serializable, is rethrown as a
     * RuntimeException carrying only the message.
     */
    private byte[] getObjectAsBytes(final Object data)
    {
        if (data == null)
            return null;

        byte[] bytes = null;

        ObjectOutputStream oos = null;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(data);
            oos.flush();

            bytes = baos.toByteArray();
        }
        catch (Exception e)
        {
             // Rethrow as a runtime exception with the exception message.
             throw new RuntimeException(e.getMessage());
        }

        return bytes;  
    }

    private Object getBytesAsObject(final byte[] data)
    {
        if (data == null)
            return null;

        Object obj = null;

        ObjectInputStream ois = null;
        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        }
        catch (Exception e)
        {
             // Rethrow as a runtime exception with the exception message.
             throw new RuntimeException(e.getMessage());
        }      
        return obj;  
    }

    private byte[] wrapData(byte[] data)
    {
        byte[] wrappedData = null;

        // Null or empty input gives null rather than a header with no payload.
        if (data != null && data.length != 0)
        {
            try
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // Write the 1 byte version number to the output stream.
                baos.write(VERSION);

                // Write the 1 byte algorithm identifier to the output stream.
                baos.write(m_algorithm);

                baos.write(data);

                wrappedData = baos.toByteArray();
            }
            catch (Exception e)
            {
                 // Rethrow as a runtime exception with the exception message.
                 throw new RuntimeException(e.getMessage());
            }
        }

        return wrappedData;
    }

    private byte[] unwrapData(byte[] wrappedData)
    {
        // The expected layout is one version byte, one algorithm byte, then the encrypted payload;
        // null or empty input gives null.
        ByteArrayInputStream  bais = new ByteArrayInputStream(wrappedData);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int b = -1;

        if (wrappedData != null && wrappedData.length != 0)
        {
            // Get the version number, which is the 1st byte in the input stream.
            b = bais.read();
            // Only format version 0 is accepted; any other first byte throws with a localized
            // message.
            if (b != VERSION)
                throw new RuntimeException(I18n.getStr(this, "INVALID_VERSION", "This version of encrypted data cannot be decrypted."));

            // Get the encryption algorithm identifer,
            // which is the 2nd byte in the input stream.
            b = bais.read();
            // bais.read() returns 0 to 255, so this matches whenever the stored identifier is a
            // non-negative byte, such as 3.
            if (b != m_algorithm)
                throw new RuntimeException(I18n.getStr(this, "INVALID_ENCRYPT_ALG", "This algorithm identifier of the encrypted data is invalid."));

            // Copy the rest of the data.
            while ((b = bais.read()) != -1)
                baos.write( (byte)b );

            wrappedData = baos.toByteArray();
        }
        else
            wrappedData = null;

        return wrappedData;
    }

    /**
     * Builds a fresh 8-byte default key for each instance, so no instance shares its key array
     * with another.
     */
    private static byte[] createDefaultKeyBytes()
    {
        byte[] keyBytes = new byte[8];

        keyBytes[0] = (byte) 'P';
        keyBytes[1] = (byte) 'L';
        keyBytes[2] = (byte) 'A';
        keyBytes[3] = (byte) 'C';
        keyBytes[4] = (byte) 'E';
        keyBytes[5] = (byte) 'H';
        keyBytes[6] = (byte) 'L';
        keyBytes[7] = (byte) 'D';

        return keyBytes;
    }


    /**
     * Demonstrates a full round trip: a Vector is encrypted, turned into a hex string, decoded
     * into a second object and read back.
     */
    public static void main(String[] args)
    {
        Vector v = new Vector();

        v.addElement("This is a String");
        v.addElement(new Double(3.1415928));
        v.addElement(new Boolean(false));

        EncryptedObject eo = new EncryptedObject(v);
        
        System.out.println("Before ["+ eo.getData() +"]");

        String encoding = HexString.encode(eo.getEncodedBytes());
        EncryptedObject eo2 = new EncryptedObject();
        // eo2 uses the default key and algorithm, so it can decode only data encrypted the same
        // way.
        eo2.setEncodedBytes(HexString.decode(encoding));
        
        System.out.println("After ["+ eo2.getData() +"]");
    }

}
