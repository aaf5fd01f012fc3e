/*
 * Reports revision deletions as command results arrive. Each event source is cast to PvcsEntity: a
 * result prints its entity path, an error prints its name and the error message and ends the JVM
 * with status 1, and progress-only events are ignored.
 */
package pvcs.test;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdResultListener;
import pvcs.suite.PvcsEntity;

/*
   Sample implementation of a PvcsCmdResultListener
 */

public class DelRevCmdListener implements PvcsCmdResultListener
{
  public void resultAvailable (PvcsCmdResultEvent e)
  {
    // A source that is not a PvcsEntity makes this cast throw ClassCastException.
    PvcsEntity oOut = (PvcsEntity)e.getSource();
    System.out.println (" Revision(s) deleted from " + oOut.getEntityPath());
  }

  public void exceptionOccurred (PvcsCmdResultEvent e)
  {
    PvcsEntity oOut = (PvcsEntity)e.getSource();
    System.out.println ("Error, delete revision for " + 
                        oOut.getName() + " failed: " + 
                        e.getError().getMessage());
    System.exit(1);
  }

  public void progressOnly (PvcsCmdResultEvent e)
  {
  }
}
