/*
 * Holds the details of one lock on an archive, all set in the constructor and read back through
 * getters. getChoiceString builds a one-line label from these fields by choosing one of four
 * localized patterns. toString gives a labelled multi-line dump of every field.
 */
package pvcs.vm.param;

import java.io.Serializable;
import java.util.Date;

import pvcs.i18n.I18n;
import pvcs.util.PvcsDateTimeFormat;

/**
 * This class represents lock information of an archive file.
 *
 **/
public class VmsLockInfo implements Serializable
{

  // ----------------------------------------
  // Data members
  // ----------------------------------------

  protected String m_lockedRevision;
  protected String m_newRevision;
  protected String m_locker;
  protected String m_promoGroupName;
  protected String m_workPath;
  protected String m_lockDescription;
  protected Date m_lockCreated;


  // ----------------------------------------
  //  Construction and initialization
  // ----------------------------------------

  public VmsLockInfo( String aLockedRevision,
                      String aNewRevision,
                      String aLocker,
                      String aPromoGroupName,
                      String aWorkPath,
                      String aLockDescription,
                      Date   aLockCreated
                                                   )
  {
    m_lockedRevision = aLockedRevision;
    m_newRevision = aNewRevision;
    m_locker = aLocker;
    // A null promotion group is stored as an empty string, so the constructor never leaves
    // m_promoGroupName null; every other argument is kept as given, nulls included.
    if (aPromoGroupName == null)
      aPromoGroupName = "";
    m_promoGroupName = aPromoGroupName;
    m_workPath = aWorkPath;
    m_lockDescription = aLockDescription;
    m_lockCreated = aLockCreated;
  }


  // ----------------------------------------
  // getXXX() methods to retrieve object state.
  // ----------------------------------------


  public String getLockedRevision() {return m_lockedRevision;}
  public String getNewRevision() {return m_newRevision;}
  public String getLocker() {return m_locker;}
  public String getPromotionGroupName() {return m_promoGroupName;}
  public String getWorkPath() {return m_workPath;}
  public String getLockDescription() {return m_lockDescription;}
  public Date   getLockCreated() {return m_lockCreated;}


  // ----------------------------------------
  // Other methods.
  // ----------------------------------------


  //========================
  //  Method: getChoiceString()
  //========================
  public String  getChoiceString()
  {
    String  choiceString;
    String  createdString = "";

    // With no creation date, slot {3} gets an empty string rather than null.
    if(m_lockCreated != null)
      createdString = PvcsDateTimeFormat.format(m_lockCreated);

    // Slot positions are fixed: {0} locked revision, {1} new revision, {2} promotion group, {3}
    // created text, {4} work path. Each pattern uses only the slots it needs, so the unused ones
    // are simply ignored.
    Object[]  args = { m_lockedRevision, m_newRevision,
                         m_promoGroupName, createdString, m_workPath };

    // Picks among four keys by whether the promotion group is non-empty and whether a work path
    // exists. Example with the English fallbacks: locked 1.2, new 1.3, group Dev and a null work
    // path give "1.2 for 1.3 (Dev)  " followed by the created text.
    if((m_promoGroupName != null) && (m_promoGroupName.length() > 0))
      {
        if(m_workPath != null)
          choiceString = I18n.getStr(this, "LOCK_CHOICE_WITH_PROMOGROUP_AND_LOC",
                             "{0} for {1} ({2})  {3}  {4}", args);
        else
          choiceString = I18n.getStr(this, "LOCK_CHOICE_WITH_PROMOGROUP",
                             "{0} for {1} ({2})  {3}", args);
      }
    else
      {
        if(m_workPath != null)
          choiceString = I18n.getStr(this, "LOCK_CHOICE_WITH_PLOC",
                             "{0} for {1}  {3}  {4}", args);
        else
          choiceString = I18n.getStr(this, "LOCK_CHOICE",
                             "{0} for {1}  {3}", args);
      }

     return  choiceString;
  }

  //========================
  //  Method: toString()
  //========================
  public String  toString()
  {
    // Fields are concatenated as they are, so nulls print as the word null, and the date uses
    // Date's own toString rather than the formatter used in getChoiceString.
    return     "Locked Revision:  " + m_lockedRevision + '\n'
             + "New Revision:     " + m_newRevision + '\n'
             + "Locked By:        " + m_locker + '\n'
             + "Promo Group Name: " + m_promoGroupName + '\n'
             + "Work Path:        " + m_workPath + '\n'
             + "Description:      " + m_lockDescription + '\n'
             + "Lock Created:     " + m_lockCreated + '\n';
  }
}
