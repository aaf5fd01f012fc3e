/*
 * Names the kinds of archive update a callback can report, as a set of Flag entries built on the
 * Flags utility. Each public static Flag has a number from 0 to 21 and a display name. Every
 * constructor registers all twenty-two through initFlags before doing anything else, and the int
 * constructor then applies setFlags to an encoded value.
 */
package pvcs.vm.vms;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class ArchiveUpdateCallbackFlags extends Flags implements Serializable {
    public static Flag INITARCHIVE = new Flag(0, "INIT ARCHIVE", "");
    public static Flag DELETEREV = new Flag(1, "DELETE REV", "");
    public static Flag LOCKREV = new Flag(2, "LOCK REV", "");
    public static Flag UNLOCKREV = new Flag(3, "UNLOCK REV", "");
    public static Flag PUTREV = new Flag(4, "PUT REV", "");
    public static Flag ADDVERS = new Flag(5, "ADD VERS", "");
    public static Flag DELETEVERS = new Flag(6, "DELETE VERS", "");
    public static Flag MODIFYVERS = new Flag(7, "MODIFY VERS", "");
    public static Flag COMPRESS = new Flag(8, "COMPRESS", "");
    /**
     * Its display text reads VMCOMPRESS rather than matching the field name, so it differs from
     * COMPRESS only by that prefix.
     */
    public static Flag UNCOMPRESS = new Flag(9, "VMCOMPRESS", "");
    public static Flag CHANGEDESCR = new Flag(10, "CHANGE DESCR", "");
    public static Flag WORKFILEDESCR = new Flag(11, "WORK FILE DESCR", "");
    public static Flag ACCESSLIST = new Flag(12, "ACCESS LIST", "");
    public static Flag OWNER = new Flag(13, "OWNER", "");
    public static Flag COMMENTPREFIX = new Flag(14, "COMMENT PREFIX", "");
    public static Flag ADDGROUP = new Flag(15, "ADD GROUP", "");
    public static Flag DELETEGROUP = new Flag(16, "DELETE GROUP", "");
    public static Flag MODIFYGROUP = new Flag(17, "MODIFY GROUP", "");
    public static Flag WORKFILENAME = new Flag(18, "WORKFILE NAME", "");
    public static Flag PROMOTE = new Flag(19, "PROMOTE", "");
    public static Flag CLOSE = new Flag(20, "CLOSE", "");
    public static Flag GETREV = new Flag(21, "GET REV", "");
    
    public ArchiveUpdateCallbackFlags() {
        initFlags();
    }
    
    /**
     * Registers the flags first, then lets setFlags apply the encoded value.
     */
    public ArchiveUpdateCallbackFlags(int value) {
        initFlags();
        setFlags(value);
    }
    
    /**
     * Adds the flags in the same order as their numbers, 0 through 21.
     */
    private void initFlags() {
        addFlag(INITARCHIVE);
        addFlag(DELETEREV);
        addFlag(LOCKREV);
        addFlag(UNLOCKREV);
        addFlag(PUTREV);
        addFlag(ADDVERS);
        addFlag(DELETEVERS);
        addFlag(MODIFYVERS);
        addFlag(COMPRESS);
        addFlag(UNCOMPRESS);
        addFlag(CHANGEDESCR);
        addFlag(WORKFILEDESCR);
        addFlag(ACCESSLIST);
        addFlag(OWNER);
        addFlag(COMMENTPREFIX);
        addFlag(ADDGROUP);
        addFlag(DELETEGROUP);
        addFlag(MODIFYGROUP);
        addFlag(WORKFILENAME);
        addFlag(PROMOTE);
        addFlag(CLOSE);
        addFlag(GETREV);
    }
}
