/*
 * Listener for merge prompts; MERGE_PROMPT_METHOD equals the "mergePrompt" name that
 * MergePromptEvent passes to its superclass.
 */
package pvcs.vm.param;

import pvcs.event.PvcsEventListener;

public interface MergePromptListener extends PvcsEventListener
{	
	public final static String MERGE               = "MERGE";
	public final static String LEAVE_AS_IS         = "LEAVE_AS_IS";	
	public final static String OVERWRITE           = "OVERWRITE";
	public final static String MERGE_PROMPT_METHOD = "mergePrompt";	
	
	public void mergePrompt(MergePromptEvent event);
	
}
