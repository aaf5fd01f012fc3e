package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SearchCmdOptions;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.gui.BrowseUsersCmdOptions;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsBrowseUsersDialog;
import pvcs.suite.gui.SuiteDialog;
import pvcs.util.DelimitedStringList;
import pvcs.util.StringUtil;
import pvcs.vm.LockerFilterPredicate;
import pvcs.vm.UserAccessDbPrivCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmUserInAccessDBExpiredException;

/**
 * This class manages the Search Locked By dialog box, which allows the user to filter for files
 * locked by the specified user.
 */
public class VmGuiSearchLockedByDialog extends SuiteDialog implements SearchLockedByGeneralForm
{
    /* constants */
    protected static final String DIALOG_NAME = "VmGuiSearchLockedByDialog";

    protected static final String GENERAL_FORM = "SearchLockedByGeneral";
    protected static final String GENERAL_FORM_CLASS = I18n.getStr(VmGuiSearchLockedByDialog.class,
        "SearchLockedByGeneralForm", "pvcs.vm.vmgui.forms.SearchLockedByGeneral");

    private static final String USERS_BROWSE_CMD = "browseUsersClick";

    public static final HelpIdContainer HELP_ID_LIST[] = new HelpIdContainer[] {
        new HelpIdContainer(GENERAL_FORM, HELPIDS)
    };

    /* member variables */
    protected SearchCmdOptions m_options;
    protected Container m_generalView;
    protected TextField m_usersField;

    /** Used to populate the list of users to select from */
    protected PvcsProjectRoot m_projdb;

    protected Checkbox m_userRb;
    protected Checkbox m_anyUsersRb;
    protected Button m_browseUsers;

    /**
     * Constructor.
     */
    public VmGuiSearchLockedByDialog(SearchCmdOptions options)
    {
        this(PvcsFocus.getActiveFrame(), options);
    }

    public VmGuiSearchLockedByDialog(Frame activeFrame, SearchCmdOptions options)
    {
        super(activeFrame);
        setTitle(I18n.getStr(this, "SEARCH_LOCKED_BY_DIALOG_TITLE", "Locked By Filter"));
        setName(DIALOG_NAME);
        m_options = options;

        initDialog();
    }

    /**
     * Stores the chosen users, or any user, as the search string.
     *
     * @return the result of the base OK handler.
     */
    protected boolean onOK()
    {
        String users = m_usersField.getText();
        // With the any-user option chosen, any text in the field is ignored.
        if (m_userRb.getState() == false)
        {
            users = LockerFilterPredicate.ANY_USER;
        }
        // Each list delimiter is replaced by "$$$$" before storing, so the stored search string
        // never contains the raw delimiter.
        m_options.setSearchString(
            StringUtil.replaceAll(users, ToolbarSearchMenuItem.getDelimiter(), "$$$$"));

        return super.onOK();
    }

    protected void onOptionClick(String optionName, boolean value)
    {
        if (optionName.equals("LOCKED_BY_USER_RB"))
        {
            String users = m_usersField.getText();
            // The placeholder for any user is cleared so the user starts with an empty name field.
            if (users != null && users.equals(LockerFilterPredicate.ANY_USER))
            {
                m_usersField.setText("");
            }
            // Only user who is administrator can look up user list.
            if (m_projdb != null && hasViewAccessDbPrivilege())
            {
                m_browseUsers.setEnabled(true);
            }
        }
        else if (optionName.equals("LOCKED_BY_ANYUSERS_RB"))
        {
            m_usersField.setText(LockerFilterPredicate.ANY_USER);
            // Browsing makes no sense when every user matches.
            m_browseUsers.setEnabled(false);
        }
    }

    /**
     * Set up dialog.
     */
    public void init()
    {
        m_generalView = (Container)appendView(
            GENERAL_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), GENERAL_FORM_CLASS);
        registerHelpIds(HELP_ID_LIST);

        // Setup the widgets.
        m_usersField = (TextField)getComponent(GENERAL_FORM, "LOCKED_BY_EDIT");
        // This prefills the field with the previous search string.
        PvcsUtility.setText(m_usersField, m_options.getSearchString());

        m_browseUsers = (Button)getComponent(GENERAL_FORM, "LOCKED_BY_BROWSE");
        // The action command names the method browseUsersClick, which the base dialog is expected
        // to dispatch by name.
        m_browseUsers.setActionCommand(USERS_BROWSE_CMD);

        // disable browse button since user is not an administrator
        if (hasViewAccessDbPrivilege() == false)
        {
            m_browseUsers.setEnabled(false);
        }

