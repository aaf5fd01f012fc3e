package pvcs.suite.io.sql;

import pvcs.suite.PvcsTypeId;

/**
 * This helper class work in conjuction with its subclasses to determine database values for the database.
 *
 */

public class SqlTypeHelper {

	private Number m_typeId;
	private PvcsTypeId m_type;

	public SqlTypeHelper(Number typeId, PvcsTypeId type){
		m_typeId = typeId;
		m_type = type;
	}

	public Number getId(){
		return m_typeId;
	}

	public PvcsTypeId getTypeId(){
		return m_type;
	}

	/**
	 * Equality and hashing use only the PvcsTypeId, not the numeric id, so a helper also equals a
	 * bare type id.
	 */
	public boolean equals(Object o){
		if((o != null) && (o instanceof SqlTypeHelper)){
			SqlTypeHelper helper = (SqlTypeHelper)o;
			return (getTypeId().equals(helper.getTypeId()));
		}
		else{
			return (getTypeId().equals(o));
		}
	}

	/**
	 * Kept consistent with equals, which compares only m_type.
	 */
	public int hashCode(){
		return m_type.hashCode();
	}
}
