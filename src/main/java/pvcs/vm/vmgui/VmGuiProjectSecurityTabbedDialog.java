/*
 * Builds one tabbed dialog that holds the forms for project security users, groups and privilege
 * sets, and shows only the tabs of one category at a time. init appends six forms, registers their
 * help ids and fetches the save-as button from the privileges form, then hands over to the base
 * class init. The tab index constants match the order in which init appends the views, so the
 * setTabsFor methods can show and hide tabs by index. The privileges tab is shared by all three
 * categories. enableAllTabs turns the secondary tabs on or off together.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.gui.SuiteDialog;

/**
 * Common denominator for User, Group and Privilege Sets Security Tabbed Dialogs.
 *
 */
public class VmGuiProjectSecurityTabbedDialog extends SuiteDialog
{
    private static final String MAIN_DIALOG_FORM = "CreateUserGeneral";
    private static final String DIALOG_NAME = "VmGuiProjectSecurityTabbedDialog";
    private static final String USER_GENERAL_FORM = "ProjectSecurityUserInformation";
    private static final String GROUP_MEMBERSHIP_FORM = "ProjectSecurityGroupMembership";
    private static final String GROUP_GENERAL_FORM = "ProjectSecurityGroupInformation";
    private static final String GROUP_MEMBERS_FORM = "ProjectSecurityGroupMembers";
    private static final String PRIVILEGE_SETS_GENERAL_FORM = "ProjectSecurityPrivilegeSetsGeneral";
    private static final String PRIVILEGES_FORM = "ProjectSecurityPrivileges";

    private static final int USER_GENERAL_TAB = 0;
    private static final int USER_GROUP_MEMBERSHIP_TAB = 4;

    private static final int GROUPS_GENERAL_TAB = 1;
    private static final int GROUPS_GROUP_MEMBERS_TAB = 5;

    private static final int PRIVILEGE_SETS_GENERAL_TAB = 2;

    private static final int PRIVILEGES_TAB = 3;



    /**
     * Pairs each form name with the help ids of the form classes shown in it; the privileges form
     * gets two entries, its own ids and those of the privilege tree control panel. init registers
     * this list.
     */
    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        //User Modify
        new HelpIdContainer(USER_GENERAL_FORM,
                            ProjectSecurityUserInformationForm.HELPIDS),

        new HelpIdContainer(GROUP_MEMBERSHIP_FORM,
                            ProjectSecurityGroupMembershipForm.HELPIDS),

        // Group
        new HelpIdContainer(GROUP_GENERAL_FORM,
                            ProjectSecurityGroupInformationForm.HELPIDS),

        new HelpIdContainer(GROUP_MEMBERS_FORM,
                            ProjectSecurityGroupMembersForm.HELPIDS),

        // Privilege Sets
        new HelpIdContainer(PRIVILEGE_SETS_GENERAL_FORM,
                            ProjectSecurityPrivilegesForm.HELPIDS),

        new HelpIdContainer(PRIVILEGE_SETS_GENERAL_FORM,
                            ProjectSecurityPrivilegeSetsGeneralForm.HELPIDS),

        // Privileges (shared by User, Groups, Privilege Sets)
        new HelpIdContainer(PRIVILEGES_FORM,
                            ProjectSecurityPrivilegesForm.HELPIDS),

