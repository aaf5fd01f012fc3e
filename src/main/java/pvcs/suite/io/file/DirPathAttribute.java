/*
 * Builds an entity's directory path from its foundation DIR attribute, joining relative values
 * onto the parent's path recursively. init must supply the core before computeValue is called.
 */
package pvcs.suite.io.file;

import java.io.File;

import pvcs.suite.BaseAttribute;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsHelper;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.util.MixedFilePath;

public class DirPathAttribute extends BaseAttribute implements PvcsHelper
{
    protected PvcsEntityCore m_core;
    
    public DirPathAttribute()
    {
    }
    
    public void init(PvcsEntityCore core)
    {
        m_core = core;
    }    
    
    /**
     * Returns null instead of an empty string when no DIR value is found anywhere.
     */
    public Object computeValue(PvcsTypeId typeId)
    {
        StringBuffer sb = new StringBuffer(64);
        
        getDirPath(m_core, sb);
        
        if (sb.length() > 0)
            return(sb.toString());
            
        return(null);
    }
    
    protected void getDirPath(PvcsEntityCore core, StringBuffer sb)
    {
        String dir =
            (String)core.
                getPvcsAttributeHelper().
                    getFoundationAttribute(PvcsTypeManager.DIR);
         
        if (dir != null && dir.length() > 0) {
            // An absolute DIR ends the recursion; a relative one is appended after the parent's
            // resolved path.
            if (MixedFilePath.isAbsolute(dir))
                sb.append(dir);
            else {
	            PvcsEntity parent = core.getPvcsEntity().getParent();
	            if (parent != null) {
		            int len = sb.length();
		            getDirPath(parent.getCore(), sb);
		            // The separator is added only if the parent added text. For example, parent
		            // "/src" and DIR "app" give "/src/app", while a parent with no DIR gives just
		            // "app".
		            if (sb.length() > len)
		                sb.append(File.separatorChar);
	            }
	            sb.append(dir);
            }
        }
    }
    
}
