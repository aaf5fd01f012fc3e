package pvcs.suite.io.sql.jdbc;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsGroup;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsInvalidWorkspaceParentException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsMemberExistsException;
import pvcs.suite.PvcsMemberNotFoundException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.PvcsWorkspaceExistsException;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.UserIdCaseState;
import pvcs.suite.io.AdminIo;
import pvcs.suite.io.sql.PvcsConnectionListEmptyException;
import pvcs.suite.io.sql.PvcsSchemaId;
import pvcs.util.Debug;
import pvcs.util.ObjectMonitor;

/**
 * This class is the JDBC Admin IO driver.
 * It controls all the Admin functions for the JDBC Admin layer.
 *
 */

public class AdminJdbcIo extends AdminIo implements PvcsSchemaId {

    protected PvcsEntityCore m_entity;
    protected PvcsProjectRoot m_root;
    protected PvcsSqlJdbcHelper m_db;

    // the key is member name
    protected Hashtable m_mapMemberToMemberHelper;

    // contains the public workspaces currently defined for this module
    protected Hashtable m_publicWorkspace;

    // the last modified day of the module that attributes contains the workspace information
    protected long m_lastModifiedPublicWorkspace;


    /**
     * This is the constructor of the class.
     */
    public AdminJdbcIo(){
        m_mapMemberToMemberHelper = new Hashtable();
        m_publicWorkspace = new Hashtable();
        m_lastModifiedPublicWorkspace = -1;
        if (ObjectMonitor.monitoring) ObjectMonitor.post(this,true);
    }


    protected void finalize() throws Throwable {
        super.finalize();
        if (ObjectMonitor.monitoring) ObjectMonitor.post(this,false);
    }


    /**
     * Determines if member helper is in sync
     * @return true if membee helper is in sync, otherwise false
     * @param helper a memberHelper object
     */
    public boolean inSyncUser(MemberHelper helper){
        // A cached member is current only while its stored timestamp is at least the attribute
        // modification time; -1 or an older value forces a reread.
        return helper.getlastModified() >= helper.getMember().getPvcsAttributeHelper().lastModifiedAttributes();
    }


    /**
    * Reads members from the database into the member helper cache.
    * @param name the name of the member to read, or null to read all members
    */
    public void readMember(String name){

        Connection hConn = null;
        Statement stmt = null;
        ResultSet rs = null;
        Vector vChilds = new Vector();

        try{
            // Ids 26000 and 30000 are table ids and the others column ids from PvcsSchemaId; the
            // entity table is joined to the user table on their first columns.
            String stmt1 = "select e.* from"+m_db.tableName(26000, "e")+", "+m_db.tableName(30000, "u")+"where"+m_db.columnName("e", 26001)+"="+m_db.columnName("u", 30001);
            // The name filter is bound as a parameter, never concatenated into the SQL.
            if(name != null)
                stmt1 += "and"+m_db.columnName("u", 30002)+"= ?";
            // Ordering by entity id and then by the third entity column groups all rows of one
            // entity together for readEntities.
            String stmt2 = stmt1 + " order by"+m_db.columnName("e", 26001)+"ASC, "+m_db.columnName("e", 26003)+"ASC";
            if((Debug.getMode() == Debug.BRIEF) || (Debug.getMode() == Debug.VERBOSE))
                Debug.println("getUser=> SQL: "+stmt2);
            hConn = m_db.getConnection();
            try{
                PreparedStatement pstmt = hConn.prepareStatement(stmt2);
                stmt = pstmt;
                if(name != null)
                    pstmt.setString(1, name);
                rs = pstmt.executeQuery();

                JdbcIo.readEntities(m_entity, rs, vChilds);
            }
            finally{
                // Closes the statement even when the query fails; if prepareStatement itself
                // throws, stmt is still null and this throws NullPointerException.
                stmt.close();
            }
            PvcsEntity member;
            Enumeration e = vChilds.elements();
            while((e!= null) && e.hasMoreElements()){
                member = (PvcsEntity)e.nextElement();
                // Each member is cached with its modification time read through the same
                // connection, before it is returned.
                m_mapMemberToMemberHelper.put(member.getName(), new MemberHelper(member, JdbcIo.getEntitylastModified(hConn, member)));
            }
        }
        catch(PvcsConnectionListEmptyException db){
            // Errors are printed and swallowed, so callers just find no helper in the cache for
            // the name.
            System.out.println(db);
        }
        catch(PvcsTypeNotFoundException tnf){
            System.out.println(tnf);
        }
        catch(SQLException se){
            System.out.println(se);
        }
        catch(NoSuchElementException ne){
        }
        finally{
            // return the hdb Connection to the free connection list
            m_db.returnConnection(hConn);
        }
    }


