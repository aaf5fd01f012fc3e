/*
 * Converts attribute objects to and from byte arrays for BaseEncryptedAttribute. getAttrBytes
 * serializes an object with PersistObjectOutputStream. getAttrObject reads one back with
 * PersistObjectInputStream, which is given the locator of m_entity's id. init must therefore set
 * m_entity before getAttrObject receives non-null bytes; otherwise the lookup fails inside the try
 * and comes out as a RuntimeException. A null argument returns null in both directions, and any
 * failure is rethrown as a RuntimeException carrying only the message.
 */
package pvcs.vm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import pvcs.suite.BaseEncryptedAttribute;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsHelper;
import pvcs.suite.io.file.PersistObjectInputStream;
import pvcs.suite.io.file.PersistObjectOutputStream;

public class VmEncryptedAttribute extends BaseEncryptedAttribute
    implements PvcsHelper
{
    public VmEncryptedAttribute()
    {
        super();
    }

    public VmEncryptedAttribute(Object dc)
    {
        super(dc);
    }

    public VmEncryptedAttribute(Object dc, byte[] bytes)
    {
        super(dc, bytes);
    }

    public void init(PvcsEntityCore entity)
    {
        m_entity = entity;
    }

    protected byte[] getAttrBytes(Object attribute)
    {
        byte[] cleartext = null;

        if(attribute == null)
            return null;

        try
        {
            // Get the serialized object as a byte array
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PersistObjectOutputStream doos = new PersistObjectOutputStream(baos);
            doos.writeObject(attribute);
            // Flushing pushes any buffered object data into baos before toByteArray copies its
            // contents.
            doos.flush();

            cleartext = baos.toByteArray();
        }
        catch(Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }

        return cleartext;
    }

    protected Object getAttrObject(byte[] attrBytes)
    {
        if(attrBytes == null)
            return null;

        Object result = null;

        try
        {
            // Read in the deserialized object
            ByteArrayInputStream bais = new ByteArrayInputStream(attrBytes);
            PersistObjectInputStream doos =
                new PersistObjectInputStream(bais, m_entity.getId().getLocator());

            result = doos.readObject();
        }
        catch(Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }

        return result;

    }

    PvcsEntityCore m_entity = null;
}
