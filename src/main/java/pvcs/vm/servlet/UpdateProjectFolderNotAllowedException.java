/*
 * Exception thrown by UpdateProjectFolderJspHelper when the selection is not allowed, carrying a
 * localized message with an English fallback text.
 */
package pvcs.vm.servlet;

import pvcs.i18n.I18n;
import pvcs.vm.param.VmException;

/*
<p>Exception for UpdateProjectFolder being used improperly
*/
public class UpdateProjectFolderNotAllowedException 
	extends VmException
{
	public UpdateProjectFolderNotAllowedException()
	{
		super(I18n.getStr(UpdateProjectFolderNotAllowedException.class, 
			"UPDATE_PROJECT_FOLDER_NOT_ALLOWED_ERROR" , 
			"Update Project Folder may only be used for 5.3/6.0 Projects." + 
			"  Please check your selection and try again."));
	}
}
