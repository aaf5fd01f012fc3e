/*
 * Declares the per-thread state handed to API calls as getter and setter pairs, plus constants
 * naming three access-control modes.
 */
package pvcs.vm.param;

import java.util.Vector;

/**
 * This class contains the information that is to be
 * passed to api methods from each thread.
 *
 **/

public interface VmsContext
{
  // ----------------------------------------
  // Constants
  // ----------------------------------------
  static public final int  ACCESSCONTROL_OFF = 0;
  /**
   * getIgnoreAccessControl and setIgnoreAccessControl carry these modes as plain ints; the type
   * itself does not reject other numbers.
   */
  static public final int  ACCESSCONTROL_ON  = 1;
  static public final int  ACCESSCONTROL_CONFIG  = 2;


  // ----------------------------------------
  //  Abstract methods
  // ----------------------------------------

  void  setSAMbypass();


  void  setSAMnormal();


  boolean  isSAMbypass();


  Object  getClientContext();


  void  setClientContext(Object aContext);


  int getIgnoreAccessControl();


  void setIgnoreAccessControl(int  aIgnoreAccessControl);


  ConfigInfo[]   getConfigList();


  void setConfigList(ConfigInfo[] aConfigList);




  String    getUserId();


  void      setUserId( String aUserId );

  String    getPassword();


  void      setPassword( String aPassword );

  /**
   * isForUpdate has no setter in this interface, so its value is fixed by the implementing class.
   */
  boolean    isForUpdate();


  boolean  isOpenNeeded();


  void  setOpenNeeded( boolean  aOpenNeeded );

  void   setSuffixList( Vector  aSuffixList );

  Vector getSuffixList();

  void  setDiagFlag( int  aDiagBits );


  int  getDiagFlag();



}
