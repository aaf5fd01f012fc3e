/*
 * Reads FileAttributeFlags from a comm stream: read builds a fresh instance, lets the inherited
 * readFlags fill it, and returns it.
 */
package pvcs.io.file;

import java.io.IOException;

import pvcs.io.CommInputStreamReader;
import pvcs.io.FlagsCommHandler;

public class FileAttrFlagsCommHandler extends FlagsCommHandler {

    public FileAttrFlagsCommHandler() {
        super("FileAttributes");
    }


    public Object read(CommInputStreamReader in) throws IOException{
        FileAttributeFlags attr = new FileAttributeFlags();
        readFlags(attr,in);
        return attr;
    }
}
