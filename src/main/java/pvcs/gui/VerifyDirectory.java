/*
 * Checks that a directory path is absolute and exists, creating it when missing, and returns a
 * status code: 5 for a relative path, 2 when creation fails after an error message is shown,
 * otherwise 0. When dispDirNotFound is set, creation goes through the system's PvcsUserIo
 * interface; otherwise it goes straight through the PvcsFile object. Class objects used for these
 * lookups are cached in static fields.
 */
package pvcs.gui;

import pvcs.cmd.PvcsUserIo;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.PvcsFile;
import pvcs.system.PvcsSystem;
import pvcs.util.MixedFilePath;

public class VerifyDirectory {
    public static int isOkToCreate(String dirName, boolean fullCheckFlag) {
        // Missing directories are then made directly through PvcsFile, not through the user I/O
        // interface.
        return isOkToCreate(dirName, fullCheckFlag, false);
    }
    public static int isOkToCreate(String dirName, boolean fullCheckFlag, boolean dispDirNotFound) 
	{
        int retValue;
        PvcsFile pf;
        String msg;

        // 0: ok
        retValue = 0;

        // the directory must be a fully qualified path
        if (!MixedFilePath.isAbsolute(dirName)) {
            return 5;
        }

        pf = new PvcsFile(dirName);

        if (!pf.isDirectory()) { 
            // 3: does not exist
            retValue = 3;
            boolean bTemp = true;
            if (dispDirNotFound) 
			{
                // The class object is looked up once and kept in pvcsUserIoClass; the interface
                // returned for it is asked to make the whole path.
                bTemp = ((PvcsUserIo)
                    PvcsSystem.getSystem().getInterface(
                        (VerifyDirectory.pvcsUserIoClass != null ? VerifyDirectory.pvcsUserIoClass 
                            : (VerifyDirectory.pvcsUserIoClass = VerifyDirectory.classForName("pvcs.cmd.PvcsUserIo")))
                        )).mkdirs(dirName);
            } 
			else 
				bTemp = pf.mkdirs();

            if (!bTemp) 
			{
                // The {0} placeholder receives dirName, and the message key is looked up under
                // this class's name.
                msg =
                    I18n.getStr((VerifyDirectory.verifyDirectoryClass != null ? VerifyDirectory.verifyDirectoryClass 
                    : (VerifyDirectory.verifyDirectoryClass = VerifyDirectory.classForName("pvcs.gui.VerifyDirectory"))).getName(), "UNABLE_TO_CREATE_DIRECTORY", "ChangeMan Version Manager could not create the directory \"{0}\".", dirName);
                MsgProcessor msgp = MsgProcessor.getMsgProcessor();
                msgp.show(msg, MsgProcessor.ERROR);
                // 2: unable to create
                retValue = 2;
            }
            else
                retValue = 0;
        }

        return retValue;
    }
    /** Cached class lookups */
    static Class pvcsUserIoClass;
    static Class verifyDirectoryClass;
    /**
     * A missing class becomes an unchecked NoClassDefFoundError, so callers need no try block.
     */
    static Class classForName(String name) 
	{
        try 	{ return Class.forName(name); }
		catch (ClassNotFoundException cnfe) 	{ throw new NoClassDefFoundError(cnfe.getMessage()); }
    }

}
