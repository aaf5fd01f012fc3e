/*
 * Pairs a numeric attribute type id with a PvcsTypeId and keeps a table of
 * SqlAttributeDataTypeHelper objects keyed by their sequence ids. Equality and hash code depend
 * only on the PvcsTypeId, so instances with different numeric ids or helpers still compare equal.
 */
package pvcs.suite.io.sql;

import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.PvcsInternalException;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsTypeId;

/**
 * Helper class for SQL attributes.
 * Helps determine the values of a PvcsAttribute
 */

public class SqlAttributeHelper {

	private Number m_attributeTypeId;
	private PvcsTypeId m_typeId;
	private Hashtable m_dataTypesequence;

	public SqlAttributeHelper(Number attributeTypeId, PvcsTypeId typeId){
		m_attributeTypeId = attributeTypeId;
		m_typeId = typeId;
		m_dataTypesequence = new Hashtable();
	}

	public Number getId(){
		return m_attributeTypeId;
	}

	public PvcsTypeId getTypeId(){
		return m_typeId;
	}

	public SqlAttributeDataTypeHelper getDataTypeHelper(Number seqId){
		// A missing key is raised as an internal error instead of returning null.
		if(!m_dataTypesequence.containsKey(seqId)){
			 throw new PvcsInternalException(I18n.getStr(this, "MSG_SQLATTRHELPER_BAD_DATATYPESEQ", "Internal Error: Failed Lookup of {0} for SqlAttributeHelper: {1}", new Object[]{seqId, m_typeId.toString()}));
		}
		return (SqlAttributeDataTypeHelper)m_dataTypesequence.get(seqId);
	}

	public Enumeration getDataTypeHelpers(){
		return m_dataTypesequence.elements();
	}

	public void registerDataTypeHelper(SqlAttributeDataTypeHelper helper){
		// A helper with an already registered sequence id replaces the earlier one.
		m_dataTypesequence.put(helper.getSeqId(), helper);
	}

	public boolean equals(Object o){
		if((o != null) && (o instanceof SqlAttributeHelper)){
			SqlAttributeHelper helper = (SqlAttributeHelper)o;
			return (getTypeId().equals(helper.getTypeId()));
		}
		else{
			// A bare PvcsTypeId argument is compared directly with this type id, so this can equal
			// an object of another class.
			return getTypeId().equals(o);
		}
	}

	public int hashCode(){
		return getTypeId().hashCode();
	}
}
