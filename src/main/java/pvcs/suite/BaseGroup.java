package pvcs.suite;

import java.util.Enumeration;

/**
 * Internal base class implementation of a PVCS Group.
 */
public class BaseGroup extends BaseEntity implements PvcsGroup
{
	/**
	 * Add a user (internal or external) to the group.
	 */
	public void addMember(PvcsEntity user) throws PvcsLockedByOtherException
	{
		// Membership is kept as the group container's children.
		getPvcsContainer().addChild(user);
	}

	/**
	 * Remove a user (internal or external) from the group.
	 */
	public void removeMember(PvcsEntity user) throws PvcsLockedByOtherException
	{
		getPvcsContainer().removeChild(user);
	}

	/**
	 * Returns an enumeration containing all members of the project group.
	 */
	public Enumeration getMemberList()
	{
		return getPvcsContainer().elements();
	}

	/**
	 * Return a list (as an enumeration) of the users in this group.
	 */
	public Enumeration getUserList()
	{
		// Returns the same enumeration as getMemberList().
		return getPvcsContainer().elements();
	}
}
