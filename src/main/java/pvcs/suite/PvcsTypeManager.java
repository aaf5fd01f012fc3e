/*
 * Keeps the registry of entity types and named attribute sets for one PvcsConnection, and builds
 * the standard suite types on request. Every type and attribute id is a PvcsTypeId made from a
 * package base plus an offset. initAttributeSets fills the entity and container sets, and
 * initTypes registers the root, project, folder, workspace, user and group types with their
 * attributes, containment rules and listeners. Types are looked up by id through a Hashtable, or
 * by name through a linear scan. getLocator builds a locator reflectively from a stored class name
 * and hands it this manager.
 */
package pvcs.suite;

import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.system.PvcsConnection;

public class PvcsTypeManager
{
	/**
	 * Package bases sit 0x10000 apart, so each id below is its base plus a small offset; for
	 * example ROOT_TYPEID is 0x10000 + 1 = 65537.
	 */
	public final static int         ATTR_PKG_ID                 = 0x10000;
	public final static int			VM_ATTR_PKG_ID				= 0x20000;
	public final static int			VMGUI_ATTR_PKG_ID			= 0x30000;
	
	public final static int	   		SIO_ATTR_PKG_ID				= 0x40000;
	public final static int         SISJ_ATTR_PKG_ID            = 0x50000;
	public final static int         SIN_ATTR_PKG_ID            = 0x60000;


	/**
	 * Ids of the entity types that initTypes registers in m_types and that newEntity, addChildType
	 * and the other lookups use as keys.
	 */
	public final static PvcsTypeId  ROOT_TYPEID                 = new PvcsTypeId( ATTR_PKG_ID + 1 );
	public final static PvcsTypeId  PROJECT_TYPEID              = new PvcsTypeId( ATTR_PKG_ID + 2 );
	public final static PvcsTypeId  FOLDER_TYPEID               = new PvcsTypeId( ATTR_PKG_ID + 3 );
	public final static PvcsTypeId  USER_TYPEID                 = new PvcsTypeId( ATTR_PKG_ID + 4 );
	public final static PvcsTypeId  GROUP_TYPEID                = new PvcsTypeId( ATTR_PKG_ID + 5 );
    public final static PvcsTypeId  WORKSPACE_TYPEID            = new PvcsTypeId( ATTR_PKG_ID + 6 );
    
    /**
     * Ids of attribute types; the static getPvcs* helpers pass USER_ATTRID, GROUP_ATTRID,
     * ROOT_ATTRID and WORKSPACE_ATTRID to getInterface.
     */
    public final static PvcsTypeId  ATTR_HELPER_ATTRID          = new PvcsTypeId( ATTR_PKG_ID + 7 );
    public final static PvcsTypeId  ROOT_ATTRID                 = new PvcsTypeId( ATTR_PKG_ID + 8 );
    public final static PvcsTypeId  PROJECT_ATTRID              = new PvcsTypeId( ATTR_PKG_ID + 9 );
    public final static PvcsTypeId  FOLDER_ATTRID               = new PvcsTypeId( ATTR_PKG_ID + 10 );
    public final static PvcsTypeId  ENTITY_CORE_ATTRID          = new PvcsTypeId( ATTR_PKG_ID + 11 );
    public final static PvcsTypeId  ENTITY_ATTRID               = new PvcsTypeId( ATTR_PKG_ID + 12 );
    public final static PvcsTypeId  CONTAINER_ATTRID            = new PvcsTypeId( ATTR_PKG_ID + 13 );
    public final static PvcsTypeId  USER_ATTRID	                = new PvcsTypeId( ATTR_PKG_ID + 14 );
    public final static PvcsTypeId  GROUP_ATTRID                = new PvcsTypeId( ATTR_PKG_ID + 15 );
    public final static PvcsTypeId  WORKSPACE_ATTRID            = new PvcsTypeId( ATTR_PKG_ID + 16 );
	public final static PvcsTypeId  TRANSACTION_IO				= new PvcsTypeId( ATTR_PKG_ID + 17 );
	public final static PvcsTypeId  ADMIN_IO					= new PvcsTypeId( ATTR_PKG_ID + 19 );
	public final static PvcsTypeId  LOCATOR                     = new PvcsTypeId( ATTR_PKG_ID + 20 );
	    
