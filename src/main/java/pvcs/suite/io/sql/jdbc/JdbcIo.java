package pvcs.suite.io.sql.jdbc;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsInternalException;
import pvcs.i18n.I18n;
import pvcs.suite.BaseEncryptedAttribute;
import pvcs.suite.PvcsAttribute;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.io.BaseId;
import pvcs.suite.io.sql.PvcsSchemaId;
import pvcs.suite.io.sql.PvcsSqlEndOfResultSet;
import pvcs.suite.io.sql.PvcsSqlHelper;
import pvcs.suite.io.sql.PvcsSqlProcedureExecException;
import pvcs.suite.io.sql.SqlAttributeDataTypeHelper;
import pvcs.suite.io.sql.SqlAttributeHelper;
import pvcs.util.Debug;
import pvcs.util.HexString;

/**
 * Holds the parameter and column positions shared by the stored-procedure calls and result sets,
 * plus the attribute data type ids. ENTITYID_PARAM and ENTITYTYPEID_PARAM are both 2, and
 * NEW_ENTITYID_PARAM and ATTRDATATYPESEQ_PARAM are both 3, because the entity-insert and attribute
 * procedures have different parameter lists.
 */
class JdbcIo implements PvcsSchemaId {

    /**
     *Integer representing return_code param in stored procedures. */
    public final static int RETURN_CODE_PARAM = 1;
    /**
     *Integer representing entity Id param in stored procedures. */
    public final static int ENTITYID_PARAM = 2;
    /**
     *Integer representing csAttrDataTypeSeqId param in stored procedures. */
    public final static int ATTRDATATYPESEQ_PARAM = 3;
    /**
     *Integer representing workspaceEntityId param in stored procedures. */
    public final static int WORKSPACEENTITYID_PARAM = 4;
    /**
     *Integer representing attribute value param in stored procedures. */
    public final static int VALUE_PARAM = 5;
    /**
     *Integer representing attributeId param in stored procedures. */
    public final static int ATTRIBUTEID_PARAM = 6;
    /**
     *Integer representing entityTypeId param in stored procedures. */
    public final static int ENTITYTYPEID_PARAM = 2;
    /**
     *Integer representing newEntityId param in stored procedures. */
    public final static int NEW_ENTITYID_PARAM = 3;
    /**
     *Integer representing csEntityId column in result set. */
    public final static int ENTITYID_COL = 1;
    /**
     *Integer representing csEntityTypeId column in result set. */
    public final static int ENTITYTYPEID_COL = 2;
    /**
     *Integer representing csAttrDataTypeSeqId column in result set. */
    public final static int ATTRDATATYPESEQID_COL = 3;
    /**
     *Integer representing workspaceEntityId column in result set. */
    public final static int WORKSPACEENTITY_COL = 4;
    /**
     *Data type id of entity reference attributes. */
    public final static int ENTITY_TYPE = 5;
    /**
     *Data type id of integer attributes. */
    public final static int INT_TYPE = 6;
    /**
     *Data type id of string attributes. */
    public final static int STRING_TYPE = 7;
    /**
     *Data type id of date attributes. */
    public final static int DATE_TYPE = 8;
    /**
     *Data type id of binary object attributes. */
    public final static int BINARY_OBJ_TYPE = 9;

