/*
 * Builds a localized message from the archive name and the cause text through I18n, keyed under
 * this class's name, and passes it with the archive name to the parent constructor. The Class
 * object is resolved once by name and cached in a static field.
 */
package pvcs.vm.vms.file;

import pvcs.i18n.I18n;

/**
 * This indicates that an I/O error occurred while reading the archive.
 */
public class VmsArchiveIOException extends VmsArchiveException
{
    static Class vmsArchiveIOExceptionClass;

    public VmsArchiveIOException( String archive, String exceptionMessage )
    {
        super ( I18n.getStr
           ( (vmsArchiveIOExceptionClass==null
              ? (vmsArchiveIOExceptionClass =
                 classForName("pvcs.vm.vms.file.VmsArchiveIOException"))
              : vmsArchiveIOExceptionClass).getName()
            , "PVCS_E_BAD_ARCHIVE_WITH_MESSAGE" 
            , "An error occured while reading archive <{0}>: <{1}>."
            , new Object[]{ archive
                          , exceptionMessage } ),  archive );
    }

    /**
     * A failed lookup is rethrown as the unchecked NoClassDefFoundError, so the constructor
     * declares nothing extra.
     */
    static Class classForName( String className )
    {
        try
        {
            return java.lang.Class.forName( className );
        }
        catch (java.lang.ClassNotFoundException e)
        {
            throw new java.lang.NoClassDefFoundError( e.getMessage() );
        }
    }
}
