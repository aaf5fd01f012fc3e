package pvcs.vm.param;

/**
 Parameters used for the SetWorkItemDescription command.
 */
public class SetWorkItemDescriptionCmdOptions extends SetDescriptionCmdOptions
{
  /**
   Constructor
   */
  public SetWorkItemDescriptionCmdOptions()
  {
    // Defaults are an empty description, APPEND mode and logging on. The mode is not validated in
    // this path.
    this("", SetDescriptionCmdOptions.APPEND, true);
  }

  /**
   Constructor
   */
  public SetWorkItemDescriptionCmdOptions(String description, int mode,
      boolean log)
  { super(description, mode, log); }

  /**
   Return a String representation of the SetWorkItemDescriptionCmdOptions.

   @return String representation of the SetWorkItemDescriptionCmdOptions.
   */
  public String toString()
  {
    return new StringBuffer().
        append("SetWorkItemDescriptionCmdOptions(\n").
        append("description = ").append(getDescription()).append(",\n").
        append("mode = ").append(getMode()).append(",\n").
        append("log = ").append(getLog()).
        append(")").toString();
  }

  //************************************
  // Local methods
  //************************************

  /**
   Clones this object. Overrides java.lang.Object.clone().
   */
  public synchronized Object clone()
  {
		// The clone is made with the constructor and carries over description, mode and log; the
		// mode is not checked again.
		return new SetWorkItemDescriptionCmdOptions(getDescription(),
        getMode(), getLog());
  }
}
