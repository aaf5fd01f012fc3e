package pvcs.suite.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.util.IslvIni;

/**
 * The startup banner is shown once per version of its page: a page is new until the user's ini
 * file records it, and new again when it changes.
 */
public class MarketingTest
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @After
    public void tearDown()
    {
        System.clearProperty("islv.ini");
    }

    @Test
    public void pageIsNewUntilSeenAndAgainWhenChanged() throws Exception
    {
        File ini = m_folder.newFile("islv.ini");
        System.setProperty("islv.ini", ini.getPath());
        File page = m_folder.newFile("banner.htm");
        FileWriter out = new FileWriter(page);
        out.write("<html>What's new</html>");
        out.close();
        page.setLastModified(1000000000000L);

        assertTrue(Marketing.isNew(page.getPath(), new IslvIni()));
        Marketing.makeOld(page.getPath(), new IslvIni());
        // The record is kept in the ini file, so a later session sees the page as seen.
        assertFalse(Marketing.isNew(page.getPath(), new IslvIni()));

        page.setLastModified(1000000060000L);
        assertTrue(Marketing.isNew(page.getPath(), new IslvIni()));

        assertFalse(Marketing.isNew(new File(m_folder.getRoot(), "missing.htm").getPath(), new IslvIni()));
    }
}
