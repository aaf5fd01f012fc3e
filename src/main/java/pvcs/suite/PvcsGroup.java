/*
 * Declares a group entity whose members can be added, removed and listed either as entities or as
 * users.
 */
package pvcs.suite;

import java.util.Enumeration;

/** *****************************************************************************
 * PVCS group construct 
 */
public interface PvcsGroup extends PvcsEntity
{
   /**
    * Both mutators may throw PvcsLockedByOtherException, which callers must catch or declare.
    */
   public void addMember(PvcsEntity e) throws PvcsLockedByOtherException;
   public void removeMember(PvcsEntity e) throws PvcsLockedByOtherException;
   public Enumeration getMemberList();
   public Enumeration getUserList();
}