    /**
     * Inserts a new entity in the database.
     *
     *@param core PvcsEntityCore object.
     *@param entityTypeCore PvcsEntityCore representing the PvcsEntityTypes.
     *@param con Connection object.
     *@return the id of the newly created entity.
     *@exception PvcsLockedByOtherException If entity is locked by another.
     *@exception PvcsSqlProcedureExecException Sql procedure execution did not return success code.
     *@exception SQLException Database problem reading entity id.
     */
    static Number insertEntity(PvcsEntityCore core, PvcsEntityCore entityTypeCore, Connection con) throws PvcsLockedByOtherException, PvcsSqlProcedureExecException, SQLException {
        // Calls procedure 18000 with the entity type as input. The database assigns the new entity
        // id and returns it in out-parameter 3.
        PvcsSqlJdbcHelper sqlHelper = getSqlHelper(core);
        try {
            String jul2001_ActualExecCallStmt = "{call " + sqlHelper.procedureName(18000) + "(?,?,?)}";
            CallableStatement callableStmt = con.prepareCall(jul2001_ActualExecCallStmt);
            if (Debug.getMode() == Debug.BRIEF || Debug.getMode() == Debug.VERBOSE) {
                Debug.println("------------------------");
                Debug.println("insertEntity            ");
                Debug.println("------------------------");
                Debug.println("  sql:                  " + jul2001_ActualExecCallStmt);
                Debug.println("  entityTypeId:         " + entityTypeCore.getType().getTypeId().getIntValue());
            }
            // Setup return code
            callableStmt.registerOutParameter(RETURN_CODE_PARAM, sqlHelper.columnSQLDataType(18001), sqlHelper.columnPrecision(18001));
            // Setup new entity id
            callableStmt.registerOutParameter(NEW_ENTITYID_PARAM, sqlHelper.columnSQLDataType(18003), sqlHelper.columnPrecision(18003));
            // Setup entity type id
            callableStmt.setInt(ENTITYTYPEID_PARAM, entityTypeCore.getType().getTypeId().getIntValue());
            // The new id can only be read after execution. getObject returns a Number whose width
            // depends on the column type, so it is normalised to a Long.
            sqlHelper.execStoredProcedure(callableStmt, 18000);
            Long csEntityId = new Long(((Number)callableStmt.getObject(NEW_ENTITYID_PARAM)).longValue());
            callableStmt.close();
            if (Debug.getMode() == Debug.BRIEF || Debug.getMode() == Debug.VERBOSE) {
                Debug.println("  entityId:             " + csEntityId.toString());
            }
            return csEntityId;
        }
        catch (SQLException e) {
            if (Debug.getMode() == Debug.VERBOSE || Debug.getMode() == Debug.BRIEF) {
                e.printStackTrace();
            }
            throw e;
        }
    }

    /**
     * For each attribute associated with the PvcsEntityCore the value
     * and new attribute datatype sequence id are written to the database.
     *
     *@param core PvcsEntityCore object.
     * @param con Connection object.
     *@exception PvcsSqlProcedureExecException Sql procedure execution did not return success code.
     *@exception SQLException Represents database access problem.
     */
    static void insertAttributes(PvcsEntityCore core, Connection con) throws PvcsLockedByOtherException, PvcsSqlProcedureExecException, SQLException {
        int i, length;
        PvcsId rootWorkspaceId = getRootWorkspaceId(core);
        Hashtable attrs = core.getPersistentAttributes(true);
        Object[] objs = core.getType().getPersistentData();
        PvcsTypeId[] attrTypeIds = (PvcsTypeId[]) objs[0];
        int[] attrDataTypeSeqIds = (int[]) objs[1];
        length = attrTypeIds.length;
        // The loop starts at index 1, so element 0 of the persistent type data is never written as
        // an attribute row.
        for (i = 1; i < length; i++) {
            PvcsTypeId attrTypeId = attrTypeIds[i];
            PvcsAttribute attr = null;
            Object value = null;
            // A value already held in memory wins. Only when none is present is the attribute
            // fetched by its datatype sequence id, so every persistent attribute gets a row.
            if ((attrs != null) && ((value = attrs.get(attrTypeId)) != null)) {
                attr = core.getType().newAttribute(attrTypeId, core);
                attr.setPersistentValue(value);
            }
            else {
                int attrDataTypeSeqId = attrDataTypeSeqIds[i];
                attr = core.fetchAttribute(attrTypeId, attrDataTypeSeqId);
            }
            insertAttribute(core, rootWorkspaceId, con, attrTypeId, attr);
        }
    }

