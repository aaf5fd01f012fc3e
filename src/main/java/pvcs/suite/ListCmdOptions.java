package pvcs.suite;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdOptions;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.FMatch;
import pvcs.util.IllegalRegularExprException;

public class ListCmdOptions extends PvcsCmdOptions {

    //
    // Constants
    //
    public static final int NORMAL_MODE = 0;
    public static final int LIST_ENTITY_TYPES_MODE = 1;
    public static final int LIST_ATTRIBUTE_TYPES_MODE = 2;

    public static final int FORMAT_DEFAULT = 0;
    public static final int FORMAT_PARSABLE = 1;
    public static final int FORMAT_XML_NO_HEADER = 2;
    public static final int FORMAT_XML = 3;

    // Flags for which value to show for non-default revision
    public static final int NONCOMPUTED_ATTR_VALUE = 1;
    /**
     * These values are bit flags, and BOTH_ATTR_VALUES is the OR of the other two.
     */
    public static final int COMPUTED_ATTR_VALUE = 2;
    public static final int BOTH_ATTR_VALUES = 3;

    public static final String DEFAULT_CONTAINER_TYPES = "";

    // Pseudo attribute name that stands for the entity type itself
    static final String ENTITY_TYPE_ATTR_NAME = "EntityType";

    //
    // member variables
    //
    private int m_mode;
    private boolean m_longListing;
    private int m_format;

    private Vector m_patterns; // Vector<String>
    private boolean m_patternsIgnoreCase;
    private Vector m_shownEntityTypes;  // Vector<String>, in the order added
    private Vector m_hiddenEntityTypes; // Vector<String>, in the order added
    private Vector m_shownAttributes; // Vector<ShownAttr>, in the order added
    private Vector m_hiddenAttributes; // Vector<HiddenAttr>, in the order added
    private boolean m_recursive;

    private Vector m_containerTypes; // Vector<String>, in the order added
    private Vector m_leafTypes; // Vector<String>, in the order added

    private boolean m_showDefaultRevision;
    private boolean m_showFileServer;

    //
    // Member variables that get set by initialization methods; not part of
    // the "1-1 mapping" from command-line options.
    //
    private PvcsProjectRoot m_root;
    private PvcsTypeManager m_typeManager;

    private Vector m_fmatchTable; // Vector<FMatch>, in the order of m_patterns
    private ListedAttrTable m_listedAttrTable;
    private LeafTypeTable m_leafTypeTable;

    /**
     * Construct a ListCmdOptions object with default values for the
     * options.
     */
    public ListCmdOptions() {
        super();
        m_mode = NORMAL_MODE;
        m_longListing = false;
        m_format = FORMAT_DEFAULT;
        m_patterns = new Vector();
        m_patternsIgnoreCase = false;
        m_shownEntityTypes = new Vector();
        m_hiddenEntityTypes = new Vector();
        m_shownAttributes = new Vector();
        m_hiddenAttributes = new Vector();
        m_recursive = false;
        m_containerTypes = new Vector();
        m_leafTypes = new Vector();
        m_showDefaultRevision = false;
        // Skipping options that don't map 1-1 to command line options, and
        // that aren't set while parsing command-line options.
        m_typeManager = null;
        m_fmatchTable = null;
        m_listedAttrTable = null;
        m_leafTypeTable = null;
    }

    /**
     * Construct a ListCmdOptions object with the given values for the
     * specified options and default values for the other options.
     */
    public ListCmdOptions(int mode,
                          boolean longListing,
                          int format,
                          boolean patternsIgnoreCase,
                          boolean recursive)
    {
        super();
        m_mode = mode;
        m_longListing = longListing;
        m_format = format;
        m_patterns = new Vector();
        m_patternsIgnoreCase = patternsIgnoreCase;
        m_shownEntityTypes = new Vector();
        m_hiddenEntityTypes = new Vector();
        m_shownAttributes = new Vector();
        m_hiddenAttributes = new Vector();
        m_recursive = recursive;
        m_containerTypes = new Vector();
        m_leafTypes = new Vector();
        m_showDefaultRevision = false;
        // Skipping options that don't map 1-1 to command line options, and
        // that aren't set while parsing command-line options.
        m_typeManager = null;
        m_fmatchTable = null;
        m_listedAttrTable = null;
        m_leafTypeTable = null;
    }

    /**
     * @return the value of the mode option.
     */
    public int getMode() {
        return m_mode;
    }

    /**
     * Set the value of the mode option to the given value.
     */
    public void setMode(int mode) {
        if (mode != NORMAL_MODE &&
            mode != LIST_ENTITY_TYPES_MODE && mode != LIST_ATTRIBUTE_TYPES_MODE)
        {
            throw new IllegalArgumentException(I18n.getStr(this,
                "LIST_INVALID_MODE",
                "Invalid value given for mode option of list command."));
        }
        m_mode = mode;
    }

    /**
     * @return the value of the longListing option.
     */
    public boolean getLongListing() {
        return m_longListing;
    }

    /**
     * Set the value of the longListing option to the given value.
     */
    public void setLongListing(boolean longListing) {
        m_longListing = longListing;
    }

    /**
     * @return the value of the format option.
     */
    public int getFormat() {
        return m_format;
    }

    /**
     * Set the value of the format option to the given value.
     */
    public void setFormat(int format) {
        if (format != FORMAT_DEFAULT && format != FORMAT_PARSABLE &&
            format != FORMAT_XML && format != FORMAT_XML_NO_HEADER)
        {
            throw new IllegalArgumentException(I18n.getStr(this,
                "LIST_INVALID_FORMAT",
                "Invalid value given for format option of list command."));
        }
        m_format = format;
    }
    
