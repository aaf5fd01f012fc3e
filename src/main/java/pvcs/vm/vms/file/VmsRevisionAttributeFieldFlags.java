package pvcs.vm.vms.file;

import java.io.Serializable;

/**
 * Flags used to determine if the fields of archive revision information are 
 * selected for retrieval. Also, Flags are used to determine if the fields of the 
 * archive revision information are set in the object returned from a PVCS archive.
 */
public class VmsRevisionAttributeFieldFlags extends VmsFieldFlags implements Serializable {

    /**
     * A bit mask field for VmsRevisionAttributeFieldFlags.
     * This value marks the bit for the revision's name.
     */
    public static int NAME = 0x01;

    /**
     * A bit mask field for VmsRevisionAttributeFieldFlags.
     * This value marks the bit for the revision's data.
     */
    public static int DATA = 0x02;

    /*******************************************************************************
    * Constructor
    *******************************************************************************/

    /**
     * Constructs a VmsRevisionAttributeFieldFlags object with all flags set to false.
     */
    public VmsRevisionAttributeFieldFlags() {
    }

    /**
     * Constructs a VmsRevisionAttributeFieldFlags object with the specified fields set.
     * @param p_flag a bit mask of the fields to be initialized.
     */
    public VmsRevisionAttributeFieldFlags(int p_flag) {
        // The given bit mask is combined from NAME and DATA, for example NAME | DATA = 0x03
        // selects both fields.
        super(p_flag);
    }

    /*****************************************************************************
    * Constructor, copies state from another object.
    *
    * @param p_copy A VmsRevisionAttributeFieldFlags object to copy.
    *****************************************************************************/
    public VmsRevisionAttributeFieldFlags(VmsRevisionAttributeFieldFlags p_copy) {
        // Copies the flag state of another object of the same type.
        super(p_copy);
    }
}
