/*
 * Shows a dialog for choosing the default privileges given to new users, built from one privilege
 * tree control panel form. The form is created by reflection from the options object, in the same
 * way as the sibling configure dialogs. init hands the options the OK button before appending the
 * form. On OK, names are collected from two check-box trees. First come the privilege sets whose
 * check state is 1. Then come the base privileges with state 1 that also appear in the
 * privilege-sets tree's selection, with negative ones mapped to their negative display name. The
 * result is stored in the options as a comma-separated list.
 */
package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import pvcs.gui.CheckBoxList;
import pvcs.gui.CheckBoxTreeView;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.gui.Privilege;
import pvcs.suite.gui.PrivilegeSelection;
import pvcs.util.CommaSeparatedStringList;
import pvcs.vm.param.CorePrivileges;

public class VmGuiConfigureProjectPrivilegesDialog extends PvcsDialog
{
    //
    // Constants
    //
    protected static final String GENERAL_TAB_FORM = "PrivilegeTreeControlPanelForm";
    protected static final String DIALOG_NAME = "VmGuiConfigureProjectPrivilegesDialog";

    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(GENERAL_TAB_FORM, PrivilegeTreeControlPanelForm.HELPIDS)
    };

    //
    // Fields
    //
    protected Container m_generalView;

    /**
     * Shared with the form through its constructor; receives the OK button in init and the chosen
     * privileges in onOK.
     */
    protected PrivilegeTreeControlPanelOptions m_options;

    //
    // Constructors
    //
    public VmGuiConfigureProjectPrivilegesDialog(PrivilegeTreeControlPanelOptions opts)
    {
        this(PvcsFocus.getActiveFrame(), opts);
    }

    public VmGuiConfigureProjectPrivilegesDialog(Frame owner, PrivilegeTreeControlPanelOptions opts)
    {
        super(owner);

        setName(DIALOG_NAME);

        m_options = opts;

        String s = I18n.getStr(this, "SELECT_DEFAULT_PRIVILEGES_FOR_NEW_USERS", "Select Default Privileges For New Users");
        setTitle(s);
        initDialog();
    }

    /**
     * @param   label  String
     * @param   name   String
     * @return  Container
     */
    protected Container createForm(String label, String name)
    {
        Container view = null;

        try
        {
            // Try to use a constructor that takes a single Options argument
            //
            Constructor ctor = getFormClassName(name).getDeclaredConstructor
                (
                    new Class[]
                    {
                        m_options.getClass()
                    }
                );

            // The exact runtime class of m_options must match the form constructor's parameter
            // type, or NoSuchMethodException follows.
            view = (Container) ctor.newInstance
                (
                    new Object[]
                    {
                        (Object) m_options
                    }

                );
        }
        catch (SecurityException ex) { initializationError(ex, name); }
        catch (NoSuchMethodException ex)
        {
            // Falls back to the base class's form creation; the label is not set on the view here.
            return super.createForm(label, name);
        }
        catch (InstantiationException ex) { initializationError(ex, name); }
        catch (IllegalAccessException ex) { initializationError(ex, name); }
        catch (IllegalArgumentException ex) { initializationError(ex, name); }
        catch (InvocationTargetException ex) { initializationError(ex, name); }

        // Other reflection errors are reported via initializationError and yield null.
        if (view == null)
            return null;

        view.setName(label);
        return view;
    }


    protected boolean onOK()
    {
        // Order is kept: all checked privilege set names first, then base privilege names.
        Vector vectorOfNames = new Vector();

        CheckBoxTreeView privilegeSetsTree = (CheckBoxTreeView)
            getComponent(GENERAL_TAB_FORM, "PRIVILEGE_SETS_TREE");

        CheckBoxTreeView baseTree = (CheckBoxTreeView)
            getComponent(GENERAL_TAB_FORM, "BASE_PRIVILEGES_TREE");

        PrivilegeSelection selectionManager = (PrivilegeSelection) privilegeSetsTree.getSelectionModel();
        // These selected objects are used below to decide which checked base privileges are
        // included.
        Object[] selectedRoles = selectionManager.getSelection();

        //Add the privilege set names
        CheckBoxList roleList = (CheckBoxList) privilegeSetsTree.getModel();
        int counter = 0;
        for ( counter = 0; counter < roleList.getRows(); counter++)
        {
            Privilege item = (Privilege) roleList.getItem(counter);
            int state = privilegeSetsTree.getState(item);
            // Only state 1 adds the set; rows with any other state are skipped.
            if (state == 1)
            {
                vectorOfNames.addElement(item.getString());
            }
        }
        //Add the base privileges
        CheckBoxList privList = (CheckBoxList) baseTree.getModel();
        for ( counter = 0; counter < privList.getRows(); counter++)
        {
            Privilege item = (Privilege) privList.getItem(counter);
            int state = baseTree.getState(item);
            if (state == 1)
            {
                // A checked base privilege is added only if it also appears in selectedRoles.
                for (int counter2 = 0; counter2 < selectedRoles.length; counter2++)
                {
                    Privilege selectedPrivilege = (Privilege) selectedRoles[counter2];
                    // Compares by identity, so the very same Privilege object must be in the
                    // selection, not merely an equal one.
                    if (item == selectedPrivilege)
                    {
                        String privName = item.getString();
                        if (item.isNegative())
                        {
                            // For a negative privilege, the name written is the negative display
                            // name from CorePrivileges rather than the item's own string.
                            privName = CorePrivileges.getCorePrivileges().lookUpNegativeDisplayName(privName);
                        }
                        vectorOfNames.addElement(privName);
                        // Stops at the first match, so this loop adds each base privilege at most
                        // once.
                        break;
                    }
                }
            }
        }
        // For example, checked set "A" plus a checked, selected base privilege "X" gives the list
        // "A", "X"; with nothing checked, an empty list is stored.
        m_options.setPrivileges(new CommaSeparatedStringList(vectorOfNames));

        return super.onOK();
    }

    protected void init()
    {
        String s;
        // Set before the form is appended, so the options already hold the OK button when
        // appendView runs.
        m_options.setOkButton(m_okButton);

        s = I18n.getStr(this, "GeneralTabLabel", "General");
        String s1 = I18n.getStr(this, GENERAL_TAB_FORM, "pvcs.vm.vmgui.PrivilegeTreeControlPanel");
        // The form class name is looked up by the form name, with the PrivilegeTreeControlPanel
        // class as fallback text.
        m_generalView = (Container) appendView(GENERAL_TAB_FORM, s, s1);

        registerHelpIds(HELP_ID_LIST);

        super.init();
    }
}