    /**
     * Add the given pattern to the end of the list of patterns specified
     * on the command line.
     *
     * @param pattern  a string that may contain wildcard characters
     */
    public void addPattern(String pattern) {
        m_patterns.addElement(pattern);
        m_fmatchTable = null;
    }

    /**
     * @return the value of the patternsIgnoreCase option.
     */
    public boolean getPatternsIgnoreCase() {
        return m_patternsIgnoreCase;
    }

    /**
     * Set the value of the patternsIgnoreCase option to the given value.
     */
    public void setPatternsIgnoreCase(boolean patternsIgnoreCase) {
        m_patternsIgnoreCase = patternsIgnoreCase;
        m_fmatchTable = null;
    }

    /**
     * Add the given entity type name to the end of the list of shown
     * entity types specified on the command line.
     */
    public void addShownEntityType(String entityTypeName) {
        m_shownEntityTypes.addElement(entityTypeName);
        m_listedAttrTable = null;
    }

    /**
     * Add the given entity type name to the end of the list of hidden
     * entity types specified on the command line.
     */
    public void addHiddenEntityType(String entityTypeName) {
        m_hiddenEntityTypes.addElement(entityTypeName);
        m_listedAttrTable = null;
    }

    /**
     * Add the given entity type name, attribute type name, and which
     * value flag to the end of the list of shown attrs specified on the
     * command line.  If the entityTypeName is null, then the attribute
     * type name, if it is non-null, applies to all entity types.  If
     * both the entityTypeName and the attrTypeName are null, then all
     * attributes for all types are listed.  If the attrTypeName is null,
     * then the entity type name is non-null and all attr types are
     * listed for it.
     */
    public void addShownAttribute(String entityTypeName,
                                  String attrTypeName,
                                  int whichValue)
    {
        if (whichValue != NONCOMPUTED_ATTR_VALUE &&
            whichValue != COMPUTED_ATTR_VALUE && whichValue !=
            BOTH_ATTR_VALUES)
        {
            throw new IllegalArgumentException(I18n.getStr(this,
                "LIST_INVALID_WHICHVALUE",
                "Invalid value given for whichValue flag" +
                " of shownAttributes option of list command."));
        }
        m_shownAttributes.addElement(
            new ShownAttr(entityTypeName, attrTypeName, whichValue));
        m_listedAttrTable = null;
    }

    /**
     * Add the given entity type name and attribute types name to the end
     * of the list of hidden attrs specified on the command line.  If the
     * entityTypeName is null, then the attribute type name, if it is
     * non-null, applies to all entity types.  If both the entityTypeName
     * and the attrTypeName are null, then all attribute types for all
     * entity types are hidden.  If the attrTypeName is null, then the
     * entity type name is non-null and all attribute types for it are
     * hidden.
     */
    public void addHiddenAttribute(String entityTypeName, String attrTypeName)
    {
        m_hiddenAttributes.addElement(
            new HiddenAttr(entityTypeName, attrTypeName));
        m_listedAttrTable = null;
    }

    /**
     * @return the value of the recursive option.
     */
    public boolean getRecursive() {
        return m_recursive;
    }

    /**
     * Set the value of the recursive option to the given value.
     */
    public void setRecursive(boolean recursive) {
        m_recursive = recursive;
    }

    public boolean getShowDefaultRevision() {
        return m_showDefaultRevision;
    }

    public void setShowDefaultRevision(boolean b) {
        m_showDefaultRevision = b;
    }

    public boolean getShowFileServer() {
        return m_showFileServer;
    }

    public void setShowFileServer(boolean b) {
        m_showFileServer = b;
    }

    /**
     * Add the given entity type name to the end of the list of container
     * entity types specified on the command line.
     */
    public void addContainerType(String entityTypeName) {
        m_containerTypes.addElement(entityTypeName);
        m_leafTypeTable = null;
    }

    /**
     * Add the given entity type name to the end of the list of leaf
     * entity types specified on the command line.
     */
    public void addLeafType(String entityTypeName) {
        m_leafTypes.addElement(entityTypeName);
        m_leafTypeTable = null;
    }

    // The following methods set fields that are not part of the "1-1
    // mapping" from command-line options.
    PvcsProjectRoot getRoot() {
        return m_root;
    }

    /**
     * Set the PVCS project root.
     */
    public void setRoot(PvcsProjectRoot root) {
        m_root = root;
        // A null root leaves the type manager, and the tables derived from it, unchanged.
        if (m_root != null) {
            setTypeManager(m_root.getType().getTypeMgr());
        }
    }

    PvcsTypeManager getTypeManager() {
        return m_typeManager;
    }

    void setTypeManager(PvcsTypeManager typeMgr) {
        // Get rid of any old listedAttrTable and leafTypeTable, since each
        // one must correspond to the typeManager field.
        m_typeManager = typeMgr;
        m_listedAttrTable = null;
        m_leafTypeTable = null;
    }

    synchronized boolean nameMatchesAPattern(PvcsEntity entity)
        throws PvcsCmdBadArgException
    {
        // The matcher table is built lazily. addPattern and setPatternsIgnoreCase null it so that
        // the next call rebuilds it from the current options.
        if (m_fmatchTable == null) {
            initFMatchTable();
        }

        // No patterns means every entity matches.
        if (m_fmatchTable.isEmpty()) {
            // Match everything, if no patterns are specified.
            return true;
        }

        try {
            String entityName = entity.getName();
            for (Enumeration e = m_fmatchTable.elements();
                 e.hasMoreElements(); )
            {
                FMatch pattern = (FMatch)(e.nextElement());
                if (pattern.matchName(entityName)) {
                    return true;
                }
            }
        } catch (IllegalRegularExprException ex) {
            // Transform the pvcs.util exception into a pvcs.cmd exception.
            throw new PvcsCmdBadArgException(ex.getMessage());
        }
        return false;
    }

