/*
 * ArrayBean subtype; both constructors only forward to ArrayBean, one with an initial size.
 */
package pvcs.cmd;

import pvcs.util.ArrayBean;

public class FileChooserSet extends ArrayBean {
    public FileChooserSet() {
        super();
    }

    public FileChooserSet(int iInitialSize) {
        super(iInitialSize);
    }
}
