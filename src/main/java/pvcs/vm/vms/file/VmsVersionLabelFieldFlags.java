package pvcs.vm.vms.file;

import java.io.Serializable;

/**
 * Flags used to determine if the fields of version label information are 
 * selected for retrieval. Also, Flags are used to determine if the fields of the 
 * version label information are set in the object returned from a PVCS archive.
 */
public class VmsVersionLabelFieldFlags extends VmsFieldFlags implements Serializable {

	/**
	 * A bit mask field for VmsVersionLabelFieldFlags.
	 * This value marks the bit for the version label name;
	 */
	public static int NAME = 0x01;

	/**
	 * A bit mask field for VmsVersionLabelFieldFlags.
	 * This value marks the bit for the version label revision number.
	 */
	public static int REVISION = 0x02;

	/*******************************************************************************
	* Constructor
	*******************************************************************************/

	/**
	 * Constructs a VmsVersionLabelFieldFlags object with all flags set to false.
	 */
	public VmsVersionLabelFieldFlags() {
	}

	/**
	 * Constructs a VmsVersionLabelFieldFlags object with the specified fields set.
	 * @param p_flag a bit mask of the fields to be initialized.
	 */
	public VmsVersionLabelFieldFlags(int p_flag) {
		// The given bit mask is combined from NAME and REVISION, for example NAME | REVISION =
		// 0x03.
		super(p_flag);
	}

	/*****************************************************************************
	* Constructor, copies state from another object.
	*
	* @param p_copy A VmsVersionLabelFieldFlags object to copy.
	*****************************************************************************/
	public VmsVersionLabelFieldFlags(VmsVersionLabelFieldFlags p_copy) {
		super(p_copy);
	}
}
