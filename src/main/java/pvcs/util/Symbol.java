/*
 * Pairs a name with an integer id. hashCode and equals use only the id, so symbols with different
 * names but the same id match.
 */
package pvcs.util;

public class Symbol {
	private String m_name;
	private int m_id;

	public Symbol(String name, int id) {
		m_name = name;
		m_id = id;
	}

	public Symbol(Integer id, String name) {
		m_id = id.intValue();
		m_name = name;
	}

	public int hashCode() {
		return m_id;
	}

	public int getId() {
		return m_id;
	}

	public String getName() {
		return m_name;
	}

	public boolean equals(Symbol val) {
		boolean ret = false;
		if (m_id == val.m_id)
			ret = true;
		return ret;
	}

	public String toString() {
		return m_name;
	}
}
