/*
 * Gives each schema object a numeric id that is a multiple of 1000, and gives its columns or
 * parameters the following ids in order. A column id minus its owner's id is therefore the
 * column's one-based position, for example 2004 − 2000 = 4. PvcsSchema stores registered objects
 * and columns under these ids, and PvcsProcedure turns a parameter id into a list index from this
 * spacing. Each block must stay below 1000 columns so that its ids never reach the next object's
 * id. The two Symbol arrays at the end pair name text with object ids.
 */
package pvcs.suite.io.sql;

import pvcs.util.Symbol;

public interface PvcsSchemaId {
  /**
   * The pattern holds for a single column too: ATTR_DATATYPES_DATATYPEID is the object id plus
   * one.
   */
  public final static int   ATTR_DATATYPES                                           = 1000;
  public final static int   ATTR_DATATYPES_DATATYPEID                                = 1001;

  /**
   * The 2000 block has six column ids, 2001 to 2006, in order, so ATTR_TYPE_READONLY at 2004 is
   * position 4.
   */
  public final static int   ATTR_TYPE                                                = 2000;
  public final static int   ATTR_TYPE_ATTRIBUTETYPEID                                = 2001;
  public final static int   ATTR_TYPE_ATTRIBUTENAME                                  = 2002;
  public final static int   ATTR_TYPE_ATTRIBUTECLASSID                               = 2003;
  public final static int   ATTR_TYPE_READONLY                                       = 2004;
  public final static int   ATTR_TYPE_WORKSPACESENSITIVE                             = 2005;
  public final static int   ATTR_TYPE_PERSISTENT                                     = 2006;

  /**
   * The 3000 block has four column ids, 3001 to 3004, with no gap; the blank line before 3004 does
   * not break the sequence.
   */
  public final static int   ATTR_TYPE_DATATYPE_SEQ                                   = 3000;
  public final static int   ATTR_TYPE_DATATYPE_SEQ_ATTRDATATYPESEQID                = 3001;
  public final static int   ATTR_TYPE_DATATYPE_SEQ_ATTRIBUTETYPEID                  = 3002;
  public final static int   ATTR_TYPE_DATATYPE_SEQ_DATATYPEID                        = 3003;

  public final static int   ATTR_TYPE_DATATYPE_SEQ_DATASEQUENCENUM                   = 3004;

  /**
   * The 4000 block has two columns, 4001 and 4002.
   */
  public final static int   BINARY_OBJECT                                            = 4000;
  public final static int   BINARY_OBJECT_BINARYOBJECTID                             = 4001;
  public final static int   BINARY_OBJECT_BINARYVAL                                  = 4002;

  /**
   * The 5000 block has columns 5001 to 5004 in order, continuing across the blank line.
   */
  public final static int   ENTITY_TYPE                                              = 5000;
  public final static int   ENTITY_TYPE_ENTITYTYPEID                                 = 5001;
  public final static int   ENTITY_TYPE_MODELTYPEID                                  = 5002;

  public final static int   ENTITY_TYPE_ENTITYCLASSID                                = 5003;
  public final static int   ENTITY_TYPE_TYPENAME                                     = 5004;

  /**
   * The 6000 block has two columns, 6001 and 6002.
   */
  public final static int   ENTITY_TYPE_ATTR_TYPE                                    = 6000;
  public final static int   ENTITY_TYPE_ATTR_TYPE_ENTITYTYPEID                       = 6001;
  public final static int   ENTITY_TYPE_ATTR_TYPE_ATTRIBUTETYPEID                    = 6002;

  /**
   * The 7000 block has columns 7001 to 7003.
   */
  public final static int   ENTITY                                                   = 7000;
  public final static int   ENTITY_ENTITYID                                          = 7001;
  public final static int   ENTITY_ENTITYTYPEID                                      = 7002;
  public final static int   ENTITY_LASTMODIFIEDID                                    = 7003;

  /**
   * The 8000 block has columns 8001 to 8003.
   */
  public final static int   SERVERS                                                  = 8000;
  public final static int   SERVERS_SERVERID                                         = 8001;
  public final static int   SERVERS_SERVERURL                                        = 8002;
  public final static int   SERVERS_SERVERDESCRIPTION                                = 8003;

