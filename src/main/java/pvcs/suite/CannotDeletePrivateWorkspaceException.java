/*
 * Security exception saying a user may not delete private workspaces in a project database; its
 * message text comes from I18n.getStr with a key and a default text.
 */
package pvcs.suite;

import pvcs.exception.PvcsSecurityException;
import pvcs.i18n.I18n;

public class
	CannotDeletePrivateWorkspaceException
	extends
		PvcsSecurityException
{
public
	CannotDeletePrivateWorkspaceException(
		String			user
	,	PvcsProjectRoot root
	)
{
	// The class object is resolved by name once and cached in the static field, and the user and
	// root name fill {0} and {1}, so a null root throws here.
	super(
		I18n.getStr(
			(privateWorkspaceClass == null)
			?
				(
					privateWorkspaceClass = classForName(
						"pvcs.suite.CannotDeletePrivateWorkspaceException"
					)
				)
			:
				privateWorkspaceClass
		,
			"PVCS_E_CANT_DELETE_PVT_WS"
		,
			"User \"{0}\" may not delete private workspaces in project database \"{1}\""
		,
			new Object[] { user, root.getName() }
		)
	);
}
static Class
	privateWorkspaceClass;

static Class classForName( String className )
{
    try
    {
        return Class.forName( className );
    }
    catch( ClassNotFoundException e )
    {
        throw new NoClassDefFoundError( e.getMessage() );
    }
}
}
