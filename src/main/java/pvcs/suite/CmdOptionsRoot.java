/*
 * Command options describing a project database root. The root name is stored as the inherited
 * project name, while path, type, user id and two passwords are kept here; toString lists them
 * with both passwords masked.
 */
package pvcs.suite;

public class
	CmdOptionsRoot
	extends
		ProjectCmdOptions
{
public
	CmdOptionsRoot()
{
	m_rootPath = "";
	// The type defaults to "file" in both constructors and changes only through setRootType.
	m_rootType = "file";
	m_userId = null;
	m_password = null;
}
public
	CmdOptionsRoot(
		String			rootName
	,	String			rootPath
	,	String			userId
	,	String			password
	)
{
	// The root name becomes the project name, and the other inherited values are passed as two
	// empty strings and null.
	super(
		rootName
	,	""
	,	""
	,	null
	);
	m_rootPath = rootPath;
	m_rootType = "file";
	m_userId = userId;
	m_password = password;
}
public String
	getRootName()
{
	return getProjectName();
}
public void
	setRootName(
		String				rootName
	)
{
	setProjectName( rootName );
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
	getRootType()
{
	return m_rootType;
}
public void
	setRootType(
		String				rootType
	)
{
	m_rootType = rootType;
}
public void
	setUserId(
		String				userId
	)
{
	m_userId = userId;
}
public String
	getUserId()
{
	return m_userId;
}
public void
	setPassword(
		String				password
	)
{
	m_password = password;
}
public String
	getPassword()
{
	return m_password;
}
public void
	setPasswordCreatePdb(
		String				password
	)
{
	// Neither constructor sets the create-PDB password, so it stays null until this setter is
	// called.
	m_passwordCreatePdb = password;
}
public String
	getPasswordCreatePdb()
{
	return m_passwordCreatePdb;
}

public String toString()
{
	return
		getClass().getName() + "(\n"
	+	"domain name = " + getProjectName() + ",\n"
	+	"domain path = " + m_rootPath + ",\n"
	+	"domain type = " + m_rootType + ",\n"
	+	"domain userid = " + m_userId + ",\n"
	+	"domain password = not shown" + ",\n"
	+   "password for Create PDB = not shown" + ",\n"
	+	"( " + super.toString() + ")\n"
	+	")\n"
	;
}
private String m_rootPath;
private String m_rootType;
private String m_userId;
private String m_password;
private String m_passwordCreatePdb;
}
