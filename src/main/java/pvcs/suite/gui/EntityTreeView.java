package pvcs.suite.gui;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsSecurityException;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsPopupMenu;
import pvcs.gui.PvcsTreeModel;
import pvcs.gui.PvcsTreeNode;
import pvcs.gui.PvcsTreePainter;
import pvcs.gui.PvcsTreeView;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.DragItems;
import pvcs.indius.tree.ListOutline;
import pvcs.suite.PvcsCopyMoveBackwardsMigrationException;
import pvcs.suite.PvcsCopyMoveDestinationIsChildOfSourceException;
import pvcs.suite.PvcsCopyMoveDestinationIsNonContainerException;
import pvcs.suite.PvcsCopyMoveNoDestinationException;
import pvcs.suite.PvcsCopyMoveNoSourceException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.util.IntVector;

/**
* This class is the interface to the entity pvcs tree view.
*/
public class EntityTreeView
    extends PvcsTreeView
    implements PvcsEntityView
{
    /**
     * The selected row index.
     **/
    protected int m_selectedRow = -1;

    /**
     * Indicates whether the delete key was enabled.
     **/
    protected boolean m_deleteKeyEnabled = false;

    /**
     * Indicates whether the F1 global help is active.
     **/
    protected boolean m_isF1GlobalHelpActive = false;

public EntityTreeView(PvcsTreeModel model)
{
    super(model);
}

public EntityTreeView(PvcsEntityTreeModel model)
{
    super(model);
}

/**
 * Sets the flag indicating whether the delete key is enabled or not.
 * @param enabled A boolean indicating whether the delete key is to be set.
 **/
public void setEnableDeleteKey(boolean enabled)
{
    m_deleteKeyEnabled = enabled;
}


/**
 * Sets the boolean indicating whether F1 global help is active.
 * @param isActive True if F1 is active.
 **/
public void setF1GlobalHelpActive(boolean isActive)
{
    m_isF1GlobalHelpActive = isActive;
}

/*
* Returns the currently selected Entity.
*
* @return PvcsEntity
*/
public PvcsEntity getSelectedEntity()
{
    // In a wrapper model the selected node may be something other than a PvcsEntityWrapper, which
    // falls through to return null.
    if (m_isWrapperModel)
    {
        int index = getSelectedIndex();
        if (index<0) return null;

        if (m_wrapperModel.getNode(index) instanceof PvcsEntityWrapper)
        {
            PvcsEntityWrapper nodeW = (PvcsEntityWrapper)m_wrapperModel.getNode(index);
            return nodeW.getEntity();
        }
    }
    else
    {
        Object item = getSelectedItem();
        if ((item==null)
            || (!(item instanceof PvcsEntity)))
            return null;

        return (PvcsEntity)item;
    }

    return null;
}

/*
* Returns the currently selected PvcsEntities.
*
* @return Vector of PvcsEntity, or null if none are selected
*/
public Vector getSelectedEntities()
{
    // Stays null when nothing is selected, so callers must test for null rather than for an empty
    // vector.
    Vector rVector = null;
    if (m_isWrapperModel)
    {
        IntVector items = getSelectedIndexes();
        int count = items.size();

        if (count>0)
        {
            rVector = new Vector();
            for (int index=0; index<count; index++)
            {
                PvcsTreeNode node = m_wrapperModel.getNode(items.elementAt(index));
                // Non-entity wrapper nodes are skipped, so the result can be shorter than the
                // selection or even empty.
                if (node instanceof PvcsEntityWrapper)
                    rVector.addElement(((PvcsEntityWrapper)node).getEntity());
            }
        }
    }
    else
    {
        rVector = getSelectedItems();
        if (rVector != null)
        {
            // Only the first element is type-checked; an empty selection or one that starts with a
            // non-entity yields null.
            if ((rVector.size() <= 0) || !(rVector.elementAt(0) instanceof PvcsEntity))
                rVector = null;
        }
    }

    return rVector;
}

/*
* Returns the parent of the currently selected Entity.
*
* @return PvcsEntity
*/
public PvcsEntity getParentEntity()
{
    if (m_isWrapperModel)
    {
        int index = getSelectedIndex();

        if (index<0) return null;

        // The cast assumes the parent node of a selected row is always a PvcsEntityWrapper.
        PvcsEntityWrapper nodeW = (PvcsEntityWrapper)m_wrapperModel.getParentNode(index);
        return nodeW.getEntity();
    }
    else
    {
        Object item = getSelectedItem();
        if ((item==null)
            || (!(item instanceof PvcsEntity)))
            return null;

        PvcsEntity parent = ((PvcsEntity)item).getParent();
        return parent;
    }
}

/**
* Notification function to handle when a drag begins.
* <p>
* This function is called when the primary mouse button is pressed.
* <p>
* @param x the x coordinate of the mouse's location
* @param y the y coordinate of the mouse's location
* @return The DragItems object; null returned if item cannot be dragged.
*/
public DragItems beginDrag(int x, int y)
{
    // Drags are refused unless focus is in the first window.
    if (!PvcsFocus.isFocusInFirstWindow())
        return null;

    // The superclass fills m_dragItems; a null from it means nothing is under the mouse.
    if (super.beginDrag(x, y) == null)
        return null;

    if (m_isWrapperModel)
    {
        // Only the first dragged item decides whether the drag is allowed and whether it may move.
        Object dragObject = m_dragItems.getFirst();
        if (!(dragObject instanceof PvcsEntityWrapper))
            return null;
        PvcsEntityWrapper dragElement = (PvcsEntityWrapper)dragObject;
        if (!dragElement.isDraggable())
            return null;

        m_dragItems.setMoveable(dragElement.isMoveable());
    }
    else
    {
        Object dragItem = m_dragItems.getFirst();
        if (!(dragItem instanceof PvcsEntity))
            return null;

        PvcsEntity entity = (PvcsEntity)dragItem;
        PvcsEntityHelper helper = (PvcsEntityHelper)entity.getType().
            getAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER);

        if ((helper == null) || (!helper.isDraggable(entity)))
            return null;

        m_dragItems.setMoveable(helper.isMoveable(entity));
    }
    return m_dragItems;
}