    synchronized Enumeration getListedEntityTypes()
        throws PvcsCmdBadArgException
    {
        // The table is built lazily and then cached. Adding shown or hidden types or attributes,
        // or changing the type manager, nulls it, and the next access rebuilds it. Building it
        // needs m_typeManager to have been set first, through setRoot or setTypeManager.
        if (m_listedAttrTable == null) {
            initListedAttrTable();
        }
        return m_listedAttrTable.getListedEntityTypes();
    }

    synchronized boolean hasListedAttrs() throws PvcsCmdBadArgException {
        if (m_listedAttrTable == null) {
            initListedAttrTable();
        }
        return m_listedAttrTable.hasListedAttrs();
    }

    Vector getListedAttrs(PvcsEntity entity) throws PvcsCmdBadArgException {
        return getListedAttrs(entity.getType().getTypeId());
    }

    synchronized Vector getListedAttrs(PvcsTypeId entityTypeId)
        throws PvcsCmdBadArgException
    {
        if (m_listedAttrTable == null) {
            initListedAttrTable();
        }
        return m_listedAttrTable.getListedAttrs(entityTypeId);
    }

    //
    // Return a PvcsEntityUnaryPredicate built from the table of leaf
    // entity types.
    //
    synchronized PvcsEntityUnaryPredicate getTreatAsLeafPredicate()
        throws PvcsCmdBadArgException
    {
        // The same lazy rebuild applies here. addContainerType, addLeafType and setTypeManager
        // null this table.
        if (m_leafTypeTable == null) {
            initLeafTypeTable();
        }
        return m_leafTypeTable.getPredicate();
    }

    synchronized boolean isLeafType(PvcsEntity entity)
        throws PvcsCmdBadArgException
    {
        PvcsTypeId entityTypeId = entity.getType().getTypeId();
        if (m_leafTypeTable == null) {
            initLeafTypeTable();
        }
        return m_leafTypeTable.containsType(entityTypeId);
    }

    private synchronized void initFMatchTable()
        throws PvcsCmdBadArgException
    {
        m_fmatchTable = new Vector();

        // Initialize m_fmatchTable to reflect m_patterns and
        // m_patternsIgnoreCase.
        try {
            for (Enumeration e = m_patterns.elements(); e.hasMoreElements(); ) {
                String pattern = (String)(e.nextElement());
                FMatch fmpattern = new FMatch(pattern, m_patternsIgnoreCase);
                m_fmatchTable.addElement(fmpattern);
            }
        } catch (IllegalRegularExprException ex) {
            // Transform the pvcs.util exception into a pvcs.cmd exception.
            throw new PvcsCmdBadArgException(ex.getMessage());
        }
    }

    private synchronized void initListedAttrTable()
        throws PvcsCmdBadArgException
    {
        m_listedAttrTable = new ListedAttrTable();

        // The order of these four steps matters. Entity types must be in the table before any
        // attributes are added, because the "for all entities" adders only walk keys that already
        // exist. Hidden entity types are removed before attributes are added, so a hidden type
        // never picks up attributes. Hidden attributes are removed last, so a hide always wins
        // over a show of the same attribute, whatever order the options were given in.
        addShownEntityTypesToTable();
        removeHiddenEntityTypesFromTable();
        addShownAttrsToTable();
        removeHiddenAttrsFromTable();
    }

    private void addShownEntityTypesToTable()
        throws PvcsCmdBadArgException
    {
        // Initialize m_listedAttrTable.m_table to contain either the shown
        // entity types or, if none are shown, all of the entity types.
        // Hidden entity types are removed in
        // removeHiddenEntityTypesFromTable().
        if (m_shownEntityTypes == null || m_shownEntityTypes.size() == 0) {
            // All entity types are listed
            m_listedAttrTable.addAllEntityTypes();
        } else {
            // If any entity types are explicitly shown, then they are
            // the only entity types that are listed.
            for (Enumeration e = m_shownEntityTypes.elements();
                 e.hasMoreElements(); )
            {
                String typeName = (String)(e.nextElement());
                m_listedAttrTable.addEntityType(typeName);
            }
        }
    }

    private void removeHiddenEntityTypesFromTable()
        throws PvcsCmdBadArgException
    {
        // Remove any hidden entity types
        if (m_hiddenEntityTypes != null && m_hiddenEntityTypes.size() > 0) {
            for (Enumeration e = m_hiddenEntityTypes.elements();
                 e.hasMoreElements(); )
            {
                String typeName = (String)(e.nextElement());
                m_listedAttrTable.removeEntityType(typeName);
            }
        }
    }

