package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.util.MixedFilePath;

public class WorkPathCmdOptions extends PvcsCmdOptions
	{
	private String m_workpath;
	private PvcsEntity m_entity;

	public WorkPathCmdOptions()
		{
		this( "", null );
		}
	public WorkPathCmdOptions( String workpath, PvcsEntity entity )
		{
		super();
		m_workpath = workpath;
		m_entity   = entity;
		}

	public PvcsEntity getEntity()
		{
		return m_entity;
		}

	public void setEntity( PvcsEntity entity )
		{
		m_entity = entity;
		}

	public String getComputedWorkpath( boolean resolveHome )
		{
		if( m_entity != null )
			{
			return WorkPathAttribute.computeWorkPath( WorkPathAttribute.WORKPATHID, m_entity, resolveHome );
			}
		return null;
		}

	/**
	 * Computes the attribute through the entity's container helper, unlike the overload above,
	 * which calls computeWorkPath directly.
	 */
	public String getComputedWorkpath()
		{
		if( m_entity != null )
			{
			return (String) m_entity.getPvcsContainer().getPvcsAttributeHelper().computeAttribute( WorkPathAttribute.WORKPATHID );
			}
		return null;
		}

	public String getWorkPath()
		{
		return m_workpath;
		}

	public void setWorkPath( String workPath )
		{
		m_workpath = workPath;
		}

	/**
	 * Returns the value to store: null when it equals the value inherited from the parent
	 * workspace or the foundation, so nothing redundant is kept. Needs a non-null entity once the
	 * path is set.
	 */
	public String getRelativeWorkPath()
		{
		String ret = null;
		try {
		    ret = getProposedRelativeWorkPath( false );
		    }
		catch( PathCompareCaseWarningException ex )
		    {}
		if( WorkPathAttribute.noWorkPath( ret ) )
		    {
			return ret;
			}
		// The early returns above keep ret non-null from this point.
		PvcsWorkspace workspace = m_entity.getId().getLocator().getRootLogin().getWorkspace();
		if( workspace == null )
		    {
			return ret;
			}
        PvcsWorkspace parentWorkspace = workspace.getParentWorkspace();
        String parentPath = null;
        if( parentWorkspace == null )
            {
            parentPath = (String) m_entity.getPvcsAttributeHelper().getFoundationAttribute( WorkPathAttribute.WORKPATHID );
            }
        else
            {
            parentPath = (String) parentWorkspace.getWorkspaceAttribute( m_entity, WorkPathAttribute.WORKPATHID );
            }
		if( ret.equals( parentPath ) )
			{
			// No need to store parent's path value
			ret = null;
			}
		return ret;
		}

	/**
	 * Returns the localized warning text when the path would be relative to the parent only under
	 * a case-insensitive comparison, otherwise null.
	 */
	public String caseSensitiveParentCheck()
	    {
	    try {
	        getProposedRelativeWorkPath( true );
	        return null;
	        }
	    catch( PathCompareCaseWarningException ex )
	        {
	        return ex.getMessage();
	        }
	    }

	/**
	 * Reduces the entered path to one relative to the nearest ancestor's work path when it lies
	 * under that path with matching case; returns "." when it equals that path.
	 */
	protected String getProposedRelativeWorkPath( boolean caseCheck ) throws PathCompareCaseWarningException
		{
		if( WorkPathAttribute.noWorkPath( m_workpath ) )
			{
			// Nothing to confirm or reduce as a relative path.
			return m_workpath;
			}
		PvcsEntity parentCntr = m_entity.getParent();
		String parentPath = null;
		while( parentCntr != null )
			{
			// Passing false leaves $HOME prefixes unexpanded.
			parentPath = WorkPathAttribute.computeWorkPath( WorkPathAttribute.WORKPATHID, parentCntr, false );
			if( parentPath != null )
				{
				break;
				}
			parentCntr = parentCntr.getParent();
			}
		if( WorkPathAttribute.noWorkPath( parentPath ) )
			{
			return m_workpath;
			}
		// If canonicalizing changes the length of "m_workpath" (e.g. a trailing or doubled
		// file separator), it is not treated as relative to the parent's workpath.
		parentPath = MixedFilePath.getCanonicalPath( parentPath );
		String tmpPath = MixedFilePath.getCanonicalPath( m_workpath );
		int pathLen = parentPath.length();
		// Requires at least one character after the separator and no change in length from
		// canonicalizing, so substring(pathLen + 1) on the original string lines up with the
		// canonical one.
		if( tmpPath.length() <= (pathLen + 1) ||
			tmpPath.charAt( pathLen ) != '/'  ||
			tmpPath.length() != m_workpath.length()
		      )
			{
			// "tmpPath" is not the parent path appended to our workpath,
			// e.g., "/a/bc" and parent path is "/a/b".
			}
		else if( tmpPath.startsWith( parentPath ) )
			{
			// Parent path is case consistent with our workpath.
			// Return our workpath that is relative with respect to this consistent case value.
			return m_workpath.substring( pathLen + 1 );
			}
		else if( caseCheck && (tmpPath.toUpperCase().startsWith( parentPath.toUpperCase() )) )
			{
			// Parent path is not case consistent and "caseCheck" is enabled.
			// "tmpPath" is the parent path appended to our workpath.
			throw new PathCompareCaseWarningException(
			          this,
					  parentPath,
					  MixedFilePath.getCanonicalPath( m_workpath.substring( 0, pathLen ) ),
					  MixedFilePath.getCanonicalPath( m_workpath.substring( pathLen + 1 ) ),
					  MixedFilePath.getCanonicalPath( m_workpath )
					  );
			}
		// The parent path and this path are the same.  Use the same path for us as well.
		if( tmpPath.equals( parentPath ) )
			{
			return WorkPathAttribute.NO_WORK_PATH;
			}
		// There are case value differences, or there are no case value differences but nothing
		// else can be done at this point.
		return m_workpath;
		}

	public void initFromEntity()
		{
		if( m_entity != null )
			{
			PvcsType attrType = m_entity.getType();
			PvcsTypeId attrId = WorkPathAttribute.WORKPATHID;
			// The true flag passes through to hasAttribute; only when the type has the attribute
			// is the stored value copied.
			if( attrType.hasAttribute( attrId, true ) )
				{
				m_workpath = (String) m_entity.getPvcsAttributeHelper().getAttribute( attrId );
				}
			}
		}

	public String toString()
		{
		String replyStr = getClass().getName() + "(\n" +
						  "entity = " + m_entity + ",\n" +
						  "workPath = " + m_workpath + ",\n";
		if( m_entity != null )
			{
			// Calls getRelativeWorkPath, which can reach the workspace chain and the parent
			// containers.
			replyStr += ",\nrelativeWorkPath = " + getRelativeWorkPath() + ",\n" +
						"computedWorkpath = " + getComputedWorkpath() + ")\n";
			}
		else
			{
			replyStr += ")\n";
			}
		return replyStr;
		}



    static class PathCompareCaseWarningException extends PvcsException
        {
        private final WorkPathCmdOptions options;

        public PathCompareCaseWarningException( WorkPathCmdOptions options, String parentPath, String parentPathCorrection, String leaf, String reducedPath )
            {
            super( I18n.getStr( WorkPathCmdOptions.class,
                    "CASE_SENSITIVE_PATH_CHECK",
					"CASE SENSITIVITY WARNING\n" +
					"If you had entered \"{0}\" instead of \"{1}\" as the parent workpath, then a relative path \"{2}\" would be stored as the workpath." +
					"  Instead, the absolute path \"{3}\" will be stored.",
					makeArray( parentPath, parentPathCorrection, leaf, reducedPath )
					));
            this.options = options;
            }
        }


    protected static Object[] makeArray( String parentPath, String parentPathCorrection, String leaf, String reducedPath )
        {
        Object[] arr = { parentPath, parentPathCorrection, leaf, reducedPath };
        return arr;
        }
	}
