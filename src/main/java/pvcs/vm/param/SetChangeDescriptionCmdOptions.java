package pvcs.vm.param;

/**
 Parameters used for the SetChangeDescription command.
 */
public class SetChangeDescriptionCmdOptions extends SetDescriptionCmdOptions
{
  /**
   * The revision whose change description is set; it is empty by default.
   */
  private String m_revision;

 	/**
   Default constructor
   */
	public SetChangeDescriptionCmdOptions()
  {
    // Defaults: no revision, no description, APPEND mode, logging on.
    this("", "", SetDescriptionCmdOptions.APPEND, true);
  }

  /**
   Constructor
   */
  public SetChangeDescriptionCmdOptions(String revision,
      String description, int mode, boolean log)
  {
    // The mode is passed to the superclass without going through setMode, so it is not validated
    // here.
    super(description, mode, log);
    m_revision = revision;
  }

  /**
   Get the revision
   */
  public String getRevision()
    { return m_revision; }

  /**
   Set the revision
   */
  public void setRevision(String revision)
    { m_revision = revision; }


  /**
   Return a String representation of the SetChangeDescriptionCmdOptions.

   @return String representation of the SetChangeDescriptionCmdOptions.
   */
  public String toString()
  {
    return new StringBuffer().
        append("SetChangeDescriptionCmdOptions(\n").
        append("revision = ").append(m_revision).append(",\n").
        append("description = ").append(getDescription()).append(",\n").
        append("mode = ").append(getMode()).append(",\n").
        append("log = ").append(getLog()).
        append(")").toString();
  }

  //******************************************************
	// Local methods
	//******************************************************

  /**
   Clones this object. Overrides java.lang.Object.clone().
   */
  public synchronized Object clone()
  {
		// The clone is built through the constructor, which copies the four values into a new
		// object instead of using Object.clone.
		return new SetChangeDescriptionCmdOptions(m_revision,
          getDescription(), getMode(), getLog());
  }
}