    /**
     * Intialization method
     * @param entity the PvcsEntityCore
     */
    public void init(PvcsEntityCore entity){
        super.init(entity);
        m_entity = entity;
        // Root and helper are looked up only once; later init calls only replace the entity.
        if(m_root == null)
            m_root = m_entity.getPvcsProjectRoot();
        if(m_db == null)
            m_db = (PvcsSqlJdbcHelper)m_root.getInterface(JdbcTypeExtender.SQL_HELPER_ATTRID);
    }


	/**
	 * Creates a user under this project
     *@param username user name
     *@param passwd user's password
	 *@return the user as a PvcsUser instance
	 */

	public PvcsUser createUser(String username, String passwd) throws PvcsTypeNotFoundException, PvcsIdCreationException, PvcsLockedByOtherException, PvcsBadChildTypeException, PvcsMemberExistsException, PvcsEntityCreationException
                                           {
        PvcsUser member = null;
        Hashtable attr = new Hashtable(1);

        // if passed with blank password
        if(passwd != null)
            attr.put(PvcsTypeManager.PASSWORDID, passwd);
        member = PvcsTypeManager.getPvcsUser(m_entity.getPvcsContainer().createEntity(PvcsTypeManager.USER_TYPEID, username, attr));
        // The transaction saves the admin, which commits the new user's rows.
        lock(ADMIN_ENTITY_ADDED);
        // Caches the new user at once so the next getUser call does not need a read.
        m_mapMemberToMemberHelper.put(username, new MemberHelper(member, member.getPvcsAttributeHelper().lastModifiedAttributes()));
        return member;
	}


    //Not implemented.
	public PvcsGroup createGroup(String name) throws PvcsTypeNotFoundException, PvcsIdCreationException, PvcsLockedByOtherException, PvcsBadChildTypeException, PvcsMemberExistsException, PvcsEntityCreationException
                                           {
        PvcsGroup member = null;
        return member;
	}

    //Not implemented.
	public PvcsWorkspace createMemberWorkspace(String workspaceName, String parent, String member) throws PvcsWorkspaceExistsException, PvcsWorkspaceNotFoundException, PvcsInvalidWorkspaceParentException, PvcsMemberNotFoundException, PvcsIdCreationException, PvcsTypeNotFoundException, PvcsLockedByOtherException, PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsEntityCreationException
                                           {
		PvcsWorkspace pvcsWorkspace = null;
		return pvcsWorkspace;
	}


    //Not implemented.
	public PvcsWorkspace createPublicWorkspace(String workspaceName, String parentId) throws PvcsWorkspaceExistsException, PvcsWorkspaceNotFoundException, PvcsMemberNotFoundException, PvcsInvalidWorkspaceParentException, PvcsIdCreationException, PvcsTypeNotFoundException, PvcsLockedByOtherException, PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsEntityCreationException
                                           {
		PvcsWorkspace pvcsWorkspace = null;
		return pvcsWorkspace;
	}

    //Not implemented.
	public void deleteUserWorkspace(String workspaceName) throws PvcsLockedByOtherException {
	}

    //Not implemented.
	public void deletePublicWorkspace(String workspaceName) throws PvcsLockedByOtherException {
	}


	/**
	 * Create and sorted array of users under this project
     *@param predicate an instance of BinaryPredicate
	 *@return an java.util.Enumrtion object
	 */

	public Enumeration getAllUsers(BinaryPredicate predicate) {
        Enumeration result = null;
        Vector v = new Vector();

        // Clearing first drops members deleted in the database, since readMember only adds
        // entries.
        m_mapMemberToMemberHelper.clear();
        readMember(null);
        Enumeration e = m_mapMemberToMemberHelper.elements();
        while((e != null) && e.hasMoreElements()){
            v.addElement(PvcsTypeManager.getPvcsUser(((MemberHelper)e.nextElement()).getMember()));
        }
        VectorArray values = new VectorArray(v);
        // The order depends fully on the predicate given by the caller; hashtable order is not
        // kept.
        Sorting.sort(values, predicate);
        result = values.elements();
        return result;
	}


	/**
	 * Gets a workspace instance under this project
     *@param name name of the workspace
	 *@return the workspace as a PvcsWorkspace instance
	 */

	public PvcsWorkspace getWorkspace(String name) throws PvcsWorkspaceNotFoundException {
        PvcsWorkspace workspace = null;
		return workspace;
	}


	/**
	 * Gets a user instance under this project
     *@param name name of the user
	 *@return the user as a PvcsUser instance
	 */