/**
* Notification that the drop is complete.
*/
public void notifyDropComplete()
{
    super.notifyDropComplete();
    restoreSelection();
}

/**
* Determines if a drop should be allowed.
*
* @param items Items to be dropped.
* @param move Denotes whether a move-type drop is to be performed.  A copy-type
*             drop is performed if the value is false.
* @param x the x coordinate of the mouse's location
* @param y the y coordinate of the mouse's location
*
* @return Returns the status which can be:
*         0 (to deny the drop)
*         1 (to allow an implied copy or move drop)
*         2 (to allow a drop which can be a move or copy)
*/
public int isDropOK(DragItems items, boolean move, int x, int y)
{
    super.isDropOK(items, move, x, y);

    int status = 0;
    // Converts the mouse y into a row index, e.g. y=45, m_yScroll=15, m_lineHeight=20 gives row 3.
    int row = (y + m_yScroll) / m_lineHeight;

    if ((row >= 0) && (row < m_outline.size()))
    {
        showDragSelection(row);

        if (m_isWrapperModel)
        {
            int index = ((ListOutline)m_outline).elementAt(row);
            // A wrapper-model drop is allowed anywhere except onto the currently selected node
            // itself.
            if ((PvcsEntityWrapper)m_wrapperModel.getNode(m_selectionModel.getSelectionIndex())
                != m_wrapperModel.getNode(index))
            {
                status = 1;
            }
        }
        else
        {
            Object object = m_outline.getItem(row);
            if (!(object instanceof PvcsEntity))
                return status;

            PvcsEntity entity = (PvcsEntity)object;

            PvcsEntityHelper helper =
                (PvcsEntityHelper)entity.getType().getAttribute(
                PvcsEntityHelper.PROPERTY_TREE_HELPER);
            //if there is no helper then the default is not to allow dragging
            if (helper != null)
            {
                if (items.getCount() > 0)
                {
                    PvcsEntity firstEntity = (PvcsEntity)items.getFirst();
                    PvcsProjectRoot firstRoot = PvcsApp.getApp().
                        getProjectRoot(firstEntity);
                    PvcsProjectRoot root = PvcsApp.getApp().
                        getProjectRoot(entity);
                    // Project roots are compared by reference, so the same root means the same
                    // instance.
                    boolean sameRoot = (firstRoot == root);
                    // A copy between different roots is passed to canDrop as false; a move or a
                    // same-root drop is passed as true.
                    if (helper.canDrop(move || sameRoot, entity, firstEntity))
                    {
                        // Status 2 lets the user choose between move and copy, and it needs both
                        // the same root and movable items.
                        if (sameRoot && items.isMoveable())
                        {
                            status = 2;
                        }
                        else
                        {
                            status = 1;
                        }
                    }
                }
            }
        }
    }
    else
        showDragSelection(m_selectedRow);
    return status;
}

