/*
 * Writes a response object with XmlOutputStream into memory and reads it back through
 * XmlInputStream, checking that it survives the round trip. roundTrip flushes before taking the
 * bytes so that buffered output is included.
 */
package pvcs.http;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import pvcs.io.xml.XmlInputStream;
import pvcs.io.xml.XmlOutputStream;

/**
 * Responses written to an XML stream and read back through their registered handlers.
 */
public class CommHandlerRoundTripTest
{
    private static Object roundTrip(Object o) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlOutputStream out = new XmlOutputStream(bytes);
        out.writeObject(o);
        out.flush();
        return new XmlInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void aWorkspaceItemKeepsItsHandleAndCompleteFlag() throws Exception
    {
        ListWorkspaceItemResponse item = new ListWorkspaceItemResponse("ws", true, false, true);
        item.setHandle(new AppletCmdHandle(new Long(7)));
        item.setComplete(true);
        ListWorkspaceItemResponse read = (ListWorkspaceItemResponse) roundTrip(item);
        // The handle's sequence id 7 is checked on its own, apart from the equals comparison of
        // the whole item below.
        assertEquals(new Long(7), read.getHandle().getSequenceId());
        assertEquals(item, read);
    }
}
