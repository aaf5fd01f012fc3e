/*
 * Signals an unrecognized file format; it takes no arguments and its message comes from I18n with
 * a fixed default text.
 */
package pvcs.vm.io.file53;

import pvcs.exception.PvcsIoException;
import pvcs.i18n.I18n;

//----------------------------------------------------------------------------
public class VmUnknownFileFormatException extends PvcsIoException
//----------------------------------------------------------------------------
{
	public VmUnknownFileFormatException()
	{
		super(I18n.getStr(VmUnknownFileFormatException.class, "MSG_UNKNOWN_FILE_FORMAT", "Unknown file format"));
	}
}
