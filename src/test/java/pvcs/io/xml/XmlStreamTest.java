/*
 * Checks three parts of the XML stream layer: a flag set written by XmlOutputStream and read back
 * equal by XmlInputStream, an XmlDelimitedInputStream that splits its input at a marker string and
 * supports mark and reset within a section, and a CopyWorkItem whose round trip leaves the copied
 * file behind. Every test builds its bytes in memory; the temporary folder rule supplies the
 * files.
 */
package pvcs.io.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.io.file.FileAttributeFlags;
import pvcs.workitem.CopyWorkItem;
import pvcs.workitem.TemporaryFile;

public class XmlStreamTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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
        // The whole XML text is the failure message; a set flag is written as an empty element
        // named after it.
        assertTrue(bytes.toString(), bytes.toString().contains("<FLG_OTHER_EXECUTE/>"));

        Object read = new XmlInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(flags, read);
        // Besides equality, a flag never set must read back unset.
        assertFalse(((FileAttributeFlags) read).isSet(FileAttributeFlags.OWNER_WRITE));
    }

    @Test
    public void aDelimitedSectionEndsAtItsMarkerAndResetReturnsToTheMark() throws Exception
    {
        XmlDelimitedInputStream in = new XmlDelimitedInputStream(
            new ByteArrayInputStream(("ab" + XmlDelimitedInputStream.getMarkerString() + "cde").getBytes()));
        assertEquals('a', in.read());
        assertEquals('b', in.read());
        // The marker reads as end of stream (-1); positionNext steps past it into the next
        // section, which starts at 'c'.
        assertEquals(-1, in.read());
        in.positionNext();
        assertEquals('c', in.read());
        in.mark(10);
        assertEquals('d', in.read());
        // reset returns to the mark taken before 'd', well inside the 10-byte limit, so 'd' is
        // read a second time.
        in.reset();
        assertEquals('d', in.read());
        assertEquals('e', in.read());
        assertEquals(-1, in.read());
    }

    @Test
    public void aCopiedFileWithoutAttributesKeepsItsContents() throws Exception
    {
        File src = tmp.newFile("src.txt");
        Files.write(src.toPath(), "abc".getBytes());
        File dst = new File(tmp.getRoot(), "dst.txt");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlOutputStream out = new XmlOutputStream(bytes);
        out.writeObject(new CopyWorkItem(new TemporaryFile(src), new TemporaryFile(dst)));
        out.flush();

        // The result is ignored: the test never writes dst itself, and its contents are checked
        // only after the item has been written and read back.
        new XmlInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("abc", new String(Files.readAllBytes(dst.toPath())));
    }
}
