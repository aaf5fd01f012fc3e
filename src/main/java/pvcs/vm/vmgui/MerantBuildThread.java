package pvcs.vm.vmgui;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsMBAPIException;
import pvcs.exception.PvcsMBConnectionException;
import pvcs.exception.PvcsMBServerInterfaceException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.gui.BasicHtmlBrowser;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsLocator;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.PvcsEntityView;
import pvcs.util.NativeEnvironment;
import pvcs.util.WhichOS;
import pvcs.vm.MB_API;
import pvcs.vm.MB_TgtInfo;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmLoginAdaptor;
import pvcs.vm.VmMerantBuildCmdOptions;
import pvcs.vm.VmProject;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.services.VmServices;
import pvcs.workitem.WorkPath;

/**
 * Thread that prepares and shows the Merant Build dialog for the selected project
 */
class MerantBuildThread extends BaseThreadClass{
    /**
     * This field is never assigned; onNewThread declares a local of the same name that hides it.
     */
    PvcsEntity entity = null;
    protected final static String PROP_BINDIR = "pvcs.vm.bindir";

    /**
     * Instantiates a new <code>MerantBuildThread</code> instance.
     *
     * @param menuCmds reference to the <code>VmGuiMenuCmds</code> object that implements the Build functionality
     */
    public MerantBuildThread(VmGuiMenuCmds menuCmds){
        super(menuCmds);
    }