  /**
   * The 9000 block has five columns, 9001 to 9005, so ACTIVE_SESSION_STARTINGTIMESTAMP is position
   * 5.
   */
  public final static int   ACTIVE_SESSION                                           = 9000;
  public final static int   ACTIVE_SESSION_SESSIONID                                 = 9001;
  public final static int   ACTIVE_SESSION_SERVERID                                  = 9002;
  public final static int   ACTIVE_SESSION_ROOTID                                    = 9003;
  public final static int   ACTIVE_SESSION_USERID                                    = 9004;
  public final static int   ACTIVE_SESSION_STARTINGTIMESTAMP                         = 9005;

  /**
   * From here the object ids have five digits, but the step is unchanged: the 10000 block has
   * columns 10001 to 10005.
   */
  public final static int   ID_CONTROL                                               = 10000;
  public final static int   ID_CONTROL_IDCONTROLID                                   = 10001;
  public final static int   ID_CONTROL_LASTENTITYID                                  = 10002;
  public final static int   ID_CONTROL_LASTSNAPSHOTID                                = 10003;
  public final static int   ID_CONTROL_LASTATTRIBUTEID                               = 10004;
  public final static int   ID_CONTROL_LASTBINARYOBJECTID                            = 10005;

  /**
   * The 11000 block has five columns, 11001 to 11005, and ATTR_WORKSPACEENTITYID after the blank
   * line keeps the sequence.
   */
  public final static int   ATTR                                                     = 11000;
  public final static int   ATTR_ATTRIBUTEID                                         = 11001;
  public final static int   ATTR_ATTRDATATYPESEQID                                   = 11002;
  public final static int   ATTR_ENTITYID                                            = 11003;
  public final static int   ATTR_ATTRIBUTEREVID                                      = 11004;

  public final static int   ATTR_WORKSPACEENTITYID                                   = 11005;

  /**
   * The 12000 block has seven columns, 12001 to 12007.
   */
  public final static int   ATTR_DATA                                                = 12000;
  public final static int   ATTR_DATA_ATTRIBUTEID                                    = 12001;
  public final static int   ATTR_DATA_ENTITYVAL                                      = 12002;
  public final static int   ATTR_DATA_ATTRIBUTEREVID                                 = 12003;
  public final static int   ATTR_DATA_INTVAL                                         = 12004;
  public final static int   ATTR_DATA_STRVAL                                         = 12005;
  public final static int   ATTR_DATA_DATEVAL                                        = 12006;
  public final static int   ATTR_DATA_BINARYOBJECTID                                 = 12007;

  /**
   * The 13000 block has five columns, 13001 to 13005.
   */
  public final static int   SNAPSHOT                                                 = 13000;
  public final static int   SNAPSHOT_SNAPSHOTID                                      = 13001;
  public final static int   SNAPSHOT_SNAPSHOTDATE                                    = 13002;
  public final static int   SNAPSHOT_SNAPSHOTUSERID                                  = 13003;
  public final static int   SNAPSHOT_SNAPSHOTNAME                                    = 13004;
  public final static int   SNAPSHOT_SNAPSHOTDESCRIPTION                             = 13005;

  /**
   * The 14000 block has three columns, 14001 to 14003.
   */
  public final static int   ATTR_SNAP                                                = 14000;
  public final static int   ATTR_SNAP_ATTRIBUTEID                                    = 14001;
  public final static int   ATTR_SNAP_ATTRIBUTEREVID                                 = 14002;

  public final static int   ATTR_SNAP_SNAPSHOTID                                     = 14003;

  /**
   * The 15000, 16000 and 17000 blocks share one layout: RETURN_CODE at +1, P_LOWID at +2 and
   * P_HIGHID at +3, so SP_GETNEXTENTITYID_P_HIGHID is 16000 + 3 = 16003. Through
   * PvcsProcedure.getColumn, RETURN_CODE maps to list index 0 and P_HIGHID to index 2, provided
   * the three were added in that order.
   */
  public final static int   SP_GETNEXTATTRIBUTEID                                    = 15000;
  public final static int   SP_GETNEXTATTRIBUTEID_RETURN_CODE                        = 15001;
  public final static int   SP_GETNEXTATTRIBUTEID_P_LOWID                            = 15002;
  public final static int   SP_GETNEXTATTRIBUTEID_P_HIGHID                           = 15003;

