/*
 * Reports that a project's contents could not be read, with a localized message that puts the
 * given file name into its {0} placeholder.
 */
package pvcs.vm.io.file53;

import pvcs.exception.PvcsIoException;
import pvcs.i18n.I18n;

//-----------------------------------------------------------------------------
public class VmProjectReadException extends PvcsIoException
//-----------------------------------------------------------------------------
{
public VmProjectReadException(String fileName)
{
	super(I18n.getStr(VmProjectReadException.class, "MSG_UNABLE_TO_READ_PROJECT", "ChangeMan Version Manager could not read the contents of the project \"{0}\".", fileName));
}
}