	/**
	 * Attribute ids. PVCSID, PARENTPVCSID, PARENTREF and NAMEID make up the entity attribute set,
	 * and the rest are attached to individual types in initTypes.
	 */
	public final static PvcsTypeId  PVCSID                      = new PvcsTypeId( ATTR_PKG_ID + 21 );
	public final static PvcsTypeId  PARENTPVCSID                = new PvcsTypeId( ATTR_PKG_ID + 22 );
	public final static PvcsTypeId  PARENTREF                   = new PvcsTypeId( ATTR_PKG_ID + 23 );
	public final static PvcsTypeId  NAMEID                      = new PvcsTypeId( ATTR_PKG_ID + 24 );
	public final static PvcsTypeId  TYPEID                      = new PvcsTypeId( ATTR_PKG_ID + 25 );
	public final static PvcsTypeId  PASSWORDID                  = new PvcsTypeId( ATTR_PKG_ID + 26 );
	public final static PvcsTypeId  INIT_WORKSPACE			    = new PvcsTypeId( ATTR_PKG_ID + 27 );
	public final static PvcsTypeId  DONTREGISTERENTITY			= new PvcsTypeId( ATTR_PKG_ID + 28 );
	public final static PvcsTypeId  PUBLIC_PARENT_ID			= new PvcsTypeId( ATTR_PKG_ID + 29 );
	public final static PvcsTypeId  CASE_INSENSITIVE			= new PvcsTypeId( ATTR_PKG_ID + 30 );
	public final static PvcsTypeId  NFSMAP                   	= new PvcsTypeId( ATTR_PKG_ID + 31 );
	public final static PvcsTypeId  DIR                   		= new PvcsTypeId( ATTR_PKG_ID + 34 );
	public final static PvcsTypeId  WORKPATH_NAMESPACE          = new PvcsTypeId( ATTR_PKG_ID + 37 );
	public final static PvcsTypeId  TOOLBAR_CONFIG_PATH_ATTRID = new PvcsTypeId( ATTR_PKG_ID + 38 );
	public final static PvcsTypeId  TOOLBARIO_HELPER_ATTRID = new PvcsTypeId( ATTR_PKG_ID + 39 );

	/**
	 * Tracker link attribute ids. initTypes puts the options bits and tag on the root type and
	 * INFO_1, INFO_2 and INFO_3 on the user type, under the user, password and project display
	 * keys.
	 */
	public final static PvcsTypeId  TRACKERLINK_OPTIONS_BITS       = new PvcsTypeId( ATTR_PKG_ID + 41 );
	public final static PvcsTypeId  TRACKERLINK_OPTIONS_TAG        = new PvcsTypeId( ATTR_PKG_ID + 42 );
	public final static PvcsTypeId  TRACKERLINK_INFO_1             = new PvcsTypeId( ATTR_PKG_ID + 43 );
	public final static PvcsTypeId  TRACKERLINK_INFO_OBSOLETE            = new PvcsTypeId( ATTR_PKG_ID + 44 );
	public final static PvcsTypeId  TRACKERLINK_INFO_3             = new PvcsTypeId( ATTR_PKG_ID + 45 );
	public final static PvcsTypeId  TRACKERLINK_INFO_2             = new PvcsTypeId( ATTR_PKG_ID + 46 );
    
	public final static PvcsTypeId  DEPLOY_URL						= new PvcsTypeId( ATTR_PKG_ID + 52 );
    
    static final int SUITE_WORKPATH_ID = 67537;
	/**
	 * Keys under which initAttributeSets stores the two attribute sets in m_attributeSets; types
	 * refer to the container set by this string.
	 */
	public final static String      ENTITY_ATTRSET              = "pvcs.PvcsEntity";
	public final static String      CONTAINER_ATTRSET           = "pvcs.PvcsContainer";

	protected PvcsConnection        m_connection;
	/**
	 * Maps PvcsTypeId to PvcsType and is filled only through addType. Hashtable enumeration order
	 * is unspecified, so a name lookup over duplicate names may return either match.
	 */
	protected Hashtable             m_types;
	/**
	 * Maps an attribute set name to its PvcsAttributeSet. It is filled through addAttributeSet.
	 */
	protected Hashtable             m_attributeSets;
	/**
	 * Class name stored by addLocator and read by getLocator. It must be set first, because
	 * Class.forName rejects a null name.
	 */
	protected String				m_locatorClassName;
	/**
	 * Held here for callers through the getter and setter; no other method in this class reads it.
	 */
	protected short                 m_persistentFormatVersion;
    