    /**
     * Private method used to display a file in the system browser
     *
     * @param searchFor the file path to display in the system browser
     *
     * @return a flag indicating if the file was loaded in the system browser
     */
    private boolean loadIfPossible(String searchFor) {
        if (searchFor!=null && searchFor.length()>0) {
            BasicHtmlBrowser.setOptions(null);
            if (BasicHtmlBrowser.loadIfPossible(searchFor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Private method used to parse the contents of a vector <code>entities</code>
     * and returns a Vector of Strings holding the last '/'-separated part of the
     * string form of each entry in the entities parameter vector
     *
     * @param entities contains a list of entities for which to parse the names
     *
     * @return a <code>Vector</code> of <code>String</code> objects containing the names
     * for each entry in the parameter entities
     */
    private Vector parseEntityName(Vector entities){
        Vector entityNames = new Vector(0,1);
        StringTokenizer stok;

        // Keeps the part after the last '/' of each entry's string form; for "proj/sub/a.tgt" that
        // is "a.tgt", and an entry that is empty or made only of slashes is dropped, so the result
        // can be shorter than the input.
        for(int j=0; j<entities.size(); j++){
            String element = entities.get(j).toString();
            stok = new StringTokenizer(element,"/");
            String lastToken = null;
            while(stok.hasMoreElements()){
                lastToken = (String) stok.nextElement();
            }
            if (lastToken != null){
                entityNames.add(lastToken);
            }
        }
        return entityNames;
    }

    /**
     * Private method used to parse the contents of a vector <code>entityNames</code> containing
     * Strings denoting entity names, and returns a Vector of strings
     * containing only the ChangeMan Builder target file names
     *
     * @param entityNames contains a list of Strings denoting entity names
     *
     * @return a <code>Vector</code> of <code>String</code> objects containing the Builder target file names
     */
    private Vector getTgtFiles(Vector entityNames){
        Vector tgtFiles = new Vector(0,1);
        for(int k=0; k<entityNames.size(); k++){
            String etname = (String) entityNames.get(k);
            // Matches only all-upper or all-lower extensions; "a.Tgt" is not a target file.
            if(etname.endsWith(".TGT") || etname.endsWith(".tgt")){
                tgtFiles.add(etname);
            }
        }
        return tgtFiles;
    }

    private String getMarketingHelpPath(String webpage) {
        if (webpage!=null && webpage.length()>0) {
            String basePath = pvcs.suite.gui.PvcsApp.getApp().getGuiSettings().getSettings().getStringEntry(pvcs.suite.SuiteGuiSettingsCmdOptions.HELP_BASE_PATH);
            if (basePath==null || basePath.length()<=0) {
                // With no help base path set, the path is built three levels up from the bin
                // directory; for bin "C:\x\bin" that gives "C:/x/bin/../../../".
                String pvcsDir = System.getProperty(PROP_BINDIR, "");
                if (pvcsDir.length()>0 && !pvcsDir.endsWith("/")) {
                    pvcsDir +="/";
                }
                pvcsDir = pvcsDir.replace('\\','/');
                String vmdir = pvcsDir + "../../";
                basePath = vmdir + "../";
            }
            if (basePath.length()>0 && !basePath.endsWith("/")) {
                basePath +="/";
            }
            basePath = basePath.replace('\\','/');

            // The page name is lowercased before it is joined, so the file must exist under its
            // lowercase name.
            String loadIfAvail = basePath + webpage.toLowerCase();

            if (WhichOS.isWindows()){
                loadIfAvail = pvcs.util.MixedFilePath.getCanonicalPath(loadIfAvail, true);
            }

            // web addresses are returned without checking for a local file
            if (pvcs.util.MixedFilePath.isHttp(loadIfAvail) || pvcs.util.MixedFilePath.isSecureHttp(loadIfAvail)) {
                return loadIfAvail;
            }

            // Local files are returned only if they exist, so null means there is nothing to show.
            File browse = new File(loadIfAvail);
            if (!browse.exists()) {
                return null;
            }
            String paramFile = browse.getAbsolutePath();
            return paramFile;
        }
        return null;
    }


    private static  String getClientEnvVarValue(String EnvVarName){
        try{
            String VarStr = EnvVarName + "=";
            String VarVal = null;

            String [] envVar = NativeEnvironment.getVariables();
            int i=0;
            // Returns the first "NAME=" match, compared with case, and null when it is absent or
            // the lookup throws.
            for (i=0;i<envVar.length;i++){
                if (envVar[i].startsWith(VarStr)) {
                    VarVal = envVar[i].substring(VarStr.length());
                    break;
                }
            }
            return VarVal;

        }catch(Exception e){
            System.out.println("getClientEnvironment() Failed " + e.toString());
            e.printStackTrace();
            return null;
        }
    }


    // the cached instance of the MB API
    private static MB_API  refMBapi  = null;
    static Class vmServicesClass;

    /**
     * Get the cached MB API object, creating it on first use and flushing its cache otherwise.
     *
     * @return the <code>MB_API</code> object
     *
     * @throws PvcsMBConnectionException if there is a connection error
     * @throws PvcsMBServerInterfaceException if there is a server (KBS) interface error
     * @throws PvcsMBAPIException if there is a recognized MB api error
     *
     * @see pvcs.vm.MB_API
     */
    MB_API getMB_API()
        throws PvcsMBConnectionException, PvcsMBServerInterfaceException, PvcsMBAPIException {
        // One instance shared by all threads; later calls flush its cache instead of reconnecting.
        if (refMBapi == null) {
            refMBapi = new MB_API();
        }else{
            refMBapi.flushCache();
        }
        return refMBapi;
    }

    /**
     * Override the <code>onNewThread</code> method defined in <code>BaseThreadClass</code> with the functionality
     * specific to <code>MerantBuildThread</code>
     */
    public void onNewThread(){
        try{
            PvcsEntityView entityView = pvcs.suite.gui.PvcsMenuCmds.getEntityView();
            if (entityView == null)
                return;

            PvcsSelectionSet selSet = pvcs.suite.gui.PvcsMenuCmds.getSelectedEntities();
            // Takes the first selected entity as the project; an empty selection is not guarded
            // here.
            PvcsEntity pvcsProject = (pvcs.suite.PvcsEntity)selSet.getFirst();
            String vmDbPath =  pvcs.suite.gui.PvcsApp.getProjectRoot(pvcsProject).getRootPath();
            String vmProjName=pvcsProject.getEntityPath();
            // The returned name is discarded.
            m_menuCmds.getDefaultName(pvcsProject,pvcs.vm.vmgui.VmGuiMenuCmds.c_defaultProjectName);
            String targetFilePath = null;

            PvcsEntityHelper ownerHelper = (PvcsEntityHelper)pvcsProject.getType().getAttribute(PvcsEntityHelper.CONTENTS_GRID_HELPER);
            PvcsEntityContents entityContents = ownerHelper.getContents(pvcsProject);
            Vector entities = new Vector(0,1);
            Vector entityNames = new Vector(0,1);
            Vector tgtFiles = new Vector(0,1);

//Get all the children for the selected project
            Enumeration selProjects = entityContents.getChildren();
            while(selProjects.hasMoreElements()){
                entities.add(selProjects.nextElement());
            }

            entityNames = parseEntityName(entities);

            tgtFiles = getTgtFiles(entityNames);
            // With no target file, a marketing page shows only when OPENMAKE_SERVER is not set in
            // the environment.
            if (tgtFiles.size() <= 0){
                MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "VMGUI_MERANT_BUILD_NO_TARGET_FILE_FOUND", "No Serena ChangeMan Builder target files were found in the selected project."), MsgProcessor.INFORMATION);
                if(getClientEnvVarValue("OPENMAKE_SERVER")==null){
                    VmGuiApp.getApp().showBuilderMarketing();
                }
                return;
            }
            PvcsEntity entity = null;
            // No break, so the last child whose name ends with the first target name wins; entity
            // stays null if none match.
            for(int i=0;i<entities.size();i++){
                 if((((PvcsEntity)entities.get(i)).getName()).endsWith(tgtFiles.get(0).toString())){
                     entity = (PvcsEntity)entities.get(i);
                 }
            }

// get next file entity
            PvcsEntity nextEntity = null;
            PvcsSelectionSet nextSelSet = null;

            // Always true, so the selection for the get is always the single target entity.
            if (nextEntity == null) {
                nextEntity = entity;
                nextSelSet = new PvcsSelectionSet();
                nextSelSet.appendSelection(nextEntity);
            }

// Invoke common get routines
            CheckOutCmdOptions options = null;
            StringBuffer revision = new StringBuffer();
            boolean revselected = false;

            try {
                options = VmCmdOptionsInitializer.initializeCheckOutCmdOptions(entity);
                // The target is fetched into the temp directory under its work file leaf name,
                // overwriting any earlier copy, so the builder reads a fresh copy.
                String dotWorkPath = ((VmVersionedItem)entity).getWorkPath().getPath();
                String dotSeq = pvcs.util.MixedFilePath.getLeaf(dotWorkPath);
                String tmpDir= pvcs.util.UniqueFiles.getTempDirPath();
                char osSlash = File.separatorChar;
                String workItem = tmpDir + osSlash + dotSeq;
                options.setWorkItem(new WorkPath(workItem));
                options.setAfterCheckOutOption(CheckOutCmdOptions.READ_ONLY_WORKITEM);
                options.setOverwriteWorkItem(1);
                options.setUseWorkpathAttribute(false);
                options.setWorkItemTarget(true);
            }catch(PvcsException pe){
                MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.ERROR);
                return;
            }

            // revselected never changes from false, so the revision is never set.
            if (revselected) {
                options.setRevision(revision.toString());
            }
            pvcs.suite.gui.PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(pvcs.suite.SuiteGuiSettingsCmdOptions.DIALOGS_FILE_GETFILE_DISPLAY);
            // Replaces the 0 set above: 0 when read-only checkout is on, otherwise 2.
            options.setAfterCheckOutOption(pvcs.suite.gui.PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(pvcs.suite.SuiteGuiSettingsCmdOptions.CHECKOUT_READONLY_REVISION)?CheckOutCmdOptions.READ_ONLY_WORKITEM:CheckOutCmdOptions.WRITABLE_WORKITEM);

            options.setShowDialog(false);

            try{
                VmCmdSet.getCmdSet().get(options, nextSelSet);
            }catch (Exception e){
                MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
                return;
            }
            targetFilePath = options.getWorkItem().getPath();
            PvcsLocator locator = pvcs.suite.gui.PvcsApp.getApp().getActiveProjectRoot().getLocator();
            String userId = locator.getRootLogin().getUserId();
            // A missing password becomes empty so the builder options never hold null.
            String  userPassword = locator.getAdmin().getUser(userId).getUserPassword();
            if(userPassword == null){
                userPassword = "";
            }
            String loginSourceName = "";
            if ((pvcsProject != null) && pvcsProject.isA(pvcs.vm.VmTypeManager.VM_PROJECT_ATTRID)) {
                // The services class is looked up once and kept in a static field.
                VmServices vmServices = (VmServices) pvcsProject.getId().getLocator().getConnection().getInterface(vmServicesClass == null ? (vmServicesClass = classForName("pvcs.vm.services.VmServices")) : vmServicesClass);
                VmProject vmProject = pvcs.vm.VmTypeManager.getVmProject(pvcsProject);
                try{
                    // A login lookup failure is ignored and the login source name stays empty.
                    loginSourceName = VmLoginAdaptor.getLoginSourceName(vmServices, vmProject.getVmsContext(false));
                }catch(PvcsLoginException pe){
                }

            }

            // The hourglass set here is reset in finally on every return below.
            PvcsUtility.setMouseCursorToHourglass();

            MB_API mbapi = null;
            try{
                mbapi = getMB_API();
            }catch(PvcsMBConnectionException mbce){
                MsgProcessor.getMsgProcessor().show(mbce, MsgProcessor.ERROR);
                return;
            }catch(PvcsMBServerInterfaceException mbsie){
                MsgProcessor.getMsgProcessor().show(mbsie, MsgProcessor.ERROR);
                return;
            }catch(PvcsMBAPIException mbapie){
                MsgProcessor.getMsgProcessor().show(mbapie, MsgProcessor.ERROR);
                return;
            }
            // Need to check for NULL Build Project Name
            MB_TgtInfo mb_tgtInfo = null;
            try{
                mb_tgtInfo = mbapi.getTgtInfo(targetFilePath);
            }catch(PvcsMBAPIException mbapie){
                MsgProcessor.getMsgProcessor().show(mbapie, MsgProcessor.ERROR);
                return;
            }
            Vector targetFileNames = new Vector(0,1);
            String osName = mb_tgtInfo.getOsName();
            String sbuildProjectName = mb_tgtInfo.getProjectName();
            targetFileNames.add(mb_tgtInfo.getTgtName());
            // A target file with no project name stops here, before any server query.
            if (sbuildProjectName == null){
                //Unable to parse the Serena ChangeMan Builder target file : {0}
                MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "VMGUI_MERANT_BUILD_PROJETC_NAME_IN_TARGET_FILE_NOT_FOUND", "Unable to parse the Serena ChangeMan Builder target file : {0}", tgtFiles.get(0).toString()), MsgProcessor.INFORMATION);
                return;
            }
            if (osName == null){
               // Falls back to "w32" when the target file names no OS.
               osName = "w32";
            }
            String[] searchNameArray = null;
            
            try {
                searchNameArray = mbapi.getProjectNames();
            } catch (PvcsMBServerInterfaceException pme) {
                MsgProcessor.getMsgProcessor().show(pme, MsgProcessor.ERROR);
                return;
            }
            boolean bFoundMatch = false;
            if(searchNameArray == null){
               // PROJECT_NAME_NOT_FOUND_ON_KB_SERVER=Project not found on the KB Server                     
                MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "VMGUI_MERANT_BUILD_PROJECT_NAME_NOT_FOUND_ON_KB_SERVER", "Project not found on the KB Server"), MsgProcessor.INFORMATION);
                return;
            } else {
                // The project must appear on the server by exact, case-sensitive match.
                for (int i = 0; i < searchNameArray.length; i++) {
                    if (sbuildProjectName.equals(searchNameArray[i])){
                            bFoundMatch = true;
                    }
                }
                if (bFoundMatch == false){
                    // PROJECT_NAME_NOT_FOUND_ON_KB_SERVER=Project not found on the KB Server                     
                    MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "VMGUI_MERANT_BUILD_PROJECT_NAME_NOT_FOUND_ON_KB_SERVER", "Project not found on the KB Server"), MsgProcessor.INFORMATION);
                    return;
                }
            }
       		// The array is reused to hold the search path names for the matched project.
       		searchNameArray = null;
            try {
                searchNameArray = mbapi.getProjectSearchPathNames(sbuildProjectName);
            } catch (PvcsMBServerInterfaceException pme) {
                MsgProcessor.getMsgProcessor().show(pme, MsgProcessor.ERROR);
                return;
            } catch (PvcsMBAPIException pmbe){
                MsgProcessor.getMsgProcessor().show(pmbe, MsgProcessor.ERROR);
                return;
            }
            String[] allBuildMachines = null;
            try{
                allBuildMachines = mbapi.getAllBuildMachineNames();
            }catch(PvcsMBServerInterfaceException pme){
                MsgProcessor.getMsgProcessor().show(pme, MsgProcessor.ERROR);
                return;
            }
            String[] allBuildJobs = null;
            try{
                allBuildJobs = mbapi.getAllBuildJobNames();
            }catch(PvcsMBServerInterfaceException pme){
                MsgProcessor.getMsgProcessor().show(pme, MsgProcessor.ERROR);
                return;
            }
            VmMerantBuildCmdOptions options2 = new VmMerantBuildCmdOptions();
        
            options2.setMBAPI(mbapi);
        
            options2.setOsName(osName);
            options2.setVmProjectDBPath(vmDbPath);
            options2.setVmProjectName(vmProjName);
            options2.setUserId(userId);
            options2.setPassword(userPassword);
            // Counts every child name kept by parseEntityName, not just target files.
            int totalFilesScanned = entityNames.size();
            options2.setFilesScanned(totalFilesScanned);
            options2.setTargetFileNames(targetFileNames);
            options2.setBuildProjectName(sbuildProjectName);
            options2.setKBS_SearchPathNameList(searchNameArray);
            options2.setKBS_BuildMachineNames(allBuildMachines);
            options2.setKBS_AllBuildJobNames(allBuildJobs);
            options2.setEntities(entities);
            options2.setTgtFiles(tgtFiles);
            // Sets the name of the login source
            options2.setLoginSourceName(loginSourceName);

            VmDlgCmdSet.getCmdSet().MerantBuildDlg(options2, selSet, mbapi);
        }catch(PvcsNotSupportedException pe){
            MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.ERROR);    // message type
            return;
        }catch(IllegalArgumentException ie){
            MsgProcessor.getMsgProcessor().show(ie, MsgProcessor.ERROR);    // message type
            return;
        }finally{
            // Cleared on every exit so another build can start.
            VmGuiMenuCmds.MerantBuildInstanceRunning = false;
            PvcsUtility.setMouseCursorToArrow();
        }
    }

    /**
     * Invoke <code>Class.forName(className)</code> for classes with single string constructors, but throw a
     * <code>NoClassDefFoundError</code> if no class was found
     * @param className the string to be passed to <code>Class.forName(String)</code>
     * @return the class for classes with single string constructors
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException classLoadException) {
            throw new NoClassDefFoundError(classLoadException.getMessage());
        }
    }
}
