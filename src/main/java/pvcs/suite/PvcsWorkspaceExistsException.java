package pvcs.suite;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/**
 * PvcsWorkspaceExistsException is thrown when a workspace already exists.
 *
 */
public class PvcsWorkspaceExistsException extends PvcsException
{
    static Class    pvcsWorkspaceExistsClass;
/**
 * Create a PvcsWorkspaceExistsException for a workspace name.
 *
 * @param workspaceName the name of the existing workspace
 */
public PvcsWorkspaceExistsException(String workspaceName)
{
    // Unlike the type exception, this passes the class name string as the bundle key.
    super(I18n.getStr((pvcsWorkspaceExistsClass ==
							null ? pvcsWorkspaceExistsClass = classForName("pvcs.suite.PvcsWorkspaceExistsException") :
							pvcsWorkspaceExistsClass).getName(),
								"WORKSPACE_EXISTS",
									"You have entered the name of a workspace, \"{0}\" that already exists.\nPlease enter a unique name for the workspace.", workspaceName));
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
