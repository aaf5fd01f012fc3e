package pvcs.vm.param;

import java.util.ArrayList;
import java.util.Enumeration;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;
import pvcs.util.MixedFilePath;

/**
 * This class encapsulates the options needed for doing a diff
 *
 */
public class DiffOptions extends PvcsOptions
{
  static public final String DIALOG_TITLE = "DIALOG_TITLE";
  static public final String FIRST_WORKFILE = "FIRST_WORKFILE";
  static public final String SECOND_WORKFILE = "SECOND_WORKFILE";
  static public final String FIRST_REVISION = "FIRST_REVISION";
  static public final String SECOND_REVISION = "SECOND_REVISION";
  static public final String FIRST_ITEM = "FIRST_ITEM";
  static public final String SECOND_ITEM = "SECOND_ITEM";
  static public final String TYPE = "TYPE";
  static public final String HAS_FULLPATH = "HAS_FULLPATH";
  static public final String BASE_ENTITY_PATH = "Base_Entity_Path";
  
  
  static public final int TYPE_REVISION_WORKFILE = 1;
  static public final int TYPE_REVISION_SAME = 2;
  static public final int TYPE_REVISION_DIFFERENT = 3;
  static public final int TYPE_WORKFILES = 4;
  static public final int[] TYPES = {
                                      TYPE_REVISION_WORKFILE,
                                      TYPE_REVISION_SAME,
                                      TYPE_REVISION_DIFFERENT,
                                      TYPE_WORKFILES
                                    };
                                    
  /**
   * identifies the property for do diff options
   */
  static public final String IGNORE_WHITESPACE = "IGNORE_WHITESPACE";

/**
 * The property names of this option set
 */
  static protected final String[] c_keys = 
  {
    DIALOG_TITLE,
    FIRST_WORKFILE,
    SECOND_WORKFILE,
    FIRST_REVISION,
    SECOND_REVISION,
    FIRST_ITEM,
    SECOND_ITEM,
    IGNORE_WHITESPACE,                                 
    TYPE,
    BASE_ENTITY_PATH,
    HAS_FULLPATH
  };
  
  /**
   * Creates a new instance of DiffOptions
   */
  public DiffOptions(){
    super();
  }
  
  /**
   * Constructor
   *
   * @param aProperties carries the properties to be converted into client
   *                    options for a change management command
   */
  public DiffOptions(BaseProperties aProperties){
    super(aProperties);
  }
  
  /**
   * Constructor
   *
   * @param aCmdOptions carries client options to be re-expressed in terms
   *                    related to the implementation of the based class in this package
   */
  protected DiffOptions(PvcsCmdOptions aCmdOptions){
    super(aCmdOptions);
  }

  public String[] getPropertyNames()
  {
    return c_keys;
  }
  /**
   * no op
   * @throws pvcs.exception.PvcsException, if an error occurs
   */
  public void validate() throws PvcsException {
  }
    
  /**
   * no op
   * @param aCmdOptions - is the object holding the do diff properties 
   */
  protected void setOptions(PvcsCmdOptions aCmdOptions) {}
    
  /**
   * @return null; the options are passed on as diff client options
   * instead, see {@link #getClientOptions()}
   */
  protected PvcsCmdOptions createCmdOptions(){ return null; }

  /**
   * The client options in the PVCS Java interface are conceptually on 
   * output properties which the client passes to the host to instruct the host
   * on what type of output to produce.  The client interprets the output according
   * to its output format.  In this particular case, the return is not considered 
   * output in the logical sense and requires some effort from the client to 
   * decide what properties to pass to the host to achieve the desired data.
   * @return {@link pvcs.cmd.PvcsOptions} containing the properties relevant
   * to the specific platform
   */
  public PvcsOptions getClientOptions()
  {
    // A new client view is built on every call, copying the properties present at that moment.
    return new DiffClientOptions(this);
  }

  public String toString()
  {
    return m_properties.toString();
  }
  
