/*
 * Answers existence, stat, delete and copy requests by delegating to PvcsFile and PvcsFileLib;
 * delete and copy first pass their paths through MixedFilePath.convertToFilePath, while exists and
 * stat use the path as given.
 */
package pvcs.vm.services.file;

import java.io.File;
import java.io.IOException;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.io.file.StatInfo;
import pvcs.util.MixedFilePath;
import pvcs.vm.services.VmSvcFile;

/**
 *  File implementation for pvcs.vm.services.VmSvcFile
 **/
public class VmSvcFileFile implements VmSvcFile {
    public boolean exists(String file) {
        return (new PvcsFile(file)).exists();
    }

    public StatInfo stat(String file)
        throws PvcsIoException {
        try {
            return (new PvcsFile(file)).stat(true);
        } catch (IOException ioe) {
            // Only the message of the IOException is kept; its cause and stack trace are dropped.
            throw new PvcsIoException(ioe.getMessage());
        }
    }

    public void delete(String file) {
        PvcsFileLib.deleteFile(new File(MixedFilePath.convertToFilePath(file)));
    }

    public void copy(String src, String dst)
        throws PvcsIoException, PvcsException {
        PvcsFile srcFile = new PvcsFile(MixedFilePath.convertToFilePath(src));
        File dstFile = new File(MixedFilePath.convertToFilePath(dst));
        try {
            // directories are copied as a whole, plain files one by one
            if (srcFile.isDirectory())
                PvcsFileLib.copyDir (srcFile, dstFile);
            else
                PvcsFileLib.copyFile(srcFile, dstFile);
        } catch (IOException ioe) {
            // The trace is printed here because the PvcsIoException thrown next carries only the
            // message.
            ioe.printStackTrace();
            throw new PvcsIoException(ioe.getMessage());
        }
    }
}
