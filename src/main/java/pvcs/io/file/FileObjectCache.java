package pvcs.io.file;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.util.Debug;
import pvcs.util.IslvIni;
import pvcs.util.WhichOS;

/**
 * Implement a cache for the FileObjects (instances of FileStatInfo)
 * This is a general purpose cache that can be used to remember
 * any type of object that relates to a file.  However, the queries
 * are specifically for getting the size and mod time of a file
 * that is being cached.
 * <p>
 * Can be turned on or off by setting a pvcs param in islv.ini.
 */
public class FileObjectCache
{

  /**
   * Implements a generic object in the file object cache.
   * Holds the basic file information needed for the cache (fileName,
   * fileTime, fileSize, reference to an arbitrary object).
   */
  static class FileObject
  {

    /**
     * Used for reference gargabe collection, this object holds
     * a reference to an instance of FileInfo.
     * Reference is a SoftReference, so the garbage collector
     * can intercede if it needs memory badly enough.  A Soft Reference
     * is a notch more aggressive than a weak reference.
     * Currently, it is most important to clear the cache when
     * memory is low.
     */
    static class LocalReference extends SoftReference
    {
      /**
       * Stored only to identify which entry a collected reference belonged to; the field is never
       * read.
       */
      private final FileObject owner;

      /**
       * Constructor
       * accept an optional owner object so that if there was a GC event
       * we could debug, figure out who this reference belonged to
       */
      public LocalReference( FileObject owner, Object obj )
      {
        super( obj );
        this.owner = owner;
      }
    }

    /** file that is being cached */
    private String m_fileName;

    /** size of the file when cached */
    private long m_size;

    /** time stamp of the file when cached (from State call) */
    private long m_fileTime;

    /** soft reference to the cached object; null for a sync object */
    private LocalReference m_ref;

    /** time stamp of the last time we did an update (stat) on this file */
    private long m_statTime;

    /**
     * our owner
     */
    private final FileObjectCache owner;

    /** construct a FileInfo object */
    public FileObject( FileObjectCache owner, long size, long fileTime, long statTime, Object custObj )
    {
      this.owner = owner;

      set( size, fileTime, statTime, custObj );
    }

    /** construct a FileInfo object */
    public FileObject( FileObjectCache owner, String fileName, long size, long fileTime, Object custObj )
    {
      this.owner = owner;

      set( fileName, size, fileTime, custObj );
    }

    /**construct a FileInfo object */
    public FileObject( FileObjectCache owner, long size, long fileTime, Object custObj )
    {
      this.owner = owner;

      set( size, fileTime, custObj );
    }

    /**
     * if it is time to check again for the file status, then do it
     */
    public boolean isObjectExpired( long maxAge, long now )
    {
      // check expirey time first
      if( getStatTime() + maxAge < now )
        return true;

      // An entry with no object is a sync placeholder and is always treated as expired, so it
      // never looks fresh.
      if( isSyncObject() )
        return true;

      return false;
    }

    /** is this a sync'ing object, will sync the cache */
    public boolean isSyncObject()
    {
      // only set by getSync
      if( m_ref == null )
        return true;

      return false;
    }

    /** is the object valid, true if object exists */
    public boolean isGarbageCollected()
    {
      // A null m_ref is a sync object, not a collected one; only a non-null reference whose
      // referent has been cleared counts as garbage collected.
      if( m_ref != null && m_ref.get() == null )
        return true;

      return false;
    }

    /** resturns the object associated with this FileInfoo */
    public Object getObject()
    {
      if( m_ref == null )
        return null;

      Object obj = m_ref.get();
      if( obj == null )
        debug( "FOC-GcDetected " );

      return obj;
    }

    /** update the custom object with a new object  **/
    public void setObject( Object obj )
    {
      // Storing null turns the entry into a sync object rather than an empty cached value.
      if( obj == null )
        m_ref = null;
      else
        m_ref = new LocalReference( this, obj );
    }

    public String toString()
    {
      String s = "";

      s += " size=" + m_size;
      s += " fileTime=" + m_fileTime;
      s += " statTime=" + m_statTime;

      if( getObject() != null )
        s += " obj=" + getObject().toString();

      s += " fName=" + m_fileName;

      return s;
    }

    /** get the size as cached */
    public long getSize()
    {
      return m_size;
    }

    /** get the filetime as cached */
    public long getFileTime()
    {
      return m_fileTime;
    }