        new HelpIdContainer(PRIVILEGES_FORM,
                            PrivilegeTreeControlPanelForm.HELPIDS),
    };

    private Container               m_controlView;

    private ProjectSecurityCmdOptions m_options;

    protected int m_currentCategory;

    protected Container m_userGeneral;
    protected Container m_userGroupMembership;

    protected Container m_privileges;

    protected Container m_groupGeneral;
    protected Container m_groupMembers;

    protected Container m_groupPrivileges;

    protected Container m_privilegeSetsGeneral;

    protected Container m_privilegeSetsPrivileges;

    protected Button m_saveAsPrivilegeSetBtn;

    /**
     * Parents the dialog on the frame that is active at the time of the call.
     */
    public VmGuiProjectSecurityTabbedDialog(PvcsDialogListener listener, String title, ProjectSecurityCmdOptions options)
    {
        this(PvcsFocus.getActiveFrame(),
             listener,
             title,
             options);
    }

    public VmGuiProjectSecurityTabbedDialog(Frame       frame,
                                            PvcsDialogListener  listener,
                                            String      title,
                                            ProjectSecurityCmdOptions options)
    {
        super(frame, listener, title);

        setName(DIALOG_NAME);
        m_options = options;
        m_currentCategory = 0;
        // Called last, once the dialog name and options are in place.
        initDialog();
    }

    public void init()
    {

        // The *_TAB constants match this call order: user general 0, group general 1, privilege
        // sets general 2, privileges 3, group membership 4, group members 5. Reordering these
        // calls means changing the constants to match.
        m_userGeneral = (Container)appendView(USER_GENERAL_FORM, I18n.getStr(this, "GeneralTabLabel", "General"),
                    I18n.getStr(this, "ProjectSecurityUserInformationForm", "pvcs.vm.vmgui.forms.ProjectSecurityUserInformation"));

        m_groupGeneral = (Container)appendView(GROUP_GENERAL_FORM, I18n.getStr(this, "GeneralTabLabel", "General"),
                    I18n.getStr(this, "ProjectSecurityGroupInformationForm", "pvcs.vm.vmgui.forms.ProjectSecurityGroupInformation"));

        m_privilegeSetsGeneral = (Container)appendView(PRIVILEGE_SETS_GENERAL_FORM, I18n.getStr(this, "GeneralTabLabel", "General"),
                    I18n.getStr(this, "ProjectSecurityPrivilegeSetsGeneralForm", "pvcs.vm.vmgui.forms.ProjectSecurityPrivilegeSetsGeneral"));

        m_privileges = (Container)appendView(PRIVILEGES_FORM, I18n.getStr(this, "PrivilegesTabLabel", "Privileges"),
                    I18n.getStr(this, "ProjectSecurityPrivilegesForm", "pvcs.vm.vmgui.forms.ProjectSecurityPrivileges"));

        m_userGroupMembership = (Container)appendView(GROUP_MEMBERSHIP_FORM, I18n.getStr(this, "GroupMembershipTabLabel", "Access List Group Membership"),
                    I18n.getStr(this, "ProjectSecurityGroupMembershipForm", "pvcs.vm.vmgui.forms.ProjectSecurityGroupMembership"));

        m_groupMembers = (Container)appendView(GROUP_MEMBERS_FORM, I18n.getStr(this, "GroupMembersTabLabel", "Access List Group Members"),
                    I18n.getStr(this, "ProjectSecurityGroupMembersForm", "pvcs.vm.vmgui.forms.ProjectSecurityGroupMembers"));


        // hook up help ids to forms
        registerHelpIds(HELP_ID_LIST);

        // Looked up only after the views are appended, since the button lives on the privileges
        // form. The setTabsFor methods use it without a null check, so init must have run before
        // any of them.
        m_saveAsPrivilegeSetBtn = (Button)getComponent(PRIVILEGES_FORM,
                                                              "SAVE_AS_BTN");
        // initialize form contents
        super.init();
    }

    /**
     * User view: shows the user general, group membership and privileges tabs and the save-as
     * button, hides the group and privilege-set tabs, and selects the user general tab before
     * refreshing.
     */
    public void setTabsForAllUsers()
    {

        m_tabView.setTabVisible(USER_GENERAL_TAB, true);
        m_tabView.setTabVisible(USER_GROUP_MEMBERSHIP_TAB, true);
        m_saveAsPrivilegeSetBtn.setVisible(true);

        m_tabView.setTabVisible(PRIVILEGES_TAB, true);


        m_tabView.setTabVisible(GROUPS_GENERAL_TAB, false);
        m_tabView.setTabVisible(GROUPS_GROUP_MEMBERS_TAB, false);


        m_tabView.setTabVisible(PRIVILEGE_SETS_GENERAL_TAB, false);

        m_tabView.selectTab(USER_GENERAL_TAB);
        m_tabView.refreshTabs();
    }

    /**
     * Group view mirrors the user view: shows group general, group members and privileges plus the
     * save-as button, and selects the group general tab.
     */
    public void setTabsForAllGroups()
    {
        m_tabView.setTabVisible(GROUPS_GENERAL_TAB, true);
        m_tabView.setTabVisible(GROUPS_GROUP_MEMBERS_TAB, true);
        m_saveAsPrivilegeSetBtn.setVisible(true);

        m_tabView.setTabVisible(PRIVILEGES_TAB, true);

        m_tabView.setTabVisible(USER_GENERAL_TAB, false);
        m_tabView.setTabVisible(USER_GROUP_MEMBERSHIP_TAB, false);

        m_tabView.setTabVisible(PRIVILEGE_SETS_GENERAL_TAB, false);

        m_tabView.selectTab(GROUPS_GENERAL_TAB);
        m_tabView.refreshTabs();
    }

    /**
     * Privilege-set view shows only its general tab and the privileges tab, and hides the save-as
     * button.
     */
    public void setTabsForAllPrivilegeSets()
    {

        m_tabView.setTabVisible(PRIVILEGE_SETS_GENERAL_TAB, true);
        m_saveAsPrivilegeSetBtn.setVisible(false);

        m_tabView.setTabVisible(PRIVILEGES_TAB, true);

        m_tabView.setTabVisible(USER_GENERAL_TAB, false);
        m_tabView.setTabVisible(USER_GROUP_MEMBERSHIP_TAB, false);

        m_tabView.setTabVisible(GROUPS_GENERAL_TAB, false);
        m_tabView.setTabVisible(GROUPS_GROUP_MEMBERS_TAB, false);

        m_tabView.selectTab(PRIVILEGE_SETS_GENERAL_TAB);
        m_tabView.refreshTabs();
    }

    /**
     * Enables or disables group membership, privileges and group members. The three General tabs
     * are not touched, so they stay usable either way.
     */
    public void enableAllTabs(boolean enable)
    {
        m_tabView.setTabEnable(USER_GROUP_MEMBERSHIP_TAB, enable);
        m_tabView.setTabEnable(PRIVILEGES_TAB, enable);

        m_tabView.setTabEnable(GROUPS_GROUP_MEMBERS_TAB, enable);
        m_tabView.refreshTabs();
    }
}