    /**
     * Inserts a new row into the appropriate attribute datatype table.
     *@param core PvcsEntityCore object.
     * @param rootWorkspaceId
     * @param con Connection object.
     *@param attrTypeId PvcsTypeId for the attribute.
     *@param attr PvcsAttribute object.
     *@exception PvcsLockedByOtherException If entity is locked by another.
     *@exception PvcsSqlProcedureExecException Sql procedure execution did not return success code.
     *@exception SQLException Represents database access problem.
     */
    static void insertAttribute(PvcsEntityCore core, PvcsId rootWorkspaceId, Connection con, PvcsTypeId attrTypeId, PvcsAttribute attr) throws PvcsLockedByOtherException, PvcsSqlProcedureExecException, SQLException {
        // The PvcsId attribute is not written as an attribute row
        int baseProcId = 0;
        // The entity id is stored on the entity row itself, so no attribute row is written for it.
        if (attrTypeId.equals(PvcsTypeManager.PVCSID)) {
            return;
        }
        if (Debug.getMode() == Debug.VERBOSE) {
            Debug.println("------------------------");
            Debug.println("insertAttribute         ");
            Debug.println("------------------------");
            Debug.println("  attributeName:        " + attrTypeId);
        }
        PvcsSqlHelper sqlHelper = getSqlHelper(core);
        Enumeration attrDataTypeHelpers = sqlHelper.dataTypeHelpers(attrTypeId);
        // An attribute type with no datatype helpers cannot be persisted, so this is an internal
        // error and nothing is written.
        if (!attrDataTypeHelpers.hasMoreElements()) {
            throw new PvcsInternalException(I18n.getStr(JdbcIo.class.getName(), "MSG_SQL_DATATYPEHELPERS_NOT_FOUND", "Internal Error: Attribute DataType Helpers not found for: {0}", attrTypeId.toString()));
        }
        while ((attrDataTypeHelpers != null) && (attrDataTypeHelpers.hasMoreElements())) {
            SqlAttributeDataTypeHelper helper = (SqlAttributeDataTypeHelper) attrDataTypeHelpers.nextElement();
            // Only entity, int and string types pick a procedure. Any other type keeps the base id
            // from the previous helper, or 0 on the first pass.
            switch (helper.getDataTypeId().intValue()) {
                case ENTITY_TYPE:
                    baseProcId = 19000;
                    break;
                case INT_TYPE:
                    baseProcId = 20000;
                    break;
                case STRING_TYPE:
                    baseProcId = 21000;
                    break;
            }

            String jul2001_ActualExecCallStmt = "{call " + sqlHelper.procedureName(baseProcId) + "(?,?,?,?,?,?)}";
            if (Debug.getMode() == Debug.VERBOSE) {
                Debug.println("  sql:                  " + jul2001_ActualExecCallStmt);
            }
            CallableStatement callableStmt = con.prepareCall(jul2001_ActualExecCallStmt);
            // Setup return code
            callableStmt.registerOutParameter(RETURN_CODE_PARAM, sqlHelper.columnSQLDataType(baseProcId + 1), sqlHelper.columnPrecision(baseProcId + 1));
            // Setup attribute id
            callableStmt.registerOutParameter(ATTRIBUTEID_PARAM, sqlHelper.columnSQLDataType(baseProcId + ATTRIBUTEID_PARAM), sqlHelper.columnPrecision(baseProcId + ATTRIBUTEID_PARAM));
            // Setup various parameters and excute proc
            Object value = attr.getPersistentValue();
            // A null persistent value returns before any parameter is bound, so no row is inserted
            // for it and the prepared statement is not executed; either way it is closed.
            writeAttributeValue(core, rootWorkspaceId, callableStmt, helper, value, baseProcId);
            callableStmt.close();
        }
    }

  
    /**
      * Updates an existing row in appropriate attribute datatype table.
      *@param core PvcsEntityCore object.
      *@param rootWorkspaceId
      *@param con Connection object.
      *@param attrTypeId PvcsTypeId for the attribute.
      *@param attr PvcsAttribute object.
      *@exception PvcsSqlProcedureExecException Sql procedure execution did not return success code.
      *@exception SQLException Represents database access problem.
     */
    static void updateAttribute(PvcsEntityCore core, PvcsId rootWorkspaceId, Connection con, PvcsTypeId attrTypeId, PvcsAttribute attr) throws PvcsSqlProcedureExecException, SQLException {
        Object value = attr.getPersistentValue();
        updateAttribute(core, rootWorkspaceId, con, attrTypeId, value);
    }

  
    /**
      * Updates an existing row in appropriate attribute datatype table.
      *@param core PvcsEntityCore object.
      *@param rootWorkspaceId
      *@param con Connection object.
      *@param attrTypeId PvcsTypeId for the attribute.
      *@param value Attribute value.
      *@exception PvcsSqlProcedureExecException Sql procedure execution did not return success code.
      *@exception SQLException Represents database access problem.
     */
    static void updateAttribute(PvcsEntityCore core, PvcsId rootWorkspaceId, Connection con, PvcsTypeId attrTypeId, Object value) throws PvcsSqlProcedureExecException, SQLException {
        // The PvcsId attribute is not written as an attribute row
        int baseProcId = 0;
        if (attrTypeId.equals(PvcsTypeManager.PVCSID)) {
            return;
        }
        if (Debug.getMode() == Debug.VERBOSE) {
            Debug.println("------------------------");
            Debug.println("updateAttribute         ");
            Debug.println("------------------------");
            Debug.println("  attributeName:        " + attrTypeId);
        }
        PvcsSqlHelper sqlHelper = getSqlHelper(core);
        Enumeration attrDataTypeHelpers = sqlHelper.dataTypeHelpers(attrTypeId);
        if (!attrDataTypeHelpers.hasMoreElements()) {
            throw new PvcsInternalException(I18n.getStr(JdbcIo.class.getName(), "MSG_SQL_DATATYPEHELPERS_NOT_FOUND", "Internal Error: Attribute DataType Helpers not found for: {0}", attrTypeId.toString()));
        }
        while ((attrDataTypeHelpers != null) && (attrDataTypeHelpers.hasMoreElements())) {
            SqlAttributeDataTypeHelper helper = (SqlAttributeDataTypeHelper) attrDataTypeHelpers.nextElement();
            // The update procedures use bases 23000, 24000 and 25000 and take four parameters.
            // They do not take the attribute id out-parameter that the inserts register at
            // position 6.
            switch (helper.getDataTypeId().intValue()) {
                case ENTITY_TYPE:
                    baseProcId = 23000;
                    break;
                case INT_TYPE:
                    baseProcId = 24000;
                    break;
                case STRING_TYPE:
                    baseProcId = 25000;
                    break;
            }
            String jul2001_ActualExecCallStmt = "{call " + sqlHelper.procedureName(baseProcId) + "(?,?,?,?,?)}";
            if (Debug.getMode() == Debug.VERBOSE) {
                Debug.println("  sql:                  " + jul2001_ActualExecCallStmt);
            }
            CallableStatement callableStmt = con.prepareCall(jul2001_ActualExecCallStmt);
            // Setup return code
            callableStmt.registerOutParameter(RETURN_CODE_PARAM, sqlHelper.columnSQLDataType(baseProcId + RETURN_CODE_PARAM), sqlHelper.columnPrecision(baseProcId + 1));
            writeAttributeValue(core, rootWorkspaceId, callableStmt, helper, value, baseProcId);
            callableStmt.close();
        }
    }

  

