package pvcs.indius.common;

import static org.junit.Assert.*;

import org.junit.Test;

public class StatusBarTest
{
    /** showStatusEnd puts back the message that showStatusBegin saved, not the text of field 0. */
    @Test
    public void statusEndRestoresTheMessage()
    {
        StatusBar bar = new StatusBar();
        bar.updateField(0, "INS");
        bar.showStatus("Saved");

        bar.showStatusBegin();
        bar.showStatus("Working");
        bar.showStatusEnd();

        assertEquals("Saved", bar.getContents(1));
        assertEquals("INS", bar.getContents(0));
    }
}
