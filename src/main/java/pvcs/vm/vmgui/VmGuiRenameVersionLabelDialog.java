/*
 * Dialog for renaming a version label, with a General tab and a Files tab. The General tab holds
 * the old label, the new label and a recursive checkbox, and the Files tab shows the entity tree
 * of the selection. init builds both views, fills them from the options, wires the browse and
 * properties buttons by action commands whose strings match the public click methods, and marks
 * the two label fields as required. On OK, getOptions copies the fields back into the options, and
 * the dialog proceeds only if the trimmed new label passes VersionedItem validation. Toggling the
 * recursive checkbox rebuilds the Files tree with the matching helper.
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
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.vm.VersionedItem;
import pvcs.vm.param.RenameVersionLabelCmdOptions;

public class VmGuiRenameVersionLabelDialog extends EntityTreeDialog implements RenameVersionLabelGeneralForm
{
    /**
     * Seeds the General fields at init and receives the user's choices in getOptions.
     */
    private RenameVersionLabelCmdOptions  m_options;
    private PvcsSelectionSet m_selectionSet;

    private Container m_generalView;
    private Container m_filesView;


    private java.awt.Checkbox   m_recursiveCB;
    /**
     * False when the selection cannot recurse, in which case the checkbox is hidden and the Files
     * tree is built as recursive.
     */
    private boolean             m_supportsRecursion;

    private static final String RENAME_VERSION_LABEL_GENERAL_TAB_FORM = "RenameVersionLabelGeneral";
    private static final String FILES_TAB_FORM = "Files";
    private static final String DIALOG_NAME  = "VmGuiRenameVersionLabelDialog";

    private static final String RENAME_VERSION_BROWSE_CMD = "renameVersionBrowseClick";

    /**
     * Pairs each tab form name with the help ids of that form.
     */
    public static final HelpIdContainer[] HELP_ID_LIST = {
        new HelpIdContainer( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, RenameVersionLabelGeneralForm.HELPIDS ),
        new HelpIdContainer( FILES_TAB_FORM,   FilesForm.HELPIDS ) };


    public VmGuiRenameVersionLabelDialog( PvcsDialogListener listener, String cmdId, RenameVersionLabelCmdOptions options, PvcsSelectionSet selectionSet )
    {
        this( PvcsFocus.getActiveFrame(), listener, cmdId, options, selectionSet );
    }

    public VmGuiRenameVersionLabelDialog( Frame frame, PvcsDialogListener listener, String cmdId, RenameVersionLabelCmdOptions options, PvcsSelectionSet selectionSet )
    {
        super( frame, listener, cmdId );
        String title = I18n.getStr(this, "RENAME_VERSION_LABEL_DIALOG_TITLE", "Rename Version Label on");
        title = VmGuiSelectionHelper.getDialogTitle(selectionSet, title);
        setTitle( title );
        setName( DIALOG_NAME );
        m_options = options;
        m_selectionSet = selectionSet;
        initDialog();
    }


    public void newTabSelected()
    {
        // Only the General tab gets focus handling: the old-label field is focused and its text
        // selected so that typing replaces it.
        if ( currentView() == m_generalView )
        {
            TextComponent edit = (TextField)getComponent( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT" );
            FocusChanger.requestFocus(edit);
            edit.selectAll();
        }
        super.newTabSelected();
    }

    protected boolean onOK()
    {
        // A rejected new label returns false without calling super.onOK.
        if ( !getOptions( m_options ) )
            return false;
        else
        return super.onOK();
    }

    protected void onOptionClick( String source, boolean isChecked )
    {
        // Checked selects SELECTED_FILE_TREE_HELPER and unchecked selects CONTENTS_GRID_HELPER,
        // and the Files tree is rebuilt on each toggle.
        if ( source.equals("RECURSIVE_CB") )
        {
            initEntityTree( m_selectionSet.getSelections(), isChecked ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER,
                            FILES_TAB_FORM, "FILES_TREE" );
        }
    }

    private void setupRequiredFields()
    {
        Vector requiredFields = new Vector();
        requiredFields.addElement( (TextField) getComponent( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT" ) );
        requiredFields.addElement( (TextField) getComponent( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, "RENAME_LABEL_TO_EDIT" ) );
        initRequiredFields ( requiredFields );
        // OK starts disabled if either label in the options is empty; for example, old "REL1" with
        // new "" disables it.
        if (m_options.getOldLabel().length() == 0 || m_options.getNewLabel().length() == 0)
            m_okButton.setEnabled( false );
    }


    protected void init()
    {
        // The General view is created and defaulted first because that step assigns m_recursiveCB
        // and m_supportsRecursion, which the later setDefaultValues(m_filesView) reads.
        m_generalView = (Container)appendView( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(this, "RenameVersionLabelTabForm", "pvcs.vm.vmgui.forms.RenameVersionLabelGeneral") );
        setDefaultValues( m_generalView );
        m_filesView = (Container)appendView( FILES_TAB_FORM, I18n.getStr(this, "FilesTabLabel", "Selected Files"), I18n.getStr(this, "FilesTabForm", "pvcs.suite.gui.forms.Files") );
        registerHelpIds( HELP_ID_LIST );
        ((Button)getComponent( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_BROWSE" )).setActionCommand( "versionBrowseClick" );
        ((Button)getComponent( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, "RENAME_LABEL_TO_BROWSE" )).setActionCommand( RENAME_VERSION_BROWSE_CMD );
        ((Button)getComponent( FILES_TAB_FORM, "PROPERTIES_BUTTON" )).setActionCommand( "propertiesClick" );

        setupRequiredFields();
        setDefaultValues( m_filesView );
        super.init();
    }

    public void propertiesClick()
    {
        showPropertiesDialog();
    }

    public void versionBrowseClick()
    {
        // Single selection; a result of 0 copies the chosen names into the old-label field.
        // renameVersionBrowseClick is identical except that it targets the new-label field.
        RevLabelGroupBrowseCmdOptions revBrowseOptions = new RevLabelGroupBrowseCmdOptions();
        revBrowseOptions.setSingleSelection( true );
        revBrowseOptions.setBrowseType( 2 );
        RevLabelGroupBrowseDialog revBrowseDialog = new RevLabelGroupBrowseDialog( revBrowseOptions, m_selectionSet );
        int result = revBrowseDialog.doModal();
        if ( result == 0 )
        {
            PvcsUtility.setText( (TextField)getComponent( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT" ), revBrowseOptions.getSelectedNames() );
        }
    }

    public void renameVersionBrowseClick()
    {
        RevLabelGroupBrowseCmdOptions revBrowseOptions = new RevLabelGroupBrowseCmdOptions();
        revBrowseOptions.setSingleSelection( true );
        revBrowseOptions.setBrowseType( 2 );
        RevLabelGroupBrowseDialog revBrowseDialog = new RevLabelGroupBrowseDialog( revBrowseOptions, m_selectionSet );
        int result = revBrowseDialog.doModal();
        if ( result == 0 )
        {
            PvcsUtility.setText( (TextField)getComponent( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, "RENAME_LABEL_TO_EDIT" ), revBrowseOptions.getSelectedNames() );
        }
    }

    public boolean getOptions( RenameVersionLabelCmdOptions options )
    {
        // Only the new label is trimmed and validated; the old label is taken as typed. For
        // example, " NEW " becomes "NEW" before the check.
        options.setOldLabel( ((TextField)getComponent( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT" )).getText() );
        String newLabel = ((TextField)getComponent( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, "RENAME_LABEL_TO_EDIT" )).getText().trim();
        String invalidLabelMsg = VersionedItem.getInvalidLabelMessage(newLabel);
        // On an invalid label the options keep the old label just set, but the new label and
        // recursion are left unchanged.
        if ( invalidLabelMsg != null )
        {
            MsgProcessor.getMsgProcessor().show(invalidLabelMsg, MsgProcessor.ERROR);
            return false;
        }
        options.setNewLabel( newLabel );
        // This reads the checkbox state even when the checkbox is hidden.
        options.setRecursive( m_recursiveCB.getState() );
        return true;
    }

    private void setDefaultValues( Container view )
    {
        if ( m_options != null )
        {
            // Views are told apart by name, and any view other than General is treated as the
            // Files view.
            if ( view.getName().equals(RENAME_VERSION_LABEL_GENERAL_TAB_FORM) )
            {
                initializeGeneralTab(m_options, view);
            }
            else
            {
                // When recursion is unsupported, the hidden checkbox is ignored and the file-tree
                // helper is used.
                boolean recursive = m_supportsRecursion ? m_recursiveCB.getState() : true;
                initEntityTree(  m_selectionSet.getSelections(), recursive ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER,
                                 FILES_TAB_FORM, "FILES_TREE" );
            }
        }
    }


    private void initializeGeneralTab(RenameVersionLabelCmdOptions options, Container generalView)
        throws java.lang.IllegalArgumentException
    {
        ((TextField) getComponent( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT")).setText(options.getOldLabel());
        ((TextField) getComponent( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, "RENAME_LABEL_TO_EDIT")).setText(options.getNewLabel());

        // m_recursiveCB is only assigned here, so getOptions and onOptionClick rely on the General
        // tab having been defaulted first.
        m_recursiveCB = (Checkbox)getComponent( RENAME_VERSION_LABEL_GENERAL_TAB_FORM, "RECURSIVE_CB" );
        m_recursiveCB.setState( options.getRecursive() );
        // The helper's answer decides whether the checkbox stays visible.
        m_supportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursiveCB);
        if ( !m_supportsRecursion )
            m_recursiveCB.setVisible(false);
    }
}