    /**
      * Do the work of setting up the insert/update statement
      * with respect to attribute values.
      *@param core PvcsEntityCore object.
      *@param rootWorkspaceId
      * @param callableStmt CallableStatement object to execute stored procedure.
      *@param helper
      *@param value Attribute value.
      * @param baseProcId Procedure to call for persisting the attribute.
      *@exception PvcsSqlProcedureExecException Sql procedure execution did not return success code.
      *@exception SQLException Represents database access problem.
     */
    private static void writeAttributeValue(PvcsEntityCore core, PvcsId rootWorkspaceId, CallableStatement callableStmt, SqlAttributeDataTypeHelper helper, Object value, int baseProcId) throws PvcsSqlProcedureExecException, SQLException {
        // A null value writes nothing, so an update to null leaves the stored row unchanged.
        if (value == null) {
            return;
        }
        PvcsSqlJdbcHelper sqlHelper = getSqlHelper(core);
        // Setup entity id
        callableStmt.setObject(ENTITYID_PARAM, new BigDecimal((double) pvcsIdToRDBMSId(core.getId()).longValue()), sqlHelper.columnSQLDataType(baseProcId + ENTITYID_PARAM), sqlHelper.columnPrecision(baseProcId + ENTITYID_PARAM));
        // Setup attribute datatype seq number
        callableStmt.setInt(ATTRDATATYPESEQ_PARAM, helper.getSeqId().intValue());
        // Setup workspace entity id
        callableStmt.setObject(WORKSPACEENTITYID_PARAM, new BigDecimal((double) pvcsIdToRDBMSId(rootWorkspaceId).longValue()), sqlHelper.columnSQLDataType(baseProcId + WORKSPACEENTITYID_PARAM), sqlHelper.columnPrecision(baseProcId + WORKSPACEENTITYID_PARAM));
        // Setup the attribute value
        switch(helper.getDataTypeId().intValue()) {
            case ENTITY_TYPE:
                PvcsId attrEntityId = (PvcsId) value;
                callableStmt.setObject(VALUE_PARAM, new BigDecimal((double) pvcsIdToRDBMSId(attrEntityId).longValue()), sqlHelper.columnSQLDataType(baseProcId + VALUE_PARAM), sqlHelper.columnPrecision(baseProcId + VALUE_PARAM));
                break;
            case INT_TYPE:
                callableStmt.setInt(VALUE_PARAM, ((Number)value).intValue());
                break;
            case STRING_TYPE:
                // encrypted attributes give their encrypted bytes, stored as hex digits
                callableStmt.setString(VALUE_PARAM, value instanceof byte[] ? HexString.encode((byte[]) value) : value.toString());
                break;
            default:
        }
        if (Debug.getMode() == Debug.VERBOSE) {
            Debug.println("  ----------------------");
            Debug.println("  writeAttributeValue   ");
            Debug.println("  ----------------------");
            Debug.println("    entityId:           " + pvcsIdToRDBMSId(core.getId()).longValue());
            Debug.println("    attrDataTypeSeq:    " + helper.getSeqId().intValue());
            Debug.println("    workspaceEntityId:  " + pvcsIdToRDBMSId(rootWorkspaceId).longValue());
            Debug.println("    value:              " + value.toString());
        }
        // Each helper executes its own procedure call, so a multi-helper attribute writes one row
        // per helper.
        sqlHelper.execStoredProcedure(callableStmt, baseProcId);
    }

