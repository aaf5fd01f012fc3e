package pvcs.vm.io.file53;

import pvcs.exception.PvcsIoException;
import pvcs.i18n.I18n;

/**
 * This class represents an exception for errors reading document
 * archives or files.
 *
 */
public class VmDocumentReadException extends PvcsIoException {

    /**
     * Cached Class for the message lookup, filled on first use by classForName.
     */
    static Class vmDocumentReadExceptionClass;

    /**
     * @param   fileName    The name of the file that could not be read.
     */
    public VmDocumentReadException(String fileName) {
        // The English text is the fallback when the MSG_UNABLE_TO_READ_DOCUMENT key has no
        // translation; {0} is replaced by the file name.
        super(I18n.getStr(vmDocumentReadExceptionClass == null ? (vmDocumentReadExceptionClass = classForName("pvcs.vm.io.file53.VmDocumentReadException")) : vmDocumentReadExceptionClass, "MSG_UNABLE_TO_READ_DOCUMENT", "ChangeMan Version Manager could not read the contents of the file \"{0}\".", fileName));
    }

    static Class classForName(String s) {
        Class class1;
        try{
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception){
            // The lookup names this very class, so failure means it cannot be loaded; it is raised
            // as an Error rather than a checked exception.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }
}
