/*
 * Carries three numbers that are set once in the constructor and never changed, describing one
 * data type entry of an attribute.
 */
package pvcs.suite.io.sql;

public class SqlAttributeDataTypeHelper {

	private Number m_attributeDataTypeSeqId;
	private Number m_dataSequenceNum;
	private Number m_dataTypeId;

	public SqlAttributeDataTypeHelper(Number attributeDataTypeSeqId, Number dataSequenceNum, Number dataTypeId){
		m_attributeDataTypeSeqId = attributeDataTypeSeqId;
		m_dataSequenceNum = dataSequenceNum;
		m_dataTypeId = dataTypeId;
	}

	/**
	 * SqlAttributeHelper uses this value as the table key when it registers this instance.
	 */
	public Number getSeqId(){
		return m_attributeDataTypeSeqId;
	}

	public Number getDataTypeId(){
		return m_dataTypeId;
	}

	public Number getDataSequenceNum(){
		return m_dataSequenceNum;
	}
}
