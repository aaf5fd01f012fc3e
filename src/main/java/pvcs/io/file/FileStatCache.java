package pvcs.io.file;

/**
 * Cache file stat info in memory. File and Directory operations,
 * involve several isFile(), exist(), isDir() operations. We
 * cut down on round trips by caching stat information. :-)
 */
public class FileStatCache extends FileObjectCache
{

  /**
   * Goes through the default super constructor, so the name is "unknown" and the cache is
   * registered.
   */
  public FileStatCache()
  {
  }

  /** construct a new cache with the specified name.
   *  the name does nott have to be unique, but it is helpful to be so
   */
  public FileStatCache( String cacheName )
  {
    super( cacheName );
  }

  /* attempt to validate a cached fileObject.
   * return it IF it is not out of date
   */
  public Object get( String fileName, long time, long lastModified )
  {
    if( m_contents == null )
      return null;

    // do NOT call remove(name) here!!! or else you will remove the sync obj
    FileObject fo = (FileObject) m_contents.get( fileName );
    if( fo == null )
      return null;

    if( fo.getObject() == null )
      return null;  // dead ref !!

    long now = System.currentTimeMillis();
    boolean isDirty = false;

    // Size and time arguments are ignored. An entry is valid purely by age, and a sync object is
    // always dirty.
    isDirty = fo.isObjectExpired( FileObjectCache.getRefreshInterval(), now );
    if( isDirty )
    {
      // if isDirty then remove from hashtable and abandon this action
      remove( fileName );
      cleanup();
      return null;
    }
    return fo.getObject();
  } // get

  /** stores a file object in the cache, pulling the size and time
   *  from the objects associated with the arg
   */
  public void put( String fileName, Object obj )
  {
    // The object must be a BriefStatInfo or this throws a ClassCastException. Its own time and
    // size become the stamp.
    BriefStatInfo bsi = (BriefStatInfo) obj;
    // Arguments are passed as (time, size), matching put's fileTime-then-size order.
    put( fileName, bsi.getModTime().getTime(), bsi.getFileSize(), obj );
  }

} // end class FileStatCache
