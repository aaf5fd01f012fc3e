/*
 * Adds on-demand child loading and resync checks to an indented row list.
 */
package pvcs.indius.tree;

public interface DynamicIndentedList extends IndentedList
{
	public boolean resyncChildrenRequired (int pIndex);
	public boolean loadChildrenRequired (int pIndex);
	public int loadChildren (int pIndex);
}
