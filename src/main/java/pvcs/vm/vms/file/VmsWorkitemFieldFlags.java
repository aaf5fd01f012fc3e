package pvcs.vm.vms.file;

import java.io.Serializable;

/**
 * Flags used to determine if the fields of work item information are 
 * selected for retrieval. Also, Flags are used to determine if the fields of the 
 * work item information are set in the object returned from a PVCS archive.
 */
public class VmsWorkitemFieldFlags extends VmsFieldFlags implements Serializable {

	/**
	 * A field for VmsWorkitemFieldFlags, for the work item's compression state.
	 */
	public static int IS_COMPRESSED = 0x01;

	/**
	 * A field for VmsWorkitemFieldFlags, for the work item's delta state.
	 */
	public static int IS_DELTA = 0x02;

	/*******************************************************************************
	* Constructor
	*******************************************************************************/

	/**
	 * Constructs a VmsWorkitemFieldFlags object with all flags set to false.
	 */
	public VmsWorkitemFieldFlags() {
	}

	/**
	 * Constructs a VmsWorkitemFieldFlags object with the specified fields set.
	 * @param p_flag a bit mask of the fields to be initialized.
	 */
	public VmsWorkitemFieldFlags(int p_flag) {
		// The given bit mask is combined from IS_COMPRESSED and IS_DELTA, for example both = 0x03.
		super(p_flag);
	}

	/*****************************************************************************
	* Constructor, copies state from another object.
	*
	* @param p_copy A VmsWorkitemFieldFlags object to copy.
	*****************************************************************************/
	public VmsWorkitemFieldFlags(VmsWorkitemFieldFlags p_copy) {
		super(p_copy);
	}
}
