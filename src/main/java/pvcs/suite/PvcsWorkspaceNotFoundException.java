package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * PvcsWorkspaceNotFoundException is thrown when a workspace is not found.
 *
 */
public class PvcsWorkspaceNotFoundException extends PvcsException
{
    static Class    pvcsWorkspaceNotFoundClass;
/**
 * Create a PvcsWorkspaceNotFoundException for a workspace name.
 *
 * @param workspaceName the name of the workspace that was not found
 */
public PvcsWorkspaceNotFoundException(String workspaceName)
{
    // The class is looked up once and cached, then its name keys the message bundle.
    super(I18n.getStr((pvcsWorkspaceNotFoundClass ==
							null ? pvcsWorkspaceNotFoundClass = classForName("pvcs.suite.PvcsWorkspaceNotFoundException") :
							pvcsWorkspaceNotFoundClass).getName(),
								"NO_WORKSPACE",
									"Workspace not found: \"{0}\"", workspaceName));
}
    static Class classForName(String str)
    {
        try
        {
        	return Class.forName(str);
        }
        catch(ClassNotFoundException cnfe)
        {
        	throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