    /**  get the stattime as cached */
    public long getStatTime()
    {
      return m_statTime;
    }

    /** set the stat time for the file desc */
    public void setStatTime( long stat )
    {
      // Any non-zero stamp clears the global blank flag, so the next markAllStatsDirty walks every
      // table again. Stamping 0 leaves the flag alone.
      if( stat != 0 )
        FileObjectCache.setStatTimeBlank( false );

      m_statTime = stat;
    }

    /** set the file time stamp */
    public void setFileTime( long time )
    {
      m_fileTime = time;
    }

    /** update the cached size for a file desc */
    public void setSize( long size )
    {
      m_size = size;
    }

    /** set all the stored values at once */
    public void set( String fileName, long size, long fileTime, long statTime, Object custObj )
    {
      m_fileName = fileName;
      m_size = size;
      m_fileTime = fileTime;
      // The stat time goes through the setter rather than being assigned directly, so the blank
      // flag is kept in step.
      setStatTime( statTime );
      setObject( custObj );
    }

    /** set all the stored values at once */
    public void set( long size, long fileTime, long statTime, Object custObj )
    {
      set( null, size, fileTime, statTime, custObj );
    }

    /** set all the stored values at once */
    public void set( String fileName, long size, long fileTime, Object custObj )
    {
      set( fileName, size, fileTime, System.currentTimeMillis(), custObj );
    }

    /** set all the stored values at once */
    public void set( long size, long fileTime, Object custObj )
    {
      set( null, size, fileTime, custObj );
    }

  } // end FileObject class

  /** time of the last cleanup */
  protected transient long m_lastCleanupTime = 0;

  /** is a cleanup in progress */
  protected transient int m_cleanupActive = 0;

  /** cache's name */
  protected transient String m_name;

  /** contents of the cache; table of FileInfo objects */
  protected transient Hashtable m_contents = null;

  /** true once stat times were cleared and no entry has been re-stamped since */
  private static transient boolean c_statTimeIsBlank = false;

  /**
   * length of time that the cache stays fresh
   */
  protected static transient long c_refreshInterval = 30000; // millis

  /**
   * shall the cache try to do fast stats
   */
  protected static transient boolean c_fastStat = false;

  /**
   * is the cache functioning.
   */
  protected static transient boolean c_enabled = true;

  /**
   * keep track of how many active cahces there are and clear them on remove
   */
  protected static transient Vector c_ListOfCaches = null;

  /**
   * method to initialize
   */
  static
  {
    // Windows turns fast stat on before the ini is read, and the ini read uses this as its
    // default. An applet keeps this value because the ini is never read.
    if( WhichOS.isWindows() )
    {
      // default to fast stat mode on windods
      c_fastStat = true;
    }

    if( WhichOS.isApplet() )
    {
      // Applets never read the ini. With caching off, every cache created here has a null table
      // and stores nothing.
      c_enabled = false;
    }
    else
    {
      // Each read falls back to the value already held, so the platform defaults above still apply
      // when the ini has no entry.
      c_refreshInterval = FileObjectCache.readRefreshInterval();
      c_fastStat = FileObjectCache.readFastStat();
      c_enabled = FileObjectCache.readCacheEnabled();
    }

    FileObjectCache.debug( "islv [Cache] init params:" );
    FileObjectCache.debug( "  pvcs.refershInterval is " + c_refreshInterval );
    FileObjectCache.debug( "  pvcs.fastStat is " + c_fastStat );
    FileObjectCache.debug( "  pvcs.cacheEnabled is " + c_enabled );


    // The list is created last, so any cache constructed before class initialization has finished
    // would hit a null list.
    c_ListOfCaches = new Vector();
  }

  public static long readRefreshInterval()
  {
    return new IslvIni().readLongParam( "Cache", "pvcs.refreshInterval", c_refreshInterval );
  }

  public static boolean readFastStat()
  {
    return new IslvIni().readBooleanParam( "Cache", "pvcs.fastStat", c_fastStat );
  }

  public static boolean readCacheEnabled()
  {
    return new IslvIni().readBooleanParam( "Cache", "pvcs.cacheEnabled", c_enabled );
  }

  /**
   * default constructor
   */
  public FileObjectCache()
  {
    m_name = "unknown";
    // Every cache registers itself so the static reset, remove and mark methods can reach it. It
    // is removed again only in finalize.
    c_ListOfCaches.addElement( this );
    reset();
  }