    private void addShownAttrsToTable()
        throws PvcsCmdBadArgException
    {
        // In list attribute types mode, every attr type of every listed
        // entity type is listed.
        if (m_mode == LIST_ATTRIBUTE_TYPES_MODE) {
            m_listedAttrTable.addAllAttrTypesForAllEntities(
                NONCOMPUTED_ATTR_VALUE);
        }

        // Add every shown attribute.
        for (Enumeration e = m_shownAttributes.elements();
             e.hasMoreElements(); )
        {
            ShownAttr shownAttr = (ShownAttr)(e.nextElement());
            if (shownAttr.m_entityTypeName == null) {
                if (shownAttr.m_attrTypeName == null) {
                    m_listedAttrTable.addAllAttrTypesForAllEntities(
                        shownAttr.m_whichValue);
                } else {
                    m_listedAttrTable.addAttrTypeForAllEntities(
                        shownAttr.m_attrTypeName, shownAttr.m_whichValue);
                }
            } else {
                if (shownAttr.m_attrTypeName == null) {
                    m_listedAttrTable.addAllAttrTypesForEntity(
                        shownAttr.m_entityTypeName, shownAttr.m_whichValue);
                } else {
                    m_listedAttrTable.addAttrTypeForEntity(
                        shownAttr.m_entityTypeName, shownAttr.m_attrTypeName,
                        shownAttr.m_whichValue);
                }
            }
        }
    }

    private void removeHiddenAttrsFromTable()
        throws PvcsCmdBadArgException
    {
        // Remove every hidden attribute.
        for (Enumeration e = m_hiddenAttributes.elements();
             e.hasMoreElements(); )
        {
            HiddenAttr hiddenAttr = (HiddenAttr)(e.nextElement());
            if (hiddenAttr.m_entityTypeName == null) {
                if (hiddenAttr.m_attrTypeName == null) {
                    m_listedAttrTable.removeAllAttrTypesForAllEntities();
                } else {
                    m_listedAttrTable.removeAttrTypeForAllEntities(
                        hiddenAttr.m_attrTypeName);
                }
            } else {
                if (hiddenAttr.m_attrTypeName == null) {
                    m_listedAttrTable.removeAllAttrTypesForEntity(
                        hiddenAttr.m_entityTypeName);
                } else {
                    m_listedAttrTable.removeAttrTypeForEntity(
                        hiddenAttr.m_entityTypeName, hiddenAttr.m_attrTypeName);
                }
            }
        }
    }

    private synchronized void initLeafTypeTable()
        throws PvcsCmdBadArgException
    {
        m_leafTypeTable = new LeafTypeTable();

        removeContainerEntityTypesFromTable();
        addLeafEntityTypesToTable();
    }

    private void removeContainerEntityTypesFromTable()
        throws PvcsCmdBadArgException
    {
        // If container types are given, the table of leaf types starts with
        // all of the entity types from the PVCS type information, minus the
        // container types.
        if (m_containerTypes == null || m_containerTypes.size() == 0) {
            // No container types are given, so the table starts empty.
            m_leafTypeTable.removeAllTypes();
        } else {
            // If any container types are explicitly shown, then they are
            // the only container types.
            m_leafTypeTable.addAllTypes();
            for (Enumeration e = m_containerTypes.elements();
                 e.hasMoreElements(); )
            {
                String typeName = (String)(e.nextElement());
                m_leafTypeTable.removeType(typeName);
            }
        }
    }

    private void addLeafEntityTypesToTable()
        throws PvcsCmdBadArgException
    {
        // Add every given leaf type to the table of leaf types.
        for (Enumeration e = m_leafTypes.elements(); e.hasMoreElements(); ) {
            String typeName = (String)(e.nextElement());
            m_leafTypeTable.addType(typeName);
        }
    }

    //
    // Return the PvcsType object whose name matches entityTypeName.
    //
    private PvcsType lookupEntityType(String entityTypeName)
        throws PvcsCmdBadArgException
    {
        // Unknown names are reported as PvcsCmdBadArgException, so a misspelled type on the
        // command line becomes an argument error.
        PvcsType entityType = m_typeManager.getType(entityTypeName);
        if (entityType == null) {
            throw new PvcsCmdBadArgException(I18n.getStr(this,
                "LIST_UNKNOWN_ENTITY_TYPE",
                "Unknown entity type <{0}>.", entityTypeName));
        }
        return entityType;
    }

    //
    // Return the PvcsTypeId object whose name matches attrTypeName for the
    // given entity type.
    //
    private PvcsTypeId lookupAttrTypeId(String entityTypeName,
                                        PvcsType entityType,
                                        String attrTypeName)
        throws PvcsCmdBadArgException
    {
        PvcsTypeId attrTypeId = entityType.getAttrId(attrTypeName);
        if (attrTypeId == null) {
            throw new PvcsCmdBadArgException(I18n.getStr(this,
                "LIST_UNKNOWN_ATTR_TYPE",
                "Unknown attribute type <{0}> for entity type <{1}>.",
                new Object[] {attrTypeName, entityTypeName}));
        }
        return attrTypeId;
    }

    private static String modeToString(int mode) {
        switch (mode) {
        case NORMAL_MODE: return "NORMAL_MODE";
        case LIST_ENTITY_TYPES_MODE: return "LIST_ENTITY_TYPES_MODE";
        case LIST_ATTRIBUTE_TYPES_MODE:
            return "LIST_ATTRIBUTE_TYPES_MODE";
        default: return "UNKNOWN MODE";
        }
    }

    private static String formatOptionToString(int format) {
        switch (format) {
        case FORMAT_DEFAULT: return "FORMAT_DEFAULT";
        case FORMAT_PARSABLE: return "FORMAT_PARSABLE";
        default: return "UNKNOWN FORMAT";
        }
    }

    private static String whichValueToString(int whichValue) {
        switch (whichValue) {
        case NONCOMPUTED_ATTR_VALUE:
            return "NONCOMPUTED_ATTR_VALUE";
        case COMPUTED_ATTR_VALUE:
            return "COMPUTED_ATTR_VALUE";
        case BOTH_ATTR_VALUES:
            return "BOTH_ATTR_VALUES";
        default:
            return "UNKNOWN WHICH VALUE";
        }
    }

