package pvcs.vm.vmgui.forms;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import pvcs.gui.FocusChanger;
import pvcs.gui.MsgDialog;
import pvcs.vm.vmgui.ColumnMaskParser;

/**
 * Column mask text field listener that checks the mask for validity
 */
class ConfigureProjectFileTypesClosure13 extends FocusAdapter {
    /**
     * The associated file types configuration dialog
     */
    final private ConfigureProjectFileTypes fileTypes;

    /**
     * Constructor
     * @param fileTypes the associated file types configuration dialog
     */
    ConfigureProjectFileTypesClosure13(ConfigureProjectFileTypes fileTypes) {
        this.fileTypes = fileTypes;
    }

    /**
     * Validate and store the column mask when the field loses focus
     * @param e the FocusEvent
     */
    public void focusLost(FocusEvent e) {
        int fileTypesIndex = fileTypes.m_typesTreeView.getSelectedIndex();
        // -1 means no file type is selected, and then nothing is validated or stored.
        if (fileTypesIndex > -1) {
            FileTypeItem fileTypeItem = (FileTypeItem)fileTypes.m_typesList.getItem(
                    fileTypesIndex);
            // Get the ColumnMask
            String mask = fileTypes.m_columnMaskRangeEdit.getText().trim();
            // If the string hasn't changed, just break out
            if (!fileTypeItem.getFileTypeInfo().getColumnMaskRange().equals(mask)) {
                // String has changed, validate it and issue message if not good
                if (ColumnMaskParser.parseRange(mask) != null) {
                    // String is good, set it
                    fileTypes.updateRenumberRangeChoice();
                    fileTypeItem.getFileTypeInfo().setColumnMaskRange(mask);
                    fileTypes.setColumnRenumControls();
                    fileTypes.setModified(true);
                } else {
                    MsgDialog.showMessage(fileTypes.m_i18n.getString(
                             "CONFIGURE_PROJECT_FILED_TYPES_SYNTAX_ERROR"
                            , "Configure Project File Types Syntax Error")
                            , fileTypes.m_i18n.getString("INVALID_COLUMN_MASK_SYNTAX"
                            , "The Column Mask syntax is not correct.")
                            , MsgDialog.OK);
                    // The tab is switched only when it is not already 1, which avoids a needless
                    // refresh. Focus goes back to the mask field either way, so the user must
                    // correct it.
                    if (fileTypes.m_dialogOwner != null &&
                            fileTypes.m_dialogOwner.getTabView().getTabIndex() !=
                            1) {
                        fileTypes.m_dialogOwner.getTabView().selectTab(1);
                        fileTypes.m_dialogOwner.getTabView().refreshTabs();
                    }
                    FocusChanger.requestFocus(fileTypes.m_columnMaskRangeEdit);
                }
            }
        }
    }
}