  /**
   * construct a new cache with the specified name.
   * the name does nott have to be unique, but it is helpful to be so
   */
  public FileObjectCache( String name )
  {
    m_name = name;
    c_ListOfCaches.addElement( this );
    reset();
  }

  protected void finalize() throws Throwable
  {
    c_ListOfCaches.removeElement( this );
    super.finalize();
  }

  /** remove all entries in the cache */
  public void reset()
  {
    // When caching is disabled, reset leaves the table null, and every lookup and store then
    // becomes a no-op.
    m_contents = null;

    if( c_enabled )
    {
      m_contents = new Hashtable();
    }
  }

  /** mark all stats as being out of date */
  public static void markAllStatsDirty()
  {
    // The quick cache is cleared even when the per-table walk below is skipped.
    ProjectFileAPI.clearQuickCache();

    // if no entry has been stamped since the last mark, skip the
    // full table level enumeration
    if( c_statTimeIsBlank )
      return;

    for( int i = 0; i < c_ListOfCaches.size(); i++ )
    {
      FileObjectCache cache = (FileObjectCache) c_ListOfCaches.get( i );
      if( cache != null )
        cache.markStatsDirty();
    }
  }

  /** mark all local stats as being out of date
   */
  public static void markAllStatsDirty( String fileName )
  {
    ProjectFileAPI.clearQuickCache();

    // if no entry has been stamped since the last mark, skip the
    // full table level enumeration
    if( c_statTimeIsBlank )
      return;

    for( int i = 0; i < c_ListOfCaches.size(); i++ )
    {
      FileObjectCache cache = (FileObjectCache) c_ListOfCaches.get( i );
      if( cache != null )
        cache.markStatsDirty( fileName );
    }
  }

  /** reset all caches **/
  public static void resetAll()
  {
    for( int i = 0; i < c_ListOfCaches.size(); i++ )
    {
      FileObjectCache cache = (FileObjectCache) c_ListOfCaches.get( i );
      if( cache != null )
        cache.reset();
    }
  }

  /** iterate all caches to a specific cache name and reset those **/
  public static void reset( String cacheName )
  {
    for( int i = 0; i < c_ListOfCaches.size(); i++ )
    {
      FileObjectCache cache = (FileObjectCache) c_ListOfCaches.get( i );
      if( cache != null && cache.m_name.equals( cacheName ) )
        cache.reset();
    }
  }

  /** iterate all caches, remove the named entry from each cache that
   * has it.
   */
  public static void removeAll( String fileName )
  {
    for( int i = 0; i < c_ListOfCaches.size(); i++ )
    {
      FileObjectCache cache = (FileObjectCache) c_ListOfCaches.get( i );
      if( cache != null )
        cache.remove( fileName );
    }
  }

  /**
   * iterate all caches, remove the prefixed entries from each cache that has it
   */
  public static void removeAllLike( String prefix )
  {
    removeAllLike( null, prefix );
  }

  /**
   * iterate all caches to a specific cacheName, remove the prefixed
   * entries from each cache that has it
   */
  public static void removeAllLike( String cacheName, String prefix )
  {
    for( int i = 0; i < c_ListOfCaches.size(); i++ )
    {
      FileObjectCache cache = (FileObjectCache) c_ListOfCaches.get( i );
      if( cache != null && ( cacheName == null || cacheName.equals( cache.m_name ) ) )
        cache.removeLike( prefix );
    }
  }

  // issue debug info
  private static void debug( String msg )
  {
    // Output is suppressed when the mode is 1; every other mode prints.
    if( Debug.getMode() == Debug.OFF )
      return;

    String curr = Thread.currentThread().toString();

    long ticksNow = System.currentTimeMillis();

    // The first message fixes the time base, so printed ticks are milliseconds since the first
    // debug line. Example: messages at 1000 and 1250 print 0 and 250.
    if( baseTicks == 0 )
      baseTicks = ticksNow;

    long ticks = ticksNow - baseTicks;

    Debug.println( "" + ticks + "\t" + msg + " " + curr );
  }
  static long baseTicks = 0;

  public static long getRefreshInterval()
  {
    return c_refreshInterval;
  }

  public static boolean getFastStat()
  {
    return c_fastStat;
  }

  /**
   * get whatever is cached for this fileName
   */
  public Object getSyncObject( String fileName )
  {
    return getSyncObject( fileName, fileName );
  }

