/*
 * Handles renaming in an editable tree list of promotion groups. The typed name is trimmed, an
 * empty name becomes "_", and spaces become underscores. The result is then checked, ignoring
 * case, against every row except the one being edited (the inherited m_editSelected). A duplicate
 * shows an error box through the nested Runnable on its own thread and returns false. Otherwise
 * the superclass applies the name and the edited row is selected again.
 */
package pvcs.vm.vmgui.forms;

import pvcs.gui.MutableTreeItem;
import pvcs.gui.UpdatableTreeItemList;

public class MutablePromotionModelView extends  pvcs.gui.MutableTreeView
{
	protected UpdatableTreeItemList m_list = null;
  	
	public MutablePromotionModelView(UpdatableTreeItemList list) 
	{
		super(list);
	    m_list = list;
	}

    public boolean changeName(MutableTreeItem context, String curInput)
    {
        boolean result=false;
        
        curInput = curInput.trim();
        // An empty or all-blank name becomes "_", so the name passed on is never empty; "  my
        // group " becomes "my_group".
        if(curInput.length()==0) curInput = "_";
        
        // replace spaces with under_score
        curInput = curInput.replace(" ".charAt(0), "_".charAt(0)); 
        
        // check for duplicate
        boolean isDup = false;
        for(int ii=0; ii<m_list.getRows(); ii++)
        {
            if(ii!=m_editSelected)
            {
                MutableTreeItem duplicate = (MutableTreeItem)m_list.getItem(ii);
                if(duplicate.getString().equalsIgnoreCase(curInput))
                {
                    isDup = true;
                    break;
                }
            }
        }
        // start() does not wait for the dialog, so this method returns false at once while the
        // message is still showing.
        if (isDup)
        {
            ErrorMessageBoxThread runnable = new ErrorMessageBoxThread(curInput);
            Thread t = new Thread(runnable, "ErrorMessageBoxThread");
            t.start();
        }
        else
        {
            result = super.changeName(context, curInput);
            this.onSelect(m_editSelected);
        }
        return result;
    }
    
    /**
     * Runnable that shows the duplicate-name message; it holds the rejected name, which fills the
     * {0} slot in both the title and the text.
     */
    protected class ErrorMessageBoxThread implements Runnable
    {
        ErrorMessageBoxThread(String v_newName)
        {
            m_newName = v_newName;
        }
        public void run()
        {
            pvcs.gui.MsgDialog.showMessage(
                pvcs.i18n.I18n.getStr(this, "PROMOTION_GROUP_",
                "Promotion Group {0}", m_newName),
                pvcs.i18n.I18n.getStr(this, "PROMOTION_GROUP_IS_NOT_UNIQUE",
                "The promotion group {0} already exists.\nEnter a unique name for the group.", m_newName),
                pvcs.gui.MsgDialog.OK);
        }
        /**
         * The rejected name, set once by the constructor.
         */
        String m_newName;
    }
}