        m_userRb = (Checkbox)(getComponent(GENERAL_FORM, "LOCKED_BY_USER_RB"));

        // A missing project root disables browsing here; showBrowseUsersDialog reads m_projdb
        // without a null check, so this guard must stay.
        m_projdb = PvcsApp.getApp().getActiveProjectRoot();
        if (m_projdb == null)
        {
            m_browseUsers.setEnabled(false);
        }

        // specify required fields
        setupRequiredFields();

        super.init();
    }

    // ------- command-based methods -------

    public void browseUsersClick()
    {
        showBrowseUsersDialog();
    }

    /**
     * Display a list of all valid users so that the user can select one from the list.
     */

    private void showBrowseUsersDialog()
    {
        // Make sure we have the command set
        SuiteCmdSet cmdSet = SuiteCmdSet.getCmdSet();
        GuiDlgCmdSet dlgSet = GuiDlgCmdSet.getCmdSet();

        BrowseUsersCmdOptions bucmd = new BrowseUsersCmdOptions();
        // cmdSet, dlgSet and uopt are never used after they are built.
        CmdOptionsUser uopt = new CmdOptionsUser(m_projdb, m_projdb.getRootPath(), null, null);

        // Collect all available user names
        Vector users = VmGuiUsersHelper.getAllUsers(true);
        // An empty or missing user list disables the browse button for the rest of the dialog's
        // life.
        if (users != null && users.size() != 0)
        {
            bucmd.setUserList(users);
            bucmd.setMultiSelect(true);

            // Get a browse users dialog, and initialize it
            PvcsBrowseUsersDialog dlg = new PvcsBrowseUsersDialog(bucmd);

            int code = showModally(dlg);
            if (code == 0)
            {
                String string = new String();
                Vector tokens = bucmd.getSelectedUsers();
                if (tokens != null &&
                    tokens.size() > 0)
                {
                    // Selected users are joined with the same delimiter that onOK later rewrites
                    // to "$$$$".
                    DelimitedStringList delimitedStringList = new DelimitedStringList(
                        tokens, ToolbarSearchMenuItem.getDelimiter());
                    string = delimitedStringList.toString();
                }
                PvcsUtility.setText(m_usersField, string);
            }
        }
        else
        {
            Button b = (Button) getComponent(GENERAL_FORM, "LOCKED_BY_BROWSE");
            b.setEnabled(false);
        }
    }

    /**
     * Specify required fields. The OK button is disabled unless user has specified a name to
     * search for.
     * Called in init()
     */
    private void setupRequiredFields()
    {
        Vector requiredFields = new Vector(1);
        requiredFields.addElement(m_usersField);
        initRequiredFields(requiredFields);

        // if no user has been specified in the search string, disable the OK button
        if (m_options.getSearchString() == null ||
            m_options.getSearchString().length() == 0)
        {
            m_okButton.setEnabled(false);
        }
    }

    /**
     * Return true if the user has View Access DB privilege.
     *
     * @return true if the user has View Access DB privilege.
     */
    private boolean hasViewAccessDbPrivilege()
    {
        // The check uses the current project, which can differ from the active project root read
        // in init.
        VmProject project = VmTypeManager.getVmProject(PvcsApp.getApp().getCurrentProject());

        boolean hasQueryPrivilege = false;
        try
        {
            // check to see if the user has View Access DB privilege on current project
            UserAccessDbPrivCmdOptions uo = new UserAccessDbPrivCmdOptions(project, "VIEWACCESSDB");
            hasQueryPrivilege = VmCmdSet.getCmdSet().doesUserHavePrivilege(uo);
        }
        catch (VmNoSuchPrivilegeInAccessDBException e)
        {
            // A missing privilege, an unknown user, a bad password or an expired account all leave
            // access denied.
            ; // leave access denied
        }
        catch (VmAccessDBNotSpecifiedException e)
        {
            // With no access database configured, security is not enforced, so access is granted.
            hasQueryPrivilege = true;
        }
        catch(VmNoSuchUserInAccessDBException ex)
        {
            ; // leave access denied
        }
        catch(VmInvalidPasswordForUserInAccessDBException ex)
        {
            ; // leave access denied
        }
        catch(VmUserInAccessDBExpiredException ex)
        {
            ; // leave access denied
        }
        catch (PvcsException e)
        {
            // log the error
            MsgProcessor.getMsgProcessor().log(e, MsgProcessor.WARNING);
        }

        return hasQueryPrivilege;
    }
}