  public final static int   SP_GETNEXTENTITYID                                       = 16000;
  public final static int   SP_GETNEXTENTITYID_RETURN_CODE                           = 16001;
  public final static int   SP_GETNEXTENTITYID_P_LOWID                               = 16002;
  public final static int   SP_GETNEXTENTITYID_P_HIGHID                              = 16003;

  public final static int   SP_GETNEXTSNAPSHOTID                                     = 17000;
  public final static int   SP_GETNEXTSNAPSHOTID_RETURN_CODE                         = 17001;
  public final static int   SP_GETNEXTSNAPSHOTID_P_LOWID                             = 17002;
  public final static int   SP_GETNEXTSNAPSHOTID_P_HIGHID                            = 17003;

  /**
   * The 18000 block has RETURN_CODE at 18001, followed by its two parameters at 18002 and 18003.
   */
  public final static int   SP_NEWENTITY                                             = 18000;
  public final static int   SP_NEWENTITY_RETURN_CODE                                 = 18001;
  public final static int   SP_NEWENTITY_P_ENTITYTYPEID                              = 18002;
  public final static int   SP_NEWENTITY_P_ENTITYID                                  = 18003;

  /**
   * The 19000, 20000 and 21000 blocks share their offsets: +1 RETURN_CODE, +2 P_ENTITYID, +3
   * P_ATTRDATATYPESEQ, +4 P_WORKSPACEENTITYID, +5 the value parameter and +6 P_ATTRIBUTEID. Only
   * the name of the +5 parameter differs.
   */
  public final static int   SP_NEWATTR_ENTITYVALUE                                   = 19000;
  public final static int   SP_NEWATTR_ENTITYVALUE_RETURN_CODE                       = 19001;
  public final static int   SP_NEWATTR_ENTITYVALUE_P_ENTITYID                        = 19002;
  public final static int   SP_NEWATTR_ENTITYVALUE_P_ATTRDATATYPESEQ                 = 19003;
  public final static int   SP_NEWATTR_ENTITYVALUE_P_WORKSPACEENTITYID               = 19004;
  public final static int   SP_NEWATTR_ENTITYVALUE_P_ENTITYVALUE                     = 19005;
  public final static int   SP_NEWATTR_ENTITYVALUE_P_ATTRIBUTEID                     = 19006;

  /**
   * This block uses the same offsets as 19000, so SP_NEWATTR_INTVALUE_P_INTVALUE is 20000 + 5 =
   * 20005.
   */
  public final static int   SP_NEWATTR_INTVALUE                                      = 20000;
  public final static int   SP_NEWATTR_INTVALUE_RETURN_CODE                          = 20001;
  public final static int   SP_NEWATTR_INTVALUE_P_ENTITYID                           = 20002;
  public final static int   SP_NEWATTR_INTVALUE_P_ATTRDATATYPESEQ                    = 20003;
  public final static int   SP_NEWATTR_INTVALUE_P_WORKSPACEENTITYID                  = 20004;
  public final static int   SP_NEWATTR_INTVALUE_P_INTVALUE                           = 20005;
  public final static int   SP_NEWATTR_INTVALUE_P_ATTRIBUTEID                        = 20006;

  /**
   * The same offsets apply again: the value parameter is 21005 and P_ATTRIBUTEID is 21006.
   */
  public final static int   SP_NEWATTR_STRVALUE                                      = 21000;
  public final static int   SP_NEWATTR_STRVALUE_RETURN_CODE                          = 21001;
  public final static int   SP_NEWATTR_STRVALUE_P_ENTITYID                           = 21002;
  public final static int   SP_NEWATTR_STRVALUE_P_ATTRDATATYPESEQ                    = 21003;
  public final static int   SP_NEWATTR_STRVALUE_P_WORKSPACEENTITYID                  = 21004;
  public final static int   SP_NEWATTR_STRVALUE_P_STRVALUE                           = 21005;
  public final static int   SP_NEWATTR_STRVALUE_P_ATTRIBUTEID                        = 21006;