    /**
     * Static, so it is shared by every manager instance. Once initVersion1Ids has run, later calls
     * return at once, because the ids it maps are static too.
     */
    protected static boolean c_initialized = false;

    /**
     * Root type strings are stored and returned as given; nothing else in this class reads them.
     */
    protected String m_rootType = null;
    protected String m_remoteRootType = null;

	/**
	 * Starts with empty type and attribute set tables. No type exists until initTypes or addType
	 * runs, so newEntity before that throws PvcsTypeNotFoundException.
	 */
	public PvcsTypeManager( PvcsConnection connection ) throws
        PvcsTypeNotFoundException
	{
		m_connection = connection;

		m_types = new Hashtable();

		m_attributeSets = new Hashtable();
	}

    /**
     * Views the entity through the interface registered under USER_ATTRID. A non-null result of
     * another class makes the cast throw ClassCastException, and a null result passes the cast and
     * is returned as null.
     */
    public static PvcsUser getPvcsUser( PvcsEntity entity )
    {
        return (PvcsUser) entity.getInterface( USER_ATTRID );
    }

    /**
     * Same lookup as the PvcsEntity overload, for callers holding the core object.
     */
    public static PvcsUser getPvcsUser( PvcsEntityCore entity )
    {
        return (PvcsUser) entity.getInterface( USER_ATTRID );
    }

    /**
     * Group view through GROUP_ATTRID, with the same cast rules as getPvcsUser.
     */
    public static PvcsGroup getPvcsGroup( PvcsEntity entity )
    {
        return (PvcsGroup) entity.getInterface( GROUP_ATTRID );
    }

    public static PvcsGroup getPvcsGroup( PvcsEntityCore entity )
    {
        return (PvcsGroup) entity.getInterface( GROUP_ATTRID );
    }

    /**
     * Project root view through ROOT_ATTRID.
     */
    public static PvcsProjectRoot getPvcsProjectRoot( PvcsEntity entity )
    {
        return (PvcsProjectRoot) entity.getInterface( ROOT_ATTRID );
    }

    public static PvcsProjectRoot getPvcsProjectRoot( PvcsEntityCore entity )
    {
        return (PvcsProjectRoot) entity.getInterface( ROOT_ATTRID );
    }

    /**
     * Workspace view through WORKSPACE_ATTRID.
     */
    public static PvcsWorkspace getPvcsWorkspace( PvcsEntity entity )
    {
        return (PvcsWorkspace) entity.getInterface( WORKSPACE_ATTRID );
    }

    public static PvcsWorkspace getPvcsWorkspace( PvcsEntityCore entity )
    {
        return (PvcsWorkspace) entity.getInterface( WORKSPACE_ATTRID );
    }
    
        
	public PvcsConnection getConnection()
	{
		return m_connection;
	}

	/**
	 * Resolves the type by id and lets the PvcsType build the entity; an unregistered id throws
	 * instead of returning null.
	 */
	public PvcsEntityCore newEntity( PvcsTypeId typeId ) throws PvcsTypeNotFoundException
	{
		PvcsType type = getType( typeId );

		if ( type == null )
		{
			throw new PvcsTypeNotFoundException( typeId );
		}

		return type.newEntity();
	}

	/**
	 * A second call with the same name replaces the earlier set. Hashtable throws
	 * NullPointerException for a null name or set.
	 */
	public void addAttributeSet( String name, PvcsAttributeSet attributeSet )
	{
		m_attributeSets.put( name, attributeSet );
	}

	/**
	 * Returns null for a name that was never added.
	 */
	public PvcsAttributeSet getAttributeSet( String name )
	{
		return (PvcsAttributeSet) m_attributeSets.get( name );
	}
    
    public void setRootType( String buf )
    {
        m_rootType = buf;
    }
    
    public String getRootType()
    {
        return m_rootType;
    }

	public void setRemoteRootType( String buf )
	{
		m_remoteRootType = buf;
	}

	public String getRemoteRootType()
	{
		return m_remoteRootType;
	}