    /**
     * Read entity rows for the parent seeded entity
     * and collect them into the vector.  Load the PvcsEntityCore
     * attributes for each entity and register it with the PvcsLocator.
     *@param core PvcsEntityCore object.
     *@param rs ResultSet.
     *@param entities Vector to which the read entities are added.
     *@exception PvcsTypeNotFoundException Invalid type found in dbms for entity.
     *@exception SQLException Database problem reading entities of attributes.
     */
    static void readEntities(PvcsEntityCore core, ResultSet rs, Vector entities) throws PvcsTypeNotFoundException, SQLException {
        PvcsRdbmsIdRef ref = null;
        PvcsSqlJdbcHelper sqlHelper = getSqlHelper(core);
        try {
            //get first row;
            boolean more = rs.next();
            if (more) {
                ref = new PvcsRdbmsIdRef(getColumnAsLong(rs, ENTITYID_COL),getColumnAsInt(rs,ENTITYTYPEID_COL),getColumnAsInt(rs,ATTRDATATYPESEQID_COL),getColumnAsLong(rs,WORKSPACEENTITY_COL));
            }
            // ref always holds the current unconsumed row. readAttributes advances it, so each
            // loop pass starts on the first row of a new entity. An empty result set skips the
            // loop and adds nothing.
            while (more) {
                PvcsTypeId entityTypeId = PvcsTypeId.findOriginal(ref.getEntityTypeId());
                PvcsEntityCore entityCore = core.getTypeMgr().getType(entityTypeId).newEntity();
                entityCore.loadAttribute(PvcsTypeManager.PARENTREF, core.getPvcsEntity());
                entityCore.loadAttribute(PvcsTypeManager.PARENTPVCSID, core.getId());
                entityCore.loadAttribute(PvcsTypeManager.PVCSID, new BaseId(core.getId().getLocator(), ref.getEntityId()));
                if (Debug.getMode() == Debug.VERBOSE) {
                    Debug.println("  ----------------------");
                    Debug.println("  readEntities          ");
                    Debug.println("  ----------------------");
                    Debug.println("    entityId:            " + ref.getEntityId());
                    Debug.println("    entityTypeId:        " + entityTypeId.toString());
                    Debug.println("    entityTypeName:      " + entityTypeId.getV1String());
                }
                try {
                    more = readAttributes(entityCore, rs, ref, sqlHelper);
                }
                catch (PvcsSqlEndOfResultSet e) {
                    more = false;
                }
                // The entity is registered with the locator and added after its attributes are
                // loaded, in the order it appears in the result set.
                entities.addElement(core.getId().getLocator().registerEntity(entityCore).getPvcsEntity());
            }
        }
        catch (SQLException e) {
            if (Debug.getMode() == Debug.VERBOSE || Debug.getMode() == Debug.BRIEF) {
                e.printStackTrace();
            }
            throw e;
        }
    }

