package pvcs.vm.vms.file;

import java.io.Serializable;

/**
 * Flags used to determine if the fields of a revision are 
 * selected for retrieval. Also, flags are used to determine
 * if the fields of a revision are set in the revision 
 * object that was returned by a PVCS archive.
 */
public class VmsRevisionFieldFlags extends VmsFieldFlags implements Serializable {

    /**
     * A bit mask field for VmsRevisionFieldFlags.
     * This value marks the bit for the revision's number.
     */
    public static int NUMBER = 0x01;

    /**
     * A bit mask field for VmsRevisionFieldFlags.
     * This value marks the bit for the revision's workitem.
     */
    public static int WORKITEM = 0x02;

    /**
     * A bit mask field for VmsRevisionFieldFlags.
     * This value marks the bit for the revision's description.
     */
    public static int DESCRIPTION = 0x04;

    /**
     * A bit mask field for VmsRevisionFieldFlags.
     * This value marks the bit for the revision's creator.
     */
    public static int CREATOR = 0x08;

    /**
     * A bit mask field for VmsRevisionFieldFlags.
     * This value marks the bit for the rev's checkin time.
     */
    public static int CHECKIN_TIME = 0x10;

    /**
     * A bit mask field for VmsRevisionFieldFlags.
     * This value marks the bit for the rev's modification time.
     */
    public static int MODIFICATION_TIME = 0x20;

    /**
     * A bit mask field for VmsRevisionFieldFlags.
     * This value marks the bit for the lines deleted.
     */
    public static int LINES_DELETED = 0x40;

    /**
     * A bit mask field for VmsRevisionFieldFlags.
     * This value marks the bit for the lines inserted.
     */
    public static int LINES_INSERTED= 0x80;

    /**
     * A bit mask field for VmsRevisionFieldFlags.
     * This value marks the bit for the lines moved.
     */
    public static int LINES_MOVED= 0x100;

    /*******************************************************************************
    * Constructor
    *******************************************************************************/

    /**
     * Constructs a VmsRevisionFieldFlags object with all flags set to false.
     */
    public VmsRevisionFieldFlags() {
    }

    /**
     * Constructs a VmsRevisionFieldFlags object with the specified fields set.
     * @param p_flag a bit mask of the fields to be initialized.
     */
    public VmsRevisionFieldFlags(int p_flag) {
        // The given bit mask is combined from the constants above, for example NUMBER | CREATOR |
        // CHECKIN_TIME = 0x19.
        super(p_flag);
    }
}
