/*
 * Shows a dialog where the user picks a new archive owner from a checkbox tree, and writes that
 * choice back into the options object it was given. The constructor stores the options, sets the
 * name and localized title, and then calls initDialog. init adds one form view, whose class name
 * comes from a localized string, and registers its help IDs. createForm builds that form by
 * reflection, passing it the same options, and falls back to the base class when no matching
 * constructor exists. onOK copies the first checked tree item into the options before normal OK
 * handling runs.
 */
package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import pvcs.gui.CheckBoxItem;
import pvcs.gui.CheckBoxTreeView;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;

public class VmGuiConfigureProjectOwnerDialog extends PvcsDialog
{
    //
    // Constants
    //
    protected static final String GENERAL_TAB_FORM = "ConfigureProjectOwnerDialogForm";
    protected static final String DIALOG_NAME = "VmGuiConfigureProjectOwnerDialog";

    /**
     * Links the form name to the form's help IDs; init registers this list.
     */
    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(GENERAL_TAB_FORM, ConfigureProjectOwnerDialogForm.HELPIDS)
    };

    //
    // Fields
    //
    protected Container m_generalView;

    /**
     * Shared with the form, which receives it through its constructor in createForm, and updated
     * by onOK.
     */
    protected ConfigureProjectOwnerDialogOptions m_options;

    //
    // Constructors
    //
    public VmGuiConfigureProjectOwnerDialog(ConfigureProjectOwnerDialogOptions opts)
    {
        this(PvcsFocus.getActiveFrame(), opts);
    }

    public VmGuiConfigureProjectOwnerDialog(Frame owner, ConfigureProjectOwnerDialogOptions opts)
    {
        super(owner);

        setName(DIALOG_NAME);

        m_options = opts;

        String s = I18n.getStr(this, "SELECT_NEW_ARCHIVE_OWNER", "Select New Archive Owner");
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
            // A form without that constructor is built by the base class instead, and its result
            // is returned as is, without the setName(label) below.
            return super.createForm(label, name);
        }
        catch (InstantiationException ex) { initializationError(ex, name); }
        catch (IllegalAccessException ex) { initializationError(ex, name); }
        catch (IllegalArgumentException ex) { initializationError(ex, name); }
        catch (InvocationTargetException ex) { initializationError(ex, name); }

        // Any other reflection failure is passed to initializationError and leaves view null, so
        // the caller gets null.
        if (view == null)
            return null;

        view.setName(label);
        return view;
    }

    protected boolean onOK()
    {
        // When the options carry no list, OK skips the owner update and leaves the owner as it
        // was.
        Object itemList = m_options.getList();

        if (itemList != null)
        {
            CheckBoxTreeView tree = (CheckBoxTreeView)
                getComponent(GENERAL_TAB_FORM, "OWNER_LIST_TREE");

            Object[] sel = tree.getSelection();

            // Only the first selected item is used; with no selection the owner is left
            // unchanged.
            if (sel.length > 0)
            {
                CheckBoxItem item = (CheckBoxItem) sel[0];

                m_options.setOwner(item.getString());
            }
        }

        return super.onOK();
    }

    protected void init()
    {
        String s;

        s = I18n.getStr(this, "GeneralTabLabel", "General");
        // The form's class name is itself looked up as a localized string, with the built-in form
        // class as the default.
        String s1 = I18n.getStr(this, GENERAL_TAB_FORM, "pvcs.vm.vmgui.forms.ConfigureProjectOwnerDialog");
        m_generalView = (Container) appendView(GENERAL_TAB_FORM, s, s1);

        registerHelpIds(HELP_ID_LIST);

        super.init();
    }
}