    public String toString() {
        // This forces every lazy table to be built so it can be printed. Errors such as an unknown
        // type name are swallowed, and any table that failed partway is printed in whatever state
        // it reached.
        try {
            initFMatchTable();
            initListedAttrTable();
            initLeafTypeTable();
        } catch (Exception e) {
            // Just proceed non-lazily, until we can't initialize
            // anymore.
        }

        return new StringBuffer()
            .append("ListCmdOptions(").append(S.CR)
            .append("\tmode               = ")
            .append(modeToString(m_mode)).append(",").append(S.CR)
            .append("\tlongListing        = ")
            .append(m_longListing).append(",").append(S.CR)
            .append("\tformat             = ")
            .append(formatOptionToString(m_format)).append(",")
            .append(S.CR)
            .append("\tpatterns           = ")
            .append(m_patterns).append(",").append(S.CR)
            .append("\tpatternsIgnoreCase = ")
            .append(m_patternsIgnoreCase).append(",").append(S.CR)
            .append("\tshownEntityTypes   = ")
            .append(m_shownEntityTypes).append(",").append(S.CR)
            .append("\thiddenEntityTypes  = ")
            .append(m_hiddenEntityTypes).append(",").append(S.CR)
            .append("\tshownAttributes    = ")
            .append(m_shownAttributes).append(",").append(S.CR)
            .append("\thiddenAttributes   = ")
            .append(m_hiddenAttributes).append(",").append(S.CR)
            .append("\trecursive          = ")
            .append(m_recursive).append(",").append(S.CR)
            .append("\tcontainerTypes     = ")
            .append(m_containerTypes).append(",").append(S.CR)
            .append("\tleafTypes          = ")
            .append(m_leafTypes).append(",").append(S.CR)
            .append("\ttypeManager        = ")
            .append(m_typeManager).append(",").append(S.CR)
            .append("\tfmatchTable        = ")
            .append(m_fmatchTable).append(",").append(S.CR)
            .append("\tlistedAttrTable    = ")
            .append(m_listedAttrTable).append(",").append(S.CR)
            .append("\tleafTypeTable      = ")
            .append(m_leafTypeTable).append(S.CR)
            .append(")")
            .toString();
    }

    private static class ShownAttr {

        private String m_entityTypeName;
        private String m_attrTypeName;
        private int m_whichValue;

        private ShownAttr(String entityTypeName,
                          String attrTypeName,
                          int whichValue)
        {
            m_entityTypeName = entityTypeName;
            m_attrTypeName = attrTypeName;
            m_whichValue = whichValue;
        }

        public String toString() {
            return new StringBuffer()
                .append("ShownAttr(entityTypeName = ")
                .append(m_entityTypeName).append(", ")
                .append("attrTypeName = ")
                .append(m_attrTypeName).append(", ")
                .append("whichValue = ")
                .append(whichValueToString(m_whichValue))
                .append(")")
                .toString();
        }
    }

    private static class HiddenAttr {

        private String m_entityTypeName;
        private String m_attrTypeName;

        private HiddenAttr(String entityTypeName, String attrTypeName)
        {
            m_entityTypeName = entityTypeName;
            m_attrTypeName = attrTypeName;
        }

        public String toString() {
            return new StringBuffer()
                .append("HiddenAttr(entityTypeName = ")
                .append(m_entityTypeName).append(", ")
                .append("attrTypeName = ")
                .append(m_attrTypeName)
                .append(")")
                .toString();
        }
    }

    static class ListedAttr {

        boolean m_isEntityType;
        PvcsTypeId m_attrTypeId;
        int m_whichValue;
        boolean m_possibleFSPath;

        ListedAttr(boolean isEntityType,
                   PvcsTypeId attrTypeId,
                   int whichValue,
                   boolean possibleFSPath)
        {
            m_isEntityType = isEntityType;
            m_attrTypeId = attrTypeId;
            m_whichValue = whichValue;
            m_possibleFSPath = possibleFSPath;
        }

        public String toString() {
            return new StringBuffer()
                .append("ListedAttr(isEntityType = ")
                .append(m_isEntityType).append(", ")
                .append("attrTypeId = ")
                .append(m_attrTypeId).append(", ")
                .append("whichValue = ")
                .append(whichValueToString(m_whichValue))
                .append(")")
                .toString();
        }
    }

    //
    // A hash table, whose keys are PvcsTypeId objects, and whose values
    // are Vectors (which correspond with keys) of ListedAttr objects,
    // that indicate which attributes should be listed for the entity type
    // corresponding with the key.
    //
    private class ListedAttrTable {
        private Hashtable m_table;
        private Boolean m_hasAttrs;

        private ListedAttrTable() {
            m_table = new Hashtable();
            m_hasAttrs = null;
        }

        //
        // Accessors
        //

        //
        // Provide access to the list of entity types contained in the
        // table.
        //
        private Enumeration getListedEntityTypes() {
            return m_table.keys();
        }

        //
        // Provide access to listed attr type ids for the given entity
        // type id.
        //
        private Vector getListedAttrs(PvcsTypeId entityTypeId) {
            return (Vector)(m_table.get(entityTypeId));
        }

        //
        // Return a boolean indicating whether or not any attributes are
        // listed for any of the entity types in the table.
        //
        private synchronized boolean hasListedAttrs() {
            // The result is cached as a Boolean. Every mutator resets it to null, so the flag is
            // recomputed after any change to the table.
            if (m_hasAttrs == null) {
                initHasAttrsFlag();
            }
            return m_hasAttrs.booleanValue();
        }

        //
        // Mutators
        //

