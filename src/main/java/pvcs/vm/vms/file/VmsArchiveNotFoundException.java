/*
 * Builds a not-found message through I18n, keyed under the name of VmsArchiveIOException, and
 * hands that text to the parent constructor as its cause message. The final text is therefore the
 * not-found message nested inside the parent's I/O-error message. The Class object is resolved
 * once and cached; a failed lookup becomes NoClassDefFoundError.
 */
package pvcs.vm.vms.file;

import pvcs.i18n.I18n;

/**
 * This indicates that the archive was not found.
 */
public class VmsArchiveNotFoundException extends VmsArchiveIOException
{
    static Class vmsArchiveIOExceptionClass;

    public VmsArchiveNotFoundException( String archive, String exceptionMessage )
    {
        super ( I18n.getStr
           ( (vmsArchiveIOExceptionClass==null
              ? (vmsArchiveIOExceptionClass =
                 classForName("pvcs.vm.vms.file.VmsArchiveIOException"))
              : vmsArchiveIOExceptionClass).getName()
            , "ARCHIVE_NOT_FOUND_EXCEPTION" 
            , "The archive was not found <{0}>: <{1}>."
            , new Object[]{ archive
                          , exceptionMessage } ),  archive );
    }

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
