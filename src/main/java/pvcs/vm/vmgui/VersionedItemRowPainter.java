package pvcs.vm.vmgui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Date;
import java.util.StringTokenizer;

import pvcs.exception.PvcsLoadException;
import pvcs.gui.PvcsEditGridView;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ImageStringPainter;
import pvcs.indius.common.StringPainter;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridValueEditor;
import pvcs.indius.grid.GridView;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsEntityLoader;
import pvcs.suite.gui.PvcsEntityLoaderThread;
import pvcs.suite.gui.PvcsGridRowPainter;
import pvcs.util.IndiusArray;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.util.Sort;
import pvcs.vm.VmArchive;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.VmArchiveIOException;

/**
 * Paints one cell of a versioned-item row and queues a background attribute load when the archive
 * is not yet in sync. It also serves as the sort comparator for the lock list. One instance is
 * reused for every cell, so all cell state lives in fields that setValue and the setters
 * overwrite.
 */
class VersionedItemRowPainter implements PvcsGridRowPainter,
        PvcsEntityLoader,
        Sort.Compare {

    // Everything between start & end is needed by the implementors of
    // PvcsGridRowPainter, PvcsEntityLoader & Compare.
    // Start
    protected GridView m_view;

    protected VmGuiVersionedItemHelper m_helper;

    protected PvcsEntity m_entity;

    protected int m_column;

    protected Rectangle m_rect;

    protected int m_justification;

    protected Font m_font;

    protected Color m_color;

    protected Color m_backgroundColor;

    protected Color m_gridLineColor;

    protected int m_indent;

    protected boolean m_selected;

    protected boolean m_focus;

    protected int m_rowCount;

    ImageStringPainter m_imagePainter;

    StringPainter m_stringPainter;

    // End

    // Does not need to be cleared as it is used only with paint
    protected int[] m_x, m_y; // for use in a polygon

    protected boolean m_needInfo;

    protected boolean m_badArchive;

    protected IndiusArray m_lockArray = null;

    protected static String MISSING_VALUE = "---"; //$NON-NLS-1$

    /**
     * Shared by every painter instance and created lazily on the first entity that needs loading.
     * It keeps the painter that created it as its loader.
     */
    protected static PvcsEntityLoaderThread c_entityLoaderThread;

    /**
     * Constructs a new VersionedItemRowPainter object
     *
     * @param view
     *            the owning grid view
     * @param helper
     *            the owning helper
     */
    public VersionedItemRowPainter(GridView view, VmGuiVersionedItemHelper helper) {
        m_view = view;
        m_helper = helper;
        m_rect = new Rectangle();
        m_imagePainter = new ImageStringPainter();
        m_stringPainter = new StringPainter();
        m_x = new int[3];
        m_y = new int[3];
    }

    /**
     * Sets the indent value for painting Sets the painter's indent attribute by
     * <code>indent</code>
     *
     * @param indent
     *            distance from the column starting position to move the
     *            painting text cursor before painting starts
     */
    public void setIndent(int indent) {
        // Zero is bumped to 6 so the selection triangle drawn in paint has room. paint reads its x
        // as m_rect.x + (m_indent - 6) + 1, so an indent of 0 becomes 6 and the tail starts at x +
        // 1.
        if (indent == 0) {
            indent = indent + 6; // leave room for the tail
        }
        m_indent = indent;
    }

    /**
     * Sets the selection state of this painter
     *
     * @param selected
     *            <code>true</code> = selected grid row
     */
    public void setSelected(boolean selected) {
        m_selected = selected;
    }

    /**
     * Sets the focus state of this painter
     *
     * @param focus
     *            <code>true</code> = focused grid row
     */
    public void setFocus(boolean focus) {
        m_focus = focus;
    }

    /**
     * Sets the row count of the grid view
     *
     * @param rowCount
     *            the row count
     */
    public void setRowCount(int rowCount) {
        m_rowCount = rowCount;
    }

    /**
     * Sets the painter's bounds
     *
     * @param x
     *            the row x coordinate
     * @param y
     *            the row y coordinate
     * @param width
     *            the row width
     * @param height
     *            the row height
     */
    public void setBounds(int x, int y, int width, int height) {
        m_rect.setBounds(x, y, width, height);
    }

    /**
     * Sets the painter's font
     *
     * @param font
     *            the font
     */
    public void setFont(Font font) {
        m_font = font;
    }

    /**
     * Sets the painter's justification
     *
     * @param justification
     *            the justification
     */
    public void setJustification(int justification) {
        m_justification = justification;
    }

    /**
     * Sets the painter's color
     *
     * @param color
     *            the color
     */
    public void setColor(Color color) {
        m_color = color;
    }

    /**
     * Sets the painter's background color
     *
     * @param backgroundColor
     *            the background color, null forces no background (transparent
     *            or host owner supplied background)
     */
    public void setBackgroundColor(Color backgroundColor) {
        m_backgroundColor = backgroundColor;
    }

    /**
     * Sets the painter's grid line color
     *
     * @param gridLineColor
     *            the grid line color, null forces no grid line (background
     *            should be painted)
     */
    public void setGridLineColor(Color gridLineColor) {
        m_gridLineColor = gridLineColor;
    }

    /**
     * Sets the value for this Grid row
     *
     * @param grid
     *            the grid host
     * @param row
     *            the grid row number
     * @param column
     *            the grid column number
     * @param value
     *            the value
     */
    public void setValue(Grid grid, int row, int column, Object value) {
        PvcsEntity entity = (PvcsEntity) value;
        // Entity state is recomputed only when the entity changes, or when the column number goes
        // backwards, which means a new pass over the same entity. Later columns of the same row
        // reuse m_needInfo and m_badArchive.
        if (m_entity != entity || column < m_column) {
            m_entity = entity;
            VmArchive archive = VmTypeManager.getVmVersionedItem(m_entity)
                    .getArchive();
            m_badArchive = archive.isIoProblem();
            // If the archive has an IO problem, no load is queued and the cells show MISSING_VALUE
            // instead of waiting for data that will not come.
            if (archive.getPvcsAttributeHelper().inSyncAttributesUnforced()
                    || (m_badArchive == true)) {
                m_needInfo = false;
            } else {
                if (c_entityLoaderThread == null) {
                    c_entityLoaderThread = new PvcsEntityLoaderThread(this);
                }
                // The final flag is true only when the grid holds a single row.
                c_entityLoaderThread.loadEntity(m_entity, row, this,
                        (m_rowCount == 1));
                // While this is set, the name shows image 0 and the other columns are blank until
                // the loader redraws the row.
                m_needInfo = true;
            }
        }
        m_column = column;
    }

    /**
     * Gets the value for this Grid row
     *
     * @return the value to paint
     */
    public String getValueStr() {
        VmVersionedItem item = VmTypeManager.getVmVersionedItem(m_entity);
        String s = null;

        switch (m_column) {
        case VmGuiVersionedItemHelper.NAME_COLUMN:
            s = m_helper.getDisplayName(m_entity);
            break;

        case VmGuiVersionedItemHelper.TIMESTAMP_COLUMN: {
            s = getDate(item);
        }
            break;

        case VmGuiVersionedItemHelper.LOCKEDBY_COLUMN: {
            s = getLockedBy(item);
        }
            break;

        case VmGuiVersionedItemHelper.WORKPATH_COLUMN: {
            s = getCheckOutFolder(item);
            // Only folder strings longer than 10 characters are passed to checkStringWidth, which
            // assumes m_view is a PvcsEditGridView.
            if (s.length() > 10) {
                ((PvcsEditGridView) m_view)
                        .checkStringWidth(s, 3);
            }
        }
            break;
        }
        return s;
    }

    /**
     * Paints this grid row value
     *
     * @param g
     *            the graphics context
     */
    public void paint(Graphics g) {
        // A null background leaves the host's background visible.
        if (m_backgroundColor != null) {
            g.setColor(m_backgroundColor);
            g
                    .fillRect(m_rect.x, m_rect.y, m_rect.width,
                            m_rect.height);
        }
        VmTypeManager.getVmVersionedItem(m_entity);
        String s = getValueStr();

        switch (m_column) {
        case VmGuiVersionedItemHelper.NAME_COLUMN:
            m_imagePainter.setIndent(m_indent);
            m_imagePainter.setBounds(m_rect.x, m_rect.y, m_rect.width,
                    m_rect.height);
            m_imagePainter.setFont(m_font);
            m_imagePainter.setJustification(m_justification);
            m_imagePainter.setColor(m_color);
            // Image choice follows the same priority as the text getters: a bad archive first,
            // then a pending load, then the entity's real image.
            if (m_badArchive) {
                m_imagePainter.setImage(m_helper.getImage(-1));
            } else if (m_needInfo) {
                m_imagePainter.setImage(m_helper.getImage(0));
            } else {
                m_imagePainter.setImage(m_helper.getDisplayImage(
                        m_entity, false));
            }
            m_imagePainter.setString(s);
            m_imagePainter.paint(g);
            break;

        case VmGuiVersionedItemHelper.TIMESTAMP_COLUMN: {
            m_stringPainter.setBounds(m_rect.x, m_rect.y, m_rect.width,
                    m_rect.height);
            m_stringPainter.setFont(m_font);
            m_stringPainter.setJustification(m_justification);
            m_stringPainter.setColor(m_color);
            m_stringPainter.setString(s);
            m_stringPainter.paint(g);
        }
            break;

        case VmGuiVersionedItemHelper.LOCKEDBY_COLUMN: {
            m_stringPainter.setBounds(m_rect.x, m_rect.y, m_rect.width,
                    m_rect.height);
            m_stringPainter.setFont(m_font);
            m_stringPainter.setJustification(m_justification);
            m_stringPainter.setColor(m_color);
            m_stringPainter.setString(s);
            m_stringPainter.paint(g);
        }
            break;

        case VmGuiVersionedItemHelper.WORKPATH_COLUMN: {
            m_stringPainter.setBounds(m_rect.x, m_rect.y, m_rect.width,
                    m_rect.height);
            m_stringPainter.setFont(m_font);
            m_stringPainter.setJustification(m_justification);
            m_stringPainter.setColor(m_color);
            m_stringPainter.setString(s);
            m_stringPainter.paint(g);
        }
            break;
        }
        if (m_gridLineColor != null) {
            g.setColor(m_gridLineColor);
            g
                    .drawRect(m_rect.x, m_rect.y, m_rect.width,
                            m_rect.height);
        }
        // A small right-pointing triangle is drawn in the indent gap, only on the name column of a
        // selected row that lacks focus. With m_indent 6 at x 0, y 0 the points are (1,4), (5,8)
        // and (1,12).
        if (m_column == 0 && m_selected
                && !m_focus) {
            g.setColor(SystemColor.textHighlight);

            m_x[0] = m_rect.x + (m_indent - 6) + 1;
            m_y[0] = m_rect.y + 4;
            m_x[1] = m_x[0] + 4;
            m_y[1] = m_y[0] + 4;
            m_x[2] = m_x[0];
            m_y[2] = m_y[0] + 8;
            g.fillPolygon(m_x, m_y, m_x.length);
        }
    }

    /**
     * Checks whether this grid row value editable
     *
     * @return <code>true</code> if this grid row value editable
     */
    public boolean editable() {
        return (false);
    }

    /**
     * Gets this grid row value editor
     *
     * @return this grid row value editor, null if not editable
     */
    public GridValueEditor getValueEditor() {
        return (null);
    }

    /**
     * Gets the value editor's bounds
     *
     * @return the value editor's bounds
     */
    public Rectangle getValueEditorBounds() {
        return (null);
    }

    /**
     * Resets the shared entity loader thread, if one has been started.
     */
    public void resetPainter() {
        if (c_entityLoaderThread != null)
            c_entityLoaderThread.reset();
    }

    /**
     * Loads the given value's cached content
     *
     * @param entity
     *            the entity to load
     * @param row
     *            the row number
     * @return <code>false</code> if the row is outside the visible area;
     *         otherwise <code>true</code>
     */
    public boolean loadEntity(PvcsEntity entity, int row) {
        // The left margin is folded into the bounds. Rows outside the visible range return false
        // so the loader skips them.
        Rectangle bounds = m_view.getInteriorBounds();
        bounds.x -= m_view.getLeftMargin();
        bounds.width += m_view.getLeftMargin();
        if (row < m_view.locateRow(bounds.y, true)) {
            return (false);
        }
        if (row > m_view.locateRow(bounds.y + bounds.height, true)) {
            return (false);
        }
        PvcsAttributeHelper pvcsAttributeHelper = VmTypeManager
                .getVmVersionedItem(entity).getArchive()
                .getPvcsAttributeHelper();
        if (pvcsAttributeHelper.inSyncAttributesUnforced()) {
            return (true);
        }
        try {
            pvcsAttributeHelper.loadAttributes();
        } catch (PvcsLoadException e) {
            Throwable t = e.getCaughtException();
            // A VmArchiveIOException is not shown to the user, because an archive IO problem is
            // already marked on the row through isIoProblem. The method still returns true either
            // way.
            if (!(t instanceof VmArchiveIOException)) {
                MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            }
        }
        return (true);
    }

    /**
     * Redraws the specified entity
     *
     * @param entity
     *            the entity to loaded
     * @param row
     *            the row number
     */
    public void redrawEntity(PvcsEntity entity, int row) {
        // A row of -1 redraws the whole view rather than a single row.
        if (row == -1) {
            m_view.redraw();
        } else {
            m_view.rowChanged(row);
        }
    }

    /**
     * Gets the date associated with the given versioned item
     *
     * @param item
     *            the VmVersionedItem
     * @return the date associated with the given versioned item
     */
    protected final String getDate(VmVersionedItem item) {
        if (m_badArchive) {
            return MISSING_VALUE;
        }
        if (m_needInfo) {
            return ("");
        }
        Date d = null;
        try {
            d = item.getLastCheckinTime();
            if (d == null) {
                return (""); //$NON-NLS-1$
            }
            return (PvcsDateTimeFormat.format(d));
        } catch (ThreadDeath death) {
            throw death;
        } catch (Throwable t) {
            return ("");
        }
    }

    /**
     * Gets the user(s) having locked the given versioned item
     *
     * @param item
     *            the versioned item
     * @return the comma separated user(s) having locked the given versioned
     *         item
     */
    protected final String getLockedBy(VmVersionedItem item) {
        if (m_badArchive) {
            return MISSING_VALUE;
        }
        if (m_needInfo) {
            return ("");
        }
        StringBuffer sb;
        int i;
        LockInfo[] la = item.getLocks();
        if (la == null || la.length <= 0) {
            return ("");
        }
        // The locks are copied into m_lockArray because doCompare sorts by index into that field.
        // That makes the field shared state between these getters and the comparator.
        m_lockArray = new IndiusArray(la.length);
        for (i = 0; i < la.length; i++) {
            m_lockArray.addElement(la[i]);
        }
        Sort.quicksort(m_lockArray.size(), true, this, new Sort.VectorSwap(
                m_lockArray));
        sb = new StringBuffer();
        for (i = 0; i < m_lockArray.size(); i++) {
            if (i > 0) {
                sb.append(","); //$NON-NLS-1$
                sb.append(" "); //$NON-NLS-1$
            }
            sb.append(((LockInfo) m_lockArray.elementAt(i)).getLocker());
        }
        return (sb.toString());
    }

    /**
     * Gets the work item path(s) of the locks on the given versioned item
     *
     * @param item
     *            the versioned item
     * @return the semicolon separated work item path(s) of the locks on the
     *         given versioned item
     */
    protected final String getCheckOutFolder(VmVersionedItem item) {
        if (m_badArchive) {
            return MISSING_VALUE;
        }
        if (m_needInfo) {
            return ("");
        }
        StringBuffer sb;
        LockInfo li;
        String s;
        int i;
        LockInfo[] la = item.getLocks();
        if (la == null || la.length <= 0) {
            return ("");
        }
        m_lockArray = new IndiusArray(la.length);
        for (i = 0; i < la.length; i++) {
            m_lockArray.addElement(la[i]);
        }
        Sort.quicksort(m_lockArray.size(), true, this, new Sort.VectorSwap(
                m_lockArray));
        sb = new StringBuffer();
        for (i = 0; i < m_lockArray.size(); i++) {
            li = (LockInfo) m_lockArray.elementAt(i);
            s = li.getWorkItemPath();
            if (s != null && s.length() > 0) {
                // An empty path is skipped, but the separator test uses the lock index and not the
                // output length. If the first lock has no path, the result can start with ";".
                if (i > 0) {
                    sb.append(";"); //$NON-NLS-1$
                }
                sb.append(s);
            }
        }
        return (sb.toString());
    }

    /**
     * Compares two LockInfo objects
     *
     * @param index1
     *            an index of a LockInfo object in each of m_lockArray
     * @param index2
     *            an index of a LockInfo object in each of m_lockArray
     * @return a legacy strcmp return value
     */
    public int doCompare(int index1, int index2) {
        LockInfo li1 = (LockInfo) m_lockArray.elementAt(index1);
        LockInfo li2 = (LockInfo) m_lockArray.elementAt(index2);
        int i1, i2;

        StringTokenizer st1 = new StringTokenizer(li1.getLockedRevision(), ".");
        StringTokenizer st2 = new StringTokenizer(li2.getLockedRevision(), ".");
        if (li1.getLockedRevision().equals(li2.getLockedRevision())) {
            Date d1 = li1.getTimeLocked();
            Date d2 = li2.getTimeLocked();
            long l1 = (d1 == null) ? 0 : d1.getTime();
            long l2 = (d2 == null) ? 0 : d2.getTime();
            if (l1 == l2) {
                return (0);
            }
            if (l2 > l1) {
                return (-1);
            }
            return (1);
        }
        while (st1.hasMoreElements()) {
            String s1 = (String) st1.nextElement();
            if (s1.equals("*")) {
                i1 = Integer.MAX_VALUE;
            } else {
                i1 = Integer.parseInt(s1);
            }
            if (!st2.hasMoreElements()) {
                return (1);
            }
            String s2 = (String) st2.nextElement();
            if (s2.equals("*")) {
                i2 = Integer.MAX_VALUE;
            } else {
                i2 = Integer.parseInt(s2);
            }
            if (i1 == i2) {
                continue;
            }
            if (i1 > i2) {
                return (-1);
            }
            return (1);
        }
        if (st2.hasMoreElements()) {
            return (-1);
        }
        return (0);
    }

}