        //
        // Add an entity type name to the table, using an empty vector of
        // ListedAttrs (if an entry for the type does not already exist).
        //
        private void addEntityType(String entityTypeName)
            throws PvcsCmdBadArgException
        {
            PvcsType entityType = lookupEntityType(entityTypeName);
            addEntityType(entityType.getTypeId());
            m_hasAttrs = null;
        }

        //
        // Add an entity type to the table, using an empty vector of
        // ListedAttrs (if an entry for the type does not already exist).
        //
        private void addEntityType(PvcsType entityType) {
            addEntityType(entityType.getTypeId());
            m_hasAttrs = null;
        }

        //
        // Add all entity types to the table, using empty vectors of
        // ListedAttrs (if corresponding entries do not already exist).
        //
        private void addAllEntityTypes() {
            for (Enumeration e = m_typeManager.getTypes();
                 e.hasMoreElements(); )
            {
                PvcsType entityType = (PvcsType)(e.nextElement());
                addEntityType(entityType.getTypeId());
            }
            m_hasAttrs = null;
        }

        //
        // Remove an entity type name from the table and all ListedAttrs
        // corresponding to it.
        //
        private void removeEntityType(String entityTypeName)
            throws PvcsCmdBadArgException
        {
            PvcsType entityType = lookupEntityType(entityTypeName);
            removeEntityType(entityType.getTypeId());
            m_hasAttrs = null;
        }

        //
        // Remove an entity type from the table and all ListedAttrs
        // corresponding to it.
        //
        private void removeEntityType(PvcsType entityType) {
            removeEntityType(entityType.getTypeId());
            m_hasAttrs = null;
        }

        //
        // Remove all entity types from the table and all ListedAttrs
        // corresponding to them.
        //
        private void removeAllEntityTypes() {
            m_table.clear();
            m_hasAttrs = null;
        }

        //
        // Add an attr type name to the ListedAttrs corresponding to an
        // entity type name, creating the entity type's entry if needed.
        //
        private void addAttrTypeForEntity(String entityTypeName,
                                          String attrTypeName,
                                          int whichValue)
            throws PvcsCmdBadArgException
        {
            PvcsType entityType = lookupEntityType(entityTypeName);
            PvcsTypeId entityTypeId = entityType.getTypeId();

            if ("EntityType".equals(attrTypeName)) {
                addEntityTypeAttrType(entityTypeId, whichValue);
            } else {
                PvcsTypeId attrTypeId =
                    lookupAttrTypeId(entityTypeName, entityType, attrTypeName);
                addAttrType(entityTypeId, attrTypeId, whichValue,
                            entityType.isPossibleFSPath(attrTypeId));
            }
            m_hasAttrs = null;
        }

        //
        // Add attrTypeName to the ListedAttrs of every entity type in the
        // table that has such an attr type.
        //
        private void addAttrTypeForAllEntities(String attrTypeName, int whichValue) {
            for (Enumeration e = m_table.keys(); e.hasMoreElements(); ) {
                PvcsTypeId entityTypeId = (PvcsTypeId)(e.nextElement());
                PvcsType entityType = m_typeManager.getType(entityTypeId);
                // The pseudo name is tested before the real attribute lookup, so EntityType is
                // never resolved as an ordinary attribute, even on a type that has an attribute
                // with that name.
                if ("EntityType".equals(attrTypeName)) {
                    addEntityTypeAttrType(entityTypeId, whichValue);
                    continue;
                }
                PvcsTypeId attrTypeId = entityType.getAttrId(attrTypeName);
                // The "all entities" form quietly skips entity types that lack the attribute. The
                // single-entity form, by contrast, throws PvcsCmdBadArgException through
                // lookupAttrTypeId.
                if (attrTypeId != null) {
                    addAttrType(entityTypeId, attrTypeId, whichValue,
                                entityType.isPossibleFSPath(attrTypeId));
                }
            }
            m_hasAttrs = null;
        }

        //
        // Add the entity type pseudo attr and every persistent, non-internal
        // attr type of entityTypeName to the ListedAttrs corresponding to
        // entityTypeName.
        //
        private void addAllAttrTypesForEntity(String entityTypeName,
                                              int whichValue)
            throws PvcsCmdBadArgException
        {
            PvcsType entityType = lookupEntityType(entityTypeName);
            PvcsTypeId entityTypeId = entityType.getTypeId();

            addEntityTypeAttrType(entityTypeId, whichValue);
            for (Enumeration e = entityType.getAttrIds();
                 e.hasMoreElements(); )
            {
                PvcsTypeId attrTypeId = (PvcsTypeId)(e.nextElement());
                // Only persistent, non-internal attribute types are listed by the "all attributes"
                // forms. A named attribute added through addAttrTypeForEntity is not filtered this
                // way.
                if ((entityType.isPersistent(attrTypeId) &&
                     (!entityType.isInternal(attrTypeId))))
                {
                    addAttrType(entityTypeId, attrTypeId, whichValue,
                                entityType.isPossibleFSPath(attrTypeId));
                }
            }
            m_hasAttrs = null;
        }

        //
        // Add every attr type in every entity type in the table to the
        // corresponding ListedAttrs.
        //
        private void addAllAttrTypesForAllEntities(int whichValue) {
            for (Enumeration e1 = m_table.keys(); e1.hasMoreElements(); ) {
                PvcsTypeId entityTypeId = (PvcsTypeId)(e1.nextElement());
                PvcsType entityType = m_typeManager.getType(entityTypeId);
                addEntityTypeAttrType(entityTypeId, whichValue);
                for (Enumeration e2 = entityType.getAttrIds();
                     e2.hasMoreElements(); )
                {
                    PvcsTypeId attrTypeId = (PvcsTypeId)(e2.nextElement());
                    if ((entityType.isPersistent(attrTypeId) &&
                         (!entityType.isInternal(attrTypeId))))
                    {
                        addAttrType(entityTypeId, attrTypeId, whichValue,
                                    entityType.isPossibleFSPath(attrTypeId));
                    }
                }
            }
            m_hasAttrs = null;
        }

