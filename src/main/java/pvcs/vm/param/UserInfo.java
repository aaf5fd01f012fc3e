package pvcs.vm.param;

import java.util.Date;
import java.util.Enumeration;

/**
 * A wrapper giving access to a simplified property interface in order to
 * read and set fields of a user.
 */
public interface UserInfo extends VmChanges
{
	/**
	 * Get the name of the underlying structure at the creation of this handler.
	 */
	public String getOriginalName();

	/**
	 * Get or set the current name.
	 */
	public String getName();

	/**
	 * getOriginalName keeps the name from when the handler was created, so a rename can be
	 * detected.
	 */
	public void setName(String name);

	/**
	 * Get the type of change that occurred to the underlying structure since
	 * the handler was instantiated.
	 */
	public int getChangeState();

	/**
	 * Get or set the password for the given user.
	 */
	public String getPassword();

	/**
	 * Changes made through these setters are reported by hasChanged.
	 */
	public void setPassword(String password);
	
	/**
	 * Get or set the activation date for the user.
	 */
	public Date getActivationDate();

	public void setActivationDate(Date date);

	/**
	 * Get or set the expiration date for the user.
	 */
	public Date getExpirationDate();

	public void setExpirationDate(Date date);
	
	
	/**
	 * Access the privileges of this user.
	 */
	public boolean hasPrivileges();

	/**
	 * Lists the names of the privileges given to this user.
	 */
	public Enumeration getPrivileges();

	public void addPrivilege(String name);

	public void removePrivilege(String name);

	public void removeAllPrivileges();
	
	/**
	 * Copies the privileges held by another user onto this user.
	 */
	public void copyPrivileges(UserInfo userInfo);

	/**
	 * Get where this user is used.
	 */
	public Enumeration whereUsed();

	/**
	 * Returns whether this user has been changed since creation of the handler
	 * class.
	 */
	public boolean hasChanged();
}
