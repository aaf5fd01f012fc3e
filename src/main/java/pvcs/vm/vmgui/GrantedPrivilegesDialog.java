package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsEntity;
import pvcs.vm.UserAccessDbPrivCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.CorePrivileges;
import pvcs.workitem.WorkPath;

/**
 * GUI coded dialog showing the privileges granted to the current user.
 */
public class GrantedPrivilegesDialog extends PvcsDialog
  implements GrantedPrivilegesForm
  {
  /**
   * This form name keys the view, its components and its help ids.
   */
  public static final String GRANTED_PRIVILEGES_FORM = "GrantedPrivilegesForm";
  private static final String DIALOG_NAME          = "GrantedPrivilegesDialog";

  public static final HelpIdContainer[] HELP_ID_LIST =
    {
    new HelpIdContainer(GRANTED_PRIVILEGES_FORM,   GrantedPrivilegesForm.HELPIDS)
    };

  protected Container m_grantedPrivilegesView;
  protected GrantedPrivilegesCmdOptions m_options;

  /**
   * Constructor. Uses the PvcsFocus.getActiveFrame() to determine
   * the active frame for this dialog.
   * @param dialogListener  The container requesting, and receiving
   *                        the results from, this dialog.
   * @param helpTopic The help topic for this dialog. Can be null.
   * @param opts The options used by the controls in this dialog.
   */
  public GrantedPrivilegesDialog ( PvcsDialogListener dialogListener, String helpTopic,
                                   GrantedPrivilegesCmdOptions opts)
    {
    this(PvcsFocus.getActiveFrame(), dialogListener, helpTopic, opts);
    }

  /**
   * Constructor.
   * @param activeFrame     The frame containing this dialog.
   * @param dialogListener  The container requesting, and receiving,
   *                        the results from, this dialog.
   * @param helpTopic The help topic for this dialog. Can be null.
   * @param opts The options used by the controls in this dialog.
   */
  public GrantedPrivilegesDialog ( Frame activeFrame, PvcsDialogListener dialogListener,
                                   String helpTopic, GrantedPrivilegesCmdOptions opts)
    {
    super(activeFrame, dialogListener, helpTopic);
    setTitle ( I18n.getStr(this, "GRANTED_PRIVILEGES_DIALOG_TITLE", "Granted Privileges") );
    setName ( DIALOG_NAME );
    // The options must be set before initDialog, because initializing reads them.
    setOptions(opts);
    initDialog();
    }

  /**
   * Sets the options for this dialog.
   * @param opts The options to set.
   */
  public void setOptions(GrantedPrivilegesCmdOptions opts)
    {
    m_options = opts;
    }

  /**
   * Invoked when the Accept button is clicked.
   * @return The result of the default handling.
   */
  public boolean onOK()
    {
    return super.onOK();
    }

  /**
   * This creates and initializes all of the dialog child tabs.
   * The specific tabs are given titles and are associated with
   * their respective view classes.
   */
  public void init()
    {
    m_grantedPrivilegesView = (Container) appendView(GRANTED_PRIVILEGES_FORM, I18n.getStr(this, "GRANTED_PRIVILEGES_TAB", "Granted Privileges"),
                              I18n.getStr(this, "GrantedPrivileges", "pvcs.vm.vmgui.forms.GrantedPrivileges"));

    registerHelpIds(HELP_ID_LIST);
    super.init();
    }

  /**
   * Sets up the default values for this dialog.
   */
  public void setDefaultValues()
    {
    // The component is cast to TextArea, so the form's PRIVILEGES_TEXT control must be one.
    TextComponent privilegesTA = (TextArea)getComponent(GRANTED_PRIVILEGES_FORM, PRIVILEGES_TEXT);
    PvcsEntity entity = m_options.getEntity();
    boolean hasPrivileges = true;

    UserAccessDbPrivCmdOptions uprivCmds;

    // For a versioned item, the privileges are queried against its project and archive path. Other
    // entities are queried against the project itself.
    if(entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
      {
      VmProject p = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));
      WorkPath path = new WorkPath(VmTypeManager.getVmVersionedItem(entity).getArchivePath());
      uprivCmds = new UserAccessDbPrivCmdOptions(p, path);
      }
    else
      {
      uprivCmds = new UserAccessDbPrivCmdOptions(VmTypeManager.getVmProject(m_options.getEntity()));
      // For projects, the privileges are listed only when access control is enabled. Otherwise the
      // dialog reports unlimited privileges.
      hasPrivileges = false;

      try
        {
        PvcsSelectionSet selSet = new PvcsSelectionSet();
        selSet.appendSelection(m_options.getEntity());
        if(VmCmdSet.getCmdSet().isAccessControlEnabled(selSet))
          hasPrivileges = true;
        }
      catch (Throwable e) { e.printStackTrace(); }
      }

    if(hasPrivileges)
      {
      StringBuffer buffer = new StringBuffer("");

      try
        {
        Vector v = new Vector();
        if(entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
          v = VmCmdSet.getCmdSet().getUserArchivePrivileges(uprivCmds);
        else
          v = VmCmdSet.getCmdSet().getUserPrivileges(uprivCmds);

        for(int i = 0; i < v.size(); i++)
          {
          // The items are separated by ", " with no leading separator. For example, A and B give
          // "A, B".
          if(buffer.length() > 0)
            {
            buffer.append(",");
            buffer.append(" ");
            }

          String privToDisplay = (String)v.elementAt(i);
          // The display name from CorePrivileges is used when one exists; otherwise the raw
          // privilege string is shown.
          String localize = CorePrivileges.getCorePrivileges().lookUpDisplayName(privToDisplay);
          if(localize != null)
            privToDisplay = localize;

          buffer.append(privToDisplay);
          }
        privilegesTA.setText(buffer.toString());
        }
      catch (PvcsException err)
        {
        // A query failure is shown in the text area with its message and is not raised.
        privilegesTA.setText(I18n.getStr(this, "GRANTED_NO_PRIVILEGES", "[You have NO privileges: {0}]", err.getMessage()));
        }
      }
    else
      {
      privilegesTA.setText(I18n.getStr(this, "GRANTED_UNLIMITED_PRIVILEGES", "[You have UNLIMITED privileges because security is currently disabled.]"));
      }
    }

  /**
   * Sets the initial state of this dialog before it is (re)-displayed.
   */
  public void initState()
    {
    // The values are reloaded on each redisplay, but only after the dialog has been initialized.
    if ( m_initialized )
      setDefaultValues();

    super.initState();
    }
}
