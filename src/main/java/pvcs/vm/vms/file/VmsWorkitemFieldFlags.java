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
	public static int IS_COMPRESSED;

	/**
	 * A field for VmsWorkitemFieldFlags, for the work item's delta state.
	 */
	public static int IS_DELTA;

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
		// IS_COMPRESSED and IS_DELTA are not final and have no initializer, so both start as 0 and
		// cannot mark separate bits until assigned.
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
