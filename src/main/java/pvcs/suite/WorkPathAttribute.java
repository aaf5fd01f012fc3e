package pvcs.suite;

import pvcs.system.PvcsSystem;
import pvcs.util.MixedFilePath;

/**
 * Work path attribute whose value is resolved through the workspace chain
 * and the parent containers.
 */
public class WorkPathAttribute extends BaseAttribute implements PvcsWorkspaceHelper
	{
	static final long serialVersionUID = 6501L;

	public static final PvcsTypeId WORKPATHID = new PvcsTypeId( 67537 );

	public static final String WORKPATH_DEFAULT_DIR	= "work";
	public static final String HOME_PREFIX			= "$HOME";
	public static final String HOME_PREFIX2			= "${HOME}";
	public static final String HTTP_PREFIX			= "http://";
	public static final String UNC_PREFIX			= "//";
	public static final String PC_PREFIX			= "\\";
	public static final String UNIX_PREFIX			= "/";
	public static final String DRIVE_PREFIX		= ":";

	public static final String NO_WORK_PATH			= ".";

	protected transient PvcsEntityCore m_entity;

	public WorkPathAttribute()
		{
		super();
		}

	public WorkPathAttribute( Object val )
		{
		super( val );
		}

    /**
     * This gets the raw workpath attribute value if there is one
     * otherwise it uses the standard attribute value.
     */
    public static String getImmediateWorkPath( PvcsEntity entity )
        {
        // A workspace override of the raw attribute takes precedence over the entity's own stored
        // value.
        PvcsWorkspace workspace = entity.getId().getLocator().getRootLogin().getWorkspace();
        if( workspace != null )
            {
            String workPath = (String) workspace.getWorkspaceAttribute( entity, WORKPATHID, true );
            if( workPath != null )
                {
                return workPath;
                }
            }
        return (String) entity.getCore().fetchAttribute( WORKPATHID ).getValue();
        }

	public static boolean noWorkPath( String workPath )
		{
		// Null, empty and "." all mean no work path; callers that must tell "." apart from unset
		// test NO_WORK_PATH separately.
		if( workPath == null || workPath.length() == 0 || workPath.equals( NO_WORK_PATH ) )
			{
			return true;
			}
		return false;
		}

	/**
	 * A path counts as absolute when it begins with an HTTP, UNC, backslash or slash prefix, has a
	 * colon as its second character, or begins with a home prefix.
	 */
	public static boolean isAbsolute( String workPath )
		{
		if( noWorkPath( workPath ) )
			{
			return false;
			}

		// HTTP path prefixes are absolute.
		if( workPath.regionMatches( true, 0,  HTTP_PREFIX, 0,  HTTP_PREFIX.length() ) )
			{
			return true;
			}
		// UNC path prefixes are absolute.
		if( workPath.regionMatches( true, 0,  UNC_PREFIX, 0,  UNC_PREFIX.length() ) )
			{
			return true;
			}
		// A leading Windows separator implies absolute.
		if( workPath.regionMatches( true, 0, PC_PREFIX, 0, PC_PREFIX.length() ) )
			{
			return true;
			}
		// The presence of a UNIX_PREFIX at the start of the path implies absolute.
		if( workPath.regionMatches( true, 0, UNIX_PREFIX, 0, UNIX_PREFIX.length() ) )
			{
			return true;
			}
		// The presence of a Windows drive letter prefix implies absolute.
		// Ignore the possibility of the starting letter being a slash.  If that case happens
		// then one of the earlier checks will catch it.
		if( workPath.regionMatches( true, 1, DRIVE_PREFIX, 0, DRIVE_PREFIX.length() ) )
			{
			return true;
			}
		// Leading $HOME or ${HOME} also implies absolute.
		if( isAnchoredHome( workPath ) )
			{
			return true;
			}
		// If none of the prefixes found then the path is relative
		return false;
		}

	/**
	 * Case-insensitive, so "$home/x" also counts as anchored.
	 */
	public static boolean isAnchoredHome( String workPath )
	    {
		// A $HOME or ${HOME} prefix is treated as an implicit absolute path,
		// where $HOME or ${HOME} has been replaced by the users filesystem
		// home path.
	    if( workPath.regionMatches( true, 0, HOME_PREFIX, 0, HOME_PREFIX.length() ) )
	        {
	        return true;
	        }
	    if( workPath.regionMatches( true, 0, HOME_PREFIX2, 0, HOME_PREFIX2.length() ) )
	        {
	        return true;
	        }
        return false;
	    }

    public static String lookUpWorkspaceChain( PvcsWorkspace initialWorkspace, PvcsTypeId rootId, PvcsEntity entity )
        {
        return lookUpWorkspaceChain( initialWorkspace, initialWorkspace, rootId, entity );
        }

    /**
     * Walks up the workspace chain until a parent supplies a work path; a root workspace falls
     * back to the entity's foundation value.
     */
    protected static String lookUpWorkspaceChain( PvcsWorkspace initialWorkspace, PvcsWorkspace workspace, PvcsTypeId rootId, PvcsEntity entity )
        {
        // No workspace, hence Default:  NO_WORK_PATH
        if( workspace == null )
            {
            return NO_WORK_PATH;
            }
        // When there is no workspace parent, use the basic foundation value.
        PvcsWorkspace parentWorkspace = workspace.getParentWorkspace();
        if( parentWorkspace == null )
            {
            String workPath = (String) entity.getPvcsAttributeHelper().getFoundationAttribute( rootId );
            return workPath;
            }
        // If parent has value, then use it.
        String workPath = (String) parentWorkspace.getWorkspaceAttribute( entity, rootId );
        if( noWorkPath( workPath ) )
            {
            // If parent explicitly has NO_WORK_PATH, then use the initial workspace's value for the entity's parent.
            if( NO_WORK_PATH.equals( workPath ) )
                {
                workPath = (String) initialWorkspace.getWorkspaceAttribute( entity.getParent(), rootId );
                }
            // If parent does not, then look along the parent workspace chain.
            else
                {
                workPath = lookUpWorkspaceChain( initialWorkspace, parentWorkspace, rootId, entity );
                }
            }
        return workPath;
        }

    public static String computeWorkPath( PvcsTypeId rootId, PvcsEntity entity, boolean doTilda )
        {
        PvcsWorkspace workspace = entity.getId().getLocator().getRootLogin().getWorkspace();
        PvcsAttribute pA = null;
        // Only concrete Workspace instances take part; the first non-Workspace ends the search and
        // the entity's own attribute is used.
        while( workspace != null && workspace instanceof Workspace )
		    {
			// Attributes are reloaded before each lookup so the value reflects the current
			// workspace state.
			if( ! workspace.inSyncWorkspaceAttributesUnforced() )
				{
				workspace.loadWorkspaceAttributes();
				}

            pA = ((Workspace) workspace).getPvcsAttribute( entity, rootId );
			if( pA != null )
                {
                ((PvcsWorkspaceHelper) pA).preOp( entity.getCore() );
                String path = computeWorkPath( rootId, entity, doTilda, pA );
                ((PvcsWorkspaceHelper) pA).postOp( entity.getCore() );
                return path;
               	}
            workspace = workspace.getParentWorkspace();
            }

        pA = entity.getCore().fetchAttribute( WORKPATHID );
        return computeWorkPath( rootId, entity, doTilda, pA );
        }

    public static String computeWorkPath( PvcsTypeId rootId, PvcsEntity entity, boolean doTilda, PvcsAttribute workPathAttribute )
		{
		String workPath = (String) workPathAttribute.getValue();
		// Only an unset value, null or empty, is resolved through the workspace chain; an explicit
		// "." is kept.
		if( noWorkPath( workPath ) && ! NO_WORK_PATH.equals( workPath ) )
			{
            RootLogin rl = entity.getId().getLocator().getRootLogin();
            workPath = lookUpWorkspaceChain( ( rl != null ) ? rl.getWorkspace() : null, rootId, entity );
			}
		if( isAbsolute( workPath ) )
			{
			if( ! doTilda )
				{
				return workPath;
				}
			return resolveHome( workPath );
			}

		// A relative or empty path is joined to the nearest ancestor that yields a non-null path,
		// e.g. parent "/src" and "lib" give "/src/lib".
		PvcsEntity parentCntr = entity.getParent();
		String parentPath = null;
		while( parentCntr != null )
			{
			if( ! doTilda )
				{
				parentPath = computeWorkPath( rootId, parentCntr, doTilda );
				}
			else
				{
				// Get the working path attribute from the parent container.  If not set here,
				// check the next ancestor.
				parentPath = (String) parentCntr.getPvcsAttributeHelper().computeAttribute( rootId );
				}
			if( parentPath != null )
				{
				break;
				}
			parentCntr = parentCntr.getParent();
			}
		// With no usable parent path the relative value is returned unchanged, possibly "." or
		// null.
		if( noWorkPath( parentPath ) )
			{
			return workPath;
			}
		// An unset child inherits the parent's path unchanged.
		if( noWorkPath( workPath ) )
			{
			return parentPath;
			}
		return MixedFilePath.addLeaf( parentPath, workPath );
		}

	public static String resolveHome( String workPath )
		{
		int matchingRegionLen = 0;
		// Case-insensitive; "${HOME}" does not start with "$HOME", so at most one prefix matches.
		if( workPath.regionMatches( true, 0, HOME_PREFIX, 0,  HOME_PREFIX.length() ) )
			{
			matchingRegionLen = HOME_PREFIX.length();
			}
        if( workPath.regionMatches( true, 0, HOME_PREFIX2, 0, HOME_PREFIX2.length() ) )
            {
            matchingRegionLen = HOME_PREFIX2.length();
            }
		if( matchingRegionLen <= 0 )
			{
			return workPath;
			}
		// The session's client home wins over the JVM user.home property.
		String tildaBase = (String)PvcsSystem.getSystem().getSession().getValue( "pvcsClientHome" );
		if( tildaBase == null )
			{
			tildaBase = System.getProperty( "user.home" );
			}
		if( tildaBase == null )
			{
			return workPath;
			}
		if( matchingRegionLen == workPath.length() )
			{
			return tildaBase;
			}
		// For example "$HOME/work" with base "/u/me" gives "/u/me/work".
		return tildaBase + workPath.substring( matchingRegionLen );
		}

	public void init( PvcsEntityCore entity )
		{
		m_entity = entity;
		}

	public void preOp( PvcsEntityCore entity )
		{
		m_entity = entity;
		}

	public void postOp( PvcsEntityCore entity )
		{
		m_entity = null;
		}

	public Object computeValue( PvcsTypeId attrId )
		{
		return computeWorkPath( attrId, m_entity.getPvcsEntity(), true, this );
		}

	public void setValue( Object val )
		{
		// Null is stored as "" and strings are trimmed, so surrounding whitespace never reaches
		// the path checks.
		if( val == null )
			{
			val = "";
			}
		else if( val instanceof String )
			{
			val = ( (String)val ).trim();
			}
		super.setValue( val );
		}
	}
