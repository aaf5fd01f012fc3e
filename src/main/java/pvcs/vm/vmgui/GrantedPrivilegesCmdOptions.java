package pvcs.vm.vmgui;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.suite.PvcsEntity;

/**
 * This class holds command options for use with the class
 * defined by GRANTED_PRIVILEGES_FORM (GrantedPrivilegesForm).
 */
public class GrantedPrivilegesCmdOptions extends PvcsCmdOptions
  {
  /**
   * Can be null with the default constructor; the dialog reads it without a null check.
   */
  private PvcsEntity   m_entity  = null;

  /**
   * Default Constructor.
   * @see #GrantedPrivilegesCmdOptions(PvcsEntity)
   */
  public GrantedPrivilegesCmdOptions()
    {
    this(null);
    }

  /**
   * Constructor.
   */
  public GrantedPrivilegesCmdOptions(PvcsEntity entity)
    {
    m_entity = entity;
    }

  /**
   * Gets the entity.
   * @return The entity. Can be null.
   */
  public PvcsEntity getEntity()
    {
    return m_entity;
    }

  /**
   * Sets the entity.
   * @param entity The entity to set. Can be null.
   */
  public void setEntity(PvcsEntity entity)
    {
    m_entity = entity;
    }

  /**
   * Get a string representation of this instance.
   * @return A string representation of this instance.
   */
  public String toString()
    {
    StringBuffer buffer = new StringBuffer(getClass().getName());
    buffer.append("(\n");
    buffer.append("entity = ").append(m_entity);
    buffer.append(")\n");
    return buffer.toString();
    }
  }
