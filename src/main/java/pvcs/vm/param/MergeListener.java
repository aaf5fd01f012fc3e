package pvcs.vm.param;

import pvcs.event.PvcsEventListener;

public interface MergeListener extends PvcsEventListener
{
	/** flag used to indicate response when merge prompt is handled explicity*/
	public static final String OK = "OK";
	
	/* flag used to indicate the method name when merge is consumed by the PROMPT_LISTENER*/
	public static final String MERGE_METHOD = "merge";

	/**
	 * the signature of this method should be
	 * <pre>public void merge(MergeEvent event)</pre>
	 * Note the method name will be <b>merge</b>
	 * @param event an instance of <code>MergeEvent</code>
	 */
	public void merge(MergeEvent event);
		
				
}
