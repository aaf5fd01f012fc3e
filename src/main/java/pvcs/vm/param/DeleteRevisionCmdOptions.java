package pvcs.vm.param;

/**
 * carries all client options required to execute a pvcs vmdelete revision command
 *
 */
public class DeleteRevisionCmdOptions extends VmCmdOptions implements Cloneable {
  private String m_revisionRange;

  /**
   * Creates a new instance of DeleteRevisionCmdOptions.java
   *
   */
  public DeleteRevisionCmdOptions() {
    super();
  }

  /**
   * copy constructor
   *
   * @param aDeleteRevisionCmdOptions an instance
   */
  public DeleteRevisionCmdOptions(DeleteRevisionCmdOptions aDeleteRevisionCmdOptions) {
    super(aDeleteRevisionCmdOptions);
    // Copies the raw field rather than calling getRevisionRange(), so no backslash prefix gets
    // baked into the copy.
    this.m_revisionRange = aDeleteRevisionCmdOptions.m_revisionRange;
  }

  /**
   * convenience constructor
   *
   * @param aRangeSpec specifies the revision range to be deleted
   */
  public DeleteRevisionCmdOptions(String aRangeSpec) {
    super();
    this.m_revisionRange = aRangeSpec;
  }

  /**
   * return the revision range spec; when resolving by version (8) a range
   * starting with a digit is prefixed with a backslash
   *
   * @return the revision range spec
   */
  public String getRevisionRange() {
    // The backslash is added on every read and never stored, so m_revisionRange keeps the raw
    // spec; with mode 8, "1.2" is returned as "\1.2". Null, empty or a leading non-digit comes
    // back unchanged.
    if (getResolveVersionOrGroup() == 8) {
      if (m_revisionRange != null && m_revisionRange.length() > 0) {
        if (Character.isDigit(m_revisionRange.charAt(0))) {
          return new StringBuffer(m_revisionRange).insert(0, "\\").toString();
        }
      }
    }
    return m_revisionRange;
  }

  /**
   * set the revision range spec
   *
   * @param aRangeSpec revision range spec
   */
  public void setRevisionRange(String aRangeSpec) {
    m_revisionRange = aRangeSpec;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    StringBuilder s = new StringBuilder("DeleteRevisionCmdOptions(");
    s.append("\n").append("revisionRange = ").append(m_revisionRange).append(")");
    return s.toString();
  }

  /**
   * overridden cloning method
   *
   * @return a copy of this instance
   */
  public synchronized Object clone() {
    // Delegates to the copy constructor, so the base class state and the range are copied without
    // calling super.clone().
    return new DeleteRevisionCmdOptions(this);
  }
}
