package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;

/**
 * carries all client options required to execute a deletion of a range of
 * revisions from the revision history of a change entity on the host
 * platform
 *
 */
public class DeleteRevisionOptions extends PvcsOptions {
  /**
   * The revision range spec key
   */
  public static final String REVISION_RANGE = "REVISION_RANGE";

  /**
   * The property names of this option set
   */
  protected static final String[] c_keys = {REVISION_RANGE};

  /**
   * Creates a new instance of DeleteRevisionOptions.java
   *
   */
  public DeleteRevisionOptions() {
    super();
  }

  /**
   * convenience constructor
   *
   * @param aRangeSpec specifies a range of revisions
   */
  public DeleteRevisionOptions(String aRangeSpec) {
    super();
    setRevisionRange(aRangeSpec);
  }

  /**
   * Creates a new instance of DeleteRevisionOptions.java from a properties
   * instance
   *
   * @param aProperties a properties instance
   */
  public DeleteRevisionOptions(BaseProperties aProperties) {
    super(aProperties);
  }

  /**
   * Constructor
   *
   * @param aCmdOptions carries client options to be re-expressed in terms
   *                    related to the implementation of the based class in this package
   */
  protected DeleteRevisionOptions(PvcsCmdOptions aCmdOptions) {
    super(aCmdOptions);
  }

  /**
   * return the revision range spec
   *
   * @return the revision range spec property
   */
  public String getRevisionRange() {
    return getStringPropertySafe(REVISION_RANGE);
  }

  /**
   * set the revision range spec
   *
   * @param aRangeSpec specifies the value of the range spec property
   */
  public void setRevisionRange(String aRangeSpec) {
    setStringProperty(REVISION_RANGE, aRangeSpec);
  }

  /**
   * return the property names required to operate with this delete revision
   * option set
   *
   * @return the property names required to operate with this delete revision
   *         option set
   */
  public String[] getPropertyNames() {
    // Returns the shared static array itself, so a caller that writes into it changes the keys for
    // every instance.
    return c_keys;
  }

  /**
   * validate the options for this delete revision option set
   *
   * @throws pvcs.exception.PvcsException if any errors
   */
  public void validate() throws PvcsException {
  }

  /**
   * initialize the properties of this delete revision option set from
   * a delete revision command options instance
   *
   * @param aCmdOptions carries the delete revision client options - the
   *                    command options instance serves as an alternate data structure
   */
  protected void setOptions(PvcsCmdOptions aCmdOptions) {
    // Clears first so that no properties from an earlier option set survive alongside the new
    // range.
    clear();
    // This goes through the getter, so with resolve mode 8 the stored property already carries the
    // backslash prefix. Throws ClassCastException if given any other command options type.
    setRevisionRange(((DeleteRevisionCmdOptions) aCmdOptions).getRevisionRange());
  }

  /**
   * creates a new instance of the delete revision command options class to
   * obtain a command options data structure from this delete revision option set
   *
   * @return a command options instance
   */
  protected PvcsCmdOptions createCmdOptions() {
    DeleteRevisionCmdOptions o = new DeleteRevisionCmdOptions();
    // Copies the stored property as is; if it was set from mode-8 command options, it already
    // holds the backslash.
    o.setRevisionRange(getRevisionRange());
    return o;
  }
}
