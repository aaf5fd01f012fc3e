/*
 * Cleans up a file type name typed into an editable tree list and refuses a name that another row
 * already uses. The text is trimmed, spaces become underscores, one leading dot is cut, and "." or
 * "?" map to the dialog's no-extension and undefined file type names. The duplicate check skips
 * the row being edited, which is held in the inherited m_editSelected. On a duplicate a message
 * box opens on a new thread and false is returned; otherwise the superclass renames the item and
 * the row is selected again.
 */
package pvcs.vm.vmgui.forms;

import pvcs.gui.MutableTreeItem;
import pvcs.gui.UpdatableTreeItemList;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

public class MutableFileItemView extends  pvcs.gui.MutableTreeView
{
	/**
	 * The same list passed to the superclass, kept here so the duplicate scan can read its rows.
	 */
	protected UpdatableTreeItemList m_list = null;
  	
	public MutableFileItemView(UpdatableTreeItemList list) 
	{
		super(list);
	    m_list = list; 
	};

    public boolean changeName(MutableTreeItem context, String newName)
    {
        boolean result=false;

        newName = newName.trim();
	    // An empty name becomes "." and so ends up as the no-extension file type below.
	    if(newName.length()==0) 
	    	newName = ".";
        // replace spaces with under_score
        newName = newName.replace(" ".charAt(0), "_".charAt(0)); 

	    // Cut a leading "." from the file type (type = extension) 
	    
	    if(newName.length()>1 && newName.startsWith(".")) {
	    	// The length check keeps a lone "." from being cut. For example "..": it becomes "."
	    	// here, then matches the next test and turns into the no-extension type; " .java file"
	    	// becomes "java_file".
	    	newName = newName.substring(1);
	    }
	    
	    if( newName.equals(".") ) {
	    	// If no extension - then rename it to - [no] file type
	    	newName = VmGuiConfigureProjectDialog.noExtensionFileType;
	    }
	    else if( newName.equals("?") ) {
	    	// "?" stands for the [undefined] file type
	    	newName = VmGuiConfigureProjectDialog.undefinedFileType;
	    }
	    
        // check for duplicate
        boolean isDup = false;
        // Rows are compared without regard to case, so "JAVA" counts as a duplicate of "java".
        for(int ii=0; ii<m_list.getRows(); ii++)
        {
            if(ii!=m_editSelected) // skip the item being renamed
            {
                MutableTreeItem duplicate = (MutableTreeItem)m_list.getItem(ii);
                if(duplicate.getString().equalsIgnoreCase(newName))
                {
                    isDup = true;
                    break;
                }
            }
        }

        if (isDup)
        {
	        // Both strings are built before the thread starts, because the anonymous Runnable can
	        // only read final locals.
	        final String title = pvcs.i18n.I18n.getStr(this, "FILE_TYPE_",
	        "File Type {0}", newName);
	        
	        final String errorMessage = pvcs.i18n.I18n.getStr(this, "FILE_TYPE_IS_ALREADY_DEFINED",
	        "The file type {0} already exists.\nEnter a unique file type.", newName);

	        (new Thread(new Runnable() {
	            public void run() {
	                pvcs.gui.MsgDialog.showMessage(title, errorMessage, pvcs.gui.MsgDialog.OK);
	            }
		})).start();		    
        }
        else
        {
            // On success the edited row is selected again through onSelect, using the same index
            // the duplicate scan skipped.
            result = super.changeName(context, newName);
            this.onSelect(m_editSelected);
        }
        return result;
    }
}
