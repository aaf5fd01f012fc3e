package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * The Merge object has already been closed.
 */
public class VmMergeAlreadyClosedException extends VmMergeException{

	/**
	* Constructor.
	*/
    public VmMergeAlreadyClosedException(){
        // The message takes no arguments, so every instance carries the same text.
        super(
        	I18n.getStr(VmMergeAlreadyClosedException.class.getName(),
        	"MERGE_ALREADY_CLOSED",
        	"The Merge object has already been closed."));
    }
}
