/*
 * Moves the properties of one entity between a ShowPropertiesCmdOptions and a flat property set
 * keyed by the string constants below. setOptions fills every display key from the command
 * options' getters, including the entity and work path options themselves. createCmdOptions goes
 * the other way, but builds a new command options object from only the editable version, promotion
 * group and work location values. validate and validateWorkPath reject a relative work location
 * for a project database that is not a 5.3 root.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.util.BaseProperties;
import pvcs.vm.param.VmException;

public class ShowPropertiesOptions extends PvcsOptions {

  public static final String DIALOG_TITLE = "DIALOG_TITLE";

  public static final String ENTITY_NAME = "ENTITY_NAME";
  public static final String CONTAINS = "CONTAINS";
  public static final String CONFIG_FILE = "CONFIG_FILE";
  public static final String ARCHIVE_LOCATION = "ARCHIVE_LOCATION";
  public static final String CREATED = "CREATED";
  public static final String OWNER = "OWNER";
  public static final String LOCKEDBY = "LOCKEDBY";
  public static final String DESCRIPTION = "DESCRIPTION";

  public static final String DEFAULT_VERSION = "DEFAULT_VERSION";
  public static final String BRANCH_VERSION = "BRANCH_VERSION";
  public static final String BASE_VERSION = "BASE_VERSION";

  public static final String WORK_LOCATION = "WORK_LOCATION";
  public static final String WORKSPACE_NAME = "WORKSPACE_NAME";
  public static final String WORK_WARN = "WORK_WARN";

  public static final String ISIN53ROOT = "ISIN53ROOT";
  public static final String ISROOT = "ISROOT";

  public static final String ENTITY = "ENTITY";
  public static final String WORKPATH_OPTIONS = "WORKPATH_OPTIONS";
  public static final String PROMOTION_GROUPS = "PROMOTION_GROUPS";
  public static final String DEFAULT_PROMO_GROUP = "DEFAULT_PROMO_GROUP";

  /**
   * getPropertyNames returns this array, so a new key constant must be added here as well as
   * declared.
   */
  protected static final String c_keys[] = {
    DIALOG_TITLE,
    ENTITY_NAME,
    CONTAINS,
    CONFIG_FILE,
    ARCHIVE_LOCATION,
    CREATED,
    OWNER,
    LOCKEDBY,
    DESCRIPTION,
    DEFAULT_VERSION,
    BRANCH_VERSION,
    BASE_VERSION,
    WORK_LOCATION,
    WORKSPACE_NAME,
    WORK_WARN,
    ISIN53ROOT,
    ISROOT,
    ENTITY,
    WORKPATH_OPTIONS,
    PROMOTION_GROUPS,
    DEFAULT_PROMO_GROUP
  };

  /**
   * Constructor for the option object
   */
  public ShowPropertiesOptions() {
  }

  /**
   * Constructor from a set of properties.
   */
  public ShowPropertiesOptions(BaseProperties props) {
    super(props);
  }

  protected ShowPropertiesOptions(PvcsCmdOptions opts) {
    super(opts);
  }

  public String[] getPropertyNames() {
    return c_keys;
  }

  public void validate() throws PvcsException {
    WorkPathCmdOptions wpOptions = (WorkPathCmdOptions)getPropertySafe(WORKPATH_OPTIONS);
    PvcsEntity ent = (PvcsEntity)getPropertySafe(ENTITY);
    // validateWorkPath returns false only in the rejected case, so relWorkpath is true exactly
    // when the path is relative on a non-5.3 project database.
    boolean relWorkpath = !validateWorkPath(wpOptions, getStringPropertySafe(WORK_LOCATION));
    if (relWorkpath) {
      throw new VmException(
        I18n.getStr(ShowPropertiesOptions.class,"SHOW_PROPERTIES_INVALID_WORKPATH",
          "The workfile location for a project database cannot be a relative path.\n" +
          "Please enter an absolute path for the workfile location."));
    }
  }

  protected PvcsCmdOptions createCmdOptions() {
    // The result is built with the no-argument constructor, so it holds no entity and carries only
    // the values set below.
    ShowPropertiesCmdOptions o = new ShowPropertiesCmdOptions();

    // only the version, promotion group and work path settings are
    // carried over
    o.setDefaultVersion(getStringPropertySafe(DEFAULT_VERSION));
    o.setBranchVersion(getStringPropertySafe(BRANCH_VERSION));
    o.setBaseVersion(getStringPropertySafe(BASE_VERSION));
    o.setDefaultPromoGroup(getStringPropertySafe(DEFAULT_PROMO_GROUP));

    // Only the work path is set on this new work path options object; it has no entity.
    WorkPathCmdOptions o2 = new WorkPathCmdOptions();
    o2.setWorkPath(getStringPropertySafe(WORK_LOCATION));

    o.setWorkPathCmdOptions(o2);

    return o;
  }

  protected void setOptions(PvcsCmdOptions opts) {
    clear();

    ShowPropertiesCmdOptions spOpts = (ShowPropertiesCmdOptions)opts;

    setStringProperty(ENTITY_NAME, spOpts.getEntityName());
    setStringProperty(CONTAINS, spOpts.getContains());

    // getConfigFilePath yields "" for any entity that is not a project, so such entities show the
    // localized "none" here.
    String configFile = spOpts.getConfigFilePath();
    if (configFile == null || configFile.equals("")) {
      configFile = I18n.getStr(ShowPropertiesOptions.class,"SHOW_PROPERTIES_NO_CONFIG", "none");
    }
    setStringProperty(CONFIG_FILE, configFile);

    setStringProperty(ARCHIVE_LOCATION, spOpts.getArchiveDir());
    setStringProperty(CREATED, spOpts.getCreated());
    setStringProperty(OWNER, spOpts.getOwner());
    // getLockedBy sorts the locks with doCompare and joins the lockers' names with ", ".
    setStringProperty(LOCKEDBY, spOpts.getLockedBy());
    setStringProperty(DESCRIPTION, spOpts.getDescription());
    // For an entity that is not a project, or when the lookup fails, this is the NONE text.
    setStringProperty(DEFAULT_PROMO_GROUP, spOpts.getDefaultPromoGroup());

    setStringProperty(DEFAULT_VERSION, spOpts.getDefaultVersion());
    setStringProperty(BRANCH_VERSION, spOpts.getBranchVersion());
    setStringProperty(BASE_VERSION, spOpts.getBaseVersion());

    setStringProperty(WORK_LOCATION, spOpts.getWorkLocation());
    setStringProperty(WORKSPACE_NAME, spOpts.getWorkspaceName());
    setStringProperty(WORK_WARN, spOpts.getWorkWarn());

    // isIn53Root checks only the type manager's root type, while is53Root below also requires the
    // entity itself to be the root.
    setBooleanProperty(ISIN53ROOT, spOpts.isIn53Root());
    setBooleanProperty(ISROOT, spOpts.isRoot());

    setProperty(ENTITY, spOpts.getEntity());
    setProperty(WORKPATH_OPTIONS, spOpts.getWorkPathCmdOptions());
  }

  public boolean is53Root(PvcsEntity ent) {
    PvcsTypeManager mgr = ent.getType().getTypeMgr();
    // The remote root type takes precedence, and the local root type is used only when it is null.
    String typeName = mgr.getRemoteRootType();

    if (typeName == null) {
        typeName = mgr.getRootType();
    }

    // For example, root type "file53" on the root entity gives true, but the same type on a child
    // entity gives false.
    boolean retVal = ("file53".equals(typeName)) &&
              ( ent.isRoot());

    return retVal;
  }

  public boolean validateWorkPath(WorkPathCmdOptions opts, String workPath) {
    PvcsEntity ent = opts.getEntity();

    // A null entity or a non-root entity always passes; for a non-5.3 project database, a relative
    // location such as "work" fails while an absolute one passes.
    if ((ent != null) && ( ent.isA(PvcsTypeManager.ROOT_ATTRID) ) &&
          !is53Root(ent) && !WorkPathAttribute.isAbsolute(workPath)) {
        return false;
    }

    return true;
  }
}
