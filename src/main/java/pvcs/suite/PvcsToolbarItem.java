/*
 * Mutable holder for one toolbar or tool menu entry: a display name, a command with its arguments,
 * tooltip text, flags for where the entry appears, and optional image data held as ints. Each
 * field has a plain getter and setter. clone copies the values into a new item, and toString
 * prints them over several lines for debugging.
 */
package pvcs.suite;

public class PvcsToolbarItem {
	protected String m_name;
	protected String m_command;
	protected String m_commandArgs;
	protected String m_tooltipText;
	protected boolean m_displayOnToolbar;
	protected boolean m_displayOnToolMenu;
	protected boolean m_subProjectsInEventProjectFile;
	/**
	 * Held by reference: the constructor, setter, getter and clone all share the same array, so
	 * changing its elements affects every item that holds it.
	 */
	protected int[] m_customToolbarImage;

public PvcsToolbarItem() {
	// Starts with every string and the image null and every flag false.
	this(null, null, null, null, false, false, false, null);
}

public PvcsToolbarItem(String name, String command, String commandArgs, String tooltipText, boolean displayOnToolbar, boolean displayOnToolMenu, boolean subProjectsInEventProjectFile, int[] customToolbarImage) {
	m_name = name;
	m_command = command;
	m_commandArgs = commandArgs;
	m_tooltipText = tooltipText;
	m_displayOnToolbar = displayOnToolbar;
	m_displayOnToolMenu = displayOnToolMenu;
	m_subProjectsInEventProjectFile = subProjectsInEventProjectFile;
	m_customToolbarImage = customToolbarImage;
}

public String getName() {
	return m_name;
}
public void setName(String name) {
	m_name = name;
}
public String getCommand() {
	return m_command;
}
public void setCommand(String command) {
	m_command = command;
}
public String getCommandArgs() {
	return m_commandArgs;
}
public void setCommandArgs(String commandArgs) {
	m_commandArgs = commandArgs;
}
public String getTooltipText() {
	return m_tooltipText;
}
public void setTooltipText(String tooltipText) {
	m_tooltipText = tooltipText;
}
public boolean getDisplayOnToolbar() {
	return m_displayOnToolbar;
}
public void setDisplayOnToolbar(boolean displayOnToolbar) {
	m_displayOnToolbar = displayOnToolbar;
}
public boolean getDisplayOnToolMenu() {
	return m_displayOnToolMenu;
}
public void setDisplayOnToolMenu(boolean displayOnToolMenu) {
	m_displayOnToolMenu = displayOnToolMenu;
}
public boolean getSubProjectsInEventProjectFile() {
	return m_subProjectsInEventProjectFile;
}
public void setSubProjectsInEventProjectFile(boolean subProjectsInEventProjectFile) {
	m_subProjectsInEventProjectFile = subProjectsInEventProjectFile;
}
public int[] getCustomToolbarImage() {
	return m_customToolbarImage;
}
public void setCustomToolbarImage(int[] customToolbarImage) {
	m_customToolbarImage = customToolbarImage;
}

/**
 * Builds the copy through the full constructor rather than super.clone, so the copy shares the
 * image array and returns a PvcsToolbarItem even though the class does not implement Cloneable.
 */
public synchronized Object clone() {
	return new PvcsToolbarItem(m_name, m_command, m_commandArgs, m_tooltipText, m_displayOnToolbar,
								m_displayOnToolMenu, m_subProjectsInEventProjectFile, m_customToolbarImage);
}
/**
 * Prints one field per line as name = value, with a comma after the last field and the image array
 * left out; a default item shows name = null and displayOnToolbar = false.
 */
public String toString() {
	StringBuffer buf = new StringBuffer();
	buf.append(getClass().getName());
	buf.append("(\n");
	buf.append("name = ");
	buf.append(m_name);
	buf.append(",\n");
	buf.append("command = ");
	buf.append(m_command);
	buf.append(",\n");
	buf.append("commandArgs = ");
	buf.append(m_commandArgs);
	buf.append(",\n");
	buf.append("tooltipText = ");
	buf.append(m_tooltipText);
	buf.append(",\n");
	buf.append("displayOnToolbar = ");
	buf.append(m_displayOnToolbar);
	buf.append(",\n");
	buf.append("displayOnToolMenu = ");
	buf.append(m_displayOnToolMenu);
	buf.append(",\n");
	buf.append("subProjectsInEventProjectFile = ");
	buf.append(m_subProjectsInEventProjectFile);
	buf.append(",\n");
	buf.append(")\n");
	return buf.toString();
}
}
