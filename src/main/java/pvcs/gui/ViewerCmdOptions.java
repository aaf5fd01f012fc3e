/*
 * Command options for a viewer window, holding its size, position and a browser path, with a copy
 * method and a readable dump.
 */
package pvcs.gui;

import pvcs.cmd.PvcsCmdOptions;

public class ViewerCmdOptions
    extends PvcsCmdOptions
	implements Cloneable
{
    protected int m_width;
    protected int m_height;
    protected int m_x;
    protected int m_y;
    protected String m_browserPath;

    /**
     * Leaves every field at zero or null.
     */
    public ViewerCmdOptions()
	{
    }
    
    public ViewerCmdOptions(int width, int height, int x, int y, String browserPath)
	{
        m_width = width;
        m_height = height;
        m_x = x;
        m_y = y;
        m_browserPath = browserPath;
    }

    /** value for width */
    public int getWidth() { return m_width; }
    public void setWidth(int width) { m_width = width; }

    /** value for height */
    public int getHeight() { return m_height; }
    public void setHeight(int height) { m_height = height; } 

    /** value for x position */
    public int getX() { return m_x; }
    public void setX(int x) { m_x = x; }

    /** value for y position */
    public int getY() { return m_y; }
    public void setY(int y) { m_y = y; }

    /** Path to a web browser */
    public String getBrowserPath() { return m_browserPath; }
    public void setBrowserPath(String browserPath) { m_browserPath = browserPath; }

	/**
	 * Builds the copy through the five-argument constructor rather than Object.clone, so only
	 * these five fields carry over and anything held by PvcsCmdOptions starts as its no-argument
	 * constructor leaves it; the browser path string is shared.
	 */
	public Object clone() 
	{
		ViewerCmdOptions opt =
			new ViewerCmdOptions
			(
				m_width,
				m_height,
				m_x, 
				m_y, 
				m_browserPath
			);
		return opt;
	}

    /**
     * Returns a text representation of what's stored in this instance of ViewerCmdOptions.
     */
    public String toString() 
	{
        String sep = ",\n";
        StringBuffer buf = new StringBuffer();
        // The class name is looked up once and cached. For width 800, height 600, x 10, y 20 and
        // path p, the text is the class name and "(", then lines "m_width = 800," through "m_y =
        // 20," and "m_browserPath = p)", each ending in a newline.
        buf.append( (ViewerCmdOptions.viewerCmdOptionsClass != null ? ViewerCmdOptions.viewerCmdOptionsClass : (ViewerCmdOptions.viewerCmdOptionsClass = ViewerCmdOptions.classForName("pvcs.gui.ViewerCmdOptions"))).getName() + "(\n");
            buf.append("m_width = " + m_width + sep);
            buf.append("m_height = " + m_height + sep);
            buf.append("m_x = " + m_x + sep);
            buf.append("m_y = " + m_y + sep);
            buf.append("m_browserPath = " + m_browserPath + ")\n");
        return buf.toString();
    }
    /** Cached class lookup */
    static Class viewerCmdOptionsClass;
    static Class classForName(String name) 
	{
        try 	{ return Class.forName(name); }
		catch (ClassNotFoundException cnfe) 	{ throw new NoClassDefFoundError(cnfe.getMessage()); }
    }

}