  /**
   * get a file info from the cache
   * @param name is the cache lookup name (may be different than file name, ie file+action+rev)
   * @param fileName is the actual name for the file object, if different
   * than the name if cache lookup key
   */
  synchronized public Object getSyncObject( String name, String fileName )
  {
    boolean doReset = false;
    // Always false; the reset branch never runs.
    if( doReset )
      resetAll();

    // With caching disabled the cache itself is returned as the object to synchronize on, so
    // callers still get a non-null lock.
    if( m_contents == null )
      return this;

    // The lookup uses name, the same key that put stores under.
    FileObject fo = (FileObject) m_contents.get( name );
    if( fo == null )
    {
      // Size, time and object are all 0 or null. The result is a sync object, which always reads
      // as expired.
      put( name, fileName, 0, 0, null );

      fo = (FileObject) m_contents.get( name );
    }
    return fo;
  }

  /**
   * attempt to validate a cached fileObject.
   * return it IF it is not out of date
   */
  synchronized public Object get( String fileName, long time, long size )
  {
    boolean doReset = false;
    if( doReset )
      resetAll();

    if( m_contents == null )
      return null;

    // do NOT call remove(name) here!!! or else you will remove the sync obj
    FileObject fo = (FileObject) m_contents.get( fileName );
    if( fo == null )
      return null;

    // Covers both sync placeholders and collected objects; either case is reported as a miss
    // without removing the entry.
    if( fo.getObject() == null )
    {
      // dead ref !!
      return null;
    }

    long now = System.currentTimeMillis();
    boolean isDirty = false;

    // only do a recheck on the file status if the cache isn't 'fresh'
    if( fo.isObjectExpired( c_refreshInterval, now ) == true
        && time == -1 )
    {
      try
      {
        // stat the entry's own file name, falling back to the lookup name
        String actualFileName = fo.m_fileName;
        if( actualFileName == null )
          actualFileName = fileName;

        BriefStatInfo bsi = FileObjectCache.getFileStats( actualFileName );
        time = bsi.getModTime().getTime();
        size = bsi.getFileSize();
        // The stat time is stamped only after a successful stat. A failure leaves it old and marks
        // the entry dirty.
        fo.setStatTime( now );
      }
      catch( PvcsIoException ce )
      {
        isDirty = true;
      }
    }

    // compare the cached size and time against it...
    // if none of the 'quick' attempts resulted in dirty
    // then go for the full test

    if( isDirty == false && fo.getSize() != size && size > 0 )
    {
      isDirty = true;
    }
    else if( fo.getFileTime() != time && time > 0 )
    {
      isDirty = true;
    }

    // if the file has changed, the cache is dirty
    if( isDirty == true )
    {
      // Removal uses the lookup name, so the entry stored under that name is dropped.
      remove( fileName );
      cleanup();
      return null;
    }
    return fo.getObject();
  } // get


  /**
   * get the contents of the cache for a particular name
   * @return cached value if any; null if nothing cached, or the value
   * is out of date
   */
  public Object get( String name )
  {
    return get( name, -1, -1 );
  }

  /**
   * stores a file object in the cache
   */
  synchronized public void put( String key, long fileTime, long size, Object custObj )
  {
    put( key, key, fileTime, size, custObj );
  }

  /**
   * stores a file object in the cache
   */
  synchronized public void put( String key, String fileName, long fileTime, long size, Object custObj )
  {
    if( m_contents == null )
      return;

    // Looked up and stored by key. Refreshing an existing entry replaces its
    // object and stamps the current time, but keeps its file name.
    FileObject oldFO = (FileObject) m_contents.get( key );
    if( oldFO != null )
    {
      oldFO.set( size, fileTime, custObj );
    }
    else
    {
      FileObject fo = new FileObject( this, fileName, size, fileTime, custObj );
      m_contents.put( key, fo );
    }
  }

  /**
   * stores a fileobject in the cache, pulling the size and time
   * from the file's stats
   */
  public void put( String fileName, Object obj )
  {
    put( fileName, fileName, obj );
  }

  /**
   * stores a fileobject in the cache, pulling the size and time
   * from the file's stats
   */
  public void put( String key, String fileName, Object obj )
  {
    try
    {
      BriefStatInfo bsi = FileObjectCache.getFileStats( fileName );
      put( key, fileName, bsi.getModTime().getTime(), bsi.getFileSize(), obj );
    }
    catch( PvcsIoException ce )
    {
    }
  }

  /** remove an entry from the cache **/
  public void remove( String key )
  {
    if( m_contents != null )
      m_contents.remove( key );
  }

