/*
 * Wraps a version-manager entity for servlet pages, choosing which icon file to show for it and
 * building child beans for its contents. The 5.3 flag is computed once at construction and passed,
 * with the servlet path and date format, to each versioned-file child. getImageFileName checks
 * root before project before folder. Project icons then depend on access first and configuration
 * second.
 */
package pvcs.vm.servlet;

import pvcs.exception.PvcsSecurityException;
import pvcs.suite.ItemBean;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.servlet.LoginJspHelper;
import pvcs.suite.servlet.ServletItemBean;
import pvcs.util.PvcsDateFormat;
import pvcs.vm.VmTypeManager;

public class ProjectBean extends ServletItemBean
{
	public static final String c_normalImage        = "project.gif";
	public static final String c_normalConfigImage  = "project_cfg.gif";
	public static final String c_normal53Image      = "project53.gif";
	public static final String c_normal53ConfigImage       = "project53_cfg.gif";
	public static final String c_normalDeniedImage       = "project_x.gif";
	public static final String c_normal53DeniedImage       = "project53_x.gif";
	public static final String c_rootImage          = "domain.gif";
	public static final String c_folderImage        = "folder53.gif";

	/**
	 * Set once in the constructor. It is true only for a non-root project that isIn53Root accepts.
	 */
	protected boolean           m_is53Project;
	protected PvcsDateFormat    m_dateFormat;

	protected int               m_currentContentsPage = 1;

	public ProjectBean(PvcsEntity pe, String servletPath, PvcsDateFormat df)
	{
		super(pe,servletPath);
		// is53Project reads m_entity, so this call must come after super.
		m_is53Project   = is53Project();
		m_dateFormat    = df;
	}

	public boolean is53Project()
	{
		boolean isRoot    = m_entity.isA(VmTypeManager.VM_ROOT_ATTRID);
		boolean isProject = m_entity.isA(VmTypeManager.VM_PROJECT_ATTRID);

	    // A root is excluded even when it also tests as a project.
	    if (!isRoot && isProject && LoginJspHelper.isIn53Root(m_entity))
	        return true;

	    return false;
	}



	public String getImageFileName()
	{
		boolean isRoot    = m_entity.isA(VmTypeManager.VM_ROOT_ATTRID);
		boolean isProject = m_entity.isA(VmTypeManager.VM_PROJECT_ATTRID);
		boolean isFolder  = m_entity.isA(VmTypeManager.VM_FOLDER_ATTRID);
		boolean is53Root  = LoginJspHelper.isIn53Root(m_entity);

		if (isRoot){
			return c_rootImage;
		}else if (isProject){
			return getProjectImageFileName(is53Root);
		}else if (isFolder){
			return c_folderImage;
		}else{
			// An entity of none of the three types gets an empty file name rather than null.
			return "";
		}
	}


	public ItemBean instanceChildItem(Object o)
	{
		// Callers must pass a PvcsEntity, or the cast throws ClassCastException.
		PvcsEntity pe = (PvcsEntity)o;

		// Versioned items are tested first, so an entity that passes both checks becomes a file
		// bean. Anything else yields null.
		if (pe.isA(VmTypeManager.VERSIONEDITEM_TYPEID))
			return new VersionedFileBean((PvcsEntity)o, m_servletPath, m_is53Project, m_dateFormat);

		else if (pe.isA(PvcsTypeManager.PROJECT_TYPEID) || pe.isA(PvcsTypeManager.ROOT_TYPEID))
			return new ProjectBean((PvcsEntity)o, m_servletPath, m_dateFormat);

		else
			return null;
	}

	public String getProjectImageFileName(boolean is53Root)
	{
		boolean hasAccess = true;
		String plainImage = c_normalImage;
		String deniedImage = c_normalDeniedImage;

		if(is53Root)
		{
			plainImage = c_normal53Image;
			deniedImage = c_normal53DeniedImage;
		}

		try
		{
			// throws when the project may not be accessed
			m_entity.getPvcsContainer().checkAccessUnforced(65537);
		}
		catch(PvcsSecurityException pse)
		{
			hasAccess = false;
		}
		// A denied project gets the denied icon even if it has a configuration.
		if(!hasAccess)
		{
			return deniedImage;
		}
		// Example: an accessible 5.3 project with a configuration gets project53_cfg.gif, and one
		// without gets project53.gif.
		if (VmTypeManager.getVmProject(m_entity).hasConfig())
			return is53Root ? c_normal53ConfigImage : c_normalConfigImage;

		else
			return plainImage;
	}
}