  /**
   * The 22000 block has no value parameter: +5 is P_ATTRIBUTEID and +6 is P_ATTRIBUTEREVID,
   * whereas in the NEWATTR blocks +5 is the value.
   */
  public final static int   SP_SETATTR                                               = 22000;
  public final static int   SP_SETATTR_RETURN_CODE                                   = 22001;
  public final static int   SP_SETATTR_P_ENTITYID                                    = 22002;
  public final static int   SP_SETATTR_P_ATTRDATATYPESEQ                             = 22003;
  public final static int   SP_SETATTR_P_WORKSPACEENTITYID                           = 22004;
  public final static int   SP_SETATTR_P_ATTRIBUTEID                                 = 22005;
  public final static int   SP_SETATTR_P_ATTRIBUTEREVID                              = 22006;

  /**
   * The 23000, 24000 and 25000 blocks share +1 to +5 with the NEWATTR blocks (return code, entity,
   * data type sequence, workspace entity, value) but stop at +5, with no P_ATTRIBUTEID.
   */
  public final static int   SP_SETATTR_ENTITYVALUE                                   = 23000;
  public final static int   SP_SETATTR_ENTITYVALUE_RETURN_CODE                       = 23001;
  public final static int   SP_SETATTR_ENTITYVALUE_P_ENTITYID                        = 23002;
  public final static int   SP_SETATTR_ENTITYVALUE_P_ATTRDATATYPESEQ                 = 23003;
  public final static int   SP_SETATTR_ENTITYVALUE_P_WORKSPACEENTITYID               = 23004;
  public final static int   SP_SETATTR_ENTITYVALUE_P_ENTITYVALUE                     = 23005;

  /**
   * The value parameter of this block is 24005, the same +5 offset as in 23000 and 25000.
   */
  public final static int   SP_SETATTR_INTVALUE                                      = 24000;
  public final static int   SP_SETATTR_INTVALUE_RETURN_CODE                          = 24001;
  public final static int   SP_SETATTR_INTVALUE_P_ENTITYID                           = 24002;
  public final static int   SP_SETATTR_INTVALUE_P_ATTRDATATYPESEQ                    = 24003;
  public final static int   SP_SETATTR_INTVALUE_P_WORKSPACEENTITYID                  = 24004;
  public final static int   SP_SETATTR_INTVALUE_P_INTVALUE                           = 24005;

  /**
   * The value parameter of this block is 25005, the last parameter id below 26000.
   */
  public final static int   SP_SETATTR_STRVALUE                                      = 25000;
  public final static int   SP_SETATTR_STRVALUE_RETURN_CODE                          = 25001;
  public final static int   SP_SETATTR_STRVALUE_P_ENTITYID                           = 25002;
  public final static int   SP_SETATTR_STRVALUE_P_ATTRDATATYPESEQ                    = 25003;
  public final static int   SP_SETATTR_STRVALUE_P_WORKSPACEENTITYID                  = 25004;
  public final static int   SP_SETATTR_STRVALUE_P_STRVALUE                           = 25005;

  /**
   * The 26000 block has nine columns, 26001 to 26009. The first four identify the row, and 26005
   * to 26009 are the value columns marked below.
   */
  public final static int   VW_GETENTITY                                             = 26000;
  public final static int   VW_GETENTITY_ENTITYID                                    = 26001;

  public final static int   VW_GETENTITY_ENTITYTYPEID                                = 26002;

  public final static int   VW_GETENTITY_ATTRDATATYPESEQ                             = 26003;
  public final static int   VW_GETENTITY_WORKSPACEENTITYID                           = 26004;
  // VALUE COLUMNS
  public final static int   VW_GETENTITY_ENTITYVAL                                   = 26005;
  /**
   * The value columns continue in order: int at 26006, string at 26007, date at 26008 and binary
   * object at 26009.
   */
  public final static int   VW_GETENTITY_INTVAL                                      = 26006;
  public final static int   VW_GETENTITY_STRVAL                                      = 26007;
  public final static int   VW_GETENTITY_DATEVAL                                     = 26008;
  public final static int   VW_GETENTITY_BINARYOBJECT                                = 26009;

  /**
   * The 27000 block has two columns, 27001 and 27002.
   */
  public final static int   VW_HASCHILDREN                                           = 27000;
  public final static int   VW_HASCHILDREN_ENTITYID                                  = 27001;
  public final static int   VW_HASCHILDREN_PARENTID                                  = 27002;