        //
        // Remove an attr type name from the ListedAttrs corresponding to
        // an entity type name.
        //
        private void removeAttrTypeForEntity(String entityTypeName,
                                             String attrTypeName)
            throws PvcsCmdBadArgException
        {
            PvcsType entityType = lookupEntityType(entityTypeName);
            PvcsTypeId entityTypeId = entityType.getTypeId();

            // Unlike addAttrTypeForEntity, there is no entry to create here; if the entity type is
            // absent, both remove helpers return without doing anything.
            if ("EntityType".equals(attrTypeName)) {
                removeEntityTypeAttrType(entityTypeId);
            } else {
                PvcsTypeId attrTypeId = lookupAttrTypeId(entityTypeName,
                                                         entityType,
                                              attrTypeName);
                removeAttrType(entityTypeId, attrTypeId);
            }
            m_hasAttrs = null;
        }

        //
        // Remove attrTypeName from the ListedAttrs of every entity type in
        // the table.
        //
        private void removeAttrTypeForAllEntities(String attrTypeName) {
            for (Enumeration e = m_table.keys(); e.hasMoreElements(); ) {
                PvcsTypeId entityTypeId = (PvcsTypeId)(e.nextElement());
                PvcsType entityType = m_typeManager.getType(entityTypeId);
                // The same pseudo-name check as in addAttrTypeForAllEntities. Entity types that
                // lack the attribute are skipped without error.
                if ("EntityType".equals(attrTypeName)) {
                    removeEntityTypeAttrType(entityTypeId);
                    continue;
                }
                PvcsTypeId attrTypeId = entityType.getAttrId(attrTypeName);
                if (attrTypeId != null) {
                    removeAttrType(entityTypeId, attrTypeId);
                }
            }
            m_hasAttrs = null;
        }

        //
        // Delete every attr type in the entityTypeName's vector of
        // ListedAttrs.
        //
        private void removeAllAttrTypesForEntity(String entityTypeName)
            throws PvcsCmdBadArgException
        {
            PvcsType entityType = lookupEntityType(entityTypeName);
            PvcsTypeId entityTypeId = entityType.getTypeId();

            Vector vector = (Vector)(m_table.get(entityTypeId));
            // An entity type that is not in the table, because it was never shown or has been
            // hidden, is left alone. No entry is created for it.
            if (vector != null) {
                // Delete every ListedAttr corresponding to this entity,
                // but keep the entity type in the ListedAttrTable to
                // indicate that it is to be listed, but has no attrs to
                // list.
                vector.removeAllElements();
            }
            m_hasAttrs = null;
        }

        //
        // Delete all the ListedAttrs for every entity type in the table.
        //
        private void removeAllAttrTypesForAllEntities() {
            for (Enumeration e = m_table.keys(); e.hasMoreElements(); ) {
                PvcsTypeId entityTypeId = (PvcsTypeId)(e.nextElement());
                Vector vector = (Vector)(m_table.get(entityTypeId));
                // Delete every ListedAttr corresponding to this entity,
                // but keep the entity type in the ListedAttrTable to
                // indicate that it is to be listed, but has no attrs to
                // list.
                vector.removeAllElements();
            }
            m_hasAttrs = null;
        }

        public String toString() {
            return new StringBuffer()
                .append("ListedAttrTable(").append(m_table).append(")")
                .toString();
        }

        //
        // Implementation helper methods
        //

        //
        // Using the given entity type Id, add an entry to the table, if
        // one does not already exist.
        //
        private void addEntityType(PvcsTypeId entityTypeId) {
            if (m_table.get(entityTypeId) == null) {
                // An existing entry is kept, so re-adding an entity type never discards
                // ListedAttrs that were already collected for it.
                m_table.put(entityTypeId, new Vector());
            }
        }

        //
        // Using the given entity type Id, remove an entry from the table.
        //
        private void removeEntityType(PvcsTypeId entityTypeId) {
            m_table.remove(entityTypeId);
        }

        //
        // Using the given entity type Id and attr type Id (and the given
        // flag, whichValue), add an entry to the hashtable, if one does
        // not already exist.  Otherwise, add "whichValue" to the
        // existing whichValue flag.
        //
        private void addAttrType(PvcsTypeId entityTypeId,
                                 PvcsTypeId attrTypeId,
                                 int whichValue,
                                 boolean possibleFSPath)
        {
            Vector vector = (Vector)(m_table.get(entityTypeId));
            // An attribute can create the entity type's entry on its own. This is how
            // addAttrTypeForEntity lists a type that was not among the shown types.
            if (vector == null) {
                vector = new Vector();
                m_table.put(entityTypeId, vector);
            }
            for (Enumeration e = vector.elements(); e.hasMoreElements(); ) {
                ListedAttr attr = (ListedAttr)(e.nextElement());
                // The pseudo attribute entry has a null m_attrTypeId, and equals is called on the
                // non-null argument, so that entry is never matched here.
                if (attrTypeId.equals(attr.m_attrTypeId)) {
                    // The flags are bit values, so repeated adds merge instead of overwriting.
                    // NONCOMPUTED (1) | COMPUTED (2) = BOTH (3), and adding the same flag twice
                    // leaves it unchanged. Each attribute type appears at most once per entity
                    // type.
                    attr.m_whichValue |= whichValue;
                    return;
                }
            }
            vector.addElement(
                new ListedAttr(false, attrTypeId, whichValue,
                               possibleFSPath));
        }

