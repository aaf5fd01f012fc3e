package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * A parse error occurred during the merge.
 */
public class VmMergeParseException extends VmMergeException{

	/**
	* Constructor.
	*/
	public VmMergeParseException(){
		// Fixed localized message with no arguments.
		super(
			I18n.getStr(VmMergeParseException.class.getName(),
			"MERGE_PARSE",
			"A parse error occurred during the merge."));
	}
}
