/*
 * Holds the input for adding a user: a user id, a password, an expiration date and a Vector of
 * privilage sets. Values come in through the four-argument constructor or the setters and are read
 * back by the getters. None of them is checked, so nulls pass through as given.
 */
package pvcs.vm;

import java.util.Date;
import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;

/**
 * Cmd Options for add user command
 */

public class AddUserCmdOptions extends PvcsCmdOptions
{
  private String m_userId = null;
  private String m_password = null;
  private Date m_expirationDate = null;
  private Vector  vecPrivilageSet = null;

  public AddUserCmdOptions (String userId,
                            String password,
                            Date expDate,
                            Vector vecPrivilages )
  {
    this.m_userId         = userId;
    this.m_password       = password;
    this.m_expirationDate = expDate;
    this.vecPrivilageSet   = vecPrivilages;
  }

  public AddUserCmdOptions () 
  {
    // The no-argument form leaves every field null except the password, which starts as an empty
    // string.
    this(null, "", null, null);
  }

  public String getUserId ()
  {
    return m_userId;
  }

  public void setUserId (String userId)
  {
    m_userId = userId;
  }
  
  public String getPassword ()
  {
    return m_password;
  }
  public void setPassword ( String passwd )
  {
    m_password = passwd ;
  }

  public java.util.Date getExpirationDate ()
  {
    return m_expirationDate;
  }

  public void setExpirationDate (Date expirationDate)
  {
    m_expirationDate = expirationDate;
  }

  public Vector getPrivilageSets () 
  {
    return vecPrivilageSet;
  }
  public void setPrivilageSets (Vector vecPrivilages) 
  {
    vecPrivilageSet = vecPrivilages;
  }   

}
