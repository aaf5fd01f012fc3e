/*
 * Links a view to its parent item view and its active item view.
 */
package pvcs.gui;

public interface PvcsChildView {

    public void setParentView(PvcsItemView parent);

    public PvcsItemView getParentView();

    public PvcsItemView getActiveItemView();
}
