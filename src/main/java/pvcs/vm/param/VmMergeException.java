package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**
 * A generic merge exception.
 */
public class VmMergeException extends VmException {

    /**
     * Never exposed by a getter in this class; constructors without info create an empty one.
     */
    private PvcsExceptionInfo m_info;

	/**
	 * Constructor.
	 *
	 * @param s Exception Message
	 */
    protected VmMergeException(String s){
        // An empty info object, so m_info is set in both constructors.
        super(s);
		m_info = new PvcsExceptionInfo();
    }

	/**
	 * Constructor.
	 *
	 * @param s Exception Message
	 * @param info Attribute info for this exception.
	 */
    protected VmMergeException(String s, PvcsExceptionInfo info){
       super(s);
    	m_info = info;
    }
}
