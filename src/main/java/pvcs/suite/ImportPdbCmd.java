/*
 * Reads an INI-format export and rebuilds a project database from it: each section becomes one
 * entity (root, user, workspace or a typed child) or a workspace-settings link. invoke passes the
 * parsed options to importPdb, which loads the file; doImport then opens or creates the project
 * root, imports the "/" section and finally walks every section. Entities are imported on demand
 * whenever a parent, public parent or workspace target is missing, so sections may appear in any
 * order. The shared c_readSections table makes each section import at most once per instance.
 */
package pvcs.suite;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgMissingException;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdInvalidFlagException;
import pvcs.cmd.PvcsCmdUnnecessaryArgException;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.exception.PvcsWrappedException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.IniFile;
import pvcs.util.MixedFilePath;

public class ImportPdbCmd extends SuiteCmd {

    /**
     * Localized through I18n, with the literal used as the fallback text.
     */
    public static final String CMD_NAME = I18n.getStr(ImportPdbCmd.class,
        "IMPORT_CMD_NAME", "ImportPdb");

    public static final String CMD_SUMMARY = I18n.getStr(ImportPdbCmd.class, "IMPORT_CMD_SUMMARY", 
"ImportPDB - Imports project database information from an INI file format" + S.CR +
"    created by the ExportPDB command. If the information is from a" + S.CR +
"    ChangeMan Version Manager 6.5 project database, then a new project" + 
            S.CR +
"    database is created at the specified location and all project data" + 
            S.CR +
"    is imported. If the information is from a ChangeMan Version Manager" + 
            S.CR +
"    5.3/6.0 project root, then a ChangeMan Version Manager 6.5 project " + 
            S.CR +
"    database into which to import the project root must already exist." + 
            S.CR +
"    When a 5.3/6.0 project root is exported, only users and workspaces" + 
            S.CR +
"    are exported.");

    public static final String CMD_SYNTAX = I18n.getStr(ImportPdbCmd.class, "IMPORT_CMD_SYNTAX", 
        "Syntax: ImportPDB [<options>] -f<inputfile>");

    /**
     * Argument codes that processArg matches against CmdArgType.getArgCode for the -f and -pa
     * flags.
     */
    public static final int INPUT_FILE = 2001;
    public static final int PASSWORD = 2002;

    /**
     * Section and key names expected in the export file; the PDB section carries the root's name,
     * path and type.
     */
    public static final String PDB_SECTION = "PDB";
    public static final String ENTITY_TYPE = "Type";   
    public static final String ROOT_NAME = "RootName";
    public static final String ROOT_PATH = "RootPath";
    public static final String ROOT_TYPE = "RootType";
    public static final String NAME_ATTR = "Name";

    /**
     * Names of sections already imported; only key presence matters, as the values are empty
     * strings. Nothing in this class clears it, so it accumulates across imports run on the same
     * instance.
     */
    protected Hashtable c_readSections = new Hashtable();

