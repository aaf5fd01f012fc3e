package pvcs.vm.param;

/**
 * VmArchiveNotFoundException is an exception class used to indicate that an
 * archive file could not be found.
 */
public class VmArchiveNotFoundException extends VmArchiveIOException
{
  public VmArchiveNotFoundException(String archiveName)
  {
    // This uses the single-argument constructor, so the archive name becomes the message text and
    // is not stored as ARCHIVE_NAME.
    super(archiveName);
  }
}
