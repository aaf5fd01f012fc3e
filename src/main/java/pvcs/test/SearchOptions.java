package pvcs.test;

import java.util.Vector;

/**
 * Search Options class.
 */
class SearchOptions {
	/**
	 * Null lists mean "not specified" and are left out of toString, which differs from an empty
	 * list.
	 */
	protected String m_rootPath = null;
	protected String m_project = null;
	/**
	 * Defaults to matching every file.
	 */
	protected String m_pattern = "*";
	protected boolean m_recursive = false;
	protected Vector m_lockers = null;
	protected Vector m_promoGroups = null;
	protected Vector m_labels = null;
	protected boolean m_ignCase = false;

	/**
	 * Set the root path.
	 */
	public void setRootPath (String path) { m_rootPath = path; }

	/**
	 * Get the root path.
	 */
	public String getRootPath() { return m_rootPath; }

	/**
	 * Set the project.
	 */
	public void setProject(String project) { m_project = project; }

	/**
	 * Get the project.
	 */
	public String getProject() { return m_project; }

	/**
	 * Set the file wild card pattern to search for.
	 */
	public void setPattern(String pattern) { m_pattern = pattern; }

	/**
	 * Get the file wild card pattern to search for.
	 */
	public String getPattern() { return m_pattern; }

	/**
	 * Set the recursive flag.
	 */
	public void setRecursive(boolean rec) { m_recursive = rec; }

	/**
	 * Get the recursive flag.
	 */
	public boolean getRecursive() { return m_recursive; }

	/**
	 * Add a locker name.
	 */
	public void addLocker(String locker) {
		// Lists are created lazily on the first add, so the getters return null until then.
		if (m_lockers == null) {
			m_lockers = new Vector();
		}
		m_lockers.addElement(locker);
	}

	/**
	 * Get the locker names.
	 */
	public Vector getLockers() { return m_lockers; }

	/**
	 * Add a promotion group name.
	 */
	public void addPromoGroup (String promo) {
		if (m_promoGroups == null) {
			m_promoGroups = new Vector();
		}
		m_promoGroups.addElement(promo);
	}

	/**
	 * Get the list of promotion group names.
	 */
	public Vector getPromoGroups() { return m_promoGroups; }
	
	/**
	 * Add a revision label.
	 */
	public void addLabel (String label) {
		if (m_labels == null) {
			m_labels = new Vector();
		}
		m_labels.addElement(label);
	}

	/**
	 * Get the labels.
	 */
	public Vector getLabels() { return m_labels; }

	/**
	 * Set the ignore case flag for matching names and states.
	 */
	public void setIgnoreCase(boolean ig) { m_ignCase = ig; }

	/**
	 * Get the ignore case flag for matching names and states.
	 */
	public boolean getIgnoreCase() { return m_ignCase; }

	/**
	 * Get a String representation of the search criteria.
	 */
	public String toString () {
		// An unset root path prints as "null".
		StringBuffer bfr = new StringBuffer(4096);

		bfr.append ("Root Path: ");
		bfr.append (m_rootPath);

		if (m_project != null) {
			bfr.append("\nProject: ");
			bfr.append(m_project);
		}

		if (m_labels != null) {
			bfr.append("\nVersion Labels: ");
			bfr.append(vectorToString(m_labels));
		}

		if (m_promoGroups != null) {
			bfr.append("\nPromotion Groups: ");
			bfr.append(vectorToString(m_promoGroups));
		}

		if (m_lockers != null) {
			bfr.append("\nLockers: ");
			bfr.append(vectorToString(m_lockers));
		}

		bfr.append("\nPattern: ");
		bfr.append(m_pattern);

		bfr.append("\nRecursive: ");
		bfr.append((m_recursive) ? "Yes" : "No");

		return bfr.toString();
	}

	/**
	 * Convert a vector of Strings to a brace surrounded string.
	 */
	protected String vectorToString (Vector v) {
		// Null yields an empty string; an empty vector yields "{  }". Example: [a, b] gives "{ a,
		// b }".
		if (v == null) {
			return "";
		}
		StringBuffer bfr = new StringBuffer(256);

		bfr.append("{ ");
		if (v.size() > 0) {
			bfr.append(v.firstElement());
			for (int i = 1; i < v.size(); i++) {
				bfr.append(", ");
				// Elements after the first must be Strings or this cast throws ClassCastException.
				bfr.append((String)v.elementAt(i));
			}
		}
		bfr.append(" }");

		return bfr.toString();
	}
}