        //
        // Using the given entity type Id (and the given flag,
        // whichValue), add an entry to the hashtable, if one does not
        // already exist.  Otherwise, add "whichValue" to the existing
        // whichValue flag.
        //
        private void addEntityTypeAttrType(PvcsTypeId entityTypeId, int whichValue) {
            Vector vector = (Vector)(m_table.get(entityTypeId));
            if (vector == null) {
                vector = new Vector();
                m_table.put(entityTypeId, vector);
            }
            for (Enumeration e = vector.elements(); e.hasMoreElements(); ) {
                ListedAttr attr = (ListedAttr)(e.nextElement());
                if (attr.m_isEntityType) {
                    // There is at most one entity type pseudo attribute per entity type, and
                    // repeated adds OR its flags in the same way as addAttrType does.
                    attr.m_whichValue |= whichValue;
                    return;
                }
            }
            vector.addElement(
                new ListedAttr(true, null, whichValue, false));

        }

        //
        // Using the given entity type Id and attr type Id, remove the
        // entry from the hashtable.
        //
        private void removeAttrType(PvcsTypeId entityTypeId,
                                    PvcsTypeId attrTypeId)
        {
            Vector vector = (Vector)(m_table.get(entityTypeId));
            if (vector == null) {
                return;
            }
            for (int i = 0; i < vector.size(); i++) {
                ListedAttr attr = (ListedAttr)(vector.elementAt(i));
                // Only the first match is removed. This is enough because addAttrType keeps at
                // most one entry per attribute type.
                if (attrTypeId.equals(attr.m_attrTypeId)) {
                    vector.removeElementAt(i);
                    return;
                }
            }
        }

        //
        // Using the given entity type Id, remove the entity type pseudo
        // attr entry from the hashtable.
        //
        private void removeEntityTypeAttrType(PvcsTypeId entityTypeId) {
            Vector vector = (Vector)(m_table.get(entityTypeId));
            if (vector == null) {
                return;
            }
            for (int i = 0; i < vector.size(); i++) {
                ListedAttr attr = (ListedAttr)(vector.elementAt(i));
                if (attr.m_isEntityType) {
                    vector.removeElementAt(i);
                    return;
                }
            }
        }

        //
        // Set the m_hasAttrs flag appropriately.
        //
        private void initHasAttrsFlag() {
            boolean attrsFound = false;
            for (Enumeration e = m_table.elements(); e.hasMoreElements(); ) {
                Vector vector = (Vector)(e.nextElement());
                // An entity type with an empty vector is still listed, but it does not count as
                // having attributes. The result is true only if at least one vector is non-empty;
                // an empty table gives false.
                if (vector.size() > 0) {
                    attrsFound = true;
                    break;
                }
            }
            m_hasAttrs = attrsFound ? Boolean.TRUE : Boolean.FALSE;
        }
    } // ListedAttrTable

    //
    // A vector, which indicates which entity types should be
    // treated as leaves
    //
    private class LeafTypeTable {
        private Vector m_table;

        private LeafTypeTable() {
            m_table = new Vector();
        }

        private void addType(String typeName)
            throws PvcsCmdBadArgException
        {
            PvcsType entityType = lookupEntityType(typeName);
            addType(entityType.getTypeId());
        }

        private void addType(PvcsType entityType) {
            addType(entityType.getTypeId());
        }

        private void addAllTypes() {
            for (Enumeration e = m_typeManager.getTypes();
                 e.hasMoreElements(); )
            {
                PvcsType entityType = (PvcsType)(e.nextElement());
                addType(entityType.getTypeId());
            }
        }

        private void removeType(String typeName)
            throws PvcsCmdBadArgException
        {
            // An empty container type name stands for the root, project and folder types together,
            // so these three are removed from the leaf table instead of looking up a type by name.
            // The ROOT_TYPEID, PROJECT_TYPEID and FOLDER_TYPEID constants belong to
            // PvcsTypeManager and are used here as they stand.
            if ("".equals(typeName)) {
                removeType(PvcsTypeManager.ROOT_TYPEID);
                removeType(PvcsTypeManager.PROJECT_TYPEID);
                removeType(PvcsTypeManager.FOLDER_TYPEID);
            } else {
                PvcsType entityType = lookupEntityType(typeName);
                removeType(entityType.getTypeId());
            }
        }

        private void removeType(PvcsType entityType) {
            removeType(entityType.getTypeId());
        }

        private void removeAllTypes() {
            m_table.removeAllElements();
        }

        private PvcsEntityUnaryPredicate getPredicate() {
            return new EntityTypeFilterPredicate(m_table);
        }

        private boolean containsType(PvcsTypeId typeId) {
            return m_table.contains(typeId);
        }

        public String toString() {
            return new StringBuffer()
                .append("LeafTypeTable(").append(m_table).append(")")
                .toString();
        }

        //
        // Implementation helper methods
        //

        private void addType(PvcsTypeId typeId) {
            // Keeps the table free of duplicates. removeType relies on this, because
            // Vector.removeElement removes only the first occurrence.
            if (!containsType(typeId)) {
                m_table.addElement(typeId);
            }
        }

        private void removeType(PvcsTypeId typeId) {
            m_table.removeElement(typeId);
        }
    } // LeafTypeTable
}
