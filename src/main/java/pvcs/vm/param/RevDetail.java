package pvcs.vm.param;

import java.io.Serializable;
import java.util.Vector;

import pvcs.exception.PvcsRuntimeException;

/**
 Details of a single revision: author, version labels, promotion groups,
 locks and change description.
 */
public class RevDetail implements Serializable
{
  /**
   * One empty Vector is shared by every instance whose labels, groups or locks are null or empty,
   * so it must never be modified; the constructor checks it is still empty.
   */
  private static Vector EMPTY_VEC = new Vector();
  private String m_author;
  private Vector m_versionLabels;
  private Vector m_promotionGroups;
  private Vector m_locks;
  private String m_changeDescription;

	/**
   Construct an RevDetail.

   @param author The author of the checkin
   @param versionLabels Vector of ("label", "New label") Vector pairs
   @param promotionGroups Vector of "Promotion group" Strings
   @param locks Vector of locks on the revision
   @param changeDescription Change description corresponding to the revision
   */
	public RevDetail(String   author,
                   Vector   versionLabels,
                   Vector   promotionGroups,
                   Vector   locks,
                   String   changeDescription)
			throws Exception
	{
		// A null author throws NullPointerException here. Interning makes equal author names
		// across many revisions share one String.
		m_author = author.intern();
    // If a caller has added elements to the shared vector through a getter, this fails here
    // instead of handing that content to a new revision.
    if (EMPTY_VEC.size() != 0)
      throw new PvcsRuntimeException("EMPTY_VEC is not empty!");
    // Null and empty input both become the shared empty vector, so the getters never return null.
    // A non-empty vector is kept by reference, not copied.
    m_versionLabels = (versionLabels == null || versionLabels.size() == 0) ?
                      EMPTY_VEC : versionLabels;
    m_promotionGroups = (promotionGroups == null ||
                         promotionGroups.size() == 0) ?
                        EMPTY_VEC : promotionGroups;
    m_locks = (locks == null || locks.size() == 0) ? EMPTY_VEC : locks;
    // The change description is not normalised and may be null; toString then prints "null".
    m_changeDescription = changeDescription;
  }


  /**
   * Get the author
   *
   * @return the author
   */
	public String getAuthor()
			{ return m_author;}

  /**
   * Get a Vector object with labels for the specified revision
   * The first argument in each Vector is the old label, which in this case
   * is always the same as the revision.  The second argument is the label
   * on the revision.
   *
   * @return a Vector object with label pairs for the specified revision
   */
  public Vector getVersionLabels()
      { return m_versionLabels; }

  /**
   * Get a Vector object with promotion group labels for the specified revision
   * @return a Vector object with promotion group labels for the specified
   *         revision
   */
  public Vector getPromotionGroups()
      { return m_promotionGroups; }

  /**
   * Get a Vector object with locks for the specified revision
   * Each lock element is itself a Vector, containing two Strings.
   *
   * @return a Vector object with locks for the specified revision
   */
  public Vector getLocks()
      { return m_locks; }

  /**
   * Get the change description for the specified revision
   * @return the change description for the specified revision
   */
  public String getChangeDescription()
      { return m_changeDescription; }

  public String toString()
  {
    // Locks and change description each start on their own line, after their headers, because
    // either may span several lines.
    return new StringBuffer().
        append("Author: ").append(m_author).append('\n').
        append("Version Labels: ").append(m_versionLabels.toString()).append('\n').
        append("Promotion Groups: ").append(m_promotionGroups.toString()).append('\n').
        append("Locks:\n").append(m_locks.toString()).append('\n').
        append("Change Description:\n").append(m_changeDescription).append('\n').
        toString();
  }
}
