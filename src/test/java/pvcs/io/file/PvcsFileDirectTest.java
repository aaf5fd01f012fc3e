/*
 * Makes a two-level directory through PvcsFileDirect.mkdirs, reads its status back with
 * getFileStats, and checks that a missing path raises PvcsIoException instead of returning a
 * status.
 */
package pvcs.io.file;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import pvcs.exception.PvcsIoException;

public class PvcsFileDirectTest
{
    @Test
    public void directoriesAreMadeAndStatedThroughTheFileLibrary() throws Exception
    {
        File root = Files.createTempDirectory("pfd").toFile();
        File leaf = new File(root, "a/b");
        try
        {
            new PvcsFileDirect(leaf.getPath()).mkdirs(new FileAttributeFlags(0x1FF));
            assertTrue(leaf.isDirectory());
            // getFileStats is static and takes a path string, so no PvcsFileDirect instance is
            // needed.
            StatInfo info = PvcsFileDirect.getFileStats(leaf.getPath());
            assertEquals(BriefStatInfo.DIRECTORY, info.getFileType());
            assertTrue(info.getMode().isSet(FileAttributeFlags.OWNER_WRITE));
            try
            {
                PvcsFileDirect.getFileStats(new File(root, "none").getPath());
                fail("a missing file has no status");
            }
            catch (PvcsIoException expected)
            {
            }
        }
        finally
        {
            // Deletion goes leaf first because File.delete removes only an empty directory; the
            // temporary root goes last.
            new File(root, "a/b").delete();
            new File(root, "a").delete();
            root.delete();
        }
    }
}
