/*
 * Declares a configuration service: loading settings from a list of entries or one named source,
 * writing them back, creating and testing named configurations, and reading or setting single
 * items by integer id. Failures surface as file-system and Vm checked exceptions, except create,
 * which declares plain IOException.
 */
package pvcs.vm.param;

import java.io.IOException;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsIoException;
import pvcs.io.file.StatInfo;

public interface VmsConfiguration extends ConfigService
{

  //-------------------------------------------------------------------------
  //  VmsConfiguration interface
  //-------------------------------------------------------------------------


  StatInfo  getConfigStats( String aName) throws  PvcsIoException ;


  void  invalidateCache()  ;


  /**
   * Takes an array of ConfigInfo entries instead of one name; both load overloads declare the same
   * exceptions.
   */
  public void        load(  ConfigInfo[]  aConfigList  )
    throws
      PvcsFileSystemAccessDeniedException, 
      VmUnableToOpenConfigurationException, 
      PvcsFileSystemInvalidFilenameException, 
      VmInvalidParameterException, 
      PvcsFileSystemNoSuchDirectoryException, 
      PvcsFileSystemFileBusyException,
     VmException;


  public void        load( String  aName,
                           ConfigFlags flags )
    throws
      PvcsFileSystemAccessDeniedException, 
      VmUnableToOpenConfigurationException, 
      PvcsFileSystemInvalidFilenameException, 
      VmInvalidParameterException, 
      PvcsFileSystemNoSuchDirectoryException, 
      PvcsFileSystemFileBusyException,
      VmException;


  /**
   * Unlike load, write may throw VmConfigurationOpenedReadOnlyException, so saving can be refused.
   */
  public void        write( String         aName, 
                            ConfigFlags flags )
    throws
      PvcsFileSystemAccessDeniedException, 
      VmUnableToOpenConfigurationWorkItemException, 
      VmConfigurationOpenedReadOnlyException, 
      VmInvalidParameterException, 
      PvcsFileSystemNoSuchDirectoryException,
      VmException;


  public void        create(String aConfigName)
    throws  IOException;


  public boolean     exists(String aConfigName);




  /**
   * The boolean asks for the item's default instead of its current value.
   */
  public ConfigItemValue  getValue( int      aId,
                                    boolean  aGetDefault )
    throws  VmException;


  public void    setValue(int aId,
                          ConfigItemValue aValue,
                          ConfigItemValueFlags aFlags)
    throws
      VmException;



  public ConfigItemInfo getInfo(int aId) throws  VmException;


  /**
   * Returns ids as short values while getValue, setValue and getInfo take int ids, so each entry
   * widens on use.
   */
  public short[]  list(   ConfigItemListFlags flags )
    throws VmException;


  /**
   * Hands back a ConfigurationError object rather than throwing it.
   */
  public ConfigurationError  queryError()
    throws VmException;
}
