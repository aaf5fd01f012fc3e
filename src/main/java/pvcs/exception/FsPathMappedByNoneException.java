/*
 * Signals that a path is not mapped by any known server. When the path names a split archive, it
 * uses a message saying such archives need a file server.
 */
package pvcs.exception;

import pvcs.i18n.I18n;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.vms.file.PureJavaArchiveFile;

public class FsPathMappedByNoneException extends FsApiException {

   public static final String NAME = "pathMappedByNone";

   /**
    * Only the message depends on the split check; the stored keyword is always the path.
    * Rebuilding through this constructor repeats the check.
    */
   public FsPathMappedByNoneException(String name) {
      super(NAME
            ,FsPathMappedByNoneException.class
            ,isArchiveSplit(name)
               ? I18n.getStr(FsPathMappedByNoneException.class
                               ,"pathMappedByNoneWithSplitArchive"
                               ,"This operation failed because split archives must be accessed through a file server.")
               : I18n.getStr(FsPathMappedByNoneException.class
                               ,NAME
                               ,"The path \"{0}\" is not mapped by any available known server."
                               ,name)
            ,name);
   }

   /**
    * Returns false when the archive check throws VmArchiveIOException, so the plain unmapped-path
    * message is used instead.
    */
   private static boolean isArchiveSplit(String path) {
      boolean rc = false;
      try {
         rc = PureJavaArchiveFile.isArchiveSplit(path);
      } catch (VmArchiveIOException t) {}
      return rc;
   }

}
