/*
 * Plugs the JDBC storage layer into the type manager: it adds a root workspace attribute type,
 * registers type listeners for project, group, user and workspace types, and binds I/O and entity
 * helper classes to each of those types and to the root. setPvcsRootPath must run before
 * initHelpers, because initHelpers registers the SQL helper looked up for that path and would
 * otherwise pass null. The constructor and finalize report creation and collection to
 * ObjectMonitor while monitoring is on.
 */
package pvcs.suite.io.sql.jdbc;

import pvcs.i18n.I18n;
import pvcs.suite.BaseGroup;
import pvcs.suite.BaseUser;
import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsAttributeType;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.util.ObjectMonitor;

public class JdbcTypeExtender implements PvcsTypeExtender
{
  /**
   * Attribute ids are offsets from this base: 0x50000+1 gives 0x50001 for the SQL helper and
   * 0x50000+2 gives 0x50002 for the root workspace id.
   */
  protected static final int ATTR_PKG_ID = 0x50000;
  public static final PvcsTypeId SQL_HELPER_ATTRID = new PvcsTypeId( ATTR_PKG_ID+1 );
  public static final PvcsTypeId ROOT_WORKSPACE_ATTRID = new PvcsTypeId( ATTR_PKG_ID+2);
  protected String                      m_rootPath = null;
  protected PvcsSqlJdbcHelper         m_rootDbHelper = null;

  public JdbcTypeExtender()
  {
    if (ObjectMonitor.monitoring)
      ObjectMonitor.post( this, true);
  }

  protected void finalize()
    throws Throwable
  {
    super.finalize();
    if (ObjectMonitor.monitoring)
      ObjectMonitor.post( this, false);
  }

  /**
   * Always returns false, whatever path is given.
   */
  public static boolean needNFSMap( String p_rootpath)
  { return false;
  }

  public void setPvcsRootPath( String p_rootPath)
  { 
    m_rootPath = p_rootPath; 
    // Looks up the SQL helper for this root path from PvcsJdbcURLManager and keeps it for
    // initHelpers.
    m_rootDbHelper = PvcsJdbcURLManager.getPvcsSqlJdbcHelper(p_rootPath);
  }

  public void initTypes( PvcsTypeManager p_typeMgr)
    throws   PvcsTypeNotFoundException
            ,PvcsAttributeSetNotFoundException
            ,ClassNotFoundException
            ,InstantiationException
            ,IllegalAccessException
  {
    p_typeMgr.getType( PvcsTypeManager.ROOT_TYPEID).addAttributeType( new PvcsAttributeType( ROOT_WORKSPACE_ATTRID,I18n.getStr( JdbcTypeExtender.class,"ROOT_WORKSPACE","Root Workspace Id"), null, 4));
    // Project and workspace types share BaseJdbcTypeListener, while group and user types share
    // MemberJdbcTypeListener; listeners are given by class name.
    p_typeMgr.addTypeListener( PvcsTypeManager.PROJECT_TYPEID, BaseJdbcTypeListener.class.getName());
    p_typeMgr.addTypeListener( PvcsTypeManager.GROUP_TYPEID, MemberJdbcTypeListener.class.getName());
    p_typeMgr.addTypeListener( PvcsTypeManager.USER_TYPEID, MemberJdbcTypeListener.class.getName());
    p_typeMgr.addTypeListener( PvcsTypeManager.WORKSPACE_TYPEID, BaseJdbcTypeListener.class.getName());
  }

  public void initHelpers(PvcsTypeManager p_typeMgr)
    throws PvcsTypeNotFoundException
  {
    //  PvcsRoot
    p_typeMgr.addHelper( PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, ProjectContainerJdbcIo.class.getName());
    // The root uses the same container helper class as projects.
    p_typeMgr.addHelper( PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, RootAttrJdbcIo.class.getName());
    p_typeMgr.addHelper( PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.TRANSACTION_IO, TransactionJdbcIo.class.getName());
    p_typeMgr.addHelper( PvcsTypeManager.ROOT_TYPEID, PvcsTypeManager.ADMIN_IO, AdminJdbcIo.class.getName());
    // Unlike the other entries, this registers the helper instance fetched in setPvcsRootPath, not
    // a class name.
    p_typeMgr.addHelper( PvcsTypeManager.ROOT_TYPEID, SQL_HELPER_ATTRID, m_rootDbHelper);
    //  User
    p_typeMgr.addHelper( PvcsTypeManager.USER_TYPEID, PvcsTypeManager.ENTITY_ATTRID, BaseUser.class.getName());
    p_typeMgr.addHelper( PvcsTypeManager.USER_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, MemberContainerJdbcIo.class.getName());
    p_typeMgr.addHelper( PvcsTypeManager.USER_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, MemberAttrJdbcIo.class.getName());
    // The alias makes lookups under USER_ATTRID resolve to the ENTITY_ATTRID helper, BaseUser;
    // groups and workspaces below use the same pattern.
    p_typeMgr.addHelperAlias( PvcsTypeManager.USER_TYPEID, PvcsTypeManager.USER_ATTRID, PvcsTypeManager.ENTITY_ATTRID);
    //  Group
    p_typeMgr.addHelper( PvcsTypeManager.GROUP_TYPEID, PvcsTypeManager.ENTITY_ATTRID, BaseGroup.class.getName());
    p_typeMgr.addHelper( PvcsTypeManager.GROUP_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, MemberContainerJdbcIo.class.getName());
    p_typeMgr.addHelper( PvcsTypeManager.GROUP_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, MemberAttrJdbcIo.class.getName());
    p_typeMgr.addHelperAlias( PvcsTypeManager.GROUP_TYPEID, PvcsTypeManager.GROUP_ATTRID, PvcsTypeManager.ENTITY_ATTRID);
    //  Workspace
    p_typeMgr.addHelper( PvcsTypeManager.WORKSPACE_TYPEID, PvcsTypeManager.ENTITY_ATTRID, WorkspaceJdbcIo.class.getName());
    p_typeMgr.addHelper( PvcsTypeManager.WORKSPACE_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, WorkspaceContainerJdbcIo.class.getName());
    p_typeMgr.addHelper( PvcsTypeManager.WORKSPACE_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, WorkspaceAttrJdbcIo.class.getName());
    p_typeMgr.addHelperAlias( PvcsTypeManager.WORKSPACE_TYPEID, PvcsTypeManager.WORKSPACE_ATTRID, PvcsTypeManager.ENTITY_ATTRID);
    //  Project
    p_typeMgr.addHelper( PvcsTypeManager.PROJECT_TYPEID, PvcsTypeManager.CONTAINER_ATTRID, ProjectContainerJdbcIo.class.getName());
    p_typeMgr.addHelper( PvcsTypeManager.PROJECT_TYPEID, PvcsTypeManager.ATTR_HELPER_ATTRID, ProjectAttrJdbcIo.class.getName());
  }

}