    /**
     * Read the set of attributes for the entity.
     *@param core PvcsEntityCore object.
     *@param rs ResultSet.
     * @param ref
     * @param sqlHelper
     *@return true if another row remains unprocessed otherwise false.
     *@exception PvcsSqlEndOfResultSet End of result set has been reached.
     *@exception SQLException Database error has occurred.
     */
    static boolean readAttributes(PvcsEntityCore core, ResultSet rs, PvcsRdbmsIdRef ref, PvcsSqlJdbcHelper sqlHelper) throws PvcsSqlEndOfResultSet, SQLException {
        boolean more = true;
        Number saveEntityId = null;
        try {
            saveEntityId = ref.getEntityId();
            Number attrTypeId = sqlHelper.getAttrTypeFromAttrDataTypeSeq(ref.getAttrDataTypeSeq());
            if (Debug.getMode() == Debug.VERBOSE) {
                Debug.println("    --------------------");
                Debug.println("    readAttributes      ");
                Debug.println("    --------------------");
                Debug.println("      saveEntityId:      " + saveEntityId);
            }
            do {
                Number saveAttrTypeId = attrTypeId;
                if (Debug.getMode() == Debug.VERBOSE) {
                    Debug.println("      saveAttrTypeId:    " + saveAttrTypeId);
                }
                SqlAttributeHelper helper;
                Object value;
                // only the value of the last row of an attribute type is loaded
                do {
                    if (Debug.getMode() == Debug.VERBOSE) {
                        Debug.println("      --Attribute Row---");
                        Debug.println("      entityId:          " + ref.getEntityId());
                        Debug.println("      attributeTypeId:   " + attrTypeId);
                        Debug.println("      attrDataTypeSeqId: " + ref.getAttrDataTypeSeq());
                    }
                    helper = sqlHelper.getAttributeHelperbySeqId(ref.getAttrDataTypeSeq());
                    SqlAttributeDataTypeHelper dthelper = helper.getDataTypeHelper(ref.getAttrDataTypeSeq());
                    value = readAttributeValue(core, rs, dthelper);
                    more = rs.next();
                    if (more) {
                        // get next row
                        ref.setEntityId(getColumnAsLong(rs, ENTITYID_COL));
                        ref.setEntityTypeId(getColumnAsInt(rs, ENTITYTYPEID_COL));
                        ref.setAttrDataTypeSeq(getColumnAsInt(rs, ATTRDATATYPESEQID_COL));
                        ref.setWorkspaceEntityId(getColumnAsLong(rs, WORKSPACEENTITY_COL));
                        attrTypeId = sqlHelper.getAttrTypeFromAttrDataTypeSeq(ref.getAttrDataTypeSeq());
                    }
                }
                while (more && attrTypeId.equals(saveAttrTypeId));
                core.loadAttribute(helper.getTypeId(), value);
                // an encrypted attribute's string is the hex digits of its encrypted bytes
                PvcsAttribute attr = core.fetchAttribute(helper.getTypeId());
                if (attr instanceof BaseEncryptedAttribute) {
                    attr.setPersistentValue(HexString.decode((String) value));
                }
            }
            while (more && ref.getEntityId().equals(saveEntityId));
            // When the result set runs out, the end is signalled by an exception instead of by
            // returning false. The entity being read is still complete, and readEntities registers
            // it after catching the exception.
            if (!more) {
                throw new PvcsSqlEndOfResultSet();
            }
        }
        catch (SQLException e) {
            if (Debug.getMode() == Debug.VERBOSE || Debug.getMode() == Debug.BRIEF) {
                e.printStackTrace();
            }
            throw e;
        }
        return more;
    }

