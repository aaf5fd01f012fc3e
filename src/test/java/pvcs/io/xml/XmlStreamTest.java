package pvcs.io.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import pvcs.io.file.FileAttributeFlags;

public class XmlStreamTest
{
    @Test
    public void registeredObjectsCrossTheXmlWire() throws Exception
    {
        FileAttributeFlags flags = new FileAttributeFlags();
        flags.setFlag(FileAttributeFlags.OWNER_READ);
        flags.setFlag(FileAttributeFlags.OTHER_EXECUTE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlOutputStream out = new XmlOutputStream(bytes);
        out.writeObject(flags);
        out.flush();
        assertTrue(bytes.toString(), bytes.toString().contains("<FLG_OTHER_EXECUTE/>"));

        Object read = new XmlInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(flags, read);
        assertFalse(((FileAttributeFlags) read).isSet(FileAttributeFlags.OWNER_WRITE));
    }

    @Test
    public void aDelimitedSectionEndsAtItsMarkerAndResetReturnsToTheMark() throws Exception
    {
        XmlDelimitedInputStream in = new XmlDelimitedInputStream(
            new ByteArrayInputStream(("ab" + XmlDelimitedInputStream.getMarkerString() + "cde").getBytes()));
        assertEquals('a', in.read());
        assertEquals('b', in.read());
        assertEquals(-1, in.read());
        in.positionNext();
        assertEquals('c', in.read());
        in.mark(10);
        assertEquals('d', in.read());
        in.reset();
        assertEquals('d', in.read());
        assertEquals('e', in.read());
        assertEquals(-1, in.read());
    }
}
