package pvcs.suite.io.sql;

import java.util.Enumeration;

import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsTypeId;
import pvcs.util.ObjectMonitor;

/**
 * Base class for all SQL Helper classes.
 */

public abstract class SqlHelper implements PvcsSqlHelper,PvcsSchemaId {

	/**
	 *
	 * This is the contstructor of the class
	 */
	public SqlHelper(){
		 // Registers creation with the object monitor; finalize posts the matching release.
		 if (ObjectMonitor.monitoring) ObjectMonitor.post(this,true);
	}

	protected void finalize() throws Throwable {
		super.finalize();
		 if (ObjectMonitor.monitoring) ObjectMonitor.post(this,false);
	}


	/**
	 * Returns a database table name for a join, using the PvcsSchema to determine
	 * the name
	 * @return a String containing the name for the database
	 * @param tableId a table id constant from interface PvcsSchemaId
	 * @param tableAlias the alias for the table, its name in the join
	 */
	public String tableName(int tableId, String tableAlias){
		PvcsTable table = getPvcsSchema().getTable(tableId);
		// Output has the form "<name> <alias> " with a trailing space, so callers can append the
		// next SQL token directly.
		StringBuffer name = new StringBuffer().append(schemaObjectName(table)).append(" ").append(tableAlias).append(" ");
		return name.toString();
	}

	/**
	 * Returns a database procedure name, using the PvcsSchema to determine the name
	 * @return a String containing the name for the database
	 * @param schemaId a procedure id constant from interface PvcsSchemaId
	 */
	public String procedureName(int schemaId){
		// The schema resolves the procedure id before the DBMS-specific naming is applied.
		return schemaObjectName(getPvcsSchema().getProcedure(schemaId));
	}

	/**
	 * Returns a column name prepended with a tablename/alias for a join
	 * @return a String containing the column name for the database
	 * @param alias the alias for the table, its name in the join
	 * @param columnId the id of the column
	 */
	public abstract String columnName(String alias, int columnId);

	/**
	 * Returns the index within PvcsSchema of the given column
	 */
	public int columnIndex(int columnId){
		// Delegates to the schema, where the index is the column id minus the table id.
		return getPvcsSchema().getColumnIndex(columnId);
	}

	/**
	 * Returns the SQL data type of the given column
	 */
	public short columnSQLDataType(int columnId){
		// Throws NullPointerException when the schema has no column for this id.
		return getPvcsSchema().getColumn(columnId).getSQLDataType();
	}

	/**
	 * Returns the precision of the given column
	 */
	public int columnPrecision(int columnId){
		// Like columnSQLDataType, an unknown column id fails with a NullPointerException.
		return getPvcsSchema().getColumn(columnId).getPrecision();
	}

	/**
	 * Returns the instance of PvcsSchema for this product
	 */
	protected abstract PvcsSchema getPvcsSchema();


	/**
	 * Returns the name of the given PvcsSchemaObject for the current DBMS
	 */
	protected abstract String schemaObjectName(PvcsSchemaObject object);


	public abstract Number getRootId();
	public abstract String getRootName();
	public abstract void init(PvcsEntityCore entity);
	public abstract SqlAttributeHelper getAttributeHelper(PvcsTypeId attrType);
	/**
	 * Finds the attribute helper through one of its data type sequence ids rather than its type.
	 */
	public abstract SqlAttributeHelper getAttributeHelperbySeqId(Number attributeDataTypeSequenceId);
	public abstract Number getAttrTypeFromAttrDataTypeSeq(Number attributeDataTypeSequenceId);
	public abstract Enumeration dataTypeHelpers(PvcsTypeId attrType);

}
