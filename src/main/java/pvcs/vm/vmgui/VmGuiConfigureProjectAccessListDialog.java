package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import pvcs.gui.CheckBoxItem;
import pvcs.gui.CheckBoxTreeView;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsFocus;
import pvcs.gui.TreeItem;
import pvcs.gui.TreeItemList;
import pvcs.i18n.I18n;
import pvcs.indius.common.ImageString;
import pvcs.util.CommaSeparatedStringList;

public class VmGuiConfigureProjectAccessListDialog extends PvcsDialog
{
    protected static final String GENERAL_TAB_FORM = "ConfigureProjectAccessListDialogForm";
    protected static final String DIALOG_NAME = "VmGuiConfigureProjectAccessListDialog";

    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(GENERAL_TAB_FORM,
                            ConfigureProjectAccessListDialogForm.HELPIDS)
    };

    protected Container m_generalView;
    protected ConfigureProjectAccessListDialogOptions m_options;

//----------------------------------------------------------------------------
// VmGuiConfigureProjectAccessListDialog()
//----------------------------------------------------------------------------
    /**
     *  Creates a VmGuiConfigureProjectAccessListDialog using the active frame.
     */
    public VmGuiConfigureProjectAccessListDialog(ConfigureProjectAccessListDialogOptions options)
    {
        this(PvcsFocus.getActiveFrame(), options);
    }


//----------------------------------------------------------------------------
// VmGuiConfigureProjectAccessListDialog()
//----------------------------------------------------------------------------
    /**
     *  Creates a VmGuiConfigureProjectAccessListDialog using Frame f.
     */
    public VmGuiConfigureProjectAccessListDialog(Frame f, ConfigureProjectAccessListDialogOptions options)
    {
        super(f);

        setName(DIALOG_NAME);   // set name for help mechanism
        m_options = options;
        setTitle(I18n.getStr(this, "SELECT_NEW_ARCHIVE_ACCESS_LIST",
             "Select New Archive Access List"));
        initDialog();
    }

//----------------------------------------------------------------------------
// createForm()
//----------------------------------------------------------------------------
    /**
    * Provides dialog implementation with an instance of a main form container
    * for a dialog.
    *
    * @param   name        the name of this form
    * @param   formName    the fully qualified class name of the form.
    * @return  Instance of main form container for dialog.
    */
    protected Container createForm(String name, String formName)
    {
        Container container = null;

        try
        {
            // Looks for a form constructor that takes exactly the options' runtime class, not a
            // supertype.
            Constructor ctor = getFormClassName(formName).getDeclaredConstructor(new Class[]{m_options.getClass()});
            container = (Container)ctor.newInstance(new Object[]{m_options});
        }
        catch (SecurityException e)
        {
            initializationError(e, formName);
        }
        catch (NoSuchMethodException e)
        {
            // no constructor taking the options: fall back to the superclass form creation
            return super.createForm(name, formName);
        }
        catch (InstantiationException e)
        {
            initializationError(e, formName);
        }
        catch (IllegalAccessException e)
        {
            initializationError(e, formName);
        }
        catch (IllegalArgumentException e)
        {
            initializationError(e, formName);
        }
        catch (InvocationTargetException e)
        {
            initializationError(e, formName);
        }

        // A reported initialization error leaves container null, and null is returned without
        // naming it.
        if (container == null)
        {
            return null;
        }
        
        container.setName(name);

        return container;
    }


//----------------------------------------------------------------------------
//  onOk()
//----------------------------------------------------------------------------
    /**
     *  Overridden to copy the checked tree items into the access list option.
     */
    protected boolean onOK()
    {
        // copy the form data into the options
        // get the current tree item list
        TreeItemList list = m_options.getList();

        // With no item list, the access list in the options is left unchanged.
        if (list != null)
        {
            CheckBoxTreeView tree = (CheckBoxTreeView)getComponent(
                GENERAL_TAB_FORM, "ACCESS_LIST_TREE");

            Vector accessList = new Vector();

            // walk the list building the new access list
            for (int i = 0; i < list.getRows(); i++)
            {
                TreeItem item = (TreeItem)list.getItem(i);
                if (item instanceof CheckBoxItem)
                {
                    ImageString cb = (CheckBoxItem)item;
                    // state 1 means checked
                    if (tree.getState(cb) == 1)
                    {
                        accessList.addElement(cb.getString());
                    }
                }
            }

            // Replaces the whole access list, including with an empty one when nothing is checked.
            m_options.setAccessList(new CommaSeparatedStringList(accessList));
        }
        return super.onOK();
    }


//----------------------------------------------------------------------------
// init()
//----------------------------------------------------------------------------
    /**
     * Child classes override to initialize controls and enable/disable them
     * based on the phase and selected entity of the operation.
     */
    protected void init()
    {
        m_generalView = (Container) appendView(GENERAL_TAB_FORM,
                             I18n.getStr(this, "GeneralTabLabel", "General"),
                             I18n.getStr(this, GENERAL_TAB_FORM,
                                         "pvcs.vm.vmgui.forms.ConfigureProjectAccessListDialog"));

        registerHelpIds(HELP_ID_LIST);

        // do this last
        super.init();
    }
}