	public PvcsUser getUser(String name) {
        MemberHelper helper = getMemberHelper(name);
        if(helper == null){
            return null;
        }
        else{
            return PvcsTypeManager.getPvcsUser(helper.getMember());
        }
	}

	/**
	 * The members named by the user id. Members are found by their exact names (getUser), so
	 * user ids are matched as the file store matches case-sensitive ones, whatever the case state.
	 *@param userId the user id
	 *@param caseState the case state of the user id
	 *@return the member named userId, or none
	 */
	public PvcsEntity[] validateUserId(String userId, UserIdCaseState caseState) {
        MemberHelper helper = getMemberHelper(userId);
        return helper == null ? new PvcsEntity[0] : new PvcsEntity[] { helper.getMember() };
	}

	public int getUserIdPvcsEntityCount(String userId, UserIdCaseState caseState) {
        return validateUserId(userId, caseState).length;
	}

	/**
	 * Nothing to select: a user id names at most one member.
	 */
	public void setSelectedUserId(String userId, UserIdCaseState caseState) {
	}

	/**
	 * The names of all users and groups in the database.
	 */
	public Enumeration getAllUserIds() {
        m_mapMemberToMemberHelper.clear();
        readMember(null);
        return m_mapMemberToMemberHelper.keys();
	}

	protected boolean userIdPvcsIdExists(String userId) {
        return getMemberHelper(userId) != null;
	}

	/**
	 * Gets a memberHelper object for the given user name
     *  @param name the name of the user
	 *@return instance of a MemberHelper object for this name
	 */
	protected MemberHelper getMemberHelper(String name){

        boolean readRequired = false;

        MemberHelper helper = (MemberHelper)m_mapMemberToMemberHelper.get(name);
        // Make sure that our names cache is in sync with "the archive"
        if(helper == null){
            readRequired = true;
        }
        else{
            // Make sure that our names cache is in sync with "the archive"
            if(!inSyncUser(helper)){
                readRequired = true;
            }
        }
        if(readRequired == true){
            // Sync the names list with "the archive"
            readMember(name);
            // Still null when the database has no such member or the read failed.
            helper = (MemberHelper)m_mapMemberToMemberHelper.get(name);
        }
        return helper;
	}


	/**
	 * Gets a group instance under this project
     *@param name name of the group
	 *@return the group as a PvcsGroup instance
	 */

	public PvcsGroup getGroup(String name) {
         // Uses the same member cache as users, so a name maps to a group only if that entity is
         // one.
         MemberHelper helper = getMemberHelper(name);
        if(helper == null){
            return null;
        }
        else{
            return PvcsTypeManager.getPvcsGroup(helper.getMember());
        }
	}


	/**
	 * Get all the public workspaces as a java.util.Enumeration object under this project
	 *@return a list of workspace objects
	 */

	public Enumeration getAllPublicWorkspace() {
		return null;
	}

	/**
	 * Delete a member under this project
     *@param name name of the member
	 */

	public void deleteMember(String name) throws PvcsLockedByOtherException {
	}

	public void addToChangedAdminEntities(PvcsEntity entity) throws PvcsLockedByOtherException {
	}

	/**
	 * Commits the rows written for the admin in the transaction.
	 */
	public void saveChanges() throws PvcsIoException, IOException {
        super.saveChanges();
        try {
            ((TransactionJdbcIo)m_entity.getPvcsEntity().getTransaction()).getTransactionConnection().commit();
        }
        catch(SQLException sqle) {
            throw new PvcsIoException(I18n.getStr(this, "MSG_SQL_SQLEXCEPTION", "SQLException:\nSQLState: {0}\nMessage: {1}", new Object[] {sqle.getSQLState(), sqle.getMessage()}));
        }
	}

    /*=====================================================================
        Inner Class MemberHelper
       =====================================================================
    */

    protected class MemberHelper{

        protected PvcsEntity m_member;
        /**
         * Compared in inSyncUser against the member's attribute modification time.
         */
        protected long m_lastModifiedUser;


        /**
         * This is the contrcutor of the class.
         * @param member a PvcsEntity instance
         * @param lastModifiedUser last modifioed date of the member
         */
        public MemberHelper(PvcsEntity member, long lastModifiedUser){
            m_member = member;
            m_lastModifiedUser = lastModifiedUser;
        }


        /**
         * @return the PvcsEntity instance for this MemberHelper
         */
        public PvcsEntity getMember(){
            return m_member;
        }


         /**
          * @return the last modified date of the user
          */
        public long getlastModified(){
            return m_lastModifiedUser;
        }
    }
}
