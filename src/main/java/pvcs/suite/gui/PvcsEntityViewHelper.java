package pvcs.suite.gui;

import java.awt.Component;

import pvcs.gui.PvcsDetailEditor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeId;

public interface PvcsEntityViewHelper
{
    /**
     * Type id to look up a view helper as a type attribute.
     */
    public final PvcsTypeId ENTITY_VIEW_HELPER = new PvcsTypeId(197638);

    /**
     * create an alternate view of another type than the default
     */
    public Component createAdvancedView(PvcsEntity entity);

    /**
     * init the alternate view with the entity
     */
    public void initAdvancedView(PvcsEntity entity, Component view);

    /**
     * stop the alternate view
     */
    public void stopAdvancedView();

    /**
     * Creates a detail editor for an entity
     */
    public PvcsDetailEditor createDetailEditor(PvcsEntity entity);

    /**
     * Inits the detail editor of an entity
     */
    public void initDetailEditor(PvcsEntity entity, PvcsDetailEditor editor);

    /**
     * handles double clicks on an entity
     */
    public void doubleClickAction(PvcsEntity entity, int clicks);
}