  /** remove all entries from the cache that start with prefix **/
  public void removeLike( String prefix )
  {
    if( m_contents != null )
    {
      int iCount = 0;
      int iTot = 0;
      Enumeration keys = m_contents.keys();
      while( keys.hasMoreElements() )
      {
        String key = (String) keys.nextElement();
        if( key != null )
        {
          if( key.startsWith( prefix ) )
          {
            // Removing during Hashtable key enumeration does not throw, because the key
            // enumeration is not fail-fast.
            m_contents.remove( key );
            iCount++;
          }
        }
        iTot++;
      }
    }
  }

  public String getSummary()
  {
    if( m_contents == null )
      return "m_contents=null";

    int c = 0;
    String s = "";
    s += "\n";
    int count = 0;
    Enumeration enu = m_contents.elements();
    while( enu.hasMoreElements() )
    {
      FileObject fc = (FileObject) enu.nextElement();
      if( fc != null )
      {
        s += "\t\tElement : " + fc.toString() + "\n";
        count++;
      }
      else
      {
        s += "\t\tError null\n";
        c++;
      }
    }
    s += "\t\tCount=" + count;
    s += " Err=" + c;


    return s;
  }


  /** marks all the fileobjects in the cache with a stat
   *  time of 0 so that they will be refreshed next time they
   *  are looked up
   */
  public void markStatsDirty()
  {
    int count = 0;
    if( m_contents != null )
    {
      Enumeration contentsEnum = m_contents.elements();
      while( contentsEnum.hasMoreElements() )
      {
        FileObject fo = (FileObject) contentsEnum.nextElement();
        if( fo != null )
        {
          if( fo.getStatTime() != 0 )
          {
            count++;
            fo.setStatTime( 0 );
          }
        }
      }

      // The blank flag is set only if some stamp was actually zeroed, so an all-blank table does
      // not lower a flag that is still false.
      if( count > 0 )
        setStatTimeBlank( true );
    }
  }

  /** marks the specificed fileObject in the cache as being non-fresh so
   *  that it will be refreshed next time it is looked up
   */
  public void markStatsDirty( String fileName )
  {
    int count = 0;
    if( m_contents != null )
    {
      FileObject fo = (FileObject) m_contents.get( fileName );
      if( fo != null )
      {
        if( fo.getStatTime() != 0 )
        {
          count++;
          // Unlike the table-wide version, this never sets the blank flag.
          fo.setStatTime( 0 );
        }
      }
    }
  }

  private static void setStatTimeBlank( boolean flag )
  {
    if( flag != c_statTimeIsBlank )
      c_statTimeIsBlank = flag;
  }

  /**
   * clean up the cache; get rid of collected entries and entries
   * older than twenty refresh intervals
   */
  protected void cleanup()
  {
    if( m_contents == null )
      return;

    // The counter guards against re-entry only; the method is not synchronized, and calls from
    // outside get, which hold the lock, can still overlap.
    m_cleanupActive++;

    if( m_cleanupActive == 1 )
    {
      long now = System.currentTimeMillis();
      // Full sweeps run at most once every 500 ms per cache.
      if( now > m_lastCleanupTime + 500 )
      {
        m_lastCleanupTime = now;

        long nInvalidRemoved = 0;
        long nTooOldRemoved = 0;
        {
          Enumeration enu = m_contents.keys();
          while( enu.hasMoreElements() )
          {
            Object key = enu.nextElement();
            // Values are never null here, because put always stores a FileObject.
            FileObject fo = (FileObject) m_contents.get( key );

            // get rid of entries that have no references
            boolean gc = fo.isGarbageCollected();
            if( gc == true )
            {
              m_contents.remove( key );
              nInvalidRemoved++;
              continue;
            }

            // remove the entries older than twenty refresh intervals
            boolean fresh = fo.getStatTime() + c_refreshInterval * 20 >= now;
            if( !fresh )
            {
              m_contents.remove( key );
              nTooOldRemoved++;
            }
          }
        }
      }
    }

    m_cleanupActive--;
  }

  /** get file stats */
  public static BriefStatInfo getFileStats( String fileDesc ) throws PvcsIoException
  {
    try
    {
      return new PvcsFile( fileDesc ).briefStat( /* dataObjOK */ true );
    }
    catch( IOException ioe )
    {
      // Only the message is kept; the original cause is dropped.
      throw new PvcsIoException( ioe.getMessage() );
    }
  }

} // end class FileObjectCache