    /**
     * Gives each static id its version-1 string form. Because the ids are static objects, the
     * mapping is global and is guarded to run once. initTypes calls this before it builds any
     * type.
     */
    protected static void initVersion1Ids()
    {
        if ( c_initialized )
        {
            return;
        }

        ROOT_TYPEID.mapV1String( "pvcs.ProjectRoot" );
        PROJECT_TYPEID.mapV1String( "pvcs.Project" );
        FOLDER_TYPEID.mapV1String( "pvcs.Folder" );
        USER_TYPEID.mapV1String( "pvcs.PvcsUser" );
        GROUP_TYPEID.mapV1String( "pvcs.PvcsGroup" );
        WORKSPACE_TYPEID.mapV1String( "pvcs.PvcsContext" );
        PVCSID.mapV1String( "pvcs.PvcsId" );
        PARENTPVCSID.mapV1String( "pvcs.ParentPvcsId" );
        NAMEID.mapV1String( "pvcs.Name" );
        TYPEID.mapV1String( "pvcs.TypeId" );
        PASSWORDID.mapV1String( "pvcs.Reserved1" );
        INIT_WORKSPACE.mapV1String( "pvcs.InitialContext" );
        PUBLIC_PARENT_ID.mapV1String( "pvcs.PublicParentPath" );
        NFSMAP.mapV1String( "pvcs.PvcsNFSMap" );
        DIR.mapV1String( "pvcs.Dir" );
        WorkPathAttribute.WORKPATHID.mapV1String( "pvcs.WorkPathAttribute" );

        c_initialized = true;
    }

	/**
	 * Builds the entity set from the id, parent id, parent reference and name attributes, then
	 * builds the container set around it. Each display name comes from I18n, with the English
	 * default given here used when no resource is found.
	 */
	public void initAttributeSets()
	{
		PvcsAttributeSet entityAttributeSet = new PvcsAttributeSet( ENTITY_ATTRSET );


		// The conditional assigns typeManagerClass on first use and reuses it afterwards.
		// classForName turns a lookup failure into an Error, so this method needs no throws
		// clause.
		PvcsAttributeType pvcsIdAttributeType = new PvcsAttributeType( PVCSID,
			I18n.getStr( typeManagerClass == null ? typeManagerClass =
			 	classForName( "pvcs.suite.PvcsTypeManager" ) : typeManagerClass,
					 "PVCSID_NAME", "ID" ),
					null,
					260 );

		entityAttributeSet.addAttributeType( PVCSID, pvcsIdAttributeType );

		PvcsAttributeType parentPvcsIdAttributeType = new PvcsAttributeType( PARENTPVCSID,
			I18n.getStr( typeManagerClass == null ? typeManagerClass =
			 	classForName( "pvcs.suite.PvcsTypeManager" ) : typeManagerClass,
					 "PARENTPVCSID_NAME", "ParentID" ),
					null,
					260 );

		entityAttributeSet.addAttributeType( PARENTPVCSID, parentPvcsIdAttributeType );


		PvcsAttributeType parentRefAttributeType = new PvcsAttributeType( PARENTREF,
			I18n.getStr( typeManagerClass == null ? typeManagerClass =
			 	classForName( "pvcs.suite.PvcsTypeManager" ) : typeManagerClass,
					 "PARENTREF_NAME", "Parent" ),
					null );

		entityAttributeSet.addAttributeType( PARENTREF, parentRefAttributeType );


		PvcsAttributeType nameAttributeType = new PvcsAttributeType( NAMEID,
			I18n.getStr( typeManagerClass == null ? typeManagerClass =
			 	classForName( "pvcs.suite.PvcsTypeManager" ) : typeManagerClass,
					 "NAMEID_NAME", "Name" ),
					null,
					4 );

		entityAttributeSet.addAttributeType( NAMEID, nameAttributeType );

		// The entity set must be registered before the getAttributeSet call below. Otherwise that
		// call returns null and the container set would be handed null instead of the entity set.
		addAttributeSet( ENTITY_ATTRSET, entityAttributeSet );

		PvcsAttributeSet containerAttributeSet = new PvcsAttributeSet( CONTAINER_ATTRSET );

		// The container set holds the entity set's attributes by nesting it, not by copying each
		// attribute type.
		containerAttributeSet.addAttributeSet( getAttributeSet( ENTITY_ATTRSET ) );

		addAttributeSet( CONTAINER_ATTRSET, containerAttributeSet );
	}

