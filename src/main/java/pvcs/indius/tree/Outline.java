/*
 * Declares the row-indexed view a tree display works against: per-row indent, image, item and
 * text, selectability, navigation to parents, ancestors and following siblings, and expand and
 * collapse calls that change which rows are visible.
 */
package pvcs.indius.tree;

import java.awt.Image;

public interface Outline
{
   public int size();

   public int getIndentLevel(int index);

   public Image getImage(int index, boolean expanded);

   public Object getItem(int index);

   public boolean isSelectable(int index, boolean asChild);

   public String getItemString(int index);

   public int indexOfItem(Object item);

   public boolean isLastChild(int index);

   public int getParent(int index);

   public int getAncestor(int ancestorLevel, int parentRow);

   public boolean hasChildren(int index);

   public void expandAll();

   public void collapseAll();

   public void collapseAll(int level);

   public boolean isCollapsed(int index);

   public int expand(int index, boolean recursive);

   public int collapse(int index);

   public boolean isInSync(int item);
}