    public ImportPdbCmd() {
        super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);
        // -f must carry a value, while the value after -pa is optional.
        addFlag(new CmdArgType("f", CmdArgType.ARG_MANDATORY, INPUT_FILE));
        addFlag(new CmdArgType("pa", CmdArgType.ARG_OPTIONAL, PASSWORD));
        addHelpString(I18n.getStr(ImportPdbCmd.class, "IMPORT_PDB_HELP_Z", 
"  -f<input file>    Names the file that contains the exported information."));
        addHelpString(I18n.getStr(ImportPdbCmd.class, "IMPORT_PDB_HELP_PA", 
"  -pa<password_createProjectDB>" + S.CR +
"                    Specifies the password which may be required" + 
S.CR +
"                      for project database creation."
        ));
    }

    /**
     * Registers no flags or help text, unlike the no-argument constructor.
     */
    public ImportPdbCmd(String cmdName, String cmdSummary, String cmdSyntax) {
        super(cmdName, cmdSummary, cmdSyntax);
    }

    public Object invoke(CmdArgs cmdArgs)
        throws PvcsWrappedException, PvcsCmdArgRequiredException,
        PvcsCmdInvalidFlagException, PvcsCmdUnnecessaryArgException, 
        PvcsCmdArgMissingException, PvcsCmdBadArgException, 
        PvcsCmdCancelledException, PvcsCmdCantReadArgFile {
        try {
            // The options cast holds because getNewCmdArgs installs an ImportPdbCmdOptions.
            int retVal = importPdb((ImportPdbCmdOptions)cmdArgs.getOptions(),
                                   cmdArgs.getSelection());
            return new Integer(retVal);
        }
        catch(Exception e) {
            // Any failure, checked or not, goes to wrapCmdSpecificException; -1 is returned only
            // if that call returns instead of throwing.
            wrapCmdSpecificException(e);
        }
        return new Integer(-1);                      
    }

    protected CmdArgs getNewCmdArgs() {
        CmdArgs newArgs = super.getNewCmdArgs();
        newArgs.setOptions(new ImportPdbCmdOptions());
        return newArgs;
    }

    /**
     * Returns true when either the base class or this class consumed the flag, and false for a
     * code neither recognizes.
     */
    protected boolean processArg(
        CmdArgType argType, String argVal, CmdContext context)
        throws PvcsInstantiationException, PvcsCmdBadArgException,
               PvcsCmdCancelledException, PvcsCmdCantReadArgFile,
               PvcsWrappedException {

        boolean retVal = true;
        int code = argType.getArgCode();
        SuiteCmdArgs cmdArgs = (SuiteCmdArgs)context.m_cmdArgs;
        ImportPdbCmdOptions options = (ImportPdbCmdOptions)cmdArgs.getOptions();

        if(code == 1002) {
            // remember the root path before the base class processes the flag
            options.setRootPath(argVal);
        }

        // The base class gets first chance at every flag; only flags it declines are matched
        // against INPUT_FILE and PASSWORD here.
        if(!super.processArg(argType, argVal, context)) {
            switch(code) {
                case INPUT_FILE :
                    options.setInputFile(argVal);
                    break;
                case PASSWORD :
                    options.setPasswordCreatePdb(argVal);
                    break;
                default :
                    retVal = false;
                    break;
            }
        }
        return retVal;
    }

    /**
     * Returns -1 without reading anything when the input file does not exist; otherwise the result
     * is whatever doImport returns.
     */
    protected int importPdb(ImportPdbCmdOptions options, 
                            PvcsSelectionSet selection)
        throws Exception {

        String inputFile = options.getInputFile();

        File f = new File(inputFile);
        if(!f.exists()) {
            getErr().println(I18n.getStr(ImportPdbCmd.class, "IPC_ERR_STR1",
                             "Error:  Unable to find {0}",
                             new Object[]{inputFile}));
            return -1;
        }

        IniFile fileData = new IniFile(inputFile);
        return doImport(
            fileData, options.getRootPath(), options.getPasswordCreatePdb());
    }

    /**
     * Returns 0 on success and -1 when the root already exists; every other exception propagates
     * to invoke. A null rootPath means the RootPath stored in the file is used.
     */
    protected int doImport(IniFile fileData, String rootPath, 
                           String passwordCreatePdb)
        throws Exception {

        try {

            IniFile.Section section = fileData.getSection(PDB_SECTION);
            String rootName = section.getString(ROOT_NAME);
            if(rootPath == null) {
                // fall back to the root path stored in the file
                rootPath = section.getString(ROOT_PATH);
            }
            String rootType = section.getString(ROOT_TYPE);
            // Marks the PDB section as read so the loop over all sections below skips it, since it
            // holds root settings rather than an entity.
            c_readSections.put(section.getName(), "");
            PvcsEntity root = null;
            // A "file53" root type means the target root must already exist and is opened; any
            // other type creates a new root.
            boolean fileDataShipped53 = rootType.equals("file53");

            SuiteCmdArgs cmdArgs = 
                (SuiteCmdArgs)getCmdContext().m_cmdArgs;

            // null or empty userId should default to admin
            if(cmdArgs.m_userId == null || cmdArgs.m_userId.length() == 0) {
                cmdArgs.m_userId = "Admin";
            }

            // The password for database creation is set only after construction, and the root type
            // is passed through unchanged.
            CmdOptionsRoot options = new CmdOptionsRoot(
                rootName, rootPath, cmdArgs.m_userId, cmdArgs.m_userPwd);
            options.setPasswordCreatePdb(passwordCreatePdb);
            options.setRootType(rootType);
            if(fileDataShipped53) {
                root = SuiteCmdSet.getCmdSet().openProjectRoot(options);
            }
            else {
                root = SuiteCmdSet.getCmdSet().createProjectRoot(options);
            }

            PvcsProjectRoot projectRoot = 
                PvcsTypeManager.getPvcsProjectRoot(root);
            // import the root section first; the root itself was opened or
            // created above.
            importSection(projectRoot, fileData.getSection("/"), fileData);

            // switch to the current user if the root was logged in as another user
            if(!projectRoot.getId().getLocator().getRootLogin().
               getUserId().equals(cmdArgs.m_userId)) {
                SuiteSystem.getSuiteSystem().
                    switchUser(projectRoot, cmdArgs.m_userId, cmdArgs.m_userPwd);
            }

            // Sections already imported, including those pulled in earlier as dependencies, are
            // skipped by importSection.
            Enumeration sections = fileData.getSections();
            while(sections.hasMoreElements()) {
                IniFile.Section sectionI = 
                    (IniFile.Section)sections.nextElement();
                importSection(projectRoot, sectionI, fileData);
            }
        }
        catch(PvcsRootExistsException e) {
            getOut().println(e.getMessage());
            return -1;
        }
        return 0;
    }

    /**
     * Dispatches one section: a section without a Type key is treated as workspace settings,
     * otherwise as an entity of the named type. An unknown type name raises
     * PvcsTypeNotFoundException.
     */
    protected void importSection(
        PvcsProjectRoot projectRoot, IniFile.Section section, 
        IniFile fileData)
        throws Exception {
        
        PvcsTypeManager typeMgr = projectRoot.getType().getTypeMgr();

        String sectionName = section.getName();
        // Returning early here stops a section from being imported twice when it is reached both
        // as a dependency and through the main loop.
        if(c_readSections.get(sectionName) != null) {
            // this entity has already been imported.
            return;
        }

        // workspace settings are represented differently from other entities.
        // workspace settings have a format like /some/private/path:/@/public/path
        String attrTypeName = section.getString(ENTITY_TYPE);
        if(attrTypeName == null) {
            importWorkspaceSettings(projectRoot, section, fileData);
        }
        else {
            PvcsType attrType = getPvcsType(typeMgr, attrTypeName);
            if(attrType == null) {
                throw new PvcsTypeNotFoundException(attrTypeName);
            }
            importType(projectRoot, attrType, section, fileData);
        }

        // The section is marked only after its import finishes, so a failure leaves it unmarked.
        c_readSections.put(section.getName(), "");
    }

    /**
     * The section name has the form privatePath:publicPath; for example "/@/a/ws:/@/Public/main"
     * splits at the colon into "/@/a/ws" and "/@/Public/main". Names without a colon are reported
     * and skipped.
     */
    protected void importWorkspaceSettings(
        PvcsProjectRoot projectRoot, IniFile.Section section, 
        IniFile fileData)
        throws Exception {

        String wsName = section.getName();
        int ndx = wsName.indexOf(':');
        if(ndx < 0) {
            System.out.println(I18n.getStr(ImportPdbCmd.class, "IPC_IG_STR1",
                               "Ignoring {0}", new Object[]{wsName}));
            return;
        }

        String wsEntityPath = wsName.substring(0,ndx);

        // Either side may not exist yet; its own section is then imported on demand and the path
        // looked up again.
        PvcsEntity wsEntity = projectRoot.getEntityByPath(wsEntityPath);
        if(wsEntity == null) {
            IniFile.Section wsEntitySection = 
                fileData.getSection(wsEntityPath);
            importSection(projectRoot, wsEntitySection, fileData);
            wsEntity = projectRoot.getEntityByPath(wsEntityPath);
        }

        String pubWsEntityPath = null;
        PvcsEntity pubWsEntity = null;

        pubWsEntityPath = wsName.substring(ndx + 1);
        pubWsEntity = projectRoot.getEntityByPath(pubWsEntityPath);
        if(pubWsEntity == null) {
            IniFile.Section pubWsEntitySection = 
                fileData.getSection(pubWsEntityPath);
            importSection(projectRoot, pubWsEntitySection, fileData);
            pubWsEntity = projectRoot.getEntityByPath(pubWsEntityPath);
        }

        CmdOptionsWorkspace options = 
            new CmdOptionsWorkspace(projectRoot, null, null);

        PvcsWorkspace ws = PvcsTypeManager.getPvcsWorkspace(wsEntity);
        options.setWorkspace(ws);

        // The private workspace is made current while the section's attributes are written to the
        // public workspace entity, then current is cleared again by passing null.
        SuiteCmdSet.getCmdSet().setWorkspace(options);
        setAttributes(pubWsEntity, projectRoot, section, fileData);
        options.setWorkspace(null);
        SuiteCmdSet.getCmdSet().setWorkspace(options);
    }

    /**
     * Creates or updates the entity named by the section path, whose leaf is the entity name and
     * whose parent path locates the container. Parents that do not exist yet are imported first,
     * recursively.
     */
    protected void importType(PvcsProjectRoot projectRoot, 
                              PvcsType attrType,
                              IniFile.Section section,
                              IniFile fileData)
        throws Exception {

        String entityPath = section.getName();
        attrType.getTypeMgr();
        PvcsTypeId typeId = attrType.getTypeId();
        String newEntityName = MixedFilePath.getLeaf(entityPath);
        String newEntityLocId = MixedFilePath.getParent(entityPath);
        PvcsContainer container = null;

        // Entities directly under "/@", or without a parent path, get no container.
        if(newEntityLocId != null && !newEntityLocId.equals("/@")) {

            PvcsEntity newEntityLoc = 
                projectRoot.getEntityByPath(newEntityLocId);

            if(newEntityLoc == null && 
               (typeId.equals(PvcsTypeManager.WORKSPACE_TYPEID))) {

                // this is either a public workspace or a workspace's name
                // contains an embedded / within it
                String name = section.getString(NAME_ATTR);
                // The Name attribute recovers a workspace name that contains slashes; for path
                // "/@/u/x/a/b" with Name "a/b", the name becomes "a/b" and the parent "/@/u/x",
                // the extra 1 dropping the separating slash.
                if(name != null && entityPath.endsWith(name)) {
                    newEntityName = name;
                    newEntityLocId = 
                        entityPath.substring(
                            0, entityPath.length() - name.length() - 1);
                    newEntityLoc = projectRoot.getEntityByPath(newEntityLocId);
                }
            }

            if(newEntityLoc == null) {
                // this entity hasn't been processed yet. Its parent must be
                // created first.
                IniFile.Section newEntityLocSection = 
                    fileData.getSection(newEntityLocId);
                importSection(projectRoot, newEntityLocSection, fileData);
                newEntityLoc = projectRoot.getEntityByPath(newEntityLocId);
            }

            // Still missing after a recursive import means the file has no usable section for the
            // parent, which is reported as an I/O error.
            if(newEntityLoc == null) {
                throw new PvcsIoException(I18n.getStr(ImportPdbCmd.class, "IPC_ERR_STR2",
                                          "Unable to find parent for {0}",
                                          new Object[]{entityPath}));
            }

            container = newEntityLoc.getPvcsContainer();
        }

        // The root already exists from doImport, so only its attributes are applied.
        if(typeId.equals(PvcsTypeManager.ROOT_TYPEID)) {
            setAttributes(projectRoot, projectRoot, section, fileData);
        }
        else if(typeId.equals(PvcsTypeManager.USER_TYPEID)) {
            // An existing user is reused and only its attributes updated; a new user is added with
            // the password stored under the PASSWORDID attribute's name, which may be null.
            PvcsUser newEntity = projectRoot.getId().getLocator().getAdmin().
                                    getUser(newEntityName);
            if(newEntity == null) {
                // see if one of the attributes is a password                
                String pwd = section.getString(
                    attrType.getAttributeType(
                        PvcsTypeManager.PASSWORDID).getName());
                CmdOptionsUser options = new CmdOptionsUser(projectRoot,
                                             projectRoot.getRootPath(), 
                                             newEntityName, pwd);
                newEntity = SuiteCmdSet.getCmdSet().addUser(options);
            }
            setAttributes(newEntity, projectRoot, section, fileData);
        }
        else if(typeId.equals(PvcsTypeManager.GROUP_TYPEID)) {
            // Group sections abort the whole import with PvcsNotSupportedException.
            throw new PvcsNotSupportedException();
        }
        else if(typeId.equals(PvcsTypeManager.WORKSPACE_TYPEID)) {
            // can't use setAttributes because of the special processing 
            // needed for workspaces

            boolean isPublic = 
                section.getName().startsWith("/@/Public/");

            CmdOptionsWorkspace options = 
                new CmdOptionsWorkspace(projectRoot, newEntityName, 
                                        container.getEntityPath());
            
            // The owner is the nearest ancestor of the container reached through USER_ATTRID;
            // without one, the container's own name serves as the owner id.
            PvcsEntity userEntity = container.getParent(
                                        PvcsTypeManager.USER_ATTRID);
            if(userEntity == null) {
                options.setOwnerId(container.getName());
            }
            else {                
                options.setOwnerId(userEntity.getName());
            }
                

            PvcsWorkspace newWorkspace = null;
            if(isPublic) {
                newWorkspace =
                    SuiteCmdSet.getCmdSet().createPublicWorkspace(options);
            }
            else {
                newWorkspace = 
                    SuiteCmdSet.getCmdSet().createPrivateWorkspace(options);
            }
            setAttributes(newWorkspace, projectRoot, section, fileData);
        }
        else {
            // Any other type is created as a child of its container with all attribute values
            // supplied at creation time.
            Hashtable initVals = getAttributes(
                projectRoot, attrType, section, fileData); 

            boolean previouslyInTransaction;
            PvcsTransactionIo transaction = 
                container.getTransaction();
            // Only the outermost transaction saves: if a caller already had one open, saving is
            // left to that caller, while endTransaction always runs to balance beginTransaction.
            previouslyInTransaction = transaction.inTransaction();

            transaction.beginTransaction();
            try {
                container.createChild(
                    typeId, newEntityName, initVals);
                if(!previouslyInTransaction) {
                    transaction.saveChanges();
                }
            }
            finally {
                transaction.endTransaction();
            }
        }

        System.out.println(I18n.getStr(ImportPdbCmd.class, "IPC_IMPT_STR",
                           "Imported {0}", new Object[]{entityPath}));
    }

    /**
     * Linear search over the type manager's types by exact, case-sensitive name; a null or
     * unmatched name gives null.
     */
    protected PvcsType getPvcsType(PvcsTypeManager typeMgr,
                                   String typeName) {
        if(typeName == null) {
            return null;
        }
        Enumeration myTypes = typeMgr.getTypes();
        PvcsType type = null;
        while(myTypes.hasMoreElements()) {
            type = (PvcsType)myTypes.nextElement();
            if(type.getName().equals(typeName)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Linear search for the attribute id whose attribute type has the given exact name; null when
     * none matches.
     */
    protected PvcsTypeId getAttrId(PvcsType pvcsType, String attrName) {
        Enumeration attrIds = pvcsType.getAttrIds();
        PvcsTypeId attrId = null;
        while(attrIds.hasMoreElements()) {
            attrId = (PvcsTypeId)attrIds.nextElement();
            PvcsAttributeType attrType = 
                pvcsType.getAttributeType(attrId);
            if(attrType.getName().equals(attrName)) {
                return attrId;
            }
        }
        return null;
    }

    /**
     * Converts a section's keys into a table of attribute id to value for the given type. The Type
     * key and Name are skipped, the name being taken from the section path, and unknown keys are
     * reported and ignored.
     */
    protected Hashtable getAttributes(PvcsProjectRoot projectRoot, 
                                      PvcsType attrType,
                                      IniFile.Section section,
                                      IniFile fileData)
        throws Exception {

        Hashtable initVals = new Hashtable(11);
        Enumeration e = section.getKeys();
        while(e.hasMoreElements()) {
            String attrName = (String)e.nextElement();
            if(attrName.equals(ENTITY_TYPE)) {
                continue;
            }
            PvcsTypeId attrId = getAttrId(attrType, attrName);
            if(attrId == null) {
                System.out.println(I18n.getStr(ImportPdbCmd.class, "IPC_VAL_STR1",
                    "Ignoring unknown attribute {0}, value: {1}",
                    new Object[]{attrName, section.getString(attrName)}));
                continue;
            }
            if(attrId.equals(PvcsTypeManager.NAMEID)) {
                continue;
            }
            // A public parent is stored as a path and converted to an entity id; if that entity is
            // missing it is imported first.
            if(attrId.equals(PvcsTypeManager.PUBLIC_PARENT_ID)) {
                String attrLocId = section.getString(attrName);
                PvcsEntity attrLoc = 
                    projectRoot.getEntityByPath(attrLocId);                
                if(attrLoc == null) {
                    // unprocessed
                    IniFile.Section attrLocSection = 
                        fileData.getSection(attrLocId);
                    importSection(projectRoot, attrLocSection, fileData);
                    PvcsTransactionIo transaction = 
                        projectRoot.getTransaction();
                    // A pending root transaction is saved so the newly imported entity can be
                    // found by the lookup that follows.
                    if(transaction.inTransaction()) {
                        transaction.saveChanges();
                    }
                    attrLoc = projectRoot.getEntityByPath(attrLocId);
                }
                initVals.put(attrId, attrLoc.getId());
            }
            else if(attrId.equals(PvcsTypeManager.INIT_WORKSPACE)) {
                // path needs to be prepended by /@/
                String attrLocId = section.getString(attrName);
                // For example "Public/main" becomes "/@/Public/main", while a value already
                // starting with "/@/" is kept as is.
                if(!attrLocId.startsWith("/@/")) {
                    attrLocId = "/@/" + attrLocId;
                }
                initVals.put(attrId, attrLocId);
            }
            else {
                String valStr = section.getString(attrName);
                // Values are parsed by the attribute type's own export format; a null result
                // leaves the attribute out of the table.
                Object val = attrType.getAttributeType(
                    attrId).fromExportString(valStr);
                if(val != null) {
                    initVals.put(attrId, val);
                }
            }
        }
        return initVals;
    }

    /**
     * Writes the section's attributes onto an existing entity inside a transaction; a null entity
     * is silently ignored. Saving follows the same outermost-only rule as in importType.
     */
    protected void setAttributes(
        PvcsEntity entity, PvcsProjectRoot projectRoot,
        IniFile.Section section, IniFile fileData)
        throws Exception {

        if(entity == null) {
            return;
        }

        PvcsAttributeHelper helper = entity.getPvcsAttributeHelper();
        PvcsTransactionIo transaction = entity.getTransaction();
        boolean previouslyInTransaction = transaction.inTransaction();
        transaction.beginTransaction();
        try {
            // Attributes are gathered inside the transaction because getAttributes may import
            // other sections and save the root transaction.
            Hashtable attrs = getAttributes(
                projectRoot, entity.getType(), section, fileData);

            Enumeration attrIds = attrs.keys();
            Enumeration attrVals = attrs.elements();
            // Ids and values are paired by advancing both enumerations of the same unmodified
            // table in step.
            while(attrIds.hasMoreElements()) {
                helper.setAttribute(
                    (PvcsTypeId)attrIds.nextElement(), attrVals.nextElement());
            }
            if(!previouslyInTransaction) {
                transaction.saveChanges();
            }
        }
        finally {
            transaction.endTransaction();
        }
    }
}
