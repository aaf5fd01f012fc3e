/*
 * Holds an ordered list of command sets that together form one lookup scope. getCmd asks each set
 * in turn and takes the first match that is not hidden, so an earlier set shadows later ones for
 * the same name. getCmdNames collects every visible name into a sorted list on its first call and
 * caches it.
 */
package pvcs.cmd;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.LessString;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsInstantiationException;

public class PvcsCmdScope
{
  private Vector m_cmdSets;
  private Vector m_cmdNames;

  // constructors
  public PvcsCmdScope () {
    m_cmdSets = new Vector();
  }

  public PvcsCmdScope (Vector cmdSets) {
    // The caller's vector is stored directly, so later changes to it show up in this scope.
    m_cmdSets = cmdSets;
  }

  // methods
  public void addCmdSet (PvcsCmdSet cmdSet)
  {
    if (cmdSet == null) return;

    m_cmdSets.addElement(cmdSet);
  }

  public Enumeration elements () {
    return m_cmdSets.elements();
  }

  public PvcsCmd getCmd (String cmd)
      throws PvcsInstantiationException
  {
    PvcsCmd result = null;

    Enumeration cmdSets = elements();
    // A hidden name skips that set. If no set yields the command, the result is null.
    while (cmdSets.hasMoreElements() && (result == null))
    {
      PvcsCmdSet cmdSet = (PvcsCmdSet)cmdSets.nextElement();
      // check for hidden command
      if (!cmdSet.isCmdHidden(cmd))
        result = cmdSet.getCmd(cmd);
    }
    return result;
  }

  public Enumeration getCmdNames ()
  {
    // Once built, the cached list is not rebuilt, so sets added afterwards through addCmdSet do
    // not appear in it.
    if (m_cmdNames == null)
    {
      LessString lessStrFunc = new LessString();

      m_cmdNames = new Vector();
      Enumeration cmdSets = elements();
      while(cmdSets.hasMoreElements())
      {
        PvcsCmdSet cmdSet = (PvcsCmdSet)cmdSets.nextElement();
        Enumeration cmds = cmdSet.getCmdNames().elements();
        while (cmds.hasMoreElements())
        {
          String nxt = (String)cmds.nextElement();
          // check for hidden command
          if (!cmdSet.isCmdHidden(nxt))
            m_cmdNames.addElement(nxt);
        }
      }
      // Sorts the vector in place through an array adapter in ascending string order. A name found
      // in two sets appears twice.
      Sorting.sort(new VectorArray(m_cmdNames), lessStrFunc);
    }
    return m_cmdNames.elements();
  }
}
