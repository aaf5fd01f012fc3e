package pvcs.indius.command;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.SystemColor;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.ImageCache;
import pvcs.util.IniFile;
import pvcs.util.StringArray;

public class ToolBar extends ILayoutContainer {
	/**
	 * A push button that shows a bitmap and carries a tool tip; it never takes keyboard focus, so
	 * clicking a tool leaves focus where it was.
	 */
	public static class Tool extends PushButton implements HasToolTip {
		String m_toolTip;

		/**
		 * Constructor for the Tool object
		 */
		public Tool(ToolBar bar, Bitmap bitmap, Command command, String toolTip) {
			super(bitmap, command);
			toolBar = bar;
			m_toolTip = toolTip;
		}

		public Tool(ToolBar bar, String toolName, Command command, String toolTip) {
			// Bitmaps are loaded through the image cache with light gray passed as the color, so
			// tool images share one load per name.
			super(ImageCache.getBitmap(toolName, Color.lightGray), command);
			toolBar = bar;
			m_toolTip = toolTip;
		}

		public Tool(ToolBar bar, String toolName, String command, String toolTip) {
			super(ImageCache.getBitmap(toolName, Color.lightGray), command);
			toolBar = bar;
			m_toolTip = toolTip;
		}

		/**
		 * Gets the preferredWidth attribute of the Tool object
		 *
		 * @return   The preferredWidth value
		 */
		public int getPreferredWidth() {
			// Fixed size for every tool; the bar sums these widths, so changing them changes the
			// bar's preferred width.
			return 30;
		}

		/**
		 * Gets the preferredHeight attribute of the Tool object
		 *
		 * @return   The preferredHeight value
		 */
		public int getPreferredHeight() {
			return 22;
		}

		/**
		 * Gets the toolTip attribute of the Tool object
		 *
		 * @return   The toolTip value
		 */
		public String getToolTip() {
			return m_toolTip;
		}

		/**
		 * Deliberately empty so a click does not pull focus away from the component being edited.
		 */
		public void requestFocus() {
		}

		public boolean isFocusTraversable() {
			return false; 
		}
        private final ToolBar toolBar;
	}

	/**
	 * Next free column in the single layout row; tools and separators each take one column in the
	 * order added.
	 */
	int m_count = 0;
	int m_separatorWidth = 8;

	int m_width = 0;
	int m_height = 0;

	/**
	 * Constructor for the ToolBar object
	 */
	public ToolBar() {
		setBackground(SystemColor.control);

		int frameWidth = 2;
		int rowHeight = 10;
		ILayout layout = new ILayout(this);
		layout.setFrameWidth(frameWidth);
		// Row 0 is the only row the bar uses; tools are added with a row index of 0.
		layout.setRowHeight(0, rowHeight, 2);
	}

	/**
	 * Sets the separatorWidth attribute of the ToolBar object
	 *
	 * @param width  The new separatorWidth value
	 */
	public void setSeparatorWidth(int width) {
		m_separatorWidth = width;
	}

	/**
	 * Adds the tools listed in the ini file to the ToolBar object
	 */
	public void addTools(IniFile ini) {
		// The entry "-" in the tools list is a separator; any other entry is a key looked up in
		// the Images, Actions and ToolTips sections.
		StringArray tools = ini.getSection("ToolBar").getStringArray("tools");

		for (int i = 0; i < tools.size(); ++i) {
			String toolName = tools.getString(i);
			if (toolName.equals("-")) {
				addSeparator();
			}
			else {
				String imageName = ini.getSection("Images").getString(toolName);
				String command = ini.getSection("Actions").getString(toolName);
				String toolTip = ini.getSection("ToolTips").getString(toolName);
				addTool(imageName, command, toolTip);
			}
		}
	}

	/**
	 * Adds a feature to the Tool attribute of the ToolBar object
	 */
	public void addTool(String imageName, String command, String toolTip) {
		addTool(new Tool(this, imageName, command, toolTip));
	}

	/**
	 * Adds a feature to the Tool attribute of the ToolBar object
	 */
	public void addTool(String imageName, Command command, String toolTip) {
		addTool(new Tool(this, imageName, command, toolTip));
	}

	/**
	 * Adds a feature to the Tool attribute of the ToolBar object
	 *
	 * @param tool  The feature to be added to the Tool attribute
	 */
	public void addTool(Tool tool) {
		// Width accumulates and height keeps the tallest tool; these feed the preferred size, not
		// the layout itself.
		m_width += tool.getPreferredWidth();
		m_height = Math.max(m_height, tool.getPreferredHeight());
		((ILayout)(getLayout())).add(0, m_count++, tool.getPreferredWidth(), 0, tool, null);
	}

	/**
	 * Adds a feature to the Separator attribute of the ToolBar object
	 */
	public void addSeparator() {
		// A separator is an empty column of the separator width, so setSeparatorWidth only affects
		// separators added after it.
		m_width += m_separatorWidth;
		((ILayout)(getLayout())).add(0, m_count++, m_separatorWidth, 0, null, null);
	}

	/**
	 * Gets the preferredWidth attribute of the ToolBar object
	 *
	 * @return   The preferredWidth value
	 */
	public int getPreferredWidth() {
		int frameWidth = 2;
		int rightInset = frameWidth;
		int leftInset = frameWidth;
		// Frame width of 2 on each side, matching the layout frame set in the constructor; for
		// example three tools give 2 + 90 + 2 = 94.
		return leftInset + m_width + rightInset; 
	}

	/**
	 * Gets the preferredHeight attribute of the ToolBar object
	 *
	 * @return   The preferredHeight value
	 */
	public int getPreferredHeight() {
		int frameWidth = 2;
		int bottomInset = frameWidth;
		int topInset = frameWidth;
		return topInset + m_height + bottomInset; 
	}

	/**
	 * Gets the minimumSize attribute of the ToolBar object
	 *
	 * @return   The minimumSize value
	 */
	public Dimension getMinimumSize() {
		// Width is fixed at 100 regardless of the tools; only the height follows the tallest tool
		// plus the frame.
		return new Dimension(100, getPreferredHeight());
	}

	/**
	 * Gets the preferredSize attribute of the ToolBar object
	 *
	 * @return   The preferredSize value
	 */
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	public void addNotify() {
		super.addNotify();
		
		IndiusToolTipManager manager = IndiusToolTipManager.sharedInstance();
		// Tools are registered with the shared tool tip manager once the bar has a peer, so only
		// tools added before that point get tool tips.
		for (int i = 0, count = getComponentCount(); i < count; ++i) {
			manager.add(getComponent(i));
		}
	}
}
