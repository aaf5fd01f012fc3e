/*
 * Security exception saying a user may not delete public workspaces in a project database; its
 * message text comes from I18n.getStr with a key and a default text.
 */
package pvcs.suite;

import pvcs.exception.PvcsSecurityException;
import pvcs.i18n.I18n;

public class
	CannotDeletePublicWorkspaceException
	extends
		PvcsSecurityException
{
public
	CannotDeletePublicWorkspaceException(
		String			user
	,	PvcsProjectRoot root
	)
{
	// The class object is resolved by name once and cached in the static field, and the user and
	// root name fill {0} and {1}, so a null root throws here.
	super(
		I18n.getStr(
			(publicWorkspaceClass == null)
			?
				(
					publicWorkspaceClass = classForName(
						"pvcs.suite.CannotDeletePublicWorkspaceException"
					)
				)
			:
				publicWorkspaceClass
		,
			"PVCS_E_CANT_DELETE_PUB_WS"
		,
			"User \"{0}\" may not delete public workspaces in project database \"{1}\""
		,
			new Object[] { user, root.getName() }
		)
	);
}
static Class
	publicWorkspaceClass;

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
