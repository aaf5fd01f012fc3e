package pvcs.vm.vmgui;

import java.awt.Frame;
import java.io.File;
import java.util.Enumeration;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FileChooserDialog;
import pvcs.gui.FileChooserOptions;
import pvcs.gui.FileGrid;
import pvcs.gui.PvcsFocus;
import pvcs.io.file.FileSystemIterator;
import pvcs.util.MixedFilePath;

/**
 * File Chooser for VM.  This version allows selections from the Archive file system.
 * The only difference is in the grid that is put up.
 */

public class VmGuiFileChooserDialog extends FileChooserDialog {

    protected static final String DIALOG_NAME = "VmGuiFileChooserDialog";         // NOI18N
    protected static final String ARCHIVE_DIALOG_NAME = "VmGuiArchiveFileBrowser";
    protected PvcsSelectionSet    m_selectionSet;

    public VmGuiFileChooserDialog(FileChooserOptions options,
                                  PvcsSelectionSet selectionSet,
                                  boolean browseArchive) {
        this(PvcsFocus.getActiveFrame(), options, selectionSet, browseArchive);
    }

    public VmGuiFileChooserDialog(Frame parent,
								  FileChooserOptions options,
								  PvcsSelectionSet selectionSet,
								  boolean browseArchive) {
        super(parent, options, browseArchive ? ARCHIVE_DIALOG_NAME : DIALOG_NAME);
        m_selectionSet = selectionSet;
    }

    /**
     * return either an ArchiveFileGrid or the default grid, based
     * upon the dialog name.
     */

    public FileGrid getContentGrid() {
		if ( m_contentGrid == null ) {
            // Only the archive variant, chosen by dialog name in the constructor, gets an
            // ArchiveFileGrid; otherwise the base class supplies its grid.
            if ( getName().equals(ARCHIVE_DIALOG_NAME) ) {
                m_contentGrid = new ArchiveFileGrid();
            }
		}
		return super.getContentGrid();
	}

    private boolean selectBasedOnFilter(String path, String filter) {

        // The false argument is passed through to the iterator as given; only entries that are
        // files are added, directories are skipped.
        FileSystemIterator itr = new FileSystemIterator(path, filter, false);

        while (itr.hasMoreElements()) {

            File file = ((File)itr.nextElement());
            if ( file.isFile() ) {
                m_selectionSet.appendSelection(file.getAbsolutePath());    // NOI18N
            }
        }
        return true;
    }

    /**
     * Override of base class so we can properly set the m_selectionSet on selections.
     */

    public boolean onOK() {
        boolean appvExit = super.onOK();

        // 0 means the OK button was clicked
        if ( appvExit && m_buttonClicked == 0 ) {


            String      path            = m_options.getPath();
            int         nSelectedFiles  = m_options.getFileCount();

            // With no file picked, a specific filter selects every matching plain file in the
            // path; "*", "*.*" or no filter selects the folder itself.
            if ( nSelectedFiles == 0 ) {

                String filter = m_options.getFileFilter();

                if ( filter != null && !filter.equals("*") && !filter.equals("*.*") ) {
                    appvExit = selectBasedOnFilter(path, filter);
                }
                else {
                    m_selectionSet.appendSelection(path);    // NOI18N
                }
            }
            else {

                // One file is read through getFile, several through getFiles; each name is joined
                // to the chosen path.
                if ( nSelectedFiles == 1 ) {
                    String file = MixedFilePath.addLeaf(path, m_options.getFile());    // NOI18N
                    m_selectionSet.appendSelection(file);

                }
                else {
                    for ( Enumeration e = m_options.getFiles().elements(); e.hasMoreElements(); ) {
                        String file = MixedFilePath.addLeaf(path, (String) e.nextElement());
                        m_selectionSet.appendSelection(file);
                    }
                }
            }
        }
        return (appvExit);

    }

    /**
     * set the text of the selection edit field
     * @param text
     */
    public void setEditText (String text) {
        m_selectionEdit.setText(text);
    }

    /**
     * Returns the text of the m_selectionEdit
     */
    public String getEditText () {
        return m_selectionEdit.getText();
    }

    /**
     * Marks the OK button as clicked, so that a following call of onOK
     * records the selection.
     */
    public void setButtonClickedOK () {

        // 0 is the value onOK checks for, so this lets a caller drive onOK as if OK had been
        // clicked.
        m_buttonClicked = 0;

    }

} // end class VmGuiFileChooserDialog
