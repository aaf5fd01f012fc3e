/*
 * Dialog for deleting a version label from the selected entities. It has a General tab with the
 * label field, a browse button and a recursive checkbox, and a Files tab that shows the affected
 * entities as a tree. init builds the General tab first, because initializeGeneralTab sets the
 * checkbox and recursion-support fields that the Files tab defaults then read. onOK copies the
 * field values into the shared options before the base class handles OK. Toggling the recursive
 * checkbox rebuilds the Files tree in one of two display modes.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;

public class VmGuiRemoveVersionLabelDialog extends EntityTreeDialog implements RemoveVersionLabelGeneralForm
{
    private RemoveVersionLabelCmdOptions  m_options;
    private PvcsSelectionSet m_selectionSet;

    private Container m_generalView;
    private Container m_filesView;


    /**
     * Assigned in initializeGeneralTab and null until then; onOptionClick, getOptions and the
     * Files defaults all read it afterwards.
     */
    private java.awt.Checkbox   m_recursiveCB;
    /**
     * When false, the checkbox is hidden and the Files tab always uses the recursive tree view.
     */
    private boolean             m_supportsRecursion;

    /**
     * These form names are keys for getComponent and are matched against view.getName() in
     * setDefaultValues.
     */
    private static final String REMOVE_VERSION_LABEL_GENERAL_TAB_FORM = "RemoveVersionLabelGeneral";
    private static final String FILES_TAB_FORM = "Files";
    private static final String DIALOG_NAME  = "VmGuiRemoveVersionLabelDialog";

    /**
     * Pairs each tab form with its help IDs; init registers the list.
     */
    public static final HelpIdContainer[] HELP_ID_LIST = {
        new HelpIdContainer( REMOVE_VERSION_LABEL_GENERAL_TAB_FORM, RemoveVersionLabelGeneralForm.HELPIDS ),
        new HelpIdContainer( FILES_TAB_FORM,   FilesForm.HELPIDS ) };


    public VmGuiRemoveVersionLabelDialog( PvcsDialogListener listener, String cmdId, RemoveVersionLabelCmdOptions options, PvcsSelectionSet selectionSet )
    {
        // Parents the dialog on whichever frame is active at the moment.
        this( PvcsFocus.getActiveFrame(), listener, cmdId, options, selectionSet );
    }

    public VmGuiRemoveVersionLabelDialog( Frame frame, PvcsDialogListener listener, String cmdId, RemoveVersionLabelCmdOptions options, PvcsSelectionSet selectionSet )
    {
        super( frame, listener, cmdId );
        String title = I18n.getStr(this, "REMOVE_VERSION_LABEL_DIALOG_TITLE", "Delete Version Label from");
        // The title text is completed from the selection by VmGuiSelectionHelper.
        title = VmGuiSelectionHelper.getDialogTitle(selectionSet, title);
        setTitle( title );
        setName( DIALOG_NAME );
        m_options = options;
        m_selectionSet = selectionSet;
        initDialog();
    }


    public void newTabSelected()
    {
        // Moving to the General tab focuses the label field and selects its text, so typing
        // replaces the old value.
        if ( currentView() == m_generalView )
        {
            TextComponent edit = (TextField)getComponent( REMOVE_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT" );
            FocusChanger.requestFocus(edit);
            edit.selectAll();
        }
        super.newTabSelected();
    }

    protected boolean onOK()
    {
        // The label and recursive flag are written into m_options before the base OK handling
        // runs, so that handling sees the user's entries.
        getOptions( m_options );
        return super.onOK();
    }

    protected void onOptionClick( String source, boolean isChecked )
    {
        if ( source.equals("RECURSIVE_CB") )
        {
            // Checked shows the selected-file tree; unchecked shows the contents grid.
            initEntityTree( m_selectionSet.getSelections(), isChecked ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER,
                            FILES_TAB_FORM, "FILES_TREE" );
        }
    }

    /**
     * Makes the label field required. OK also starts disabled when the options' label is empty,
     * which assumes getVersionLabel is not null.
     */
    private void setupRequiredFields()
    {
        Vector requiredFields = new Vector();
        requiredFields.addElement( (TextField) getComponent( REMOVE_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT" ) );
        initRequiredFields ( requiredFields );
        if (m_options.getVersionLabel().length() == 0)
            m_okButton.setEnabled( false );
    }


    /**
     * Steps run in order: General view and its defaults, Files view, help IDs, button commands,
     * required fields, then Files defaults, which read the checkbox state set by the General
     * defaults. The action command strings match the public handler method names.
     */
    protected void init()
    {
        m_generalView = (Container)appendView( REMOVE_VERSION_LABEL_GENERAL_TAB_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(this, "RemoveVersionLabelTabForm", "pvcs.vm.vmgui.forms.RemoveVersionLabelGeneral") );
        setDefaultValues( m_generalView );
        m_filesView = (Container)appendView( FILES_TAB_FORM, I18n.getStr(this, "FilesTabLabel", "Selected Files"), I18n.getStr(this, "FilesTabForm", "pvcs.suite.gui.forms.Files") );
        registerHelpIds( HELP_ID_LIST );
        ((Button)getComponent( REMOVE_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_BROWSE" )).setActionCommand( "versionBrowseClick" );
        ((Button)getComponent( FILES_TAB_FORM, "PROPERTIES_BUTTON" )).setActionCommand( "propertiesClick" );

        setupRequiredFields();
        setDefaultValues( m_filesView );
        super.init();
    }

    public void getOptions( RemoveVersionLabelCmdOptions options )
    {
        // The label is taken as typed, with no trimming or validation, unlike the rename dialog.
        options.setVersionLabel( ((TextField)getComponent( REMOVE_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT" )).getText() );
        // The hidden checkbox still holds the options' original recursive value, so that value
        // passes back unchanged.
        options.setRecursive( m_recursiveCB.getState() );
    }
    
    public void propertiesClick()
    {
        showPropertiesDialog();
    }

    /**
     * Opens a single-selection browse of type 2. A result of 0 writes the chosen names into the
     * label field; any other result leaves it unchanged.
     */
    public void versionBrowseClick()
    {
        RevLabelGroupBrowseCmdOptions revBrowseOptions = new RevLabelGroupBrowseCmdOptions();
        revBrowseOptions.setSingleSelection( true );
        revBrowseOptions.setBrowseType( 2 );
        RevLabelGroupBrowseDialog revBrowseDialog = new RevLabelGroupBrowseDialog( revBrowseOptions, m_selectionSet );
        int result = revBrowseDialog.doModal();
        if ( result == 0 )
        {
            PvcsUtility.setText( (TextField)getComponent( REMOVE_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT" ), revBrowseOptions.getSelectedNames() );
        }
    }

    /**
     * Selects the setup by the view's name and does nothing when m_options is null. Every view
     * other than General is treated as the Files tab.
     */
    private void setDefaultValues( Container view )
    {
        if ( m_options != null )
        {
            if ( view.getName().equals(REMOVE_VERSION_LABEL_GENERAL_TAB_FORM) )
            {
                initializeGeneralTab(m_options, view);
            }
            else
            {
                // For example, with recursion unsupported this is true and the selected-file tree
                // is used; with support and the box unchecked, the contents grid is used.
                boolean recursive = m_supportsRecursion ? m_recursiveCB.getState() : true;
                initEntityTree(  m_selectionSet.getSelections(), recursive ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER,
                                 FILES_TAB_FORM, "FILES_TREE" );
            }
        }
    }


    /**
     * Fills the label field and checkbox from the options, then asks VmGuiSelectionHelper whether
     * the selection supports recursion.
     */
    private void initializeGeneralTab(RemoveVersionLabelCmdOptions options, Container generalView)
        throws java.lang.IllegalArgumentException
    {
        ((TextField) getComponent( REMOVE_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT")).setText(options.getVersionLabel());

        m_recursiveCB = (Checkbox)getComponent( REMOVE_VERSION_LABEL_GENERAL_TAB_FORM, "RECURSIVE_CB" );
        m_recursiveCB.setState( options.getRecursive() );
        m_supportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursiveCB);
        if ( !m_supportsRecursion )
            m_recursiveCB.setVisible(false);
    }
}
