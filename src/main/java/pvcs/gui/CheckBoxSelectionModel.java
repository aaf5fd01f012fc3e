/*
 * Contract for keeping per-object check states behind a CheckBoxList, implemented by
 * CheckBoxSelection.
 */
package pvcs.gui;

public interface CheckBoxSelectionModel
{
	public int getState(Object object);
	public void setState(Object object, int nState);
	public int toggleState(Object object);
	public boolean isSelectionEmpty();
	public void clearSelection();
	public void setSelection(Object[] objects);
	public Object[] getSelection();
}
