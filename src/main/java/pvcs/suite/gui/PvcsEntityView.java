/*
 * Item view that also exposes the selected entity and its parent entity.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsItemView;
import pvcs.suite.PvcsEntity;

public interface PvcsEntityView extends PvcsItemView
{
    public PvcsEntity getSelectedEntity();

    public PvcsEntity getParentEntity();
}
