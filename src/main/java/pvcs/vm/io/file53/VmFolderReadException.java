package pvcs.vm.io.file53;

import pvcs.exception.PvcsIoException;
import pvcs.i18n.I18n;

/**
 * A PvcsIoException indicating an error occurred when reading a folder file node. The name of the folder that could not be read is included in the
 * error.
 */
public class VmFolderReadException extends PvcsIoException
{

	/**
	 * Creates a new VmFolderReadException with the specified folder name.
	 */
	public VmFolderReadException(String folderName)
	{
		// The folder name fills placeholder {0}, and the English text is the fallback if no
		// localized string is found.
		super(I18n.getStr(VmFolderReadException.class, "MSG_UNABLE_TO_READ_FOLDER", "ChangeMan Version Manager could not read the contents of the folder \"{0}\".", folderName));
	}
}
