/*
 * Draws one cell of a revision grid row. The grid calls the setters for bounds, font, colors and
 * indent, passes the row's entity and column to setValue, then calls paint. Paint fills the
 * background, hands the column's text (and, for the revision column, an icon) to a reused image or
 * string painter, and then outlines the cell. The icon is chosen by a bit mask that initImageIndex
 * builds once per entity and caches in m_imageIndex. The author and locked-by columns also use
 * that mask, so setValue must run before paint to reset the cache for a new row.
 */
package pvcs.vm.vmgui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Date;
import java.util.Enumeration;

import pvcs.exception.PvcsSecurityException;
import pvcs.indius.common.ImageStringPainter;
import pvcs.indius.common.StringPainter;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridRowPainter;
import pvcs.indius.grid.GridValueEditor;
import pvcs.indius.grid.GridView;
import pvcs.suite.PvcsEntity;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.LockInfo;

/** Paints revision items into grid rows, one column at a time,
  * using the current display settings (indent, color, etc). */
class RevisionRowPainter 
    implements GridRowPainter
    {
    protected GridView m_view;
    protected VmGuiRevisionHelper m_helper;
    
    protected PvcsEntity m_entity;
    /**
     * Cached bit mask from initImageIndex, where -1 means not yet computed for m_entity. Bit
     * 0x0001 marks a version label, 0x0002 a lock and 0x0004 a promotion group, so computed values
     * run from 0 to 7.
     */
    protected int m_imageIndex = -1;

    /**
     * Column index from the last setValue call; paint picks what to draw from it.
     */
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
    
    /**
     * Both painters serve every cell, so paint sets bounds, font, justification and color on them
     * before each use and nothing carries over from the previous cell.
     */
    ImageStringPainter m_imagePainter;
    StringPainter      m_stringPainter;

    /** Construct painter with provided view and data (helper). */
    public RevisionRowPainter(GridView view, VmGuiRevisionHelper helper)
        {
        m_view   = view;
        m_helper = helper;

        m_rect  = new Rectangle();

        m_imagePainter = new ImageStringPainter();
        m_stringPainter = new StringPainter();
        }

    public void setBounds(int x, int y, int width, int height)
        {
        m_rect.setBounds(x, y, width, height);
        }

    public void setFont(Font font)
        {
        m_font = font;
        }

    public void setJustification(int justification)
        {
        m_justification = justification;
        }

    public void setColor(java.awt.Color color)
        {
        m_color = color;
        }

    public void setBackgroundColor(java.awt.Color color)
        {
        m_backgroundColor = color;
        }

    public void setGridLineColor(java.awt.Color color)
        {
        m_gridLineColor = color;
        }

    public void setValue(Grid grid, int row, int column, Object value)
        {
        PvcsEntity entity = (PvcsEntity)value;

        // The cached image index is dropped when the entity changes or when the column does not
        // lie right of the last one, which marks a new pass over a row. Example: columns 0 to 4 of
        // one entity are painted, then column 0 of the same entity comes again; 0 <= 4, so
        // m_imageIndex goes back to -1 and label, lock and promotion state are read afresh.
        if (m_entity != entity || column <= m_column)
            {
            m_entity = entity;
            m_imageIndex = -1;
            }

        m_column = column;
        }

    public String getValueStr()
        {
        return "not implemented " + this.getClass().toString();
        }

    public void paint(Graphics g)
        {
        // With a null background the cell is not filled, and whatever is already drawn there
        // stays.
        if (m_backgroundColor != null)
            {
            g.setColor(m_backgroundColor);
            g.fillRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
            }

    	// extract revision
    	VmRevisionItem revisionItem = VmTypeManager.getVmRevisionItem(m_entity);

        // The revision item looked up above is shared by every column branch. Columns with no case
        // below get only background and grid line.
        switch (m_column)
	    	{
	    	case VmGuiRevisionHelper.REVISION_COLUMN:
		        m_imagePainter.setIndent(m_indent);
	            m_imagePainter.setBounds(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
	            m_imagePainter.setFont(m_font);
	            m_imagePainter.setJustification(m_justification);
	            m_imagePainter.setColor(m_color);
	            // The mask is computed lazily for the entity set by setValue, and
	            // m_helper.getImage turns it into an icon. For example, a labelled and locked
	            // revision gives 0x0001 | 0x0002 = 3.
	            if (m_imageIndex == -1)
	            	{
	            	initImageIndex(revisionItem);
	            	}
	            m_imagePainter.setImage(m_helper.getImage(m_imageIndex));
	            m_imagePainter.setString(m_helper.getDisplayName(m_entity));

	            m_imagePainter.paint(g);

	            break;

	        case VmGuiRevisionHelper.AUTHOR_COLUMN:
		        m_stringPainter.setBounds(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
		        m_stringPainter.setFont(m_font);
		        m_stringPainter.setJustification(m_justification);
		        m_stringPainter.setColor(m_color);
	            m_stringPainter.setString(getAuthor(revisionItem));
	            m_stringPainter.paint(g);
	
	            break;

	        case VmGuiRevisionHelper.TIMESTAMP_COLUMN:
		        m_stringPainter.setBounds(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
		        m_stringPainter.setFont(m_font);
		        m_stringPainter.setJustification(m_justification);
		        m_stringPainter.setColor(m_color);
	            m_stringPainter.setString(getDate(revisionItem));
	            m_stringPainter.paint(g);
	
	            break;

	        case VmGuiRevisionHelper.LOCKEDBY_COLUMN:
		        m_stringPainter.setBounds(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
		        m_stringPainter.setFont(m_font);
		        m_stringPainter.setJustification(m_justification);
		        m_stringPainter.setColor(m_color);
	            m_stringPainter.setString(getLockedBy(revisionItem));
	            m_stringPainter.paint(g);
	
	            break;

	        case VmGuiRevisionHelper.DESCRIPTION_COLUMN:
		        m_stringPainter.setBounds(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
		        m_stringPainter.setFont(m_font);
		        m_stringPainter.setJustification(m_justification);
		        m_stringPainter.setColor(m_color);
	            m_stringPainter.setString(getDescription(revisionItem));
	            m_stringPainter.paint(g);
	
	            break;

	        default:
	            break;
	    	}

        // Drawn after the content, so the outline lies on top of the text and icon.
        if (m_gridLineColor != null)
            {
            g.setColor(m_gridLineColor);
            g.drawRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
            }
        }

    public boolean editable()
        {
        return false;
        }

    public GridValueEditor getValueEditor()
        {
        return null;
        }

    public java.awt.Rectangle getValueEditorBounds()
        {
        return null;
        }

    public void setIndent(int indent)
        {
        m_indent = indent;
        }

    public void setSelected(boolean selected)
        {
        m_selected = selected;
        }

    public void setFocus(boolean focus)
        {
        m_focus = focus;
        }

    /* ----------------------- Protected Methods ------------------------ */

    /** @return Formatted check-in date/time, or an empty string */
    protected String getDate(VmRevisionItem revisionItem)
        {
        // A revision with no check-in date shows an empty cell instead of a formatted value.
        Date modTime = revisionItem.getCheckInDate();
        if (modTime != null)
            {
            return PvcsDateTimeFormat.format(modTime);
            }
        return "";
        }

    /** @return Name of the revision author. */
    protected String getAuthor(VmRevisionItem revisionItem)
        {
        // Fills the image-index cache as a side effect, so later columns of the same row reuse it
        // without another lookup.
        if(m_imageIndex == -1)
        	{
        	initImageIndex(revisionItem);
        	}
        return revisionItem.getAuthor();
        }

    /** @return Comma separated list of lockers, or an empty string. */
    protected String getLockedBy(VmRevisionItem revisionItem)
        {
        if (m_imageIndex == -1)
        	{
        	initImageIndex(revisionItem);
        	}
        // Lock state is read from mask bit 0x0002, which is set when the lock count is above zero,
        // so the locks of unlocked revisions are never enumerated.
        if ((m_imageIndex & 0x0002) != 0)
        	{
            Enumeration locks = revisionItem.getLocks();
            StringBuffer buf = new StringBuffer();
            // Lockers are joined by a comma and a space; for example, locks by users a and b give
            // "a, b". The first locker is appended before the loop, so no leading separator
            // appears.
            if (locks.hasMoreElements())
                {
                buf.append(((LockInfo)locks.nextElement()).getLocker());
                }
            while (locks.hasMoreElements())
                {
                buf.append(",");
                buf.append(" ");
                buf.append(((LockInfo)locks.nextElement()).getLocker());
                }
            return buf.toString();
        	}
        return "";
        }

    /** Return contents of item description/comment, with line breaks
      * and tabs replaced by spaces. */
    protected String getDescription(VmRevisionItem revisionItem)
        {
        String desc = revisionItem.getChangeDescription();
        StringBuffer buf = new StringBuffer();
        // Each newline, carriage return or tab becomes one space, so the length is kept, a CRLF
        // pair turns into two spaces, and the text stays on one grid line.
        for (int c = 0; c < desc.length(); c++)
            {
            char ch = desc.charAt(c);
            if (ch != '\n' && ch != '\r' && ch != '\t')
                {
                buf.append(ch);
                }
            else
                {
                buf.append(' ');
                }
            }
        return buf.toString();
        }

    /** Builds the image index from the version label, lock and
      * promotion group flags of the revision. */
    protected final void initImageIndex(VmRevisionItem revisionItem)
        {
        int imageIndex = 0;
        boolean hasVersionLabel = false;
        boolean hasPromotionGroup = false;

        // A security exception leaves the flag false, so the icon lacks that mark instead of the
        // paint failing.
        try { hasVersionLabel = revisionItem.hasVersionLabel(3); } catch (PvcsSecurityException e) {}
        try { hasPromotionGroup = revisionItem.hasPromotionGroup(); } catch (PvcsSecurityException e) {}
        
        // Example: a revision with a label and a promotion group but no locks gives 0x0001 |
        // 0x0004 = 5.
        if (hasVersionLabel) { imageIndex |= 0x0001; }
        if (revisionItem.getLockCount() > 0) { imageIndex |= 0x0002; }
        if (hasPromotionGroup) { imageIndex |= 0x0004; }

        m_imageIndex = imageIndex;
        }
    }
