/*
 * Loads and saves the toolbar tool list as an INI-style configuration file, kept either at the
 * path in the root's toolbar-config attribute or at a configurable leaf under the root path.
 * getFileSequenceNumber keeps one FileSequenceNumber per configuration path. The load and save
 * helpers read it through lastModifiedToolbarData and record the version they hold in
 * m_lastCachedToolbarData. lock() adds a FileSemaphore on a lock file beside the configuration
 * file to the base lock, and unlock() releases both.
 */
package pvcs.suite.io.file;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoadException;
import pvcs.io.file.PvcsFile;
import pvcs.suite.MemoryMonitor;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsToolbarItem;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.io.ToolbarItemIo;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.FileSequenceNumber;
import pvcs.util.IniFile;
import pvcs.util.MixedFilePath;
import pvcs.util.SetUID;
import pvcs.vm.vms.Mutex;

////////////////////////////////////////////////////////////////////////
//                                                                    //
//  ToolbarItemFileIo.java                                            //
//                                                                    //
////////////////////////////////////////////////////////////////////////

public class ToolbarItemFileIo extends ToolbarItemIo
{

//=============================
//     PUBLIC VARIABLES
//-----------------------------

  public static final String TOOL_COUNT_SECTION = "NumberOfTools";
  /**
   * Prefix joined with the 1-based tool index to name each tool's section, so the third tool is
   * read from and written to section "tool3"; the tool count sits under key "count" in the
   * NumberOfTools section.
   */
  public static final String TOOL_SECTION       = "tool";

//=============================
//     PROTECTED VARIABLES
//-----------------------------

  protected FileSequenceNumber  m_sequenceNumber = null;
  /**
   * Set by lock() and released by unlock(); it is null until a lock sets it and again after
   * unlock() releases it, and unlock() checks for that.
   */
  protected PvcsSemaphore m_fileSemaphore        = null;
  /**
   * Configuration path for which m_sequenceNumber was created; getFileSequenceNumber compares the
   * current path with it to decide whether the cached sequence number still applies.
   */
  protected String              m_savePath       = null;


//=============================
//     PRIVATE VARIABLES
//-----------------------------

//=============================
//     PUBLIC METHODS
//-----------------------------

  public ToolbarItemFileIo()
  {
    m_fileSemaphore = null;
  }


//=============================
//     PROTECTED METHODS
//-----------------------------

  public FileSequenceNumber getFileSequenceNumber()
  {
    String newPath = getToolbarConfigurationPath();

    // A new sequence number is needed whenever the configuration path changes
    if (m_savePath == null)
    {
      m_savePath = newPath;
      m_sequenceNumber = new FileSequenceNumber(newPath);
    }
    else
    {
      // Only a comparison result of exactly 1 reuses the cached sequence number; any other result
      // builds a new one for the current path and sets m_lastCachedToolbarData to -1, so the
      // marker recorded for the old file no longer stands.
      int cmp = MixedFilePath.compareFilePath(newPath, m_savePath);
      if (cmp == 1)
      {
        return m_sequenceNumber;
      }
      else
      {
        m_savePath = newPath;
        m_sequenceNumber = new FileSequenceNumber(newPath);
        m_lastCachedToolbarData = -1;
      }
    }

    return m_sequenceNumber;
  }

  protected long lastModifiedToolbarData()
  {
    FileSequenceNumber sequenceNumber = getFileSequenceNumber();

    if (sequenceNumber == null)
    {
      return -1;
    }
    else
    {
      return sequenceNumber.lastModified();
    }
  }

