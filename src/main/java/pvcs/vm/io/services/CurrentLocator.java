/*
 * Holds one process-wide locator in a static field that any caller can set or read, and registers
 * an instance with ReferenceHolder when the class is first loaded.
 */
package pvcs.vm.io.services;

import pvcs.suite.PvcsLocator;
import pvcs.util.ReferenceHolder;

/**
 *
 * Holds the `current' locator.
 *
 */
 
public class CurrentLocator
{
  private static PvcsLocator m_currentLocator;
  
  static // register as a ReferenceHolder
  {
    ReferenceHolder.add(new CurrentLocator());
  }

  public static void setCurrentLocator(PvcsLocator l)
  {
    m_currentLocator = l;
  }

  public static PvcsLocator getCurrentLocator()
  {
    return m_currentLocator;
  }


}
