package pvcs.vm.vms.file;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.io.file.PvcsFileDirect;

/**
 * Reads an archive without the native library (pure-Java archive reader): the work item
 * name and the revision of a version label. The archive is built here in the block layout the reader walks: blocks are
 * found from the end of the file through their 9-byte tails (type, delta to the previous tail,
 * delta to the block start), and a block is a run of records (type byte, 2-byte length, data).
 */
public class ArchiveFileTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsWorkItemNameAndVersionLabelOfAnArchive() throws Exception
    {
        // the file layer reads its settings from the user's ini file; the system property names it
        String ini = System.getProperty("islv.ini");
        System.setProperty("islv.ini", tmp.newFile("islv.ini").getPath());
        try
        {
            readArchive();
        }
        finally
        {
            if (ini == null)
                System.clearProperty("islv.ini");
            else
                System.setProperty("islv.ini", ini);
        }
    }

    @Test
    public void flagSetOnACloneOfASelectionStaysOutOfTheOriginal()
    {
        VmsSelectionSet selection = new VmsSelectionSet();
        selection.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.WORKITEM_NAME);
        VmsSelectionSet copy = (VmsSelectionSet) selection.clone();
        copy.setFlags(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.VERSION_LABELS);
        assertFalse(selection.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.VERSION_LABELS));
        assertTrue(copy.isAtLeastOneSet(VmsSelectionSet.ARCHIVE, VmsArchiveFieldFlags.WORKITEM_NAME));
    }

    @Test
    public void isArchiveAnswersForTheGivenFileOnAnObjectWithoutAFileName() throws Exception
    {
        // the version manager's object as its service layer makes it: no archive of its own
        pvcs.vm.vms.ArchiveFile vms = new pvcs.vm.vms.ArchiveFile(null, null);
        assertFalse(vms.isArchive(write("hello, world\n".getBytes("US-ASCII")).getPath()));
    }

    private void readArchive() throws Exception
    {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // unit header: the signature that the reader checks, archive format 0.1
        Field signature = HeaderSignatureRecord.class.getDeclaredField("ID_STRING");
        signature.setAccessible(true);
        byte[] header = concat(record(HeaderSignatureRecord.ID, string((String) signature.get(null))),
            record(HeaderArchiveVersionRecord.ID, new byte[] {0, 1}));
        block(file, header, 1, 0);
        // control block: work item name and label REL1 on revision 1.2
        byte[] control = concat(record(0x48, string("hello.c")),
            record(0x53, concat(string("REL1"), new byte[] {4, 0, 1, 0, 2})));
        block(file, control, 4, -1);
        File archive = write(file.toByteArray());

        ArchiveFile reader = new ArchiveFile(new PvcsFileDirect(archive.getPath()));
        reader.openForReading();
        try
        {
            assertTrue(reader.isArchive());
            VmsSelectionSet selection = new VmsSelectionSet();
            selection.setFlags(0, VmsArchiveFieldFlags.WORKITEM_NAME | VmsArchiveFieldFlags.VERSION_LABELS);
            VmsArchiveFields fields = new VmsArchiveFields();
            reader.read(fields, selection);
            assertEquals("hello.c", fields.getWorkitemName());
            assertEquals(1, fields.getVersionLabels().size());
            VmsVersionLabelFields label = (VmsVersionLabelFields) fields.getVersionLabels().at(0);
            assertEquals("REL1", label.getName());
            assertEquals("1.2", label.getRevisionNumber().toString());
        }
        finally
        {
            reader.close();
        }

        // a file without the signature is no archive
        ArchiveFile text = new ArchiveFile(new PvcsFileDirect(write("hello, world\n".getBytes("US-ASCII")).getPath()));
        text.openForReading();
        try
        {
            assertFalse(text.isArchive());
        }
        finally
        {
            text.close();
        }
    }

    private static void block(ByteArrayOutputStream file, byte[] data, int type, int tailDelta) throws IOException
    {
        DataOutputStream out = new DataOutputStream(file);
        out.write(data);
        out.writeByte(type);
        out.writeInt(tailDelta);
        out.writeInt(-data.length);
        out.flush();
    }

    private static byte[] record(int type, byte[] data) throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        out.writeByte(type);
        out.writeShort(data.length);
        out.write(data);
        out.flush();
        return b.toByteArray();
    }

    /** A string: its length with the terminating zero, the characters, the zero. */
    private static byte[] string(String s) throws IOException
    {
        byte[] chars = s.getBytes("US-ASCII");
        return concat(concat(new byte[] {(byte) (chars.length + 1)}, chars), new byte[] {0});
    }

    private static byte[] concat(byte[] a, byte[] b)
    {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private File write(byte[] bytes) throws IOException
    {
        File f = tmp.newFile();
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        return f;
    }
}