  /**
   * Builds the whole list in a fresh Vector and assigns it to m_toolbarItems only after every
   * section has been read, so a failure part way leaves the previously loaded list in place. The
   * loop repeats only after an OutOfMemoryError that the MemoryMonitor allows to be retried.
   */
  protected void loadToolbarItemDataHelper()
  {

    Vector         toolbarItems        = null;
    IniFile        iniFile             = null;
    String         secName             = null;
    int            toolCount           = 0;
    int            i                   = 0;
    PvcsToolbarItem tb                  = null;
    String         imagePattern        = null;
    int[]          image;
    MemoryMonitor  memoryMonitor       = null;

    iniFile = new IniFile(getToolbarConfigurationPath());

    memoryMonitor = new MemoryMonitor();
    for (;;)
    {
      try
      {
        // Sections are read for indexes 1 through count; a count of 0 gives an empty list, and a
        // negative count makes the Vector constructor throw IllegalArgumentException, which the
        // Throwable handler wraps in a PvcsLoadException.
        toolCount = iniFile.getIntValue(TOOL_COUNT_SECTION, "count");

        toolbarItems = new Vector(toolCount);
        for (i = 1; i < toolCount+1; i++)
        {
          secName = TOOL_SECTION + i;
          tb = new PvcsToolbarItem();

          tb.setName(iniFile.getStringValue(secName,              "name"              ));
          tb.setCommand(iniFile.getStringValue(secName,           "command"           ));
          tb.setCommandArgs(iniFile.getStringValue(secName,       "commandArgs"       ));
          tb.setTooltipText(iniFile.getStringValue(secName,       "tooltipText"       ));
          // new Boolean(String) is true only for "true" in any letter case, so a missing key or
          // any other text loads as false.
          tb.setDisplayOnToolbar(
              new Boolean(iniFile.getStringValue(secName,         "displayOnToolbar"  )));
          tb.setDisplayOnToolMenu(
              new Boolean((iniFile.getStringValue(secName,        "displayOnToolMenu" ))));
          tb.setSubProjectsInEventProjectFile(
              new Boolean((iniFile.getStringValue(secName,        "subprojectsInEventProjectFile"))));

          // Handle custom image
          imagePattern = iniFile.getStringValue(secName,          "customImage");
          image = null;
          // The image is stored as comma-separated base-16 integers, so "ff0000,ff" loads as
          // {16711680, 255}; one value that does not parse, such as "zz" or one too large for an
          // int, drops the whole image to null.
          if (imagePattern != null && imagePattern.length() > 0)
          {
            try
            {
              CommaSeparatedStringList imageRGB =
                                      new CommaSeparatedStringList(imagePattern);
              Vector v = imageRGB.toStringVector();
              image    = new int[v.size()];
              Enumeration e = v.elements();
              int index = 0;
              while (e != null && e.hasMoreElements())
              {
                imagePattern = (String) e.nextElement();
                image[index++] = Integer.parseInt(imagePattern, 16);
              }
            }
            catch (NumberFormatException nfe)
            {
              image = null;
            }
          }
          tb.setCustomToolbarImage(image);

          toolbarItems.addElement(tb);
        }
        m_toolbarItems = toolbarItems;
        // Remember the sequence number of the loaded data
        m_lastCachedToolbarData = lastModifiedToolbarData();
        return;
      }
      catch (OutOfMemoryError err)
      {
        if (memoryMonitor.retry())
        {
          // Try the load again
        }
        else
        {
          throw new PvcsLoadException(err);
        }
      }
      catch(PvcsLoadException e)
      {
        // Rethrown as is so the Throwable handler below does not wrap a load exception inside
        // another one.
        throw e;
      }
      catch(java.lang.ThreadDeath td)
      {
        throw td;
      }
      catch (Throwable allEx)
      {
        throw new PvcsLoadException(allEx);
      }
    }
  }


  /**
   * Writes m_changedToolbarItems in the layout the loader reads: the count first, then one section
   * per item numbered from 1 in Vector order. saveWithException runs before the marker and
   * m_toolbarItems are updated, so a failed write throws and leaves both unchanged.
   */
  protected void saveToolbarItemDataHelper() throws PvcsIoException, IOException
  {
    IniFile           iniFile             = null;
    String            secName             = null;
    Enumeration       e                   = null;
    int               toolNum             = 0;
    PvcsToolbarItem    tb                  = null;
    int               customImage[];
    Vector            imageRGB;
    int               i;

    iniFile = new IniFile(getToolbarConfigurationPath());
    iniFile.setIntValue(TOOL_COUNT_SECTION, "count", m_changedToolbarItems.size() );

    e = m_changedToolbarItems.elements();
    toolNum = 1;
    while (e != null && e.hasMoreElements())
    {
      tb = (PvcsToolbarItem) e.nextElement();
      secName = TOOL_SECTION + toolNum;
      iniFile.setStringValue(secName, "name",               tb.getName() );
      iniFile.setStringValue(secName, "command",            tb.getCommand() );
      iniFile.setStringValue(secName, "commandArgs",        tb.getCommandArgs() );
      iniFile.setStringValue(secName, "tooltipText",        tb.getTooltipText() );
      iniFile.setStringValue(secName, "displayOnToolbar",   new Boolean(tb.getDisplayOnToolbar()).toString());
      iniFile.setStringValue(secName, "displayOnToolMenu",  new Boolean(tb.getDisplayOnToolMenu()).toString());
      iniFile.setStringValue(secName, "subprojectsInEventProjectFile",
                                                            new Boolean(tb.getSubProjectsInEventProjectFile()).toString());

      // Handle custom image
      customImage = tb.getCustomToolbarImage();
      if (customImage != null)
      {
        imageRGB = new Vector(customImage.length);
        for (i = 0; i < customImage.length; i++)
        {
          // Each value is written in base 16 without padding so the loader's parseInt reads it
          // back; a negative value such as -1 is written as "-1" and still round-trips.
          imageRGB.addElement(Integer.toString(customImage[i], 16));
        }
        // Store as a comma separated string list
        CommaSeparatedStringList customImageStringList =
                                      new CommaSeparatedStringList(imageRGB);
        iniFile.setStringValue(secName, "customImage", customImageStringList.toString());
      }
      else
      {
        iniFile.setStringValue(secName, "customImage", null);
      }
      toolNum++;
    }
    iniFile.saveWithException();
    // Remember the sequence number of the saved data
    m_lastCachedToolbarData = lastModifiedToolbarData();
    m_toolbarItems = m_changedToolbarItems;
  }

