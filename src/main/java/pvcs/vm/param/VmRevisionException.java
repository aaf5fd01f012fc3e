package pvcs.vm.param;

import java.util.Vector;

import pvcs.exception.PvcsExceptionInfo;

/**
 * ChangeMan Version Manager revision exceptions.
 */
public class VmRevisionException extends VmException {

    /**
     * Keys into the shared info object; subclasses read and write these same names, so renaming
     * one breaks their round trip.
     */
    protected static final String REVISION = "REVISION";
    protected static final String ARCHIVE_NAME = "ARCHIVE_NAME";
    protected static final String EXTENDED_ATTRIBUTE = "EXTENDED_ATTRIBUTE";
    protected static final String LOCK_REQUESTED_BY = "LOCK_REQUESTED_BY";
    protected static final String LOCKED_BY = "LOCKED_BY";
    /**
     * Every constructor sets this, so the getters below never see a null info object unless one is
     * passed in.
     */
    private PvcsExceptionInfo m_info;


	/**
	 * Constructs a revision exception.
	 * @param pszMessage the detailed message
	 */
    protected VmRevisionException(String pszMessage) {
        super(pszMessage);
        // Starts with an empty info object, so every getter returns whatever getInfo gives for a
        // missing key.
        this.m_info = new PvcsExceptionInfo();
    }
    /**
     * Adopts the caller's info object rather than copying it, so later changes to it show through
     * the getters.
     */
    protected VmRevisionException(String pszMessage, PvcsExceptionInfo info) {
        super(pszMessage);
        this.m_info = info;
    }
    /**
	 * Constructs a revision exception.
	 * @param pszMessage the detailed message
	 * @param pszRevision the revision number
	 * @param pszArchive the archive pathname
	 */
    public VmRevisionException(String pszMessage,
                                   String pszRevision, String pszArchive) {
        super(pszMessage);
        m_info = new PvcsExceptionInfo();
        m_info.setInfo(REVISION, pszRevision);
        m_info.setInfo(ARCHIVE_NAME, pszArchive);
    }

	/**
	 * Constructs a revision exception.
	 * @param pszMessage the detailed message
	 * @param pszRevision the revision number
	 * @param pszArchive the archive pathname
	 * @param pszAttribute the extended attribute
	 */
    protected VmRevisionException(String pszMessage,
                                  String pszRevision, String pszArchive, String pszAttribute) {
        super(pszMessage);
        m_info = new PvcsExceptionInfo();
        m_info.setInfo(REVISION, pszRevision);
        m_info.setInfo(ARCHIVE_NAME, pszArchive);
        m_info.setInfo(EXTENDED_ATTRIBUTE, pszAttribute);
    }

		/**
	 	 * Constructs a revision exception.
		 * @param pszMessage the detailed message
	 	 * @param pszRevision the revision number
	 	 * @param pszArchive the archive pathname
 		 * @param pszRequestedBy is requested by "locker"
		 * @param vecLockedBy is vector containing the locks on the revision
	 	 */
    protected VmRevisionException(String pszMessage,
                                  String pszRevision, String pszArchive, String pszRequestedBy, Vector vecLockedBy) {
        super(pszMessage);
        m_info = new PvcsExceptionInfo();
        m_info.setInfo(REVISION, pszRevision);
        m_info.setInfo(ARCHIVE_NAME, pszArchive);
        m_info.setInfo(LOCK_REQUESTED_BY, pszRequestedBy);
        // Stores the vector itself; getLockedBy hands back this same reference.
        m_info.setInfo(LOCKED_BY, vecLockedBy);
    }

	/**
	 * Fetches the revision number of the revision that has caused the exception.
	 * @return the revision number
	 */
    public String getRevision() {
      // The cast assumes a String was stored under REVISION; any other type throws
      // ClassCastException.
      return (String) m_info.getInfo(REVISION);
    }

	/**
	 * Fetches the archive name.
	 * @return the archive
	 */
    public String getArchiveName() {
      return (String) m_info.getInfo(ARCHIVE_NAME);
    }

	/**
	 * Fetches the extended attribute.
	 * @return the extended attribute
	 */
    public String getExtendedAttributeName() {
      return (String) m_info.getInfo(EXTENDED_ATTRIBUTE);
    }

	/**
	 * Fetches who requests the lock.
	 * @return the lock request
	 */
    public String getLockRequestedBy() {
      return (String) m_info.getInfo(LOCK_REQUESTED_BY);
    }

	/**
	 * Gets the locks held on the revision.
	 * @return the vector of locks
	 */
   public Vector getLockedBy() {
      // The cast assumes a Vector was stored under LOCKED_BY.
      return (Vector) m_info.getInfo(LOCKED_BY);
   }
}
