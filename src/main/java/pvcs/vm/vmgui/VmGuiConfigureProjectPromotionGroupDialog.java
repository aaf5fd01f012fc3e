/*
 * Shows a dialog for picking a promotion group from a tree and writes the picked group's name into
 * its options. Unlike the sibling dialogs, the title comes from the options and is only set when
 * non-empty. createDialogButtons is overridden so the Help button appears only when the options
 * ask for it. The form is built by reflection from the options object. On OK, the tree's selected
 * index is looked up in the options' own list.
 */
package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsFocus;
import pvcs.gui.TreeItem;
import pvcs.gui.TreeItemList;
import pvcs.gui.TreeItemView;
import pvcs.i18n.I18n;
import pvcs.indius.common.ImageString;

public class VmGuiConfigureProjectPromotionGroupDialog extends PvcsDialog
{
    //
    // Constants
    //
    protected static final String GENERAL_TAB_FORM = "ConfigureProjectPromotionGroupDialogForm";
    protected static final String DIALOG_NAME = "VmGuiConfigureProjectPromotionGroupDialog";

    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(GENERAL_TAB_FORM, ConfigureProjectPromotionGroupDialogForm.HELPIDS)
    };

    //
    // Fields
    //
    protected Container m_generalView;

    /**
     * Supplies the title, the help-button flag and the item list, and receives the chosen
     * promotion group.
     */
    protected ConfigureProjectPromotionGroupDialogOptions m_options;

    //
    // Constructors
    //
    public VmGuiConfigureProjectPromotionGroupDialog(ConfigureProjectPromotionGroupDialogOptions opts)
    {
        this(PvcsFocus.getActiveFrame(), opts);
    }

    public VmGuiConfigureProjectPromotionGroupDialog(Frame owner, ConfigureProjectPromotionGroupDialogOptions opts)
    {
        super(owner);

        setName(DIALOG_NAME);

        m_options = opts;

        String title = m_options.getTitle();
        // A null or empty title leaves the dialog title untouched by this constructor.
        if (title != null && title.length() > 0)
        {
            setTitle(title);
        }

        initDialog();
    }

    /**
     * OK and Cancel are always added; Help is added only when the options allow it. This reads
     * m_options, so it relies on the constructor having assigned it before initDialog.
     */
    protected void createDialogButtons()
    {
        m_okButton = addButton(c_okButton, "okButtonClick");
        m_cancelButton = addButton(c_cancelButton, "cancelButtonClick");

        if (m_options.showHelpButton())
        {
            m_helpButton = addButton(c_helpButton, "helpButtonClick");
        }

        // OK becomes the default button whether or not Help was added.
        m_defaultButton = m_okButton;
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

            // Only a form constructor declared with the exact runtime class of m_options matches;
            // otherwise the NoSuchMethodException branch is taken.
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
            // Delegates to the base form creation, which bypasses the setName(label) call below.
            return super.createForm(label, name);
        }
        catch (InstantiationException ex) { initializationError(ex, name); }
        catch (IllegalAccessException ex) { initializationError(ex, name); }
        catch (IllegalArgumentException ex) { initializationError(ex, name); }
        catch (InvocationTargetException ex) { initializationError(ex, name); }

        // Reached with null after any other reflection failure has been reported through
        // initializationError.
        if (view == null)
            return null;

        view.setName(label);
        return view;
    }

    protected boolean onOK()
    {
        TreeItemList itemList = m_options.getList();

        // With no list in the options, the promotion group is left unchanged.
        if (itemList != null)
        {
            TreeItemView tree = (TreeItemView) getComponent(GENERAL_TAB_FORM, "PROMOTION_GROUP_TREE");

            // The tree's selected index is used directly as an index into the options' list, so
            // both must hold the items in the same order.
            int index = tree.getSelectedIndex();

            // Cast to TreeItem and held as ImageString; only its display string is used.
            ImageString item = (TreeItem) itemList.getItem(index);

            m_options.setPromotionGroup(item.getString());
        }

        return super.onOK();
    }

    protected void init()
    {
        String s;

        s = I18n.getStr(this, "GeneralTabLabel", "General");
        String s1 = I18n.getStr(this, GENERAL_TAB_FORM, "pvcs.vm.vmgui.forms.ConfigureProjectPromotionGroupDialog");
        m_generalView = (Container) appendView(GENERAL_TAB_FORM, s, s1);

        // Help IDs are registered after the form is appended and before the base init.
        registerHelpIds(HELP_ID_LIST);

        super.init();
    }
}