	/**
	 * Enumerates the registered PvcsType values, not their ids.
	 */
	public Enumeration getTypes()
	{
		return m_types.elements();
	}

	public PvcsType getType( PvcsTypeId typeId )
	{
		return (PvcsType) m_types.get( typeId );
	}

	/**
	 * Compares each type's getName() with equals, so the match is exact and case-sensitive.
	 * initTypes names types with localized I18n strings, so a caller must pass the same localized
	 * text. For example, "Project" finds the project type only when the resource gives no other
	 * name.
	 */
	public PvcsType getType( String type )
	{
		if ( type == null )
		{
			return null;
		}

		Enumeration enumeration = getTypes();

		while ( enumeration.hasMoreElements() )
		{
			PvcsType checkType = (PvcsType) enumeration.nextElement();

			if ( checkType.getName().equals( type ) )
			{
				return checkType;
			}
		}

		return null;
	}

	/**
	 * Replaces any type already registered under the same id.
	 */
	public void addType( PvcsTypeId typeId, PvcsType type )
	{
		m_types.put( typeId, type );
	}

	/**
	 * Both ids must already be registered. The parent is checked first, so when both are missing
	 * the exception names the parent id.
	 */
	public void addChildType( PvcsTypeId parentTypeId, PvcsTypeId childTypeId ) throws PvcsTypeNotFoundException
	{
		PvcsType parentType = getType( parentTypeId );

		if ( parentType == null )
		{
			throw new PvcsTypeNotFoundException( parentTypeId );
		}

		PvcsType childType = getType( childTypeId );

		if ( childType == null )
		{
			throw new PvcsTypeNotFoundException( childTypeId );
		}

		parentType.addChildType( childType );
	}

	/**
	 * Same checks as addChildType, with the relation removed on the parent type.
	 */
	public void removeChildType( PvcsTypeId parentTypeId, PvcsTypeId childTypeId ) throws PvcsTypeNotFoundException
	{
		PvcsType parentType = getType( parentTypeId );

		if ( parentType == null )
		{
			throw new PvcsTypeNotFoundException( parentTypeId );
		}

		PvcsType childType = getType( childTypeId );

		if ( childType == null )
		{
			throw new PvcsTypeNotFoundException( childTypeId );
		}

		parentType.removeChildType( childType );
	}

	/**
	 * Only the class name is stored; getLocator creates a fresh instance on every call.
	 */
	public void addLocator( String locatorClassName )
	{
		m_locatorClassName = locatorClassName;
	}

	/**
	 * Creates the locator through the no-argument constructor. Each failure prints a localized
	 * message to standard output and throws PvcsWrappedRuntimeException, so callers never see the
	 * checked reflection exceptions.
	 */
	public PvcsLocator getLocator()
	{
		Object object = null;

		try
		{
			object = Class.forName( m_locatorClassName ).newInstance();
		}
		catch ( ClassNotFoundException classNotFound )
		{
			System.out.println( I18n.getStr( this, "CLASS_NOT_FOUND",
                "Class: {0} not found.", m_locatorClassName ) );

			throw new PvcsWrappedRuntimeException( classNotFound );
		}
		catch ( InstantiationException instantiationException )
		{
			System.out.println( I18n.getStr( this, "CANNOT_INSTANTIATE_CLASS",
                "Cannot instantiate Class: {0}", m_locatorClassName ) );

			throw new PvcsWrappedRuntimeException( instantiationException );
		}
		catch ( IllegalAccessException illegalAccessException )
		{
			System.out.println( I18n.getStr( this, "CANNOT_INSTANTIATE_CLASS",
                "Cannot instantiate Class: {0}", m_locatorClassName ) );

			throw new PvcsWrappedRuntimeException( illegalAccessException );
		}

		// The class must implement PvcsLocator; otherwise an InstantiationException carrying the
		// class name is wrapped and thrown.
		if ( object instanceof PvcsLocator == false )
		{
			System.out.println( I18n.getStr( this, "CANNOT_INSTANTIATE_CLASS",
                "Cannot instantiate Class: {0}", m_locatorClassName ) );

			throw new PvcsWrappedRuntimeException( new InstantiationException( m_locatorClassName ) );
		}

    	// The class must also implement PvcsSetTypeManager, because the locator receives this
    	// manager before it is returned.
    	if ( object instanceof PvcsSetTypeManager )
		{
			((PvcsSetTypeManager) object).setTypeManager( this );

			return (PvcsLocator) object;
		}
		else
		{
			System.out.println( I18n.getStr( this, "CANNOT_INSTANTIATE_CLASS",
                                   "Cannot instantiate Class: {0}", m_locatorClassName ) );

			throw new PvcsWrappedRuntimeException( new InstantiationException( m_locatorClassName ) );
		}
	}