  /**
   * Uses the root's toolbar configuration attribute when it is non-empty. Otherwise it appends a
   * leaf to the root path, taken from the system value "pvcs.suite.io.file.ToolsCfg" with
   * "tools.cfg" as the default. Every call recomputes the path, which is how getFileSequenceNumber
   * notices a change.
   */
  public String getToolbarConfigurationPath()
  {
    String toolbarConfigPath = (String) m_root.getPvcsAttributeHelper()
                                         .getAttribute(PvcsTypeManager.TOOLBAR_CONFIG_PATH_ATTRID);
    if (toolbarConfigPath == null || toolbarConfigPath.length() == 0)
    {
      String toolsCfgFile =
        (String) m_connection.getSys().getValue("pvcs.suite.io.file.ToolsCfg",
                                                "tools.cfg");
      toolbarConfigPath = MixedFilePath.addLeaf(
        m_root.getRootPath(),
        toolsCfgFile);
    }
    return toolbarConfigPath;
  }

  protected File getToolbarConfigFile()
  {
    return new File(getToolbarConfigurationPath());
  }

  protected void lock()
    throws PvcsLockedByOtherException
  {
    super.lock();
    // The base lock is released again when the file semaphore cannot be had, or the lock name
    // cannot be made, so that a failed lock leaves the toolbar data unlocked.
    try
    {
      String toolbarConfigPath = getToolbarConfigurationPath();
      String toolbarConfigParentPath = MixedFilePath.getParent(toolbarConfigPath);
      String toolbarConfigLeaf = MixedFilePath.getLeaf(toolbarConfigPath);
      // The lock name is the leaf up to its first dot plus ".lck", so "tools.cfg" locks on
      // "tools.lck" in the same directory. A leaf without a dot makes substring throw
      // StringIndexOutOfBoundsException, which the RuntimeException handler below catches.
      String toolbarConfigName =
        toolbarConfigLeaf.substring(0, toolbarConfigLeaf.indexOf("."));
      String lockName = toolbarConfigName + ".lck";
      // Holding Mutex.mutex across the switch to the effective UID and back keeps other code that
      // synchronizes on it from running in between. The finally block restores the real UID even
      // when FileSemaphore throws.
      synchronized(Mutex.mutex)
      {
        try
        {
          SetUID.switchToEffectiveUID();
          PvcsFile lockFile =
            new PvcsFile(MixedFilePath.addLeaf(toolbarConfigParentPath,
                                                          lockName));
          m_fileSemaphore = new FileSemaphore(lockFile);
        }
        finally
        {
          SetUID.switchToRealUID();
        }
      }
    }
    catch (PvcsLockedByOtherException | RuntimeException e)
    {
      super.unlock(m_connection.getSys().getSession().getId());
      throw e;
    }
  }

  protected void unlock(Long token)
  {
    super.unlock(token);
    synchronized(Mutex.mutex)
    {
      try
      {
        SetUID.switchToEffectiveUID();
        if (m_fileSemaphore != null)
        {
          m_fileSemaphore.release();
          m_fileSemaphore = null;
        }
      }
      finally
      {
        SetUID.switchToRealUID();
      }
    }
  }

//=============================
//     PRIVATE METHODS
//-----------------------------


}
// end class ToolbarItemFileIo