/**
* Notification to handle when a drop occurs on a control.
*
* @param items The items that were dropped.
* @param x the x coordinate of the mouse's location
* @param y the y coordinate of the mouse's location
* @param move Denotes whether a move-type drop is to be performed.  A copy-type
*             drop is performed if the value is false.
*
* @return true if item is allowed to be dropped; false otherwise.
*/
public boolean drop(DragItems items, int x, int y, boolean move)
{
    // get selections to move and verify move option
    PvcsSelectionSet selections = new PvcsSelectionSet();
    Vector dragItems = items.getAll();

    if (m_isWrapperModel)
    {
        for (int i = 0; i < dragItems.size(); i++)
            selections.appendSelection(
                ((PvcsEntityWrapper)dragItems.elementAt(i)).getEntity());
    }
    else
    {
        for (int i = 0; i < dragItems.size(); i++)
            selections.appendSelection((PvcsEntity)dragItems.elementAt(i));
    }

    PvcsEntity destination;
    PvcsSelectionSet dest = new PvcsSelectionSet();
    // The drop target is the row highlighted during dragging, not a row worked out again from x
    // and y.
    int row = ((PvcsTreePainter)getOutlinePainter()).
        getHighlightIndex();

    // -1 means no row is highlighted, so there is no destination.
    if (row == -1)
        return false;

    if (m_isWrapperModel)
    {
        int index = ((ListOutline)m_outline).elementAt(row);
        destination =
            ((PvcsEntityWrapper)m_wrapperModel.getNode(index)).getEntity();
        dest.appendSelection(destination);
    }
    else
    {
        Object object = m_outline.getItem(row);
        if (!(object instanceof PvcsEntity))
            return false;

        destination = (PvcsEntity)object;
        dest.appendSelection(destination);
    }

    try
    {
        if (move)
        {
            // Verification can throw the copy/move exceptions below; each is shown to the user and
            // the drop is refused.
            if (!SuiteCmdSet.verifyMove(selections, dest))
                return false;
        }
        else
        {
            if (!SuiteCmdSet.verifyCopy(selections, dest))
                return false;
        }
    }
    catch (PvcsCopyMoveNoSourceException cme)
    {
        MsgProcessor.getMsgProcessor().show(cme, MsgProcessor.ERROR);
        return false;
    }
    catch (PvcsCopyMoveNoDestinationException cme)
    {
        MsgProcessor.getMsgProcessor().show(cme, MsgProcessor.ERROR);
        return false;
    }
    catch (PvcsCopyMoveDestinationIsNonContainerException cme)
    {
        MsgProcessor.getMsgProcessor().show(cme, MsgProcessor.ERROR);
        return false;
    }
    catch (PvcsCopyMoveDestinationIsChildOfSourceException cme)
    {
        MsgProcessor.getMsgProcessor().show(cme, MsgProcessor.ERROR);
        return false;
    }
    catch (PvcsCopyMoveBackwardsMigrationException cme)
    {
        MsgProcessor.getMsgProcessor().show(cme, MsgProcessor.ERROR);
        return false;
    }
    catch (PvcsSecurityException se)
    {
        MsgProcessor.getMsgProcessor().show(se, MsgProcessor.ERROR);
        return false;
    }

    // perform move or copy
    destination = (PvcsEntity)dest.getFirst();

    try
    {
        boolean okToMove = true;
        int count = items.getCount();

        if (move)
        {
            boolean confirmMove = PvcsApp.getApp().getGuiSettings().getSettings().
                getBooleanEntry(SuiteGuiSettingsCmdOptions.CONFIRM_MOVE);
            if (confirmMove)
            {
                String title;
                String message;
                if (count == 1)
                {
                    title = I18n.getStr(this, "CONFIRM_SINGLE_MOVE_TITLE", "Confirm Item Move");
                    message = I18n.getStr(this, "CONFIRM_SINGLE_MOVE",
                        "Are you sure you want to move this item and its contents?");
                }
                else
                {
                    title = I18n.getStr(this, "CONFIRM_MULTIPLE_MOVE_TITLE", "Confirm Multiple Item Move");
                    message = I18n.getStr(this, "CONFIRM_MULTIPLE_MOVE", "Are you sure you want to move these {0} items and their contents?",
                        String.valueOf(count));
                }

                int result = MsgDialog.showMessage(title, message, 4);
                // Only a dialog result of 3 counts as confirmation; any other answer cancels the
                // move.
                okToMove = result == 3;
            }

            if (okToMove)
                PvcsApp.getApp().getMenuBar().getMenuCmds().doMove(selections, destination);
        }
        else
        {
            boolean confirmCopy = PvcsApp.getApp().getGuiSettings().getSettings().
                getBooleanEntry(SuiteGuiSettingsCmdOptions.CONFIRM_COPY);
            if (confirmCopy)
            {
                String title;
                String message;
                if (count == 1)
                {
                    title = I18n.getStr(this, "CONFIRM_SINGLE_COPY_TITLE", "Confirm Item Copy");
                    message = I18n.getStr(this, "CONFIRM_SINGLE_COPY",
                    "Are you sure you want to copy this item and its contents?");
                }
                else
                {
                    title = I18n.getStr(this, "CONFIRM_MULTIPLE_COPY_TITLE", "Confirm Multiple Item Copy");
                    message = I18n.getStr(this, "CONFIRM_MULTIPLE_COPY", "Are you sure you want to copy these {0} items and their contents?",
                        String.valueOf(count));
                }

                int result = MsgDialog.showMessage(title, message, 4);
                okToMove = result == 3;
            }

            if (okToMove)
                PvcsApp.getApp().getMenuBar().getMenuCmds().doCopy(selections, destination);
        }
    }
    catch (Exception e)
    {
        MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
    }

    // Returns true even when the user declined or the command failed, because the drop itself was
    // accepted.
    return true;
}

