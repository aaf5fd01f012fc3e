/*
 * Command options holding a user id and password for a root path, together with the entity they
 * apply to and flags for persisting user info, editing the user id or the persist choice, and
 * giving the password focus.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

public class
	CmdOptionsUser
	extends
		PvcsCmdOptions
{
public
	CmdOptionsUser()
{
	// The entity stays null here and has no setter, so options built this way never return a
	// project root.
	m_rootPath = "";
	m_userId = null;
	m_password = null;
	m_persistUserInfo = true;
	m_canEditUserId = true;
	m_canEditPersistUserInfo = false;
	m_passwordFocus = false;
}
public
	CmdOptionsUser(
		PvcsEntity			entity
	,	String				rootPath
	,	String				userId
	,	String				password
	)
{
	m_entity = entity;
	m_rootPath = rootPath;
	m_userId = userId;
	m_password = password;
	// These flags match the no-argument defaults: persist on, user id editable, persist choice
	// locked. Password focus keeps the field default of false.
	m_persistUserInfo = true;
	m_canEditUserId = true;
	m_canEditPersistUserInfo = false;
}
public String
	getRootPath()
{
	return m_rootPath;
}
public void
	setRootPath(
		String				rootPath
	)
{
	m_rootPath = rootPath;
}
public String
	getUserId()
{
	return m_userId;
}
public void
	setUserId(
		String				userId
	)
{
	m_userId = userId;
}
public String
	getPassword()
{
	return m_password;
}
public void
	setPassword(
		String				password
	)
{
	m_password = password;
}
public PvcsProjectRoot
	getProjectRoot()
{
	// A root is returned only when an entity is set and is of the root type; in every other case,
	// including a null entity, the result is null.
	if (m_entity != null && m_entity.isA( PvcsTypeManager.ROOT_ATTRID ))
	{
		return PvcsTypeManager.getPvcsProjectRoot( m_entity );
	}
	return null;
}
public PvcsEntity
	getEntity()
{
	return m_entity;
}
public boolean
	getPersistUserInfo()
{
	return m_persistUserInfo;
}
public void
	setPersistUserInfo(
		boolean 			persistUserInfo
	)
{
	m_persistUserInfo = persistUserInfo;
}
public boolean
	getPasswordFocus()
{
	return m_passwordFocus;
}
public void
	setPasswordFocus(
		boolean 			passwordFocus
	)
{
	m_passwordFocus = passwordFocus;
}
public boolean
	canEditUserId()
{
	return m_canEditUserId;
}
public void
	setEditUserId(
		boolean 			canEditUserId
	)
{
	m_canEditUserId = canEditUserId;
}

public boolean canEditPersistUserInfo()
{
	return m_canEditPersistUserInfo;
}
public void setEditPersistUserInfo( boolean 			canModify)
{
	m_canEditPersistUserInfo = canModify;
}
private String m_rootPath;
private String m_userId;
private String m_password;
protected boolean m_persistUserInfo;
protected boolean m_canEditUserId;
protected boolean	m_canEditPersistUserInfo;
protected boolean m_passwordFocus;
protected PvcsEntity m_entity;
}