    /**
     *Read the attribute value from the ResultSet.  In some cases this
     *will represent a <B>PvcsId</B>, in other cases it represents
     *an Integer, a String or the raw column object.
     *@param core PvcsEntityCore instance.
     *@param rs ResultSet.
     * @param helper
     *@return Object representing the attribute value.
     *@exception SQLException Database error has occurred
     * @see PvcsId
     */
    static Object readAttributeValue(PvcsEntityCore core, ResultSet rs, SqlAttributeDataTypeHelper helper) throws SQLException {
        Object value = null;
        try {
            int dataTypeId = helper.getDataTypeId().intValue();
            if (Debug.getMode() == Debug.VERBOSE) {
                Debug.println("      --Attr Row Value--");
                Debug.println("      attrDataTypeSeq:   " + helper.getSeqId().intValue());
                Debug.println("      dataSequenceNum:   " + helper.getDataSequenceNum());
                Debug.println("      dataTypeId:        " + dataTypeId);
            }
            // the data type id doubles as the value column index
            switch(dataTypeId) {
                case BINARY_OBJ_TYPE:
                    value = getColumnAsInt(rs, dataTypeId);
                    break;
                case INT_TYPE:
                    value = getColumnAsInt(rs, dataTypeId);
                    break;
                case STRING_TYPE:
                    value = rs.getObject(dataTypeId);
                    // A SQL NULL string is turned into an empty String, so string attributes never
                    // load as null.
                    if (rs.wasNull()) {
                        value = new String();
                    }
                    break;
                case ENTITY_TYPE:
                    value = new BaseId(core.getId().getLocator(), getColumnAsLong(rs, dataTypeId));
                    break;
                default:
                    value = rs.getObject(dataTypeId);
                    break;
            }
            if (Debug.getMode() == Debug.VERBOSE) {
                Debug.println("      value:             " + value);
            }
        }
        catch (SQLException e) {
            if (Debug.getMode() == Debug.VERBOSE || Debug.getMode() == Debug.BRIEF) {
                e.printStackTrace();
            }
            throw e;
        }
        return value;
    }

    /**
     * Return the last modified value of the entity.
     * @param con Connection to dbms.
     *@param entity PvcsEntity.
     *@return the lastModified value for the entity as a long number, 0 if it has no row.
     */
    static long getEntitylastModified(Connection con, PvcsEntity entity) {
        Statement s = null;
        Number lastModified = null;
        ResultSet rset = null;
        try {
            // The SQL is built by concatenation, and the entity id is embedded as a long literal.
            // The helper supplies names around these literal keywords, so any spacing comes from
            // it.
            String SQL_STMT = "select" + getSqlHelper(entity.getCore()).columnName("ent", 7003) + "from" + getSqlHelper(entity.getCore()).tableName(7000, "ent") + "where" + getSqlHelper(entity.getCore()).columnName("ent", 7001) + "=" + pvcsIdToRDBMSId(entity.getId()).longValue();
            if (Debug.getMode() == Debug.BRIEF || Debug.getMode() == Debug.VERBOSE) {
                Debug.println("getEntitylastModified=> SQL: " + SQL_STMT);
            }
            s = con.createStatement();
            rset = s.executeQuery(SQL_STMT);
            // If several rows match, the last one wins. If no row matches, or the query fails, 0
            // is returned: never modified, as EntityJdbcIo.lastModifiedAttributes answers a failure.
            while (rset.next()) {
                lastModified = getColumnAsLong(rset, 1);
            }
        }
        catch(SQLException e) {
            System.out.println(e);
        }
        finally {
            try {
                if (s != null)
                    s.close();
            }
            catch(SQLException e) { }
        }
        return lastModified == null ? 0L : lastModified.longValue();
    }


    static Number pvcsIdToRDBMSId(PvcsId id) {
        // Only BaseId ids are supported. Any other PvcsId implementation fails with
        // ClassCastException.
        return ((BaseId)id).getIdValue();
    }

    static Integer getColumnAsInt(ResultSet rs, int col) throws SQLException {
        // A SQL NULL column makes n null, so this throws NullPointerException. Callers must only
        // read non-null numeric columns.
        Number n = (Number)rs.getObject(col);
        return new Integer(n.intValue());
    }

    static Long getColumnAsLong(ResultSet rs, int col) throws SQLException {
        Number n = (Number)rs.getObject(col);
        return new Long(n.longValue());
    }

    static Number getColumnAsNumber(ResultSet rs, int col) throws SQLException {
        return (Number)rs.getObject(col);
    }

    static PvcsSqlJdbcHelper getSqlHelper(PvcsEntityCore core) {
        // The SQL helper is looked up per call through the project root and shared by all entities
        // under that root.
        return (PvcsSqlJdbcHelper)core.getPvcsProjectRoot().getInterface(JdbcTypeExtender.SQL_HELPER_ATTRID);
    }

    static PvcsId getRootWorkspaceId(PvcsEntityCore core) {
        // All attribute rows are written against the root workspace entity of the project.
        return (PvcsId) core.getPvcsProjectRoot().getPvcsAttributeHelper().getFoundationAttribute(JdbcTypeExtender.ROOT_WORKSPACE_ATTRID);
    }

}