/**
* Indicates that a key has been pressed.
* <p>
* This function catches the delete key if it is enabled and calls the delete command
* suite of methods.
*
* @param e Parameters associated with the key that was pressed.
*/
public void keyPressed(KeyEvent e)
{
    // The superclass handles the key first, including any selection change.
    super.keyPressed(e);

    int keyCode = e.getKeyCode();

    if ((keyCode == KeyEvent.VK_DELETE) && (m_deleteKeyEnabled))
    {
        PvcsMenuItem m = PvcsApp.getApp().getMenuBar().getDeleteMenuItem();
        if (m!=null)
        {
            // Busy-waits until the selection-change thread sets c_readyToShow, so the delete
            // item's enabled state matches the new selection.
            while(!PvcsPopupMenu.c_readyToShow)
            {
                try
                {
                    Thread.currentThread().sleep(10);
                }
                catch (InterruptedException ie)
                {
                    //don't anticipate the interruptionException
                }
            }

            if (m.isEnabled())
                ((PvcsMenuItemLeaf)m).perform(e.getModifiers());
        }
    }
    else
        if (m_isF1GlobalHelpActive && (keyCode == KeyEvent.VK_F1))
        {
            GuiDlgCmdSet.getCmdSet().helpTopicsDlg(new PvcsCmdOptions());
        }
}

/**
* Restores the previous cursor selection setting.
*/
protected void restoreSelection()
{
    PvcsTreePainter painter = (PvcsTreePainter)getOutlinePainter();

    int highlightRow = painter.getHighlightIndex();
    // Clears the drag highlight so the painter shows the real selection again.
    painter.setHighlightIndex(-1);
    if (highlightRow > -1)
    {
        redraw(getBounds(highlightRow));
    }

    // Widen the selected row to the full interior width before scrolling it into view.
    Rectangle interior = getInteriorBounds();
    Rectangle newRect = getBounds(m_selectionModel.getSelectionIndex());
    // Widened to the full interior width so horizontal scrolling brings the row fully into view.
    newRect.x = interior.x;
    newRect.width = interior.width;
    keepVisible(newRect);
    redraw(getBounds(m_selectionModel.getSelectionIndex()));

    updateScrollBars();
}

/**
* Shows the drag selection
*
*/
protected void showDragSelection(int row)
{
    PvcsTreePainter painter = (PvcsTreePainter)getOutlinePainter();
    int previousRow = painter.getHighlightIndex();
    // With no earlier drag highlight, the row to repaint is the current selection.
    previousRow = (previousRow == -1)
        ? m_selectionModel.getSelectionIndex() : previousRow;

    painter.setHighlightIndex(row);
    // Both the old and the new row are redrawn so the highlight moves without leaving a trace.
    redraw(getBounds(previousRow));
    redraw(getBounds(row));
}

}