  /**
   * convert the DiffOptions result into required client options
   * for the Diff Viewer.
   */
  public class DiffClientOptions extends PvcsOptions
  {
    /**
     * Stays null until getPropertyNames is first called.
     */
    protected String[] m_keys = null;
    protected DiffOptions m_serverOptions = null;
    boolean m_hasFullPath = false;
    String m_basePath = null;
    
    public DiffClientOptions() {} 
          
    DiffClientOptions(DiffOptions aServerOptions)
    { 
      m_serverOptions = aServerOptions;   
      initialize();
    }

    protected void initialize()
    {
      String name = null, revision = null;
      int ndxRev = 0, ndxFil = 0;
      new ArrayList();
      
      m_hasFullPath = m_serverOptions.getBooleanPropertySafe(
        DiffOptions.HAS_FULLPATH, false);
        
      m_basePath = m_serverOptions.getStringPropertySafe(
        DiffOptions.BASE_ENTITY_PATH);
        
      name = m_serverOptions.getStringPropertySafe(DiffOptions.FIRST_ITEM);
      if (name != null){
        revision = m_serverOptions.getStringPropertySafe(DiffOptions.FIRST_REVISION);
        // Revisions are numbered densely from 0; if there is no first item, the second revision
        // takes slot 0.
        setStringProperty("revisions[" + ndxRev + "].name", getPath(name));
        setStringProperty("revisions[" + ndxRev + "].rev", revision);
        ++ndxRev;
      }
      name = m_serverOptions.getStringPropertySafe(DiffOptions.SECOND_ITEM);
      revision = m_serverOptions.getStringPropertySafe(DiffOptions.SECOND_REVISION);
      if (name != null)
      {
        setStringProperty("revisions[" + ndxRev + "].name", getPath(name));
        setStringProperty("revisions[" + ndxRev + "].rev", revision);
        ++ndxRev;
      }
      else if (revision != null)
      {
        // a second revision without a second item refers to the first item
        name = m_serverOptions.getStringPropertySafe(DiffOptions.FIRST_ITEM);
        setStringProperty("revisions[" + ndxRev + "].name", getPath(name));
        setStringProperty("revisions[" + ndxRev + "].rev", revision);
        ++ndxRev;
      }
      // The viewer reads the count from here, so it must equal the number of revisions[n] entries
      // written above; it is 0, 1 or 2.
      setIntProperty("revisions.length",ndxRev);
      name = m_serverOptions.getStringPropertySafe(DiffOptions.FIRST_WORKFILE);
      if (name != null)
      {
        // Work files are written under their names as given, without getPath, so the base path is
        // never applied to them.
        setStringProperty("files[" + ndxFil + "].name",name);
        ++ndxFil;
      }
      name = m_serverOptions.getStringPropertySafe(DiffOptions.SECOND_WORKFILE);
      if (name != null)
      {
        setStringProperty("files[" + ndxFil + "].name",name);
        ++ndxFil;
      }
      // The count of files[n] entries, 0 to 2, on the same dense numbering as revisions.
      setIntProperty("files.length",ndxFil);
      setBooleanProperty(DiffOptions.IGNORE_WHITESPACE,
        m_serverOptions.getBooleanPropertySafe(DiffOptions.IGNORE_WHITESPACE, false));
    }
    protected String getPath(String aPath)
    {
      String val = null;
      if (m_hasFullPath)
      {
        val = aPath;
      }
      else
      {
        // Used when names are relative: each item name is joined to BASE_ENTITY_PATH as a leaf.
        val = MixedFilePath.addLeaf(m_basePath, aPath);
      }
      return val;
    }
    protected PvcsCmdOptions createCmdOptions(){ return null; }
    protected void setOptions(PvcsCmdOptions aCmdOptions) {}
    public void validate() throws PvcsException {}
    
    /**
     * @return the names of all properties currently set, computed once
     */
    public String[] getPropertyNames()
    {
      // The keys are cached on the first call, so any property set afterwards is left out of the
      // returned array.
      if (m_keys == null)
      {
        int ndx = 0;
        m_keys = new String[m_properties.size()];
        Enumeration names = m_properties.keys();
        while (names.hasMoreElements())
        {
          m_keys[ndx++] = (String)names.nextElement();
        }
      }
      return m_keys;
    }
  }
}
