package pvcs.vm.param;

import java.util.Vector;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * Thrown when a request for a lock was rejected and the action was cancelled.
 */
public class VmLockCallbackCancelledException extends VmException {
   	/**
   	 * Keys under which the detailed constructor stores its fields in m_info; the getters read back
   	 * through the same keys.
   	 */
   	protected static final String LOCK = "LOCK";
   	protected static final String MSG1 = "MSG1";
   	protected static final String MSG2 = "MSG2";
   	protected static final String LOCKLST = "LOCKLST";
   	protected static final String CATEGORY = "CATEGORY";

	private PvcsExceptionInfo m_info;

    /**
     * Constructor.
     */
    public VmLockCallbackCancelledException() {
		super(
			I18n.getStr(
				VmLockCallbackCancelledException.class.getName(),
				"CHOOSE_LOCK_CALLBACK_CANCELLED",
				"Action cancelled: Request for a lock was rejected."
			)
		);
		// An empty info object, so the getters can be called on an instance built without details.
		m_info = new PvcsExceptionInfo();
    }

    /**
     * Keeps the caller's info object as given, so the getters read whatever entries it holds.
     */
    public VmLockCallbackCancelledException(PvcsExceptionInfo info){
    	super(
			I18n.getStr(
				VmLockCallbackCancelledException.class.getName(),
				"CHOOSE_LOCK_CALLBACK_CANCELLED",
				"Action cancelled: Request for a lock was rejected."
			)
		);
        m_info = info;
    }
    
    /**
     * Constructor.
     *
     * @param s Message for this exception.
     */
    protected VmLockCallbackCancelledException(String s){
        super(s);
		m_info = new PvcsExceptionInfo();
    }

    /**
     * Constructor.
     *
     * @param info Attribute info for this exception.
     */
    protected VmLockCallbackCancelledException(String s, PvcsExceptionInfo info){
        super(s);
		m_info = info;
    }

	/**
	* Construct an instance of this VmLockCallbackCancelledException.
	*<p>
	* @param s Message for this exception.
	*/
    protected VmLockCallbackCancelledException(String s, String lock, String msg1, String msg2, Vector lockList, Integer category ){
		// Each field is stored under its key, and each getter casts the stored value back to the
		// type it was stored as.
		super( s );
		m_info = new PvcsExceptionInfo();
		m_info.setInfo(LOCK, lock);
		m_info.setInfo(MSG1, msg1);
		m_info.setInfo(MSG2, msg2);
		m_info.setInfo(LOCKLST, lockList);
		m_info.setInfo(CATEGORY, category);
	}

	/**
	* Get the lock field for this VmLockCallbackCancelledException.
	*<p>
	* @return  The lock field for this VmLockCallbackCancelledException.
	*/
	public String getLock( ){
		// Reads LOCK from m_info, so the info passed in must hold a String under that key or the
		// cast fails.
		return (String)m_info.getInfo(LOCK);
	}

	/**
	* Retrieve the msg1 field for this VmLockCallbackCancelledException.
	*<p>
	* @return  The msg1 field for this VmLockCallbackCancelledException.
	*/
	public String getMsg1( ){
		return (String)m_info.getInfo(MSG1);
	}

	/**
	* Get the msg2 field for this VmLockCallbackCancelledException.
	*<p>
	* @return  The msg2 field for this VmLockCallbackCancelledException.
	*/
	public String getMsg2( ){
		return (String)m_info.getInfo(MSG2);
	}

	/**
	* Get the lock list field for this VmLockCallbackCancelledException.
	*<p>
	* @return  The lock list field for this VmLockCallbackCancelledException.
	*/
	public Vector getLocklst( ){
		// The Vector stored under LOCKLST, or whatever the supplied info holds under that key.
		return (Vector)m_info.getInfo(LOCKLST);
	}

	/**
	* Get the category field for this VmLockCallbackCancelledException.
	*<p>
	* @return  The category field for this VmLockCallbackCancelledException.
	*/
	public Integer getCategory( ){
		return (Integer)m_info.getInfo(CATEGORY);
	}
}