	public short getPersistentFormatVersion()
	{
		return m_persistentFormatVersion;
	}

	public void setPersistentFormatVersion( short persistentFormatVersion )
	{
		m_persistentFormatVersion = persistentFormatVersion;
	}

    /**
     * Instantiates the listener class by name with its no-argument constructor. Unlike getLocator,
     * the reflection exceptions propagate unchanged, and a class that does not implement
     * PvcsTypeListener fails the cast with ClassCastException.
     */
    public void addTypeListener( PvcsTypeId typeId, String listenerName ) throws
        PvcsTypeNotFoundException, ClassNotFoundException, InstantiationException,
        IllegalAccessException
    {
        PvcsType type = getType( typeId );

        if ( type == null )
        {
            throw new PvcsTypeNotFoundException( typeId );
        }

        type.addPvcsTypeListener( (PvcsTypeListener) Class.forName( listenerName ).newInstance() );
    }

    /**
     * A String helper is taken as the attribute's class name. Any other object is passed as the
     * helper instance with no class name. Both forms get an empty display name and the flag value
     * 1.
     */
    public void addHelper( PvcsTypeId typeId, PvcsTypeId attributeTypeId, Object attributeHelper ) throws
        PvcsTypeNotFoundException
    {

        PvcsType type = getType( typeId );

        if ( type == null )
        {
            throw new PvcsTypeNotFoundException( typeId );
        }

		PvcsAttributeType attributeType = null;

        if ( attributeHelper instanceof String )
		{
			attributeType = new PvcsAttributeType( attributeTypeId,
				"",
				(String) attributeHelper,
				1 );

		}
		else
		{
			attributeType = new PvcsAttributeType( attributeTypeId,
				"",
				null,
				1, attributeHelper );
		}

		type.addAttributeType( attributeType );
    }

    /**
     * Adds an attribute under newAttributeId that refers to attributeId and copies its display
     * name. The type must already carry attributeId, because the name is read from that attribute
     * type.
     */
    public void addHelperAlias( PvcsTypeId typeId, PvcsTypeId newAttributeId, PvcsTypeId attributeId ) throws
        PvcsTypeNotFoundException
    {

        PvcsType type = getType( typeId );

        if ( type == null )
        {
            throw new PvcsTypeNotFoundException( typeId );
        }

        PvcsAttributeType attributeType = null;

        attributeType = new PvcsAttributeType(newAttributeId,
                                              attributeId,
                                              type.getAttributeType( attributeId ).getName(),
                                              16 ) ;


        type.addAttributeType( attributeType );
    }

