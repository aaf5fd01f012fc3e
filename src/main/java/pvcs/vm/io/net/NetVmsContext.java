/*
 * Serializable VmsContext for one project. It keeps its own flags, suffix list and diag setting,
 * but takes the config list, user id and password from a real VmsContext supplied by
 * getVmsContext. Where that context comes from depends on the transient ProjectNetIo field. When
 * it is present, the local context is requested again on every call. After deserialization it is
 * null, so the project is looked up from m_projectId and its context is fetched once and cached.
 */
package pvcs.vm.io.net;

import java.io.Serializable;
import java.util.Vector;

import pvcs.exception.PvcsNotSupportedException;
import pvcs.suite.PvcsId;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.VmsContext;

//-----------------------------------------------------------------------------
public class NetVmsContext implements VmsContext, Serializable
//-----------------------------------------------------------------------------
{
	protected boolean		m_bSAM = false;
	protected boolean		m_isForUpdate = false;
	protected boolean		m_isOpenNeeded = true;
	protected PvcsId		m_projectId;
	protected Vector		m_logsuf;
	protected int			m_diag;
	protected String 		m_userId = null;
	protected String 		m_password = null;
	/**
	 * Transient, so both fields are null after deserialization; getVmsContext relies on that to
	 * tell the two cases apart.
	 */
	protected transient VmsContext 	m_context = null;
	protected transient ProjectNetIo m_projectNetIo = null;
	protected int			m_ignoreAccessControl = 2;

public NetVmsContext(ProjectNetIo projectNetIo, boolean isForUpdate)
{
	m_projectNetIo = projectNetIo;
	m_projectId = projectNetIo.getId();
	m_isForUpdate = isForUpdate;
}
public void setSAMbypass()
{
	m_bSAM = true;
}
public void setSAMnormal()
{
	m_bSAM = false;
}
public boolean isSAMbypass()
{
	return m_bSAM;
}

/**
 * Only the project id's locator is exposed; setClientContext does not support replacing it.
 */
public Object getClientContext()
{
	return m_projectId.getLocator();
}

public void setClientContext(Object clientContext) {
	throw new PvcsNotSupportedException();
}
public int getIgnoreAccessControl()
{
	return m_ignoreAccessControl;
}
public void setIgnoreAccessControl(int ignoreAccessControl)
{
	m_ignoreAccessControl = ignoreAccessControl;
}
public ConfigInfo[] getConfigList()
{
	return getVmsContext().getConfigList();
}
public void setConfigList(ConfigInfo[] configList)
{
	throw new PvcsNotSupportedException();
}
public String getUserId()
{
	return getVmsContext().getUserId();
}
/**
 * Applied only when the looked-up context is first built after deserialization; getUserId does not
 * read this field. setPassword works the same way.
 */
public void setUserId(String userId)
{
	m_userId = userId;
}
public String getPassword()
{
	return getVmsContext().getPassword();
}
public void setPassword(String password)
{
	m_password = password;
}
public boolean isForUpdate()
{
	return m_isForUpdate;
}
public void setForUpdate(boolean isForUpdate)
{
	m_isForUpdate = isForUpdate;
}
public boolean isOpenNeeded()
{
	return m_isOpenNeeded;
}
public void setOpenNeeded(boolean isOpenNeeded)
{
	m_isOpenNeeded = isOpenNeeded;
}
public void setSuffixList(Vector list)
{
	m_logsuf = list;
}
public Vector getSuffixList()
{
	return m_logsuf;
}
public void setDiagFlag(int diag)
{
	m_diag = diag;
}
public int getDiagFlag()
{
	return m_diag;
}

protected VmsContext getVmsContext()
{
	// Not cached here: each call asks ProjectNetIo again, through getLocalVmsContext, because its
	// getVmsContext would return another NetVmsContext.
	if ( m_projectNetIo != null )
		m_context = m_projectNetIo.getLocalVmsContext(m_isForUpdate);
	else if ( m_context == null )
	{
		m_context = getVmProject().getVmsContext(m_isForUpdate);
		if ( m_password != null )
			m_context.setPassword(m_password);
		if ( m_userId != null )
			m_context.setUserId(m_userId);

	}
	return m_context;
}
protected VmProject getVmProject()
{
	if ( m_projectNetIo != null )
		return m_projectNetIo;
	else
	{
		// Resolves the active entity for the stored id through the id's own locator.
		return VmTypeManager.getVmProject(m_projectId.getLocator().findActiveEntity(m_projectId));
	}
}
}
