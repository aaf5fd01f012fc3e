package pvcs.gui;

/**
 * Provides access to the object shown in a grid row and to row selection.
 */
public  interface GridRowObject {
	/**
	 * Returns the object for the row
	 * @param row
	 * @return the object of the given row
	 */
	public Object getObject (int row);
	/**
	 * Selects the given row in the grid.
	 */
	public void selectRow(int row);
	/**
	 * Returns the row that was selected before the current one.
	 */
	public int getPreviouslySelectedRow();

}