	/**
	 * Steps run in a fixed order: version-1 ids, then every addType, then the child relations,
	 * then the listeners. addChildType and addTypeListener throw PvcsTypeNotFoundException for any
	 * id not yet registered.
	 */
	public void initTypes() throws PvcsTypeNotFoundException, PvcsAttributeSetNotFoundException, ClassNotFoundException,
		InstantiationException, IllegalAccessException
	{
        initVersion1Ids();

        // Combined flag bits passed only to the project and folder types; the other types use the
        // constructor without flags.
        int entityCoreGlobalAttr = PvcsType.LOCK_CHILDREN | PvcsType.COPY_CHILDREN |
                                   PvcsType.MAPS_TO_DIRECTORY_NAME;
		// Every type built here is created with this same core class name, resolved once through
		// the cached Class.
		String entityCoreClassname = ( entityCoreClass == null ?
			 entityCoreClass = classForName( "pvcs.suite.EntityCore" ) : entityCoreClass).getName();

		String projectRootName = I18n.getStr( this, "TYPE_NAME_PROJECT_ROOT", "ProjectRoot" );

        PvcsTypeId id = ROOT_TYPEID;
		// The root type carries the toolbar config path, tracker options bits and tag, and deploy
		// URL attributes.
		PvcsType root = new PvcsType( projectRootName, id, entityCoreClassname, this );
        
		root.addAttributeType(
		                        new PvcsAttributeType( TOOLBAR_CONFIG_PATH_ATTRID,
						   				I18n.getStr(typeManagerClass == null ? typeManagerClass =
														classForName( "pvcs.suite.PvcsTypeManager" )
														: typeManagerClass, "TOOLBAR_CONFIG_PATH_ATTRID_NAME", 
														"ToolbarConfigPath" ), null,
						644 ));
        
        // Only this attribute names a value class, java.lang.Integer; the others pass null.
        root.addAttributeType(
			new PvcsAttributeType( TRACKERLINK_OPTIONS_BITS,
								   I18n.getStr(typeManagerClass == null ? typeManagerClass =
												   classForName( "pvcs.suite.PvcsTypeManager" )
											   : typeManagerClass, "TRACKERLINK_OPTIONS_BITS",
											   "TrackerOptionsBits" ),
								   (integerClass == null ? integerClass =
									classForName( "java.lang.Integer" ) : integerClass).getName(),
								   132) );
        
        root.addAttributeType(
			new PvcsAttributeType( TRACKERLINK_OPTIONS_TAG,
								   I18n.getStr(typeManagerClass == null ? typeManagerClass =
												   classForName( "pvcs.suite.PvcsTypeManager" )
											   : typeManagerClass, "TRACKERLINK_OPTIONS_TAG",
											   "TrackerOptionsTag" ),
								   null,
								   132) );
        
        root.addAttributeType(
			new PvcsAttributeType( DEPLOY_URL,
								   I18n.getStr(typeManagerClass == null ? typeManagerClass =
												   classForName( "pvcs.suite.PvcsTypeManager" )
											   : typeManagerClass, "DEPLOY_URL", "DeployUrl" ),
								   null,
								   132) );
        addType( id, root );

		String projectName = I18n.getStr( this, "TYPE_NAME_PROJECT", "Project" );
        
        id = PROJECT_TYPEID;
        addType( id,
                 new PvcsType( projectName, id, entityCoreClassname, this, 
                               entityCoreGlobalAttr ));
        
		String folderName = I18n.getStr( this, "TYPE_NAME_FOLDER", "Folder" );
        id = FOLDER_TYPEID;
        addType( id,
                 new PvcsType( folderName, id, entityCoreClassname, this, 
			                        entityCoreGlobalAttr));

		String workspaceName = I18n.getStr( this, "TYPE_NAME_WORKSPACE", "Workspace" );
        id = WORKSPACE_TYPEID;
        // Workspaces take the container set by name plus a public parent attribute.
        PvcsType type = new PvcsType( workspaceName, id, entityCoreClassname, this );

		type.addAttributeSet( CONTAINER_ATTRSET );

		type.addAttributeType(
		        new PvcsAttributeType( PUBLIC_PARENT_ID,
						   				I18n.getStr(typeManagerClass == null ? typeManagerClass =
														classForName( "pvcs.suite.PvcsTypeManager" )
														: typeManagerClass, "PUBLIC_PARENT_NAME_NAME", "PublicParent" ), null,
						388));
        addType( id, type );

		String userName = I18n.getStr( this, "TYPE_NAME_USER", "User" );

        id = USER_TYPEID;
        type = new PvcsType( userName, id, entityCoreClassname, this );

		// The encrypted attribute class backs both the user password and the tracker link password
		// attribute.
		String passwordEncryptedAttributeClassName =  (baseEncryptedAttributeClass == null ? 
				baseEncryptedAttributeClass = classForName( "pvcs.suite.BaseEncryptedAttribute" ) : 
				baseEncryptedAttributeClass).getName();
		
		// Users take the container set by name, then their own password, initial workspace and
		// tracker link attributes.
		type.addAttributeSet( CONTAINER_ATTRSET );

		type.addAttributeType(
		        new PvcsAttributeType( PASSWORDID,
						   				I18n.getStr(typeManagerClass == null ? typeManagerClass =
														classForName( "pvcs.suite.PvcsTypeManager" )
														: typeManagerClass, "PASSWORDID_NAME", "Password" ),
						                passwordEncryptedAttributeClassName,
						132 ) );
						
		type.addAttributeType(
		        new PvcsAttributeType( INIT_WORKSPACE,
						   				I18n.getStr(typeManagerClass == null ? typeManagerClass =
														classForName( "pvcs.suite.PvcsTypeManager" )
														: typeManagerClass, "INIT_WORKSPACE_NAME", "InitWorkspace" ),
						                null,
						132 ) );
						
		type.addAttributeType(
			new PvcsAttributeType( TRACKERLINK_INFO_1,
								   I18n.getStr(typeManagerClass == null ? typeManagerClass =
												   classForName( "pvcs.suite.PvcsTypeManager" )
											   : typeManagerClass, "TRACKERLINK_INFO_USER",
											   "TrackerLinkInfoUser" ),
								   null,
								   132 ) );
		
		type.addAttributeType(
			new PvcsAttributeType( TRACKERLINK_INFO_2,
								   I18n.getStr(typeManagerClass == null ? typeManagerClass =
												   classForName( "pvcs.suite.PvcsTypeManager" )
											   : typeManagerClass,
											   "TRACKERLINK_INFO_PASSWORD",
							                   "TrackerLinkInfoPassword" ),
								   passwordEncryptedAttributeClassName,
								   132 ) );
		
		type.addAttributeType(
			new PvcsAttributeType( TRACKERLINK_INFO_3,
								   I18n.getStr(typeManagerClass == null ? typeManagerClass =
												   classForName( "pvcs.suite.PvcsTypeManager" )
											   : typeManagerClass,
											   "TRACKERLINK_INFO_PROJECT",
							                   "TrackerLinkInfoProject" ),
								   null,
								   132 ) );
						
        addType( id, type );


		String groupName = I18n.getStr( this, "TYPE_NAME_GROUP", "Group" );
        id = GROUP_TYPEID;
        // Groups take the container set and an initial workspace attribute.
        type = new PvcsType( groupName, id, entityCoreClassname, this );

		type.addAttributeSet( CONTAINER_ATTRSET );

		type.addAttributeType(
		        new PvcsAttributeType( INIT_WORKSPACE,
						   				I18n.getStr(typeManagerClass == null ? typeManagerClass =
														classForName( "pvcs.suite.PvcsTypeManager" )
														: typeManagerClass, "INIT_WORKSPACE_NAME", "InitWorkspace" ),
						                null,
						132 ) );
						
        addType( id, type );
        
		// Containment: the root holds projects, projects nest, and folders nest. Users hold
		// workspaces; groups hold workspaces, users and groups; workspaces nest.
		addChildType( ROOT_TYPEID, PROJECT_TYPEID );
		addChildType( PROJECT_TYPEID, PROJECT_TYPEID );
		addChildType( FOLDER_TYPEID, FOLDER_TYPEID );

		addChildType( USER_TYPEID, WORKSPACE_TYPEID );

		addChildType( GROUP_TYPEID, WORKSPACE_TYPEID );
		addChildType( GROUP_TYPEID, USER_TYPEID );
		addChildType( GROUP_TYPEID, GROUP_TYPEID );

		addChildType( WORKSPACE_TYPEID, WORKSPACE_TYPEID );

		// Listeners are attached by class name after the user and workspace types exist.
		addTypeListener( USER_TYPEID, (userTypeListenerClass == null ? userTypeListenerClass =
				classForName( "pvcs.suite.UserTypeListener" ) : userTypeListenerClass).getName() );

		addTypeListener( WORKSPACE_TYPEID, (workspaceTypeListenerClass == null ? workspaceTypeListenerClass =
				classForName( "pvcs.suite.WorkspaceTypeListener" ) : workspaceTypeListenerClass).getName() );

		

	}
	
	// Lazily resolved class references
	static Class typeManagerClass;
	static Class entityCoreClass;
	static Class integerClass;
	static Class baseEncryptedAttributeClass;
	static Class userTypeListenerClass;
	static Class workspaceTypeListenerClass;
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError. The lazy Class lookups can then sit
	 * inside expressions in methods such as initAttributeSets that declare no checked exceptions.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName( className );			
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}		
	}
	
}