  /**
   * The 28000 block repeats the 26000 layout at the same offsets, +1 to +9, so the string value
   * column is +7 in both: 26007 and 28007.
   */
  public final static int   VW_GETCHILDREN                                           = 28000;
  public final static int   VW_GETCHILDREN_ENTITYID                                  = 28001;
  public final static int   VW_GETCHILDREN_ENTITYTYPEID                              = 28002;
  public final static int   VW_GETCHILDREN_ATTRDATATYPESEQ                           = 28003;
  public final static int   VW_GETCHILDREN_WORKSPACEENTITYID                         = 28004;
  // VALUE COLUMNS
  public final static int   VW_GETCHILDREN_ENTITYVAL                                 = 28005;
  public final static int   VW_GETCHILDREN_INTVAL                                    = 28006;
  public final static int   VW_GETCHILDREN_STRVAL                                    = 28007;
  public final static int   VW_GETCHILDREN_DATEVAL                                   = 28008;
  public final static int   VW_GETCHILDREN_BINARYOBJECT                              = 28009;
  /**
   * PARENTID adds a tenth column at 28010, the only +10 offset in the interface, still far below
   * the next block at 29000.
   */
  public final static int   VW_GETCHILDREN_PARENTID                                  = 28010;

  /**
   * The 29000 block has two columns, 29001 and 29002.
   */
  public final static int   VW_ROOTLIST                                              = 29000;
  public final static int   VW_ROOTLIST_ROOTID                                       = 29001;
  public final static int   VW_ROOTLIST_ROOTNAME                                     = 29002;

  /**
   * The 30000 block has two columns, 30001 and 30002; it is the highest object id defined here.
   */
  public final static int   VW_USERLIST                                              = 30000;
  public final static int   VW_USERLIST_USERID                                       = 30001;
  public final static int   VW_USERLIST_USERNAME                                     = 30002;

  /**
   * There are eighteen entries, each built from the constant's own name text and its value:
   * thirteen from the 1000 to 14000 range and the five blocks from 26000 to 30000.
   */
  public final static Symbol tableIdList[] = {
      new Symbol("ATTR_DATATYPES", ATTR_DATATYPES),
      new Symbol("ATTR_TYPE", ATTR_TYPE),
      new Symbol("ATTR_TYPE_DATATYPE_SEQ", ATTR_TYPE_DATATYPE_SEQ),
      new Symbol("BINARY_OBJECT", BINARY_OBJECT),
      new Symbol("ENTITY_TYPE", ENTITY_TYPE),
      new Symbol("ENTITY_TYPE_ATTR_TYPE", ENTITY_TYPE_ATTR_TYPE),
      new Symbol("ENTITY", ENTITY),
      new Symbol("SERVERS", SERVERS),
      new Symbol("ACTIVE_SESSION", ACTIVE_SESSION),
      new Symbol("ATTR", ATTR),
      new Symbol("ATTR_DATA", ATTR_DATA),
      new Symbol("SNAPSHOT", SNAPSHOT),
      new Symbol("ATTR_SNAP", ATTR_SNAP),
      new Symbol("VW_GETENTITY", VW_GETENTITY),
      new Symbol("VW_HASCHILDREN", VW_HASCHILDREN),
      new Symbol("VW_GETCHILDREN", VW_GETCHILDREN),
      new Symbol("VW_ROOTLIST", VW_ROOTLIST),
      new Symbol("VW_USERLIST", VW_USERLIST),
  };
  /**
   * There are eight entries, one for each block from 18000 to 25000, in ascending order and with
   * the same name-text pairing as tableIdList.
   */
  public final static Symbol procedureIdList[] = {
      new Symbol("SP_NEWENTITY", SP_NEWENTITY),
      new Symbol("SP_NEWATTR_ENTITYVALUE", SP_NEWATTR_ENTITYVALUE),
      new Symbol("SP_NEWATTR_INTVALUE", SP_NEWATTR_INTVALUE),
      new Symbol("SP_NEWATTR_STRVALUE", SP_NEWATTR_STRVALUE),
      new Symbol("SP_SETATTR", SP_SETATTR),
      new Symbol("SP_SETATTR_ENTITYVALUE", SP_SETATTR_ENTITYVALUE),
      new Symbol("SP_SETATTR_INTVALUE", SP_SETATTR_INTVALUE),
      new Symbol("SP_SETATTR_STRVALUE", SP_SETATTR_STRVALUE),
  };
}
