package pvcs.suite;

import java.io.UnsupportedEncodingException;

import pvcs.util.EncryptedObject;

/**
 * An attribute whose value is kept and handed on only in encrypted form (a password): the
 * persistent value is the encrypted bytes, the value is decrypted when first read. The base
 * class stores String values; subclasses that store other objects turn them into bytes and
 * back with getAttrBytes and getAttrObject.
 */
public class BaseEncryptedAttribute extends BaseAttribute
{
    /** The encrypted bytes of the value, or null while only the clear value is known. */
    protected byte[] m_encrypted;

    public BaseEncryptedAttribute()
    {
        super();
    }

    /**
     * @param dc the clear value.
     */
    public BaseEncryptedAttribute(Object dc)
    {
        super(dc);
    }

    /**
     * @param dc the clear value, or null when only the encrypted bytes are known.
     * @param bytes the encrypted bytes of the value.
     */
    public BaseEncryptedAttribute(Object dc, byte[] bytes)
    {
        super(dc);
        m_encrypted = bytes;
    }

    public Object getValue()
    {
        if (m_value == null && m_encrypted != null)
        {
            EncryptedObject eo = new EncryptedObject();
            eo.setEncodedBytes(m_encrypted);
            m_value = getAttrObject((byte[]) eo.getData());
        }
        return m_value;
    }

    public void setValue(Object value)
    {
        m_value = value;
        m_encrypted = null;
    }

    /**
     * The encrypted bytes of the value.
     */
    public Object getPersistentValue()
    {
        if (m_encrypted == null && m_value != null)
            m_encrypted = new EncryptedObject(getAttrBytes(m_value)).getEncodedBytes();
        return m_encrypted;
    }

    /**
     * Takes the encrypted bytes; the value is decrypted when it is read.
     */
    public void setPersistentValue(Object data)
    {
        m_value = null;
        m_encrypted = (byte[]) data;
    }

    /**
     * The clear bytes of a value.
     */
    protected byte[] getAttrBytes(Object attribute)
    {
        if (attribute == null)
            return null;
        try
        {
            return attribute.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * The value of clear bytes.
     */
    protected Object getAttrObject(byte[] attrBytes)
    {
        if (attrBytes == null)
            return null;
        try
        {
            return new String(attrBytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }
}
