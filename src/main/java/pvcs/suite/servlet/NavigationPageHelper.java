/*
 * Builds the display values a navigation page needs for one entity: a formatted display name, the
 * bare name, the root path with backslashes doubled, and deploy options bound to the entity's
 * project root. The entity constructor computes these once. The setters let the page override
 * names or record a servlet path, and each returns the value it replaced.
 */
package pvcs.suite.servlet;

import java.text.MessageFormat;

import pvcs.i18n.I18n;
import pvcs.suite.DeployCmdOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;

/**
 * This class is a helper for the navigation JSP page since
 * we would have to do too much work in the JSP
 * page otherwise (also it's hard to debug JSP pages).
 *
 */
public class NavigationPageHelper
{
    /**
     * Loaded once at class initialization; if no localized string exists, the fallback "{0} ({1})"
     * puts the name first and the root path in parentheses.
     */
    static final String c_displayNameFormat = I18n.getStr((NavigationPageHelper.navigationPageHelperClass == null ? (NavigationPageHelper.navigationPageHelperClass = classForName("pvcs.suite.servlet.NavigationPageHelper")) : NavigationPageHelper.navigationPageHelperClass).getName(), "PROJECT_DOMAIN_NAME_FORMAT", "{0} ({1})");
    private PvcsEntity m_entity;
    private String m_pdbName;
    private String m_servletPath;
    private String m_pdbNameOnly;
    private String m_pdbPath;
    private DeployCmdOptions m_deployCmdOptions;
	static Class navigationPageHelperClass;

    /**
     * Leaves every field null, so getPDBPath and getDeployCmdOptions return null.
     */
    public NavigationPageHelper() { }

    public NavigationPageHelper(PvcsEntity ent)
    {
        m_entity = ent;
        PvcsProjectRoot computedRoot = PvcsTypeManager.getPvcsProjectRoot(ent);
        // For a file53 root the display name is just the entity name and the path stays null, so
        // getPDBPath then returns null.
        if (isIn53Root(computedRoot)) {
        	m_pdbName = m_entity.getName();
        	m_pdbNameOnly = m_entity.getName();
        } else {
            m_pdbPath = computedRoot.getRootPath();
            m_pdbNameOnly = m_entity.getName();
	        // With the fallback format, name "Proj" and path "C:\root" give "Proj (C:\root)".
	        m_pdbName = MessageFormat.format(c_displayNameFormat, new Object[] {
	        	ent.getName(), m_pdbPath
	        });
        }
        // Both branches reach this line, so the entity must resolve to a non-null project root.
        m_deployCmdOptions = new DeployCmdOptions(computedRoot.getDeployOptions());
        m_deployCmdOptions.setRoot(computedRoot);
    }

	public String setServletPath(String path)
	{
		String old = m_servletPath;
		m_servletPath = path;
		return old;
	}

	public String getServletPath()
	{
		return m_servletPath;
	}

	public String getPDBName()
	{
		return m_pdbName;
	}

	public String setPDBName(String name)
	{
		String old = m_pdbName;
		m_pdbName = name;
	    return old;
	}

    public String getPDBNameOnly()
    {
		return m_pdbNameOnly;
    }

	public String setPDBNameOnly(String name)
	{
		String old = m_pdbNameOnly;
		m_pdbNameOnly = name;
		return old;
	}

	public String getPDBPath()
	{
		if (m_pdbPath == null)
			return null;
		// For example, "C:\a\b" is returned as "C:\\a\\b", while the stored path stays unchanged.
		String cmdPath = escapeBackslashes(m_pdbPath);
		return cmdPath;
	}

	public DeployCmdOptions getDeployCmdOptions()
	{
		return m_deployCmdOptions;
	}

	public boolean hasError()
	{
		return false;
	}

	/**
	 * Copies each character and puts an extra backslash before every backslash; other characters
	 * pass through unchanged, and a null argument throws.
	 */
	public String escapeBackslashes(String str)
	{
	    StringBuffer buf = new StringBuffer();
	    for(int i = 0; i < str.length(); i++)
	    {
	        char ch = str.charAt(i);
	        if(ch == '\\')
	            buf.append('\\');
	        buf.append(ch);
	    }
	    return buf.toString();
	}

	private static boolean isIn53Root(PvcsEntity workitem)
    {
        if(workitem == null)
            return false;
        PvcsTypeManager mgr = workitem.getType().getTypeMgr();
        // The remote root type takes precedence, and the local root type is used only when no
        // remote type is set.
        String rootType = mgr.getRemoteRootType();
        if(rootType == null)
            rootType = mgr.getRootType();
        return "file53".equals(rootType);
    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
