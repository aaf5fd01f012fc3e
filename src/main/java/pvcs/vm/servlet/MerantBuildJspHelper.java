/*
 * Drives a web dialog spread over several requests that turns a version-control project into a job
 * on a build server reached through MB_API. displayPage must come first: it checks out the
 * project's first .tgt file to a temporary directory, asks the server for project, search path,
 * machine and job names, and stores a VmMerantBuildCmdOptions and the MB_API in the HTTP session.
 * processPage reads both back and branches on the qstr parameter to refresh targets, load a job,
 * pick machines, save or submit. Saving turns each machine's settings into a script through
 * TaskCommand, and getBuildJobParameters parses such scripts back.
 */
package pvcs.vm.servlet;

import com.objectspace.jgl.Sequence;
import com.openmake.generated.Task;
import com.openmake.generated.TaskList;
import com.openmake.integration.ServerInterfaceException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsMBAPIException;
import pvcs.exception.PvcsMBConnectionException;
import pvcs.exception.PvcsMBServerInterfaceException;
import pvcs.html.HtmlString;
import pvcs.html.URLString;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.PvcsNFSMap;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.ErrorOptions;
import pvcs.servlet.FrameJspHelper;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.BuildNumber;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.CopyOptions;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.servlet.NavigationPageHelper;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.util.BuildEncryptDecrypt;
import pvcs.util.MixedFilePath;
import pvcs.util.UniqueFiles;
import pvcs.util.VMVersion;
import pvcs.util.WhichOS;
import pvcs.vm.MB_API;
import pvcs.vm.MB_TgtInfo;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmLoginAdaptor;
import pvcs.vm.VmMerantBuildCmdOptions;
import pvcs.vm.VmMerantBuildCmdOptionsHelper;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.MerantBuildOptions;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.services.VmServices;
import pvcs.vm.vmgui.VmCmdOptionsInitializer;
import pvcs.workitem.WorkPath;

public class MerantBuildJspHelper extends VmDialogJspHelper
{
	public static final String COMMAND_NAME="merantbuild"; 
	
	// Name of query variable used to identify the navigation path where 'Merant Build' was executed
	public static final String BUILD_NAVIGATION_PATH_QUERY_VARIABLE = "buildNavigationPath";
	
    // Navigation information for the page
	private NavigationPageHelper m_navInfo;
    
	/**
	 * Put into the request unchanged under the MerantBuildOptions class name by
	 * initializeMerantBuild; the per-machine settings are kept in VmMerantBuildCmdOptions instead.
	 */
	private MerantBuildOptions m_fields = new MerantBuildOptions();
    /**
     * These fields cache Class objects that classForName loads on first use. Their getName()
     * values, the fully qualified class names, are the keys under which MB_API, the options
     * objects, ErrorOptions and the navigation helper are stored in the request or session. The
     * JSP and later requests must look them up by the same names.
     */
    static Class mbApiClass;
    static Class errorOptionsClass;
    static Class commandParametersClass;
    static Class navigationPageHelperClass;
    static Class vmServicesClass;
    static Class merantBuildOptionsClass;
    static Class vmMerantBuildCmdOptionsClass;
    
	/**
	 * Returns the MB_API class instance by looking in the Session.
	 * If the instance does not exist then it creates an instance and
	 * returns it.
	 */
	private MB_API getMBapiRef(HttpServletRequest request, PvcsServlet servlet, String userId) 
	throws PvcsMBConnectionException, 
	PvcsMBServerInterfaceException, 
	PvcsMBAPIException
	{
		// The MB_API is looked up in the suite session under the key "pvcs.vm.MB_API".
		// initializeMerantBuild stores it under that same key once the dialog has been built, so
		// processPage normally reuses the instance that displayPage created.
		SuiteHttpSession session= (SuiteHttpSession)servlet.getPvcsHttpSession(request);
		MB_API mbapi = (MB_API) session.getSessionData((mbApiClass==null? (mbApiClass = classForName("pvcs.vm.MB_API")):mbApiClass).getName());
		
		if (mbapi==null)
		{
			try
			{
				// A fresh instance is created for the given user but is not stored in the session
				// here; only the end of initializeMerantBuild puts it there. Its three checked
				// exceptions reach the caller unchanged, and the caller turns each into an error
				// page.
				mbapi = new MB_API(userId);
			}catch (PvcsMBConnectionException e)
			{
			    throw e;
			}
			catch (PvcsMBServerInterfaceException  e)
			{
			    throw e;
			}
			catch ( PvcsMBAPIException e)
			{
			    throw e;
			}
		}else
		{
			/* Flush the cached values from the previous run. */
			mbapi.flushCache();
		}
		return mbapi;
	}

	/**
	 * Returns the reference to project root on which Merant Build was executed
     * @param entity
	 */
	private static PvcsProjectRoot getProjectRoot(PvcsEntity entity)
	{
		// The root comes from the entity's own id and locator, so it is the root that owns that
		// entity. A null entity yields null rather than an exception.
		if (entity==null)
		    return null;
		
		return ((entity.getId().getLocator()).getRoot());
	}

    
	/**
     * Show an error dialog in the jsp
	 * @param text message string
	 * @param request
	 * @param response
	 */
	private void showError(String  text, HttpServletRequest request, HttpServletResponse response)
	{
		// showError only fills request attributes and renders nothing itself. The error reaches
		// the user only if the caller afterwards displays or forwards the page. The title text is
		// looked up through I18n with an English fallback.
		ErrorOptions eOptions = new ErrorOptions();
		eOptions.setTitle(I18n.getStr("MerantBuildJspHelper", "MERANT_BUILD_ERROR", "ChangeMan Builder Error"));
        eOptions.setError(text);
		request.setAttribute((errorOptionsClass==null? (errorOptionsClass = classForName("pvcs.servlet.ErrorOptions")):errorOptionsClass).getName(),eOptions);
        request.setAttribute((commandParametersClass==null? (commandParametersClass = classForName("pvcs.servlet.CommandParameters")):commandParametersClass).getName(), null);
    }
	
	/**
	 * Initializes the Merant Build information and displays the page.
	 */
	public void displayPage( HttpServletRequest p_req, HttpServletResponse p_resp,
							 PvcsServlet p_servlet )
	throws ServletException, IOException
	{
		// Prep the context-specific options fields.
		//------------------------------------------------------------
        initializeOptions(p_req,p_servlet,false);
        
		// Initialize navigation info.
		// Initialize the fields used to hold information to be displayed on the JSP page.
		//----------------------------------------------------------------------------
        try
        {
            // Errors that initializeMerantBuild handles itself go through showError and return
            // normally, so super.displayPage still renders the page with the error. Only an
            // exception that escapes it ends the request here: showError runs, but the page is not
            // rendered.
            initializeMerantBuild( p_req, p_resp, p_servlet);
        }
        catch (Exception e)
        {
			showError(e.getMessage(),p_req, p_resp);
            return;
        }

        // Display the page.
		super.displayPage(p_req, p_resp, p_servlet);
	}
	 
	// ------------------------------------------------
	//  Page Helper Methods
	// -------------------------------------------------

	/** 
	 * Initialize information required by the <code>Merant Build</code> dialog
     * 
	 */
	private void initializeMerantBuild( 
            HttpServletRequest p_req,
            HttpServletResponse p_resp,
            PvcsServlet p_servlet) 
    throws PvcsException, 
           PvcsMBConnectionException, 
           PvcsMBServerInterfaceException, 
           PvcsMBAPIException, Exception
	{
    	// Get the Path of the navigation page used to initiate Merant Build.
        //-------------------------------------------------------------------------
    	String path = URLString.decodePath (p_req.getParameter (BUILD_NAVIGATION_PATH_QUERY_VARIABLE));
    	// The first path segment names the root and is dropped. For "/root/proj/sub" the search
    	// for "/" starts at index 1, finds index 5 and leaves "/proj/sub". A path with no second
    	// slash, such as "/root", leaves rootLessPath null, and getEntityByPath then receives
    	// null.
    	String rootLessPath = null;
    	
	    if ( path.indexOf("/",1) != -1 )
	    {
	        int index = path.indexOf("/",1);
	        rootLessPath = path.substring(index);
	    }
    	
	    // Generate and set the project tree path used to generate URLs for the treeview.
	    //-------------------------------------------------------------------------------
	    String projectTreePath = null;
	    // The tree path is derived from the request URI and handed to the JSP as PROJECT_TREE_PATH
	    // for building the tree-view links.
	    projectTreePath = FrameJspHelper.getProjectTreePath (p_req.getRequestURI());
	    p_req.setAttribute ("PROJECT_TREE_PATH", projectTreePath );
	    
	    // Get the Suite Servlet.
	    //-------------------------
	    SuiteServlet servlet = (SuiteServlet) p_servlet;

	    // Get the project root on which command was executed
	    //----------------------------------------------------------------
	    PvcsProjectRoot root = servlet.getRoot ();
	    servlet.getRootName ();

	    // The servletpath attribute must be present since a prior step created it.
	    //-------------------------------------------------------------------------
	    String servletPath = (String) p_req.getAttribute("servletpath");
    
	    // A leading slash is removed before the path goes to NavigationPageHelper, so "/vm"
	    // becomes "vm". A missing servletpath attribute would throw a NullPointerException here.
	    if (servletPath.startsWith("/"))
	    {
	        servletPath = servletPath.substring(1);
	    }
	    
	    // Create and set the navigation information.
	    //---------------------------------------------
	    m_navInfo = new NavigationPageHelper (root);

	    // Initialize the servlet path.
	    //--------------------------------------------------------
	    m_navInfo.setServletPath (servletPath);

	    // Now make the Navigation info available to rest of the world.
	    p_req.setAttribute ((navigationPageHelperClass==null? (navigationPageHelperClass = classForName("pvcs.suite.servlet.NavigationPageHelper")):navigationPageHelperClass).getName(), m_navInfo);

        // From here on, any exception not caught by an inner block reaches the final catch and is
        // reported through showError, after which displayPage still renders the page.
        try
        {	
            PvcsProjectRoot p_root = ((VmServlet)p_servlet).getRoot();
         
            // The project entity supplies the two values later written into each task command and
            // checked again when a job is reloaded: its root's path (VMMBI06) and its entity path
            // (VMMBI07).
            PvcsEntity oProject = p_root.getEntityByPath(rootLessPath);
            PvcsProjectRoot oProjectRoot = getProjectRoot(oProject);
           
            String strVmProjectDBPath=oProjectRoot.getRootPath();
            String strVmProjectName=oProject.getEntityPath();
            
            // Set the filter to only get the version items
            Vector typeIDs = new Vector(0,1); 
            // Only children of the versioned-item type pass the filter, so subprojects and other
            // containers never reach the target-file search.
            typeIDs.addElement(VmTypeManager.VERSIONEDITEM_TYPEID);
            EntityTypeFilterPredicate filter = new EntityTypeFilterPredicate(typeIDs);
            
            // get the childs using the filter
            PvcsEntityContents projectContents=new CachedContainerContents(oProject, false);
            projectContents.setFilter(filter);
            
            Vector allSelectedEntities = new Vector(0,1);
            Vector tgtFile;
            
            // Every filtered child is collected. The same vector is later stored in mainOptions,
            // so getTarget can reuse it without listing the project again.
            Enumeration children = projectContents.getChildren();
            while ( children.hasMoreElements() )
            {
                allSelectedEntities.add( children.nextElement() );
            }
            
            // parseEntityName keeps only the last path segment of each entity, and getTgtFiles
            // keeps those ending in ".tgt" or ".TGT"; a mixed-case ending such as ".Tgt" is not
            // matched. For children "/p/a.tgt" and "/p/b.c" the result is ["a.tgt"].
            Vector parsedEntityNames = parseEntityName(allSelectedEntities);
            tgtFile = getTgtFiles(parsedEntityNames);
            // With no target file there is nothing to ask the build server about, so the dialog
            // stops with an error message.
            if (tgtFile.size()<=0)
            {
                showError(I18n.getStr("MerantBuildJspHelper", "NO_MERANT_BUILD_TARGET_FILES_WERE_FOUND_IN_THE_SELECTED_PROJECT", "No ChangeMan Builder Target files were found in the selected project"), p_req, p_resp);
                return;
            }
            
            /* Now read the file content.*/
            PvcsEntity dummyEntity=null;
            // Only the first target name is checked out here. The entity is found by suffix match
            // on its full string, so the first child in listing order whose path ends with that
            // name is taken.
            for (int i=0;i<allSelectedEntities.size();i++)
            {   
               if (allSelectedEntities.get(i).toString().endsWith(tgtFile.get(0).toString()))
               {
            	   dummyEntity = (PvcsEntity)allSelectedEntities.get(i);
                   break;
               }
            }
            
            PvcsSelectionSet selSet = new PvcsSelectionSet();
            selSet.appendSelection(dummyEntity);
            
            boolean useVersionLabel = false;
            StringBuffer strBuffer = new StringBuffer();
            
            CheckOutCmdOptions checkoutOptions = null;
            try
            {
                // The checkout writes to a file of the same leaf name in the temporary directory
                // and overwrites any existing copy. It ignores the item's own workpath attribute,
                // so the user's work area is not written to.
                checkoutOptions = VmCmdOptionsInitializer.initializeCheckOutCmdOptions(dummyEntity);
                String fileName = MixedFilePath.getLeaf(((VmVersionedItem)dummyEntity).getWorkPath().getPath());
                String strWorkItemPath = UniqueFiles.getTempDirPath() + File.separatorChar + fileName ; 
                checkoutOptions.setWorkItem(new WorkPath( strWorkItemPath));
                checkoutOptions.setAfterCheckOutOption(0);
                checkoutOptions.setOverwriteWorkItem(1);
                checkoutOptions.setUseWorkpathAttribute(false);
                checkoutOptions.setWorkItemTarget(true);
            }
            catch (PvcsException pe)
            {
            	showError(pe.getMessage(),p_req, p_resp);
            	return;
            }
            if (useVersionLabel)
                checkoutOptions.setRevision(strBuffer.toString());
            
            // Check out to a temp file only.
            checkoutOptions.setAfterCheckOutOption(0);
            checkoutOptions.setShowDialog(false);
            
            try
            {
                // The get command writes the target file to the temporary path. The path read back
                // from the options is the file that MB_API.getTgtInfo then reads.
                VmCmdSet.getCmdSet().get(checkoutOptions, selSet);
            }
            catch (Exception e)
            {
            	showError(e.getMessage(),p_req, p_resp);
            	return;
            }
            String strTgtFileName = checkoutOptions.getWorkItem().getPath();
            
            String strHostUserId = "";
            String strHostPassword = "";
            
            // Use the user id and password of the root login
            PvcsLocator locator = p_root.getLocator();
            // The credentials are those of the root login user as known to the root's admin, and a
            // null password becomes an empty string. They end up in mainOptions, in each task's
            // user and password, and inside VMMBI16.
            strHostUserId = locator.getRootLogin().getUserId();
            strHostPassword = (locator.getAdmin().getUser(strHostUserId)).getUserPassword();
            
            if (strHostPassword == null) strHostPassword="";
            
            String strLoginSourceName = "";
            // A login source name is looked up only for VM projects. If the lookup throws
            // PvcsLoginException, the name stays empty and the dialog carries on.
            if (oProject!=null && oProject.isA(VmTypeManager.VM_PROJECT_ATTRID))
            {
                // Get the login source of this project
                //---------------------------------------------------
                VmServices vmService = (VmServices)oProject.getId().getLocator().getConnection().getInterface((vmServicesClass==null? (vmServicesClass = classForName("pvcs.vm.services.VmServices")):vmServicesClass));
                VmProject vmPrj = VmTypeManager.getVmProject(oProject);
                try
                {
                    strLoginSourceName = VmLoginAdaptor.getLoginSourceName(vmService, vmPrj.getVmsContext(false));
                }
                catch (PvcsLoginException le)
                {
                    // ignore to see how far we can go
                }
            }
            
            MB_API mbapi = null;
            
            try
            {
            	// Each failure type from getMBapiRef is shown with its own message and stops the
            	// setup, leaving the page to render the error.
            	mbapi = getMBapiRef(p_req,p_servlet,strHostUserId);
            }
            catch (PvcsMBConnectionException mce)
            {
            	showError(mce.getMessage(),p_req, p_resp);
            	return;
            }
            catch (PvcsMBServerInterfaceException msbe)
            {
            	showError(msbe.getMessage(),p_req, p_resp);
            	return;
            }
            catch (PvcsMBAPIException msbapie)
            {
            	showError(msbapie.getMessage(),p_req, p_resp);
            	return;
            }
            
            // Get build target file information
            MB_TgtInfo tgtInfo;
            try
            {
                // A failure to read the target file is reported through MsgProcessor at level 3
                // instead of showError, and the method returns, so no error attributes are set for
                // the page.
                tgtInfo= mbapi.getTgtInfo(strTgtFileName);
            }
            catch (PvcsMBAPIException pmbae)
            {
                MsgProcessor.getMsgProcessor().show(pmbae, 3);
                return;
            }
    
            String strTargetName;
            Vector vAll_TargetNames = new Vector(0,1);
            String strBuildMachineName = tgtInfo.getOsName();
            String strKBS_ProjectName = tgtInfo.getProjectName();
            
            strTargetName = tgtInfo.getTgtName();
            vAll_TargetNames.add(strTargetName);
            // The target file must name a build project; without one there is nothing to match
            // against the server's project list.
            if (strKBS_ProjectName == null) 
            {
                showError(I18n.getStr("MerantBuildJspHelper", "THE_PROJECT_NAME_IS_NULL", "The Project Name is null"), p_req, p_resp);
                return;
            }
            // When the target file gives no OS name, "w32" is assumed, and mainOptions keeps this
            // value as its OS name.
            if (strBuildMachineName==null) strBuildMachineName="w32";
            
            boolean isValidProject = false;
            /* Get all the project names*/
            String[] availableProjectNames = null;
            try
            {
                availableProjectNames = mbapi.getProjectNames();
            }
            catch (PvcsMBServerInterfaceException pmbsie)
            {
                showError(pmbsie.getMessage(),p_req, p_resp);
                return;
            }
            /*Check if the given project name is present in the list */
            if (availableProjectNames!=null)
            {
                // The project name must match one of the server's projects exactly, with case
                // counting. A null list from the server counts as no match.
                for (int i=0;i<availableProjectNames.length;i++)
                {
                    if (strKBS_ProjectName.equals(availableProjectNames[i]))
                        isValidProject = true;
                }
            }
            
            if (!isValidProject)
            {
                showError(I18n.getStr("MerantBuildJspHelper", "VMGUI_MERANT_BUILD_PROJECT_NAME_NOT_FOUND_ON_KB_SERVER", "Project not found on the KB Server"), p_req, p_resp);
                return;
            }
            
            String [] kbsgetProjectSearchPathNames;
            try
            {
            	// The project's search paths are listed; the first one, if any, becomes part of
            	// the default job name below.
            	kbsgetProjectSearchPathNames = mbapi.getProjectSearchPathNames(strKBS_ProjectName);
            }
            catch (PvcsMBServerInterfaceException pmbsie)
            {
                showError(pmbsie.getMessage(),p_req, p_resp);
                return;
            }
            catch (PvcsMBAPIException pmbapie)
            {
                showError(pmbapie.getMessage(),p_req, p_resp);
                return;
            }
            
            String [] KBS_BuildMachineNames = null;
            try
            {
                // Entries equal to "MY COMPUTER", ignoring case, are replaced by null rather than
                // removed, so the array keeps its length: {"b1", "My Computer"} becomes {"b1",
                // null}. Code that reads KBS_BuildMachineNames must allow null entries.
                KBS_BuildMachineNames = mbapi.getAllBuildMachineNames();
                for (int i=0; i< KBS_BuildMachineNames.length;i++ )
                	if (KBS_BuildMachineNames[i].equalsIgnoreCase("MY COMPUTER"))
                		KBS_BuildMachineNames[i]= null;
            }
            catch (PvcsMBServerInterfaceException pmbse)
            {
            	showError(pmbse.getMessage(),p_req, p_resp);
            	return;
            }
            
            String [] kbsAllBuildJobNames;
            try
            {
            	kbsAllBuildJobNames = mbapi.getAllBuildJobNames();
            }catch(PvcsMBServerInterfaceException pmbsie)
            {
            	showError(pmbsie.getMessage(),p_req, p_resp);
            	return;
            }
            
            
            //	Create VmMerantBuildCmdOptions - mainOptions
            VmMerantBuildCmdOptions mainOptions = new VmMerantBuildCmdOptions();
            
            // mainOptions gathers everything the later dialog requests need: the live MB_API, the
            // project identity, the credentials, the server lists, and the entity and target
            // vectors that getTarget reuses.
            mainOptions.setMBAPI(mbapi);			
            mainOptions.setOsName(strBuildMachineName);	
            mainOptions.setVmProjectDBPath(strVmProjectDBPath);	
            mainOptions.setVmProjectName(strVmProjectName);
            mainOptions.setUserId(strHostUserId);
            mainOptions.setPassword(strHostPassword);
            // The count covers the leaf names of all versioned items, not just the target files.
            mainOptions.setFilesScanned(parsedEntityNames.size());
            // getTarget is called with "[Default Revision]", so no label filter applies, and with
            // bFromNavigationPage true, so it lists the project again and checks out each target
            // file to read its target name. If no target is found it throws, and the outer catch
            // shows its message.
            mainOptions.setTargetFileNames(getTarget("[Default Revision]",mainOptions,p_req,p_servlet,true,false));
            mainOptions.setBuildProjectName(strKBS_ProjectName);
            mainOptions.setKBS_SearchPathNameList(kbsgetProjectSearchPathNames);
            mainOptions.setKBS_BuildMachineNames(KBS_BuildMachineNames);
            mainOptions.setKBS_AllBuildJobNames(kbsAllBuildJobNames);
            mainOptions.setEntities(allSelectedEntities);
            mainOptions.setTgtFiles(tgtFile);
            mainOptions.setLoginSourceName(strLoginSourceName);	
            // The default job name joins the build project name and its first search path with a
            // space: "Proj" with {"Main", "Alt"} gives "Proj Main". When the server returns no
            // list, the name is empty.
            if( kbsgetProjectSearchPathNames!=null)
                mainOptions.setBuildJobNameSelected(strKBS_ProjectName + " " +  kbsgetProjectSearchPathNames[0]);
            else
                mainOptions.setBuildJobNameSelected("");
            
            // m_fields is published under the MerantBuildOptions class name exactly as
            // constructed; nothing in this class sets its values.
            p_req.setAttribute((merantBuildOptionsClass==null? (merantBuildOptionsClass = classForName("pvcs.vm.param.MerantBuildOptions")):merantBuildOptionsClass).getName(), m_fields);
			
			/*Now retrieve the build job */
            String strCurrentBuildNameSelected = mainOptions.getBuildJobNameSelected();
            try
            {
            	// Loading an existing job of the default name is best effort. If it parses, its
            	// parameters fill the per-machine helpers; any exception is dropped so the dialog
            	// still opens. A job without VMMBI markers, or with a different database path, is
            	// reported through the buildJobNameError attribute instead.
            	getBuildJobParameters( mbapi, mainOptions, strCurrentBuildNameSelected,p_req,p_resp);
            }
            catch (Exception e)
            {
            	/* Ignore the exception */
            }
            // Both the options and the MB_API go into the session under their class names.
            // processPage depends on finding the options there and reuses the MB_API through
            // getMBapiRef.
            p_req.setAttribute((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(),mainOptions);
            SuiteHttpSession httpsession = (SuiteHttpSession)p_servlet.getPvcsHttpSession(p_req);
            httpsession.putSessionData((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(), mainOptions);
            httpsession.putSessionData((mbApiClass==null? (mbApiClass = classForName("pvcs.vm.MB_API")):mbApiClass).getName(), mbapi);
            return;
        }catch (Exception e)
        {
        	showError(e.getMessage(),p_req, p_resp);
        	return;
        }
	}
	
    /**
     * Processes the requests sent by the Merant Build dialogs.
     */
  public void processPage(HttpServletRequest p_req,
                           HttpServletResponse p_resp, PvcsServlet p_servlet)
      throws ServletException, IOException
    {
    	// The options stored by initializeMerantBuild are required. Without an earlier displayPage
    	// in this session, the lookup gives null and getUserId throws.
    	SuiteHttpSession httpsession = (SuiteHttpSession)p_servlet.getPvcsHttpSession(p_req);
    	VmMerantBuildCmdOptions mainOptions = (VmMerantBuildCmdOptions)httpsession.getSessionData((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName());
    	
    	String strHostUserId = mainOptions.getUserId();
    	MB_API mbapi=null;
    	try
        {
    		// The MB_API comes from the session and is flushed, or is created anew for the stored
    		// user. Connection and server failures end the request with an error.
    		mbapi = getMBapiRef(p_req,p_servlet,strHostUserId);
        }
        catch (PvcsMBConnectionException mce)
        {
        	showError(mce.getMessage(),p_req, p_resp);
        	return;
        }
        catch (PvcsMBServerInterfaceException msbe)
        {
        	showError(msbe.getMessage(),p_req, p_resp);
        	return;
        }
        catch (PvcsMBAPIException msbapie)
        {
        	showError(msbapie.getMessage(),p_req, p_resp);
        	return;
        }
        
    	// Check whether the current request is from the source file selection dialog
    	String strReq = p_req.getParameter("qstr");
        String strUserSelection = "";
        boolean bTgtPromGrp = false;

        // The verlabels request comes from the source selection dialog. It records which kind of
        // source the user picked and rebuilds the target list for the typed label or group.
        if ( (strReq != null ) && strReq.equalsIgnoreCase("verlabels") )
        {	// Check for Version labels	
            try	
            {
                // The VERSION_LABEL radio value selects exactly one of the three source kinds, and
                // an unknown value leaves the earlier flags as they were. bTgtPromGrp is true only
                // for PROMOTIONALGROUP, which makes getTarget check promotion groups instead of
                // version labels.
                strUserSelection = p_req.getParameter("VERSION_LABEL");
                if (strUserSelection.equals("DEFAULTREVISION"))
                {
                	mainOptions.setSourceSelectionDialog_DefaultRevision(true);
                	mainOptions.setSourceSelectionDialog_VersionLabel(false);
                	mainOptions.setSourceSelectionDialog_PromotionalGroup(false);
                }else if (strUserSelection.equals("VERSIONLABEL"))
                {
                	mainOptions.setSourceSelectionDialog_DefaultRevision(false);
                	mainOptions.setSourceSelectionDialog_VersionLabel(true);
                	mainOptions.setSourceSelectionDialog_PromotionalGroup(false);
                	bTgtPromGrp = false;
                }else if (strUserSelection.equals("PROMOTIONALGROUP"))
                {
                	mainOptions.setSourceSelectionDialog_DefaultRevision(false);
                	mainOptions.setSourceSelectionDialog_VersionLabel(false);
                	mainOptions.setSourceSelectionDialog_PromotionalGroup(true);
                	bTgtPromGrp = true;
                }
                // FILE_NAME holds the label or group name typed by the user. It is trimmed before
                // the lookup and then stored as the source label.
                String strVerLabel = p_req.getParameter("FILE_NAME").trim();
                Vector vTargetNames = new Vector(0,1);
                try
                {	
                    // With bFromNavigationPage false, getTarget reuses the entities and target
                    // names saved in mainOptions. On success the error attribute is "ok". On
                    // failure it carries the message, and the empty vector replaces the target
                    // list.
                    vTargetNames = getTarget(strVerLabel,mainOptions,p_req,p_servlet,false,bTgtPromGrp);
                    p_req.setAttribute("error", "ok");
                }catch (Exception e)
                {
                	p_req.setAttribute("error",e.getMessage());
                }
                mainOptions.setTargetFileNames(vTargetNames);
            	//Now save the change in the version label to the main core 
            	mainOptions.setSourceSelectionDialog_Label(strVerLabel);
                // The sub-project checkbox counts as checked only when its value is "ON", ignoring
                // case; a missing parameter means unchecked.
                String strSubProject = p_req.getParameter("INCLUDE_SUB_PROJECTS");
                if (strSubProject != null && strSubProject.equalsIgnoreCase("ON"))
                	mainOptions.setSourceSelectionDialog_subProject(true);
                else
                	mainOptions.setSourceSelectionDialog_subProject(false);
                // The verlabels attribute tells the JSP which dialog answered. The updated options
                // go both into the request and back into the session before the forward to the
                // display JSP named by the pvcs.servlet.displayJspURL attribute.
                p_req.setAttribute("verlabels", "verlabels");
                p_req.setAttribute((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(), mainOptions);
                httpsession.putSessionData((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(), mainOptions);
                forwardIt( p_req, p_resp, p_servlet.getServletConfig().getServletContext(),
                		getJspURI(p_req,
                                 (String) p_req.getAttribute(
                                     "pvcs.servlet.displayJspURL")) );
            }
            catch (Exception e)
            {
            	// On any failure the error is set and the normal page is rendered instead of
            	// forwarding.
            	showError(e.getMessage(),p_req, p_resp);
                super.displayPage(p_req, p_resp, p_servlet);
            }
            return;
        }

        /* The remaining requests come from the [Choose Job dialog] (get the build job parameters)
           or from the [Job Submission Dialog] (get all the selected build machine names).
        */	
        strUserSelection = p_req.getParameter("qstr");
        // The buildmachine request comes from the choose-job dialog. The chosen search path (when
        // sent) and job name are stored, then that job's saved parameters are loaded into the
        // machine helpers before forwarding.
        if ((strUserSelection != null) && strUserSelection.equalsIgnoreCase("buildmachine"))
        {	
        	try
            {	
        		p_req.setAttribute("qstr", "buildmachine");
        		String m_strCurrentBuildNameSelected = p_req.getParameter("BUILD_JOB_NAME");
                
                String searchPathName = p_req.getParameter("SEARCH_PATH_NAME");
                if  (searchPathName != null)	
                	mainOptions.setSearchPathNameSelected (searchPathName);
                mainOptions.setBuildJobNameSelected (m_strCurrentBuildNameSelected);
        		
                /* Retrieve the build job parameters */
                getBuildJobParameters( mbapi, mainOptions, m_strCurrentBuildNameSelected,p_req,p_resp);
                p_req.setAttribute((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(), mainOptions);
                httpsession.putSessionData((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(), mainOptions);
                forwardIt( p_req, p_resp, p_servlet.getServletConfig().getServletContext(),
                		getJspURI(p_req,
                                 (String) p_req.getAttribute(
                                     "pvcs.servlet.displayJspURL")) );
        		return;
            }catch (Exception e)
            {
            	showError(e.getMessage(),p_req, p_resp);
                super.displayPage(p_req, p_resp, p_servlet);
            } catch (Throwable t)
            {
            	showError(t.getMessage(),p_req, p_resp);
                super.displayPage(p_req, p_resp, p_servlet);
            }
            return;
        }

        // The buildjobs request comes from the job submission dialog and carries the selected
        // build machines.
        if ((strUserSelection != null) && strUserSelection.equalsIgnoreCase("buildjobs"))
        {	
        	try
            {	
        		// Each selected machine's helper is published as a request attribute named after
        		// the machine, but only when mainOptions already has a machine list.
        		// getParameterValues returns null when no machine is selected; the array creation
        		// then throws, and the catch shows the error.
        		String [] allSelectedMachineNames = p_req.getParameterValues("BUILD_MACHINE_SELECTED");
        		VmMerantBuildCmdOptionsHelper [] p_reference = new VmMerantBuildCmdOptionsHelper[allSelectedMachineNames.length];
        		boolean bBackgroundColor=true;
        		
        		if (mainOptions.getBuildMachineNames()!=null)
        		{	
        			for (int x = 0 ; x < allSelectedMachineNames.length;x++)
        			{
        				p_reference[x] = mainOptions.getBuildMachineReference(allSelectedMachineNames[x]);
        				p_req.setAttribute(allSelectedMachineNames[x], p_reference[x]);
                    }
        		}
        		
        		/* set the first one as default to use */
        		mainOptions.setBuildMachineNameToUse(allSelectedMachineNames[0]);
        		
        		// The selected machines replace the stored list, and the first of them was made
        		// the one to use. The helpers themselves stay in mainOptions, keyed by machine
        		// name.
        		mainOptions.setBuildMachineNames(allSelectedMachineNames);
        		
                String m_strCurrentBuildNameSelected = p_req.getParameter("BUILD_JOB_NAME");
                mainOptions.setBuildJobNameSelected(m_strCurrentBuildNameSelected);
                
        		p_req.setAttribute((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(), mainOptions);
        		// The bld attribute tells the JSP which dialog step produced this response.
        		p_req.setAttribute("bld", "buildjobs");
                httpsession.putSessionData((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(), mainOptions);
        		forwardIt( p_req, p_resp, p_servlet.getServletConfig().getServletContext(),
                		getJspURI(p_req,
                                 (String) p_req.getAttribute(
                                     "pvcs.servlet.displayJspURL")) );

            }
        	
            catch (Exception e)
            {
            	showError(e.getMessage(),p_req, p_resp);
                super.displayPage(p_req, p_resp, p_servlet);
            } catch (Throwable t)
            {
            	showError(t.getMessage(),p_req, p_resp);
                super.displayPage(p_req, p_resp, p_servlet);
            }

        	return;
        }
        
        // The savejobs request first copies every field of the dialog into mainOptions through
        // setOptions. It then saves the job without running it and refreshes the machine
        // attributes as for buildjobs.
        if (p_req.getParameter("qstr") != null && strUserSelection.equalsIgnoreCase("savejobs"))
        {	
        	try
            {	
        		//Now get the target files 
        		setOptions(p_req,mainOptions);
        		
        		try
        		{
	        		// A failed save sets the error and renders the page, and control then goes on
	        		// to the forward below.
	        		saveButtonClick(mbapi,mainOptions);
				}
				catch (PvcsMBServerInterfaceException msbe)
				{
					showError(msbe.getMessage(),p_req, p_resp);
	                super.displayPage(p_req, p_resp, p_servlet);
				}
				catch (PvcsMBAPIException pmbae)
				{
					showError(pmbae.getMessage(),p_req, p_resp);
	                super.displayPage(p_req, p_resp, p_servlet);
				}
				catch (Exception e)
				{
					showError(e.getMessage(),p_req, p_resp);
	                super.displayPage(p_req, p_resp, p_servlet);
				}
        		String [] allSelectedMachineNames = p_req.getParameterValues("BUILD_MACHINE_SELECTED");
        		VmMerantBuildCmdOptionsHelper [] p_reference = new VmMerantBuildCmdOptionsHelper[allSelectedMachineNames.length];
        		boolean bBackgroundColor=true;
        		
        		if (mainOptions.getBuildMachineNames()!=null)
        		{	
        			for (int x = 0 ; x < allSelectedMachineNames.length;x++)
        			{
        				p_reference[x] = mainOptions.getBuildMachineReference(allSelectedMachineNames[x]);
        				p_req.setAttribute(allSelectedMachineNames[x], p_reference[x]);
        			}
    			}
        		
        		/* set the first one as default to use */
        		mainOptions.setBuildMachineNameToUse(allSelectedMachineNames[0]);
        		
    			mainOptions.setBuildMachineNames(allSelectedMachineNames);
    			
        		String m_strCurrentBuildNameSelected = p_req.getParameter("BUILD_JOB_NAME");
        		mainOptions.setBuildJobNameSelected(m_strCurrentBuildNameSelected);
        		
        		p_req.setAttribute((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(), mainOptions);
        		// The save attribute marks the response as coming from the save step.
        		p_req.setAttribute("save", "savejobs");
                httpsession.putSessionData((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(), mainOptions);
                forwardIt( p_req, p_resp, p_servlet.getServletConfig().getServletContext(),
                		getJspURI(p_req,
                                 (String) p_req.getAttribute(
                                     "pvcs.servlet.displayJspURL")) );
            }
        	
            catch (Exception e)
            {
            	showError(e.getMessage(),p_req, p_resp);
                super.displayPage(p_req, p_resp, p_servlet);
            }
            return;
        }
        
        String [] strURL = null;
        // The submitjobs request does the same as savejobs but submits the job for execution. The
        // URLs returned by the server reach the JSP as strURLToDisplay, or null if submission
        // failed.
        if (p_req.getParameter("qstr") != null && strUserSelection.equalsIgnoreCase("submitjobs"))
        {	
        	try
            {	
        		//Now save the target files 
        		setOptions(p_req,mainOptions);
        		
        		try
        		{
	        		strURL=submitButtonClick(mbapi,mainOptions);
				}
				catch (PvcsMBServerInterfaceException msbe)
				{
					showError(msbe.getMessage(),p_req, p_resp);
	                super.displayPage(p_req, p_resp, p_servlet);
				}
				catch (PvcsMBAPIException pmbae)
				{
					showError(pmbae.getMessage(),p_req, p_resp);
	                super.displayPage(p_req, p_resp, p_servlet);
				}
				catch (Exception e)
				{
					showError(e.getMessage(),p_req, p_resp);
	                super.displayPage(p_req, p_resp, p_servlet);
				}
        		String [] allSelectedMachineNames = p_req.getParameterValues("BUILD_MACHINE_SELECTED");
        		VmMerantBuildCmdOptionsHelper [] p_reference = new VmMerantBuildCmdOptionsHelper[allSelectedMachineNames.length];
        		boolean bBackgroundColor=true;
        		
        		if (mainOptions.getBuildMachineNames()!=null)
        		{	
        			for (int x = 0 ; x < allSelectedMachineNames.length;x++)
        			{
        				p_reference[x] = mainOptions.getBuildMachineReference(allSelectedMachineNames[x]);
        				p_req.setAttribute(allSelectedMachineNames[x], p_reference[x]);
        			}
    			}
        		
        		/* set the first one as default to use */
        		mainOptions.setBuildMachineNameToUse(allSelectedMachineNames[0]);
        		
    			mainOptions.setBuildMachineNames(allSelectedMachineNames);
    			
        		String m_strCurrentBuildNameSelected = p_req.getParameter("BUILD_JOB_NAME");
        		mainOptions.setBuildJobNameSelected(m_strCurrentBuildNameSelected);
        		p_req.setAttribute((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(), mainOptions);
        		p_req.setAttribute("submit", "submitjobs");
        		p_req.setAttribute("strURLToDisplay", strURL);
                httpsession.putSessionData((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(), mainOptions);
                forwardIt( p_req, p_resp, p_servlet.getServletConfig().getServletContext(),
                		getJspURI(p_req,
                                 (String) p_req.getAttribute(
                                     "pvcs.servlet.displayJspURL")) );
        		return;
            }
            catch (Exception e)
            {
            	showError(e.getMessage(),p_req, p_resp);
                super.displayPage(p_req, p_resp, p_servlet);
            }
            catch (Throwable t)
            {
            	showError(t.getMessage(),p_req, p_resp);
                super.displayPage(p_req, p_resp, p_servlet);
            }
            return;
        }        
    }
    
    
    /**
     * Copies the whole state of the dialog form into mainOptions and into the helper of each
     * selected machine. Per-machine fields are named with a prefix built from the machine name, so
     * the JSP must use the same prefixing. Any exception while splitting the advanced command text
     * is rethrown to processPage.
     */
    private void setOptions(HttpServletRequest p_req, VmMerantBuildCmdOptions mainOptions) throws Exception
    {
    	VmMerantBuildCmdOptionsHelper mbch_reference;
    	
    	/* SOURCE SELECTION DIALOG PART */
    	mainOptions.setSourceSelectionDialog_DefaultRevision(false);
    	// All three source flags are cleared first, so at most one is set afterwards. A
    	// VERSION_LABEL value outside the three known ones leaves all of them false.
    	mainOptions.setSourceSelectionDialog_VersionLabel(false);
    	mainOptions.setSourceSelectionDialog_PromotionalGroup(false);
    	String strVersionLabels = p_req.getParameter("VERSION_LABEL");
        if (strVersionLabels.equals("DEFAULTREVISION"))
            mainOptions.setSourceSelectionDialog_DefaultRevision(true);
        else if (strVersionLabels.equals("VERSIONLABEL"))
            mainOptions.setSourceSelectionDialog_VersionLabel(true);
        else if (strVersionLabels.equals("PROMOTIONALGROUP"))
            mainOptions.setSourceSelectionDialog_PromotionalGroup(true);
        
        String strVerLabel = p_req.getParameter("FILE_NAME");
    	mainOptions.setSourceSelectionDialog_Label(strVerLabel);
        String strSubProject = p_req.getParameter("INCLUDE_SUB_PROJECTS");
        if (strSubProject != null && strSubProject.equalsIgnoreCase("ON"))
        	mainOptions.setSourceSelectionDialog_subProject(true);
        else
        	mainOptions.setSourceSelectionDialog_subProject(false);
        
        /* BUILD JOB DIALOG PART */
        
        String strSearchPathName 		= p_req.getParameter("SEARCH_PATH_NAME");
		//Now save the changes to the main core data.
        mainOptions.setSearchPathNameSelected(strSearchPathName);
		
		String strBuildJobName 			= p_req.getParameter("BUILD_JOB_NAME");
		//Now save the changes to the main core data.
        mainOptions.setBuildJobNameSelected(strBuildJobName);
		
        // The selected machines replace the stored list, and each one is then updated through the
        // helper that mainOptions returns for its name.
        String [] strBuildMachineSelected 	= p_req.getParameterValues("BUILD_MACHINE_SELECTED");
        mainOptions.setBuildMachineNames(strBuildMachineSelected);
        String strMachineShortForm ="";
        
        for (int i=0; i < strBuildMachineSelected.length; i++)
        {
        	strMachineShortForm = strBuildMachineSelected[i];
        	char [] chars = strBuildMachineSelected[i].toCharArray();
        	// The prefix keeps ASCII letters and digits and turns every other character into '_':
        	// "build-01.x" becomes "build_01_x", so its directory field is
        	// "build_01_x_buildDirectory". replace changes every copy of a character at once, so a
        	// repeated character is fully handled at its first occurrence.
        	for (int j=0;j<chars.length;j++)
        	{
        		// Replace a character that is not a letter or digit by '_' in the field name prefix.
        		if (!(((chars[j]>='A')&&(chars[j]<='Z'))||((chars[j]>='a')&&(chars[j]<='z'))||((chars[j]>='0')&&(chars[j]<='9'))))
        		{
        			strMachineShortForm = strMachineShortForm.replace(chars[j],'_');
        		}
        	}
	    
	    	/* Get the settings of this build machine */
            mbch_reference = mainOptions.getBuildMachineReference(strBuildMachineSelected[i]);
			/* UPDATE THE SAME FROM THE DIALOG TO THE CORE */
			String strBuildDirectory = p_req.getParameter(strMachineShortForm + "_buildDirectory");
			mbch_reference.setBuildDirectory(strBuildDirectory);
	
			// Checkbox-like fields count as set only when their value is "true", ignoring case; a
			// missing field means false.
			String strFootPrintChecked =p_req.getParameter(strMachineShortForm + "_enableFootPrint");
			if (strFootPrintChecked!=null && strFootPrintChecked.equalsIgnoreCase("true"))
				mbch_reference.setEnableFootPrint(true);
			else
				mbch_reference.setEnableFootPrint(false);
			
			String strBUILD_MODE = p_req.getParameter(strMachineShortForm + "_buildMode");
			mbch_reference.setBuildMode(strBUILD_MODE);
			
			// Selected targets arrive as one string separated by '~': "a.tgt~b.tgt" gives
			// {"a.tgt", "b.tgt"}. StringTokenizer skips empty tokens, so "a~~b" also gives two
			// entries, and an empty string gives an empty array.
			String strTargetSelected	= p_req.getParameter(strMachineShortForm + "_targetSelected");
			StringTokenizer st = new StringTokenizer(strTargetSelected,"~");
			String [] strTarList = new String[st.countTokens()];
			int iIterator = 0;
			while (st.hasMoreElements()) 
			{
				strTarList[iIterator] =(String) st.nextElement();
				iIterator++;
			}
			mbch_reference.setTargetsSelected(strTarList);
	
			String strBuildMakeParameter	= p_req.getParameter(strMachineShortForm + "_buildMakeParameter");
			mbch_reference.setBuildMakeParameter(strBuildMakeParameter);
	
			String strOm_Parameter			= p_req.getParameter(strMachineShortForm + "_omParameter");
			mbch_reference.setOmParameter(strOm_Parameter);
	
			// Release and debug exclude each other. "true" selects release, and any other value,
			// including a missing field, selects debug.
			if ((p_req.getParameter(strMachineShortForm + "_releaseFlag")) != null &&
					  (p_req.getParameter(strMachineShortForm + "_releaseFlag")).equalsIgnoreCase("true"))
			  {
				  mbch_reference.setReleaseFlag(true);
				  mbch_reference.setDebugFlag(false);
			  }else
			  {
				  mbch_reference.setDebugFlag(true);
				  mbch_reference.setReleaseFlag(false);
			  }
			
			String strProjectProcessChecked = p_req.getParameter(strMachineShortForm + "_enableProjectProcessing");
			if (strProjectProcessChecked!=null && strProjectProcessChecked.equalsIgnoreCase("true"))
				mbch_reference.setEnableProjectProcessing(true);
			else
				mbch_reference.setEnableProjectProcessing(false);
			
			// Job availability comes from one form field shared by all machines; the same value is
			// written into every machine's helper and into mainOptions. Any value other than
			// "PRIVATE", ignoring case, means public.
			if ((p_req.getParameter("JOB_AVAILABILITY_PRIVATE").equalsIgnoreCase("PRIVATE")))
			{
			  mbch_reference.setJobAvailablePrivate(true);
			  mbch_reference.setJobAvailablePublic(false);
			  mainOptions.setSubmissionDialog_JobAvailabe_private(true);
			  mainOptions.setSubmissionDialog_JobAvailabe_public(false);
			}else
			{
			  mbch_reference.setJobAvailablePrivate(false);
			  mbch_reference.setJobAvailablePublic(true);
			  mainOptions.setSubmissionDialog_JobAvailabe_private(false);
			  mainOptions.setSubmissionDialog_JobAvailabe_public(true);
			}
	
			 int iBldMakeStr=-1,iOmStr = -1;
			 try
			 {
				// Split the command text of the advanced dialog into its parts
			    String strAdvancedAreaFromDialogBox = p_req.getParameter(strMachineShortForm + "_bldCommand");
			    // The advanced text is split into a first command, the bldmake line, middle text,
			    // the om line and extra text. For "echo a\nbldmake -x\nmid\nom -y\nextra\n" this
			    // gives "echo a\n", "bldmake -x\n", "mid\n", "om -y\n" and "extra".
			    String strBuildMakeString = "";
			    String strFirstCommandLinePart="";
			    String strMiddleCommandLinePart="";
			    String strBldMakeDummy="";
			    
			    // Matches are plain substring searches for "bldmake " and "om ", each with a
			    // trailing space, so the first occurrence anywhere in the text is taken.
			    if ((iBldMakeStr=strAdvancedAreaFromDialogBox.indexOf("bldmake ")) != -1)
			    {
			    	strFirstCommandLinePart = strAdvancedAreaFromDialogBox.substring(0,strAdvancedAreaFromDialogBox.indexOf("bldmake "));
			    	strBldMakeDummy = strAdvancedAreaFromDialogBox.substring(strAdvancedAreaFromDialogBox.indexOf("bldmake "));
			    	// The bldmake line is cut at its first newline and ends with exactly one
			    	// newline. If that line has no newline, indexOf gives -1, substring throws,
			    	// and the exception is rethrown below.
			    	strBuildMakeString = strBldMakeDummy.substring(0,strBldMakeDummy.indexOf("\n")).trim() + "\n";
			    }
			    
			    mbch_reference.setFirstCommand(strFirstCommandLinePart);
			    mbch_reference.setStrBuildmake(strBuildMakeString);
			    mbch_reference.setStrBuildmakeConst(strBuildMakeString);
			    
				String strOMStringFromDialogBox="";
			    iOmStr = strAdvancedAreaFromDialogBox.indexOf("om ");
					
			    if (((iBldMakeStr!=-1)&&(iOmStr!=-1)))
			    {
			    	String strTempData=strAdvancedAreaFromDialogBox.substring(strAdvancedAreaFromDialogBox.indexOf("bldmake "));
			    	// The middle text starts after the bldmake line and ends at "om " within the
			    	// text from bldmake onwards, so it is only found when om follows bldmake.
			    	strMiddleCommandLinePart = strTempData.substring(strTempData.indexOf("\n")+1,strTempData.indexOf("om "));
			    }
			    mbch_reference.setMiddleCommand(strMiddleCommandLinePart);
			    
			    String strOmStringDummy="";
					
			    if ((iOmStr=strAdvancedAreaFromDialogBox.indexOf("om ")) != -1)
			    {
			    	strOmStringDummy = strAdvancedAreaFromDialogBox.substring(strAdvancedAreaFromDialogBox.indexOf("om "));
			    	// An om line without a trailing newline is kept whole; otherwise it is cut at
			    	// the newline and ends with exactly one.
			    	if (strOmStringDummy.indexOf("\n")!=-1)
			    	strOMStringFromDialogBox = strOmStringDummy.substring(0,strOmStringDummy.indexOf("\n")).trim()+"\n";
    				else
    					strOMStringFromDialogBox = strOmStringDummy;
				}
			    mbch_reference.setStrOm(strOMStringFromDialogBox);
			    mbch_reference.setStrOmConst(strOMStringFromDialogBox);
			    
	
			    String strExtraCommandLine ="";
			    // Extra text is whatever follows the last recognised tool line, trimmed. With
			    // neither tool present the whole advanced text is extra; with only bldmake, it is
			    // the text after the bldmake line.
			    if ((iBldMakeStr==-1)&&(iOmStr==-1)) //means this is neither bldmake nor om file
			    {
			    	strExtraCommandLine = strAdvancedAreaFromDialogBox;
			    }else if (strOmStringDummy.indexOf("\n")!=-1)
					strExtraCommandLine = strOmStringDummy.substring(strOmStringDummy.indexOf("\n")).trim();
				else if ((iBldMakeStr!=-1)&&(iOmStr==-1))
				{
					String strExtraStringDUMMY = strAdvancedAreaFromDialogBox.substring(strAdvancedAreaFromDialogBox.indexOf("bldmake "));
					strExtraCommandLine = strExtraStringDUMMY.substring(strExtraStringDUMMY.indexOf("\n")).trim();
				}
				mbch_reference.setExtraCommandLine(strExtraCommandLine);
			} catch (Exception e)
			{
				throw e;
			}
			// The updated helper is stored back under the original, unprefixed machine name.
			mainOptions.setBuildMachineReference(strBuildMachineSelected[i], mbch_reference);
			p_req.setAttribute((vmMerantBuildCmdOptionsClass==null? (vmMerantBuildCmdOptionsClass = classForName("pvcs.vm.VmMerantBuildCmdOptions")):vmMerantBuildCmdOptionsClass).getName(), mainOptions);
        }
    }

    /**
     * Submitting is saving with execution allowed; the URL array comes from the server's
     * executeBuildJob call. The catch blocks pass each exception on to processPage unchanged.
     */
    private String [] submitButtonClick( MB_API mbapi, VmMerantBuildCmdOptions mainOptions ) 
    throws PvcsMBServerInterfaceException, PvcsMBAPIException, Exception
    {
        String[] strURL=null;
    	
    	try
		{
			strURL =  saveButtonClick(mbapi,mainOptions,true);
		}
		catch (PvcsMBServerInterfaceException pmbei)
		{
			throw pmbei;
		}
		catch (PvcsMBAPIException pbmbae)
		{
			throw pbmbae;
		}
		catch (Exception e)
		{
			throw e;
		}
        return strURL;
	}

    /**
     * Saves without running the job, so the returned array is empty.
     */
    private String [] saveButtonClick( MB_API mbapi, VmMerantBuildCmdOptions mainOptions ) 
    throws PvcsMBServerInterfaceException, PvcsMBAPIException, Exception
    {
    	String [] strURL=null;
        try
		{
        	strURL =  saveButtonClick(mbapi,mainOptions, false);
		}catch (PvcsMBServerInterfaceException pmbei)
		{
			throw pmbei;
		}
		catch (PvcsMBAPIException pbmbae)
		{
			throw pbmbae;
		}
		catch (Exception e)
		{
			throw e;
		}
       return strURL;
    }

    
    /**
     * Builds a TaskList for the selected job name and then either stores it through MB_API or
     * executes it. An existing job of that name is reused when it can be fetched. A failed lookup
     * is ignored, and a MerantBuildJspHelperClosure is created as the task list instead.
     */
    private String [] saveButtonClick( MB_API mbapi, VmMerantBuildCmdOptions mainOptions, boolean allowExecution) 
    throws PvcsMBServerInterfaceException, PvcsMBAPIException, Exception
    {
    	TaskList taskList = null;

         try 
		{
     		taskList = mbapi.getBuildJob(mainOptions.getBuildJobNameSelected());
		}
		catch (PvcsMBServerInterfaceException e)
		{
		    // ignored; a new build job is created below
		}
		catch (PvcsMBAPIException e)
		{
		    // ignored; a new build job is created below
		}

		if (taskList == null )
		{
			taskList = new MerantBuildJspHelperClosure(this);
		}
		
		Task[] tasks = null;

		// The task array is always rebuilt with one MerantBuildJspHelperClosure2 per selected
		// machine, so any tasks of a fetched job are replaced by setTasks below.
		if ( tasks == null )
		{
			int maxSize = mainOptions.getBuildMachineNames().length;

			tasks = new Task[maxSize];
			for (int index=0; index<maxSize; index++)
			        tasks[index] = new MerantBuildJspHelperClosure2(this);
		}

		for (int index=0; index<tasks.length; index++)
		{
			String strCommand = null;
			// Tasks follow the order of getBuildMachineNames, which is also the order in which
			// getBuildJobParameters reads them back.
			String strMachineName = mainOptions.getBuildMachineNames()[index];

			tasks[index].setMachine(strMachineName);
			try
			{
				// If the command for a machine cannot be built, the exception is dropped and the
				// task gets no command. The task still joins the job with its machine, user and
				// password.
				strCommand = saveBuildJobParameters(mbapi,mainOptions,strMachineName, allowExecution);
				tasks[index].setCommand(strCommand);
			}catch (Exception e)
			{
				/* Ignore the error and move on with the loop...*/
			}
			
			tasks[index].setUserID(mainOptions.getUserId());
			tasks[index].setPassword(mainOptions.getPassword());
		}

		// The job carries the selected job name, a public flag of "y" or "n" from the availability
		// choice, and the user id as owner; getBuildJobParameters reads the same flag back.
		taskList.setName(mainOptions.getBuildJobNameSelected());
    	if ( mainOptions.getSubmissionDialog_JobAvailabe_public())
        	    taskList.setPublicBuild("y");
    	else
    		taskList.setPublicBuild("n");
        taskList.setOwner(mainOptions.getUserId());
        taskList.setTasks(tasks);
		// strURL stays an empty array when the job is only saved.
		String [] strURL=new String[0];
		
        if ( allowExecution )
        {
            try {
            	// Both boolean arguments of executeBuildJob are passed as true, and a
            	// ServerInterfaceException is passed on to the caller.
            	strURL = mbapi.getOMClient().executeBuildJob(taskList ,true, true);
            } catch (ServerInterfaceException e)
            {
            	// Pass on to the caller
            	throw e;
            }
        }
        else
        {
			 if ( mainOptions.getSubmissionDialog_JobAvailabe_private())
            {
				try
				 {
					mbapi.setPrivateBuildJob(taskList);
				 } catch (PvcsMBServerInterfaceException e)
				 {
				 		throw e;
				 }
            }
            else
			{
				try
				{
					mbapi.setPrivateBuildJob(taskList);
				}catch (PvcsMBServerInterfaceException e)
				{
				 		throw e;
				}
			}
        }
        
        return strURL;
    }
        
    /**
     * Loads a saved job and fills the per-machine helpers by parsing each task's command text,
     * which must be in the form written by saveBuildJobParameters. A VMMBI value is read from its
     * "KEY=value" line and decrypted, then its first three characters, the length prefix added by
     * prefixLength, are stripped. A job that cannot be fetched leaves mainOptions unchanged.
     */
    private void getBuildJobParameters(MB_API mbapi, VmMerantBuildCmdOptions mainOptions, String strBuildJobNameSelect,HttpServletRequest p_req, HttpServletResponse p_resp)
    throws PvcsMBServerInterfaceException, PvcsMBAPIException, Exception
    {
    	// Get the build job
    	TaskList buildJob=null;
    	try
    	{
    		buildJob = mbapi.getBuildJob( strBuildJobNameSelect);
 		}catch(PvcsMBServerInterfaceException pmbei)
 		{
             // ignored
 		}
 		catch ( PvcsMBAPIException  pmbae)
 		{
             // ignored
 		}

		if (buildJob == null)
			return;

 		// Only "y" means public; any other value, including "n", means private.
 		if (buildJob.getPublicBuild().equals("y"))
 		{
 			mainOptions.setSubmissionDialog_JobAvailabe_public(true);
 			mainOptions.setSubmissionDialog_JobAvailabe_private(false);
 		}else
 		{
 			mainOptions.setSubmissionDialog_JobAvailabe_private(true);
 			mainOptions.setSubmissionDialog_JobAvailabe_public(false);
 		}

 		Task [] tasks = buildJob.getTasks();

 		// A job with no task array leaves the machine list as it was.
 		if (tasks==null)
 		    return;
 		
 		String strMachineName[]= new String[tasks.length];
 		String strCommand[]= new String[tasks.length];

 		VmMerantBuildCmdOptionsHelper mbch_reference;
 		
 		for (int index=0; index<tasks.length; index++)
 		{
 		   strMachineName[index] = tasks[index].getMachine();
		   strCommand[index] = tasks[index].getCommand();
		   
		    // get the VmMerantBuildCmdOptionsHelper reference
		   mbch_reference = mainOptions.getBuildMachineReference(strMachineName[index]);
			   
		   String strByparseCaseCommand = new String(strCommand[index]);
		   
			String strOMCmdParam="";
    	
			// Parse the VMMBI parameters from the command line
			//---------------------------------------------------------
			if ((strByparseCaseCommand.indexOf("VMMBI")) == -1)
			{
				p_req.setAttribute("buildJobNameError",I18n.getStr("MerantBuildJspHelper", "VMGUI_MERANT_BUILD_INTEGRATION_ERROR","ChangeMan Builder has determined that the selected build job, {0} was created in the standalone web client. Please use subsequent ChangeMan Builder dialog boxes to update the build job for use in the VM integrated client.",strBuildJobNameSelect));
				return;
			}
			
			// Check for the PDB Path
			//---------------------------------------------------------
			strOMCmdParam = mainOptions.getVmProjectDBPath();
			String strTempVMMBI06=null;
			if ((strByparseCaseCommand.indexOf("VMMBI06="))==-1)
			{
				String strError = I18n.getStr("MerantBuildJspHelper", "FAILED_TO_PARSE_THE_BUILD_JOB_FOR_1", "Failed to Parse the build job for : {0}", strMachineName[index]);
				throw new Exception(strError);
			}
			// For a line "SET VMMBI06=<encrypted>", the text from the marker is cut at the next
			// newline, and substring(8) drops the eight characters "VMMBI06=". After decryption,
			// substring(3) drops the length prefix. The same steps decode every VMMBI value below.
			strTempVMMBI06 = strByparseCaseCommand.substring(strByparseCaseCommand.indexOf("VMMBI06=")).trim();
			strTempVMMBI06 = strTempVMMBI06.substring(0,strTempVMMBI06.indexOf("\n")).substring(8);
			strTempVMMBI06 = BuildEncryptDecrypt.buildDecrypt(strTempVMMBI06).substring(3);
			if (!strTempVMMBI06.equalsIgnoreCase(strOMCmdParam))
			{
				p_req.setAttribute("buildJobNameError", I18n.getStr("MerantBuildJspHelper", "VMGUI_MERANT_BUILD_PDB_PATH_MISMATCH", "PDB Path mismatch : {0}", HtmlString.encodeScriptValue(strTempVMMBI06)));
				return;
			}
			
			// Check for the Project name
			//---------------------------------------------------------
			strOMCmdParam = mainOptions.getVmProjectName();
			// The stored project path (VMMBI07) must also match, ignoring case. Unlike the
			// database path, a mismatch here throws, so the caller decides how to report it.
			if ((strByparseCaseCommand.indexOf("VMMBI07="))==-1)
			{
				String strError = I18n.getStr("MerantBuildJspHelper", "FAILED_TO_PARSE_THE_BUILD_JOB_FOR_2", "Failed to Parse the build job for : {0}", strMachineName[index]);
				throw new Exception(strError);
			}
			
			String strTemp = strByparseCaseCommand.substring(strByparseCaseCommand.indexOf("VMMBI07=")).trim();
			strTempVMMBI06 = strTemp.substring(0,strTemp.indexOf("\n")).substring(8);
			strTempVMMBI06 = BuildEncryptDecrypt.buildDecrypt(strTempVMMBI06).substring(3);
			if (!strTempVMMBI06.equalsIgnoreCase(strOMCmdParam))
			{
				String strError = I18n.getStr("MerantBuildJspHelper", "PROJECT_NAME_MISMATCH", "Project Name mismatch : {0}", strTempVMMBI06);
				throw new Exception(strError);
			}
		
			try
			{
			
				String strTargetDirectory = "";
				// The build directory (VMMBI01) is optional; any failure while decoding it is
				// reported as a parse failure for this machine.
				if ((strByparseCaseCommand.indexOf("VMMBI01="))!=-1)
				{
					strTargetDirectory = strByparseCaseCommand.substring(strByparseCaseCommand.indexOf("VMMBI01=")).trim();
					strTargetDirectory = strTargetDirectory.substring(0,strTargetDirectory.indexOf("\n")).substring(8);
					strTargetDirectory = BuildEncryptDecrypt.buildDecrypt(strTargetDirectory).substring(3);
					mbch_reference.setBuildDirectory(strTargetDirectory);
				}
			}catch (Exception e)
			{
				String strError = I18n.getStr("MerantBuildJspHelper", "FAILED_TO_PARSE_THE_BUILD_JOB_FOR_3", "Failed to Parse the build job for : {0}", strMachineName[index]);
				throw new Exception(strError);
			}
			String strBuildMakeTempString = "";
			try
		  	{
			  	if ((strByparseCaseCommand.indexOf("bldmake"))!=-1)
			  	{
					strBuildMakeTempString = strByparseCaseCommand.substring(strByparseCaseCommand.indexOf("bldmake"));
			  	}
	
			  	// The saved bldmake line is "bldmake <args> -rp VMMBI_bldmake_PET.pl -s". Taking
			  	// the text from index 8 up to "-rp" recovers the user's arguments: "bldmake -f x
			  	// -rp ..." yields "-f x", and the helper gets "bldmake -f x\n".
			  	if ((strBuildMakeTempString.indexOf("-rp"))!=-1)
				{
					strBuildMakeTempString = strBuildMakeTempString.substring(8,strBuildMakeTempString.indexOf("-rp")).trim();
				}
			  	
			  	String strBuildMakeCommand = "bldmake " + strBuildMakeTempString+"\n";
			  	mbch_reference.setStrBuildmake(strBuildMakeCommand);
			  	mbch_reference.setStrBuildmakeConst(strBuildMakeCommand);
	
			  	if (strBuildMakeTempString.lastIndexOf("\"")!=-1)
				{
					strBuildMakeTempString = strBuildMakeTempString.substring(strBuildMakeTempString.lastIndexOf("\"")+1).trim();
				}
	
				// Extra bldmake arguments entered in the dialog are restored from VMMBI13 when
				// present.
				if ((strByparseCaseCommand.indexOf("VMMBI13"))!=-1)
				{
						strOMCmdParam = strByparseCaseCommand.substring(strByparseCaseCommand.indexOf("VMMBI13=")).trim();
						strOMCmdParam = strOMCmdParam.substring(8,strOMCmdParam.indexOf("\n")).trim();
						strOMCmdParam = BuildEncryptDecrypt.buildDecrypt(strOMCmdParam).substring(3);
						mbch_reference.setBuildMakeParameter(strOMCmdParam);
				}
		  	}catch (Exception e)
		  	{
		  		throw e;
		  	}
		  	
			String strOmTemp = "";
			String strTempString = "";
			try
		  	{
			  	// For Om string
			  	if ((strByparseCaseCommand.indexOf("om "))!=-1)
			  	{
				  	// The om line is followed by its exit-code check line, and the extra command
				  	// text is taken after that. For "om -y\nrc=$?; ...\nmore\n", the first step
				  	// reaches the newline before "rc=", the second skips past it, and the text
				  	// after the check line trims to "more".
				  	strOmTemp = strByparseCaseCommand.substring( strByparseCaseCommand.indexOf("om "));
				  	
				  	/*Get the rest of the string */
				  	if ( strOmTemp.indexOf("\n")!=-1)
				  		strTempString = strOmTemp.substring(strOmTemp.indexOf("\n"));
				  	if (strTempString.indexOf("\n")!=-1)
					{
						strTempString = strTempString.substring(strTempString.indexOf("\n")+1);
					}
	
					String strExtraCommand="";
					if (strTempString.indexOf("\n")!=-1)
						strExtraCommand = strTempString.substring(strTempString.indexOf("\n")).trim();
					else
						strExtraCommand = "";
	
					mbch_reference.setExtraCommandLine(strExtraCommand);
	
				  	if ((strOmTemp.indexOf("-bp"))!=-1)
				  	{
				  		// The om line is cut before "-bp", which drops the script arguments added
				  		// on save: "om -y -bp VMMBI_om_PET.pl -vp VMMBI_om_VIT.pl" gives "om -y
				  		// \n". strOmTemp then keeps the arguments of the om line, which the CFG=
				  		// lookup below searches.
				  		String strCMD = strOmTemp.substring(0,strOmTemp.indexOf("-bp")) + "\n";
				  		mbch_reference.setStrOm(strCMD);
				  		strOmTemp = strOmTemp.substring(3,strOmTemp.indexOf("\n")+1);
						}
				}else if ((strByparseCaseCommand.indexOf("bldmake"))!=-1)
				{
					// Without om, the extra text is found the same way, after the bldmake line and
					// its exit-code check.
					String strExtraString="";
	
					strExtraString = strByparseCaseCommand.substring(strByparseCaseCommand.indexOf("bldmake ")); //go past bldmake 
	
					if (strExtraString.indexOf("\n")!=-1)
					strExtraString = strExtraString.substring(strExtraString.indexOf("\n"));
	
					if (strExtraString.indexOf("\n")!=-1)
						strExtraString = strExtraString.substring(strExtraString.indexOf("\n") + 1);
					
					String strExtraCommand="";
					if (strExtraString.indexOf("\n")!=-1)
						strExtraCommand = strExtraString.substring(strExtraString.indexOf("\n")).trim();
					else
						strExtraCommand = "";
	
					mbch_reference.setExtraCommandLine(strExtraCommand);
				}else if ((strByparseCaseCommand.lastIndexOf("VMMBI24"))!=-1)
				{
					// With neither tool, everything after the VMMBI24 line is extra text.
					String strExtraString="";
					strExtraString = strByparseCaseCommand.substring(strByparseCaseCommand.lastIndexOf("VMMBI24"));
					mbch_reference.setExtraCommandLine(strExtraString.substring(strExtraString.indexOf("\n")).trim());
				}
				String strFirstCommand ="";
				String strTempFirstCommandString = "";
				try
				{
					// The first command is the text between the line after VMMBI24, located with
					// lastIndexOf, and the first tool call. Failures here are ignored and leave
					// the helper's first command as it was.
					if ((strByparseCaseCommand.indexOf("bldmake "))!=-1)
					{	
						strTempFirstCommandString = strByparseCaseCommand.substring(strByparseCaseCommand.lastIndexOf("VMMBI24"));
						strTempFirstCommandString = strTempFirstCommandString.substring(strTempFirstCommandString.indexOf("\n")+1);
						strFirstCommand=strTempFirstCommandString.substring(0,strTempFirstCommandString.indexOf("bldmake "));
						mbch_reference.setFirstCommand(strFirstCommand);
					}else if ((strByparseCaseCommand.indexOf("om "))!=-1)
	    			{	
						strTempFirstCommandString = strByparseCaseCommand.substring(strByparseCaseCommand.lastIndexOf("VMMBI24"));
						strTempFirstCommandString = strTempFirstCommandString.substring(strTempFirstCommandString.indexOf("\n")+1);
						strFirstCommand=strTempFirstCommandString.substring(0,strTempFirstCommandString.indexOf("om "));
						mbch_reference.setFirstCommand(strFirstCommand);
	    			}
				}catch (Exception e)
				{
					// Just ignore the exception
				}
	
				try
				{
					String strMiddleCommand="";
					// The middle command lies between the exit-code check that follows bldmake and
					// the start of om. One substring skips the bldmake line, and the next skips
					// the check line.
					if ((strByparseCaseCommand.indexOf("bldmake "))!=-1 && (strByparseCaseCommand.indexOf("om "))!=-1)
	    			{	
						strTempFirstCommandString = strByparseCaseCommand.substring(strByparseCaseCommand.indexOf("bldmake "));
						strTempFirstCommandString = strTempFirstCommandString.substring(strTempFirstCommandString.indexOf("\n") + 1);
						strMiddleCommand=strTempFirstCommandString.substring(strTempFirstCommandString.indexOf("\n")+1,strTempFirstCommandString.indexOf("om "));
						mbch_reference.setMiddleCommand(strMiddleCommand);
	    			}
				}catch (Exception e)
				{
					// Just ignore the exception
				}
	
				
			} catch (Exception e)
			{
				throw e;
			}
			
			try
			{
				String strFootPrintFlagValue = "";
				// A VMMBI02 value of "yes" turns on both footprinting and project processing;
				// anything else, including an absent marker, turns both off.
				if (strByparseCaseCommand.indexOf("VMMBI02=") != -1)
				{	
					strFootPrintFlagValue = strByparseCaseCommand.substring(strByparseCaseCommand.indexOf("VMMBI02=")).trim();
					strFootPrintFlagValue = strFootPrintFlagValue.substring(8,strFootPrintFlagValue.indexOf("\n")).trim();
					strFootPrintFlagValue = BuildEncryptDecrypt.buildDecrypt(strFootPrintFlagValue).substring(3);
				}
				if ((strFootPrintFlagValue!=null) && (strFootPrintFlagValue.equals("yes")))
				{
					mbch_reference.setEnableProjectProcessing(true);
					mbch_reference.setEnableFootPrint(true);
				}else
				{
					mbch_reference.setEnableProjectProcessing(false);
					mbch_reference.setEnableFootPrint(false);
				}
	
				String strBuildMode = "";
				if ((strByparseCaseCommand.indexOf("VMMBI03="))!=-1)
				{
					strBuildMode = strByparseCaseCommand.substring(strByparseCaseCommand.indexOf("VMMBI03=")).trim();
					strBuildMode = strBuildMode.substring(8,strBuildMode.indexOf("\n")).trim();
					strBuildMode = BuildEncryptDecrypt.buildDecrypt(strBuildMode).substring(3);
					mbch_reference.setBuildMode(strBuildMode);
				}
	
	
				// Project processing is then decided again from the build mode alone, and a
				// non-empty VMMBI03 value turns it on. Save writes an empty mode when processing
				// is off, so the two agree for jobs written by this class.
				if ((strBuildMode !=null ) && (!strBuildMode.equals("")))
				{
					mbch_reference.setEnableProjectProcessing(true);
				}else
				{
					mbch_reference.setEnableProjectProcessing(false);
				}
	
				String strPH1Part =  "";
				strFootPrintFlagValue ="";
				if ((strByparseCaseCommand.indexOf("VMMBI12="))!= -1	)
				{	
					strPH1Part = strByparseCaseCommand.substring(strByparseCaseCommand.indexOf("VMMBI12=")).trim();
					strPH1Part =strPH1Part.substring(8,strPH1Part.indexOf("\n")).trim();
					strFootPrintFlagValue = BuildEncryptDecrypt.buildDecrypt(strPH1Part).substring(3);
				}
				// A target list of "all" selects every target name in mainOptions. Otherwise the
				// space-separated names are used: "a.tgt b.tgt " gives two entries, and a missing
				// VMMBI12 gives an empty selection.
				if (strFootPrintFlagValue.equalsIgnoreCase("all"))
				{
					Vector v = mainOptions.getTargetFileNames();
					String [] strTempTargetSelected = new String[v.size()];
					int iTarget = 0;
					for (iTarget=0; iTarget < v.size(); iTarget++)
					{
						strTempTargetSelected[iTarget] = (String)v.get(iTarget);
					}
					mbch_reference.setTargetsSelected(strTempTargetSelected);
				}else
				{
					StringTokenizer st = new StringTokenizer(strFootPrintFlagValue," ");
					String [] strTempTargetSelected = new String[st.countTokens()];
					int iTarget = 0;
					
					while (st.hasMoreElements()) 
					{
						strTempTargetSelected[iTarget] = st.nextToken();
						iTarget++;
					}
					mbch_reference.setTargetsSelected(strTempTargetSelected);
				}
	
				String strCFG_Value="";
				
				// The configuration value follows "CFG=" and ends at the next space, else at the
				// next newline, else at the end of the text: "CFG=Release -x" gives "Release". A
				// value other than DEBUG or RELEASE leaves the debug and release flags unchanged.
				if ((strOmTemp.indexOf("CFG="))!=-1)
				{
					String strTempCommand = strOmTemp.substring(strOmTemp.indexOf("CFG=")+4);
					try
					{
						strCFG_Value = strTempCommand.substring(0,strTempCommand.indexOf(" ")).trim();
					}catch (Exception e)
					{
					    try
					    {
					        strCFG_Value = strTempCommand.substring(0,strTempCommand.indexOf("\n")).trim();
					    }catch (Exception e2)
					    {
					        strCFG_Value = strTempCommand;
					    }
					}
				}
				try
				{
					if (strCFG_Value.equalsIgnoreCase("DEBUG"))
					{
						mbch_reference.setDebugFlag(true);
						mbch_reference.setReleaseFlag(false);
					}
	
					if (strCFG_Value.equalsIgnoreCase("RELEASE"))
					{
						mbch_reference.setReleaseFlag(true);
						mbch_reference.setDebugFlag(false);
					}
				}catch (Exception	e)
				{
					//ignore exception	
				}
				
				// Extra om arguments are restored from VMMBI14.
				if ((strByparseCaseCommand.indexOf("VMMBI14="))!=-1)
				{
						strOMCmdParam = strByparseCaseCommand.substring(strByparseCaseCommand.indexOf("VMMBI14=")).trim();
						strOMCmdParam = strOMCmdParam.substring(0,strOMCmdParam.indexOf("\n")).substring(8);
						strOMCmdParam = BuildEncryptDecrypt.buildDecrypt(strOMCmdParam).substring(3);
						mbch_reference.setOmParameter(strOMCmdParam);
				}
	
			}catch(Exception e)
			{
				// Any other failure in this block is reported as a parse failure that names the
				// machine.
				String strError = I18n.getStr("MerantBuildJspHelper", "FAILED_TO_PARSE_THE_BUILD_JOB_FOR_4", "Failed to Parse the build job for : {0}", strMachineName[index]);
				throw new Exception(strError);
			}
			
			// Each parsed helper is stored back under the machine name from its task. After the
			// loop, the machine list becomes the job's machines in task order.
			mainOptions.setBuildMachineReference(strMachineName[index], mbch_reference);
 		}
		//Now set the build machines name list
 		mainOptions.setBuildMachineNames(strMachineName);
    }

    /**
     * Builds the script text of one machine's task from that machine's helper and the shared
     * options. Each setting goes into a TaskCommand under a VMMBI key, and the tool calls and free
     * command text go in unencrypted, so getBuildJobParameters can parse the result back. Also
     * records the run time in the helper.
     */
    private String saveBuildJobParameters(MB_API mbapi, VmMerantBuildCmdOptions mainOptions, String strBuildMachineName, boolean allowExecution) 
    throws Exception
    {
    	String strTargetDir= null;
    	String strKB_BEF=null;
    	String strAfterOp=null;
    	String strKbsPdfPath = null;
    	String strKBS_ProjectName = null;
    	String strKBS_SubProject = null;
    	String strSubProjectFlag = null;
    	String strBld_Project_Name = null;
    	String strBuildSearchPath_Name = null;
    	String strBuildJobName = null;
    	String strBuild_Target_List = null;
    	String strTarget_COMMAND = null;
    	String strBuildMakeParameter=null;
    	String strOm_Parameter =null;
    	String strProjectProcessingFlag =null;
    	String strUserName =null;
    	String strPlatformName=null;
    	String strLogin_Source_Name=null;
    	String strVmVersion=null;
    	String strVmBuild=null;
    	String strNFSPath="";
    	String strReservedPart1 = null;
    	String strReservedPart2= null;
    	String strReservedPart3= null;
    	
    	String strVersionType=null;
    	
    	VmMerantBuildCmdOptionsHelper mbch_reference =mainOptions.getBuildMachineReference(strBuildMachineName); 
    	
    	strTargetDir= mbch_reference.getBuildDirectory (); 
    	
    	if(mbch_reference.isEnableFootPrint())
    		strKB_BEF="yes";
    	else
    		strKB_BEF="no";
    	
    	
    	// The build mode reaches VMMBI03 only when project processing is on; otherwise an empty
    	// value is written.
    	if (mbch_reference.isEnableProjectProcessing())	
    		strAfterOp = mbch_reference.getBuildMode();
    	else
    		strAfterOp="";

    	strKbsPdfPath= mainOptions.getSourceSelectionDialog_Label();

    	// If several source flags were set, the last one checked wins, though setOptions sets only
    	// one. For the tip revision the label path is blanked, so no label goes into VMMBI05.
    	if (mainOptions.getSourceSelectionDialog_DefaultRevision())
    	  strVersionType = "tip";

    	if (mainOptions.getSourceSelectionDialog_VersionLabel())
    	  strVersionType = "label";

    	if (mainOptions.getSourceSelectionDialog_PromotionalGroup())
    	  strVersionType = "group";
   
    	if (strVersionType.equals("tip"))
    	    strKbsPdfPath="";

    	strKBS_ProjectName= mainOptions.getVmProjectDBPath (); 
    	strKBS_SubProject = mainOptions.getVmProjectName ();
    	
    	if (mainOptions.getSourceSelectionDialog_subProject())
    	    strSubProjectFlag="yes";
    	else
    	    strSubProjectFlag="no";
    	
    	strBld_Project_Name = mainOptions.getBuildProjectName ();
    	strBuildSearchPath_Name = mainOptions.getSearchPathNameSelected ();
    	strBuildJobName = mainOptions.getBuildJobNameSelected ();
    	strBuild_Target_List ="";
    	strTarget_COMMAND="all";
    	
    	// Selected targets are joined with a space after each name, so {"a", "b"} gives "a b ";
    	// selecting all gives "all".
    	if (mbch_reference.isAllTargetsSelected())
    		strBuild_Target_List = "all";
    	else
    	{
    		/* create a string from the string array */
    	    for(int i=0;i<mbch_reference.getTargetSelected().length;i++)
    		{
    		  strBuild_Target_List = strBuild_Target_List +mbch_reference.getTargetSelected()[i] +" ";
    		}
    	 }

		String strBldmakeCmd = mbch_reference.getStrBuildmake();
		if ((strBldmakeCmd.indexOf("bldmake ")!=-1))
		{
				// The dialog's bldmake line is reduced to its arguments, from after "bldmake" up
				// to the first newline, trimmed, and the fixed script options are appended:
				// "bldmake -f x\n" becomes "-f x -rp VMMBI_bldmake_PET.pl -s".
				// getBuildJobParameters cuts at "-rp" to recover "-f x".
				strBldmakeCmd = strBldmakeCmd.substring(strBldmakeCmd.indexOf("bldmake ")+7,strBldmakeCmd.indexOf("\n")).trim();
				strBldmakeCmd = strBldmakeCmd + " -rp" + " VMMBI_bldmake_PET.pl" + " -s";
		}else
		{
			strBldmakeCmd = "";
		}
		
		String strOmCmd = mbch_reference.getStrOm();
		if (strOmCmd.indexOf("om ")!=-1)
		{
		    // The om line is handled the same way: "om -y\n" becomes "-y -bp VMMBI_om_PET.pl -vp
		    // VMMBI_om_VIT.pl", and reloading cuts at "-bp".
		    strOmCmd = strOmCmd.substring(strOmCmd.indexOf("om ") + 2 ,strOmCmd.indexOf("\n")).trim();
		    strOmCmd = strOmCmd + " -bp VMMBI_om_PET.pl" + " -vp VMMBI_om_VIT.pl";
		} else
		{
		   strOmCmd = "";
		}

    	Date currentDate = new Date();
        // The run time uses underscores instead of colons in its time part. It is stored in the
        // helper only and is not written into the command.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
        String dateString = formatter.format(currentDate);
    	mbch_reference.setDatetimeofBuildJobRun(dateString);
    	strBuildMakeParameter=mbch_reference.getBuildMakeParameter();
		strOm_Parameter=mbch_reference.getOmParameter();
		strProjectProcessingFlag  = (mbch_reference.isEnableProjectProcessing()?"yes":"no");
		
		
		// VMMBI16 packs five values, each with its own three-digit length prefix, so they can be
		// split apart again: user "u1" and password "pw" begin "002u1002pw". TaskCommand encrypts
		// this value without adding an outer prefix.
		strUserName = prefixLength(mainOptions.getUserId())+prefixLength(mainOptions.getPassword())+prefixLength(mainOptions.getBuildProjectName())+prefixLength(mainOptions.getSearchPathNameSelected())+prefixLength(mainOptions.getBuildJobNameSelected());
		
		try
		{
			// The OS name reported for the machine decides batch or shell syntax in TaskCommand
			// and is stored in VMMBI18.
			strPlatformName = mbapi.getBuildMachineOS(strBuildMachineName);
		} catch (PvcsMBServerInterfaceException e2)
		{
			throw e2;
		}catch (PvcsMBConnectionException pmce)
		{
			throw pmce;
		} catch (PvcsMBAPIException e)
		{
			throw e;
		}
		
		
		strLogin_Source_Name = mainOptions.getLoginSourceName();
		
		// VMMBI20 holds the version and then the build number, each with its own length prefix.
		strVmVersion = prefixLength(VMVersion.Version.trim());
		strVmBuild = prefixLength(BuildNumber.getVMBuildNumber().trim());
		
        strVmVersion = strVmVersion + strVmBuild;
        
		// Map the project database path to a DOS path when a Windows build
		// machine is used from a non-Windows server.
		if (strPlatformName!=null && 
				!WhichOS.isWindows() &&
				((strPlatformName.equalsIgnoreCase("w32")||strPlatformName.equalsIgnoreCase("windows")))
				&& strKBS_ProjectName.indexOf('/')== 0) 
        {
        	// The NFS map converts the database path to its DOS form only when this server is not
        	// Windows, the build machine is "w32" or "windows", and the path starts with '/'.
        	PvcsNFSMap nfs = PvcsNFSMap.getNFSMap();
        	strNFSPath 				= nfs.mapNFSToDOS(strKBS_ProjectName);
        }
        
        // A mapping that returns the path unchanged leaves VMMBI21 empty, the same as when no
        // mapping took place.
        if (strKBS_ProjectName.equalsIgnoreCase(strNFSPath))
          strNFSPath="";
        
		strReservedPart1			="";
		strReservedPart2			="";
		strReservedPart3 			="";
		
		// Create a TaskCommand which collects all the strings
		// that go to the task command.
		TaskCommand taskCommand = new TaskCommand();
		// Insertion order does not matter, because TaskCommand keeps values in a Hashtable and
		// decides the output order itself. Every VMMBI key from 01 to 24 is added, so each one
		// gets a line in the script.
		taskCommand.setOsName(strPlatformName);
		taskCommand.addCommand("VMMBI01", strTargetDir);	
		taskCommand.addCommand("VMMBI02", strKB_BEF); 		// For footprint	
		taskCommand.addCommand("VMMBI03", strAfterOp); 
		taskCommand.addCommand("VMMBI04", strVersionType);
		taskCommand.addCommand("VMMBI05", strKbsPdfPath); 
		taskCommand.addCommand("VMMBI06", strKBS_ProjectName);
		taskCommand.addCommand("VMMBI07", strKBS_SubProject);
		taskCommand.addCommand("VMMBI08", strSubProjectFlag);	// Now specifies "yes or no"
		taskCommand.addCommand("VMMBI09", strBld_Project_Name);
		taskCommand.addCommand("VMMBI10", strBuildSearchPath_Name);
		taskCommand.addCommand("VMMBI11", strBuildJobName);
		taskCommand.addCommand("VMMBI12", strBuild_Target_List);
		taskCommand.addCommand("VMMBI13", strBuildMakeParameter);	// bldmake prog specific parameters 
		taskCommand.addCommand("VMMBI14", strOm_Parameter);  		// om prog specific parameters 
		taskCommand.addCommand("VMMBI15", strProjectProcessingFlag);	// om should get executed or not 
		taskCommand.addCommand("VMMBI16", strUserName);
		taskCommand.addCommand("VMMBI17", strBuildMachineName);
		taskCommand.addCommand("VMMBI18", strPlatformName);
		taskCommand.addCommand("VMMBI19", strLogin_Source_Name);
		taskCommand.addCommand("VMMBI20", strVmVersion);    
		
		taskCommand.addCommand("VMMBI21", strNFSPath);
		taskCommand.addCommand("VMMBI22", strReservedPart1);				
		taskCommand.addCommand("VMMBI23", strReservedPart2);				
		taskCommand.addCommand("VMMBI24", strReservedPart3);				
		
		taskCommand.addCommand("FIRSTCOMMAND", mbch_reference.getFirstCommand());	// before bldmake	
		taskCommand.addCommand("MIDDLECOMMAND", mbch_reference.getMiddleCommand());	// after bldmake before Om	
		
    	
		/*Add the build mode to the om command if the project processing is checked*/  
		if (mbch_reference.isEnableProjectProcessing())
    	{	
			// Only with project processing on does a Rebuild mode add "clean" to the om arguments.
			strOmCmd = addBuildModeToOmCommand(strAfterOp, strOmCmd);
		} 
		
		// A tool call is added only when its line was present in the dialog, and getCommand writes
		// a tool line only for keys it finds.
		if ((!strBldmakeCmd.equals("")))
		{	
	    	 taskCommand.addCommand("bldmake", strBldmakeCmd);
		}
		 
		if ((!strOmCmd.equals("")))
		{	
	    	 taskCommand.addCommand("om", strOmCmd);
		}
		
		// The free command text is always added, because getCommand appends it at the end without
		// checking for it.
		taskCommand.addCommand("COMMAND", mbch_reference.getExtraCommandLine());
		
		// The helper is stored back because its run time was updated above.
		mainOptions.setBuildMachineReference(strBuildMachineName, mbch_reference);
		
	    return taskCommand.getCommand();
    }
 
	// For the Rebuild mode, inserts "clean" into the om command line.
	private String addBuildModeToOmCommand(String strBuildMode, String strOmCommandline)
	{
		// For Rebuild, "clean" goes right after the first "-e": "-x -e foo" becomes "-x -e clean
		// foo", and without "-e", "-x" becomes "clean -x". The mode is compared ignoring case, and
		// any other mode returns the text unchanged. "-e" is matched as a plain substring, so it
		// is also found inside a longer option.
		String strReturnString=strOmCommandline;
		String strStringToCheck = "-e";
		String strBldMake = "clean";
		if (strBuildMode.equalsIgnoreCase("Rebuild"))
		{
			if ((strOmCommandline.indexOf(strStringToCheck))!=-1) /*if its found...in om */
				strReturnString = strOmCommandline.substring(0, strOmCommandline.indexOf(strStringToCheck))+strStringToCheck+" "+strBldMake+ strOmCommandline.substring(strOmCommandline.indexOf("-e")+2);
			else /*If not present,...insert */
				strReturnString=strBldMake+" "+strOmCommandline;
		}
    
		return strReturnString;
	}
    
    // Prefixes the string with its length as three digits.
    private String prefixLength(String str)
    {
    	// The prefix is the length padded to three digits: "abc" gives "003abc", a 42-character
    	// string gives "042" followed by the string, and 100 to 999 characters give the length as
    	// is. Lengths of 1000 or more get four digits, while the decoding in getBuildJobParameters
    	// always strips three characters.
    	int length = str.length();
    	String stringReturn=null;
    	if (length < 10)
    	{
    	stringReturn = "00"+length+str;	
    	}else
    	if ((length < 100) && (length >= 10) )
    	{
    		stringReturn = "0"+length+str;	
    	}else
    	if (length >= 100)
    	{
    		stringReturn = length+str;	
    	}
    	return stringReturn;
    }	
   
 	// Delegates to the superclass.
    protected CommandParameters getOptionsFromUser( 
            HttpServletRequest p_req, PvcsServlet p_servlet )
    throws pvcs.exception.PvcsException
    {    
        return super.getOptionsFromUser(p_req, p_servlet);
    }
    
 	// Get the correct Default CommandParameters for this jsp page.
 	//------------------------------------
 	protected CommandParameters getDefaultCommandParameters(
 	        HttpServletRequest p_req, 
			PvcsServlet p_servlet) 
		throws pvcs.exception.PvcsException
 	{
		// The defaults are an empty CopyOptions wrapped in CommandParameters, which is also
		// published for the JSP under the CommandParameters class name.
		CopyOptions opts = new CopyOptions();
        CommandParameters parms = new CommandParameters(opts);
        
        p_req.setAttribute((commandParametersClass==null? (commandParametersClass = classForName("pvcs.servlet.CommandParameters")):commandParametersClass).getName(),parms);

        return parms;
 	}
    
 	// Return an instantiated 'CopyOptions' for this jsp page.
 	//------------------------------------------------------------
 	protected PvcsOptions instanceOptions()
 	{
      return new CopyOptions();
 	}
 	
	// "Parses" the name from the full entity path.
	private Vector parseEntityName(Vector pr_allSelectedEntities)
    {
        // Reduces each entity's string form to its last '/'-separated segment, so
        // "/proj/src/app.tgt" gives "app.tgt". A string with no segments, such as "/", adds
        // nothing, so the result can be shorter than the input and need not line up with it by
        // index.
        String strEntityPath;
        Vector vTheSelectedEntities = new Vector(0,1);
        StringTokenizer stST = null;
        String strTheEntityName =null;
    
        for (int j =0 ; j < pr_allSelectedEntities.size(); j++)
        {
            String strTemp = pr_allSelectedEntities.get(j).toString();
            strEntityPath =strTemp;
            stST = new StringTokenizer(strEntityPath,"/");
            strTheEntityName = null;

            while (stST.hasMoreElements())
            {
                strTheEntityName = (String) stST.nextElement();
            }
            if (strTheEntityName!=null)
                vTheSelectedEntities.add(strTheEntityName);
        }
        return vTheSelectedEntities;
    }
	
	// Returns the names of the target (.tgt) files.
	private Vector getTgtFiles(Vector pr_allParsedEntities)
    {
        // Only the all-lowercase and all-uppercase extensions are accepted. Input order is kept,
        // and equal names from different folders are all kept.
        Vector vTgtFiles = new Vector(0,1);
        for (int j =0 ; j < pr_allParsedEntities.size(); j++)
        {
            String strTemp = (String)pr_allParsedEntities.get(j);
            if ((strTemp.endsWith(".TGT")) || (strTemp.endsWith(".tgt")))
                vTgtFiles.add(strTemp);
        }
        return vTgtFiles;
    }
    
    
  /**
   * Returns the target names of all target files whose requested revision can be read. Each one is
   * checked out to the temporary directory and read through MB_API. With bFromNavigationPage true
   * the project is listed again from the request's navigation path; otherwise the entities and
   * target names stored in the options are reused. Throws when no target is found.
   */
  public Vector getTarget(String pr_strVersionLabel, VmMerantBuildCmdOptions pr_mainOptions, HttpServletRequest p_req, PvcsServlet p_servlet, boolean bFromNavigationPage, boolean bPromotionalGroup) throws Exception
  {
    	MB_API mbapi = pr_mainOptions.getMBAPI();
    	
        Vector vTentitys = new Vector(0,1);
        Vector vTgtFiles = new Vector(0,1);
        
        String strProjectName="";
        String strOM_Target_Version="";
        
		// This branch repeats the navigation setup of initializeMerantBuild, including publishing
		// the navigation helper, because it runs while the first page is being prepared.
		if (bFromNavigationPage)
		{	
	    	//	 Get the Path of the navigation page used to initiate Merant Build.
	        String path = URLString.decodePath(p_req.getParameter(BUILD_NAVIGATION_PATH_QUERY_VARIABLE));
	    	String rootLessPath = null;
	    	
		    if ( path.indexOf("/",1) != -1 )
		    {
		        int index = path.indexOf("/",1);
		        rootLessPath = path.substring(index);
		    }
	    	
		    // Generate and set the project tree path used to generate URLs for the treeview.
		    //-------------------------------------------------------------------------------
		    String projectTreePath = null;
		    projectTreePath = FrameJspHelper.getProjectTreePath (p_req.getRequestURI());
		    p_req.setAttribute ("PROJECT_TREE_PATH", projectTreePath );
		    
		    // Get the Suite Servlet.
		    //-------------------------
		    SuiteServlet servlet = (SuiteServlet) p_servlet;
	
		    // Get the project root on which command was executed
		    //----------------------------------------------------------------
		    PvcsProjectRoot root = servlet.getRoot ();
		    servlet.getRootName ();
	
		    // The servletpath attribute must be present since a prior step created it.
		    //-------------------------------------------------------------------------
		    String servletPath = (String) p_req.getAttribute("servletpath");
	    
		    if (servletPath.startsWith("/"))
		    {
		        servletPath = servletPath.substring(1);
		    }
		    
		    // Create and set the navigation information.
		    //---------------------------------------------
		    m_navInfo = new NavigationPageHelper (root);
	
		    // Initialize the servlet path.
		    //--------------------------------------------------------
		    m_navInfo.setServletPath (servletPath);
	
		    // Now make the Navigation info available to rest of the world.
		    p_req.setAttribute ((navigationPageHelperClass==null? (navigationPageHelperClass = classForName("pvcs.suite.servlet.NavigationPageHelper")):navigationPageHelperClass).getName(), m_navInfo);
    
		    	// A failure while listing the project is ignored and leaves both vectors empty, so
		    	// the method then ends with the no-targets exception.
		    	try
		        {	
		            PvcsProjectRoot p_root = ((VmServlet)p_servlet).getRoot();
		         
		            PvcsEntity oProject = p_root.getEntityByPath(rootLessPath);
		            PvcsProjectRoot oProjectRoot = getProjectRoot(oProject);
		           
		            oProjectRoot.getRootPath();
		            oProject.getEntityPath();
		            
		            // Set the filter to only get the version items
		            Vector typeIDs = new Vector(0,1); 
		            typeIDs.addElement(VmTypeManager.VERSIONEDITEM_TYPEID);
		            EntityTypeFilterPredicate filter = new EntityTypeFilterPredicate(typeIDs);
		            
		            // get the childs using the filter
		            PvcsEntityContents projectContents=new CachedContainerContents(oProject, false);
		            projectContents.setFilter(filter);
		            
		            Enumeration children = projectContents.getChildren();
		            while ( children.hasMoreElements() )
		            {
		                vTentitys.add( children.nextElement() );
		            }
		            vTgtFiles = getTgtFiles(parseEntityName(vTentitys));
		           
		        }catch (Exception e)
		        {
		            // Ignore this here.
		        }

		}//end if
        
		// else it means that is the source selection dialog has already been initialized
		else
		{
			vTentitys = pr_mainOptions.getEntities();
			vTgtFiles  = pr_mainOptions.getTgtFiles();
		}
		
        Vector Target_List = new Vector(0,1);
        PvcsSelectionSet selSet;
        
        // Every entity is compared with every target name by suffix. A break in the inner loop
        // abandons the remaining names for this entity and moves on to the next entity.
        for (int i=0;i<vTentitys.size();i++)
        {   
            String strTheEntityName = vTentitys.get(i).toString();
            for (int j=0; j <vTgtFiles.size(); j++)
            {
                if (strTheEntityName.endsWith(vTgtFiles.get(j).toString()))
                {
                    PvcsEntity dummyEntity = (PvcsEntity) vTentitys.get(i);
                    
                    // A new selection set holding just this entity is made for each match, so each
                    // checkout handles a single file.
                    selSet = null;
                    
                    if (selSet==null)
                    {
                        selSet = new PvcsSelectionSet();
                        selSet.appendSelection(dummyEntity);
                    }

                    boolean useVersionLabel = false;
                    StringBuffer strBuffer = new StringBuffer();
                    
                    CheckOutCmdOptions checkoutOptions = null;
                    try
                    {
                        checkoutOptions = VmCmdOptionsInitializer.initializeCheckOutCmdOptions(dummyEntity);
                        String fileName = MixedFilePath.getLeaf(((VmVersionedItem)dummyEntity).getWorkPath().getPath());
                        String strWorkItemPath = UniqueFiles.getTempDirPath() + File.separatorChar + fileName ; 
                        checkoutOptions.setWorkItem(new WorkPath( strWorkItemPath));
                        checkoutOptions.setAfterCheckOutOption(0);
                        checkoutOptions.setOverwriteWorkItem(1);
                        checkoutOptions.setUseWorkpathAttribute(false);

                        checkoutOptions.setWorkItemTarget(true);
                    }
                    catch (PvcsException pe)
                    {
                    	break;
                    }
                    if (useVersionLabel)
                        checkoutOptions.setRevision(strBuffer.toString());
                        
                    // Select the revision by the version label or promotion group
                    boolean bCheckVersionLabelSelect = false; 
                    if (pr_strVersionLabel!=null && (!pr_strVersionLabel.equals(""))) 
						bCheckVersionLabelSelect = true;

    				// A label filter applies only for a non-empty name other than "[Default
    				// Revision]". The name is looked up among the item's version labels, or among
    				// its promotion groups when bPromotionalGroup is true, and an entity without
    				// it is skipped. If the item returns no list, the revision is still set to the
    				// name.
    				if (bCheckVersionLabelSelect && !pr_strVersionLabel.equalsIgnoreCase("[Default Revision]"))
    				{
    					VmVersionedItem selectedEntity = (VmVersionedItem) dummyEntity;
    					Sequence vlList = null;
    					try
						{
    						if(!bPromotionalGroup)
    							vlList= selectedEntity.getVersionLabels();
    						if (bPromotionalGroup)
    							vlList= selectedEntity.getPromotionGroups();
    						boolean canCheckOutRev = true;
    						if ( vlList!=null && (!vlList.contains(pr_strVersionLabel)) )
    							canCheckOutRev = false;
    							
    						if (!canCheckOutRev)
								break;
    						else
							{	
								checkoutOptions.setRevision(pr_strVersionLabel);
							}												
						
						}catch (VmCorruptArchiveException vmcae)
						{
							// A corrupt or unreadable archive skips the entity.
							break;
						}catch (VmArchiveIOException vmcae1)
						{
							break;
						}
    				
    				}
    				
                    // Check out to a temp file only.
                    checkoutOptions.setAfterCheckOutOption(0);
                    checkoutOptions.setShowDialog(false);
                    
                    try
					{
						// A failed checkout skips the entity.
						VmCmdSet.getCmdSet().get(checkoutOptions, selSet);

					} catch (Exception e1)
					{
						break;
					}
					String strTgtFileName = checkoutOptions.getWorkItem().getPath();
					
					// Get build target file information
					MB_TgtInfo tgtInfo;
					try
					{
					    // A target file that the server cannot read is reported through
					    // MsgProcessor and skipped.
					    tgtInfo= mbapi.getTgtInfo(strTgtFileName);
					}catch (PvcsMBAPIException pmbae)
					{
					    MsgProcessor.getMsgProcessor().show(pmbae, 3);
					    break;
					}
					String strTargetName 	  = tgtInfo.getTgtName();
					
					// The first target read sets the project name and target version that the
					// others are compared with. A mismatch is shown as a level-2 message, but the
					// target is still added to the list.
					if (Target_List.isEmpty())
					{
						strProjectName=tgtInfo.getProjectName();
						strOM_Target_Version=tgtInfo.getOmTgtVersion();
					}

					
					if (!tgtInfo.getProjectName().equals(strProjectName))	// The target files must all belong to the same project
	                {
	                    MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "VMGUI_MERANT_BUILD_DIFF_PROJ_ERROR", "Target files were found with different project names: {0} - {1} ({2})", new Object[] {strProjectName, tgtInfo.getProjectName(), strTargetName}),
	                            2);					
	                }
	
					if (!tgtInfo.getOmTgtVersion().equals(strOM_Target_Version))	// The target files must all have the same version
	                {
	                    MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "VMGUI_MERANT_BUILD_DIFF_OM_VER_ERROR", "Target files were found which were constructed from different Merant Build versions: {0} - {1} ({2})", new Object[] {strOM_Target_Version, tgtInfo.getOmTgtVersion(), strTargetName}),
	                            2);					
	                }
	
					Target_List.add(strTargetName);
					
                }// end if
            }//end for
        }//end for

		// Tell the user that no targets were found for the version label entered.
		if (Target_List.isEmpty())
		{
		    // An empty list throws. processPage reports the message through the error attribute,
		    // and initializeMerantBuild through showError.
		    String strError = I18n.getStr("MerantBuildJspHelper", "NO_TARGET_FILES_FOUND_WITH_THE_VERSION_LABEL", "No Target Files found with the Version Label");
			throw new Exception(strError);
		}
		return Target_List;
	}//end method

  /**
   * ClassNotFoundException is turned into NoClassDefFoundError, an unchecked error, so the lazy
   * lookups can sit inside expressions without try blocks.
   */
  static Class classForName(String name)
  {
      try
      {
          return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
  /**
   * Collects the values of one task and renders them as a shell or Windows batch script. As an
   * inner class it uses the outer prefixLength. setOsName must be called before getCommand,
   * because getCommand compares osName without a null check.
   */
  class TaskCommand
  {
	  /**
	   * Keys are enumerated in hash order, so the variable lines come out in no fixed order.
	   * getCommand therefore writes VMMBI24 separately after all the others, and that is the line
	   * getBuildJobParameters uses as the anchor for the first command.
	   */
	  Hashtable commands = null;
	  String osName=null;
	  public TaskCommand()
	  {
		  commands = new Hashtable();
	  }
	  public void addCommand( String pr_commandTitle, String pr_commandValue)
	  {
		  // Tool calls and free command text are stored raw. VMMBI16 is encrypted without a prefix
		  // because its parts already carry their own; every other value is length-prefixed and
		  // then encrypted. Hashtable rejects null values, so a null command text fails with
		  // NullPointerException, and prefixLength also fails on a null value.
		  String strEntry = null;
		  // Command lines are stored as they are; the other values are encrypted
		  if ((!pr_commandTitle.equals("om"))&&(!pr_commandTitle.equals("bldmake"))&&(!pr_commandTitle.equals("COMMAND"))
				  &&(!pr_commandTitle.equals("FIRSTCOMMAND"))&&(!pr_commandTitle.equals("MIDDLECOMMAND"))) 
		  {
			  if (!pr_commandTitle.equals("VMMBI16"))
			  {
				  strEntry = prefixLength(pr_commandValue);
					  /* encrypt the data now */
					strEntry = BuildEncryptDecrypt.buildEncrypt(strEntry);
			  }else
			  {
				  strEntry = pr_commandValue; 
					  /* encrypt the data now, without a length prefix */
				  strEntry = BuildEncryptDecrypt.buildEncrypt(strEntry);
			  }
				  
		  }else
			  strEntry = pr_commandValue;
		  
		  commands.put(pr_commandTitle, strEntry);
	  }
	  
	  public String getCommand()
	  {
		  StringBuffer sbBuff = new StringBuffer();
		  Enumeration enumeration = commands.keys();
		  String strData=null;
		 String strKey=null;
		
		// The loop writes one assignment per variable, skipping tool lines, free text and VMMBI24.
		// Windows machines get "SET VMMBI01=<value>", others "VMMBI01=<value>".
		while ( enumeration.hasMoreElements())
		{
		   	strKey = (String)enumeration.nextElement();
			strData = (String)commands.get(strKey);
			if (strKey.equals("om")||strKey.equals("bldmake")||strKey.equals("COMMAND") ||strKey.equals("VMMBI24")
					||strKey.equals("FIRSTCOMMAND")||strKey.equals("MIDDLECOMMAND"))
			  continue;
			
	        if (osName.equalsIgnoreCase("w32")||osName.equalsIgnoreCase("WINDOWS"))
	        {
	        	sbBuff.append("SET "+strKey+"="+strData +'\n');
	        }else
				sbBuff.append(strKey+"="+strData +'\n');
		}
		if (commands.get("VMMBI24")!=null)
		{	
			if (osName.equalsIgnoreCase("w32")||osName.equalsIgnoreCase("WINDOWS"))
			{
				sbBuff.append("SET VMMBI24="+ (String)commands.get("VMMBI24") + '\n');
			}else
				sbBuff.append("VMMBI24="+ (String)commands.get("VMMBI24") + '\n');
		}	
		// On non-Windows machines the variables are exported first. Each tool line is then
		// followed by a check that ends the script with the tool's exit code when it is not zero,
		// so om never runs after a failed bldmake.
		if (!osName.equalsIgnoreCase("w32")&&!osName.equalsIgnoreCase("WINDOWS"))
		{
			sbBuff.append("export VMMBI01 VMMBI02 VMMBI03 VMMBI04 VMMBI05 VMMBI06 VMMBI07 VMMBI08 VMMBI09 VMMBI10 VMMBI11 VMMBI12 VMMBI13 VMMBI14 VMMBI15 VMMBI16 VMMBI17 VMMBI18 VMMBI19 VMMBI20 VMMBI21 VMMBI22 VMMBI23 VMMBI24" + '\n');
			if (commands.get("FIRSTCOMMAND")!=null && !commands.get("FIRSTCOMMAND").equals(""))
				sbBuff.append(commands.get("FIRSTCOMMAND"));
			if (commands.get("bldmake")!=null)
			{
				sbBuff.append("bldmake "+commands.get("bldmake").toString() + '\n');
				sbBuff.append("rc=$?; if [ $rc != 0 ]; then exit $rc; fi"+'\n');
		
			}
			
			if (commands.get("MIDDLECOMMAND")!=null && !commands.get("MIDDLECOMMAND").equals(""))
				sbBuff.append(commands.get("MIDDLECOMMAND"));
			if (commands.get("om")!=null)
			{
				sbBuff.append("om "+commands.get("om").toString() + '\n');
				sbBuff.append("rc=$?; if [ $rc != 0 ]; then exit $rc; fi"+'\n');
			}
		}else
		{
			// On Windows the check after each tool jumps to the END label once the errorlevel is 1
			// or higher.
			if (commands.get("FIRSTCOMMAND")!=null && !commands.get("FIRSTCOMMAND").equals(""))
				sbBuff.append(commands.get("FIRSTCOMMAND"));
			if (commands.get("bldmake")!=null)
			{
				sbBuff.append("bldmake "+commands.get("bldmake").toString() + '\n');
				sbBuff.append("if errorlevel 1 goto END"+'\n');
			}
			
			if (commands.get("MIDDLECOMMAND")!=null && !commands.get("MIDDLECOMMAND").equals(""))
				sbBuff.append(commands.get("MIDDLECOMMAND"));
			if (commands.get("om")!=null)
			{
				sbBuff.append("om "+commands.get("om").toString() + '\n');
				sbBuff.append("if errorlevel 1 goto END"+'\n');
			}
		}
		// The free command text ends the script and is appended as is, without a newline of its
		// own; a missing COMMAND entry would throw here.
		sbBuff.append(commands.get("COMMAND").toString());
		return sbBuff.toString();
	  }
	  
	  public String getValue(String command)
	  {
		  String strReturnData=null; 
		  
		  // Returns the stored form of a value, encrypted for VMMBI keys, or null when the key was
		  // never added.
		  if (commands.containsKey(command))
		  {
			  strReturnData = (String)commands.get(command);
		  }else
		  {
			  strReturnData = null;  
		  }
		  return strReturnData;
	  }
	  public String getOsName()
	  {
		  return osName;
	  }
	  
	  public void setOsName(String pr_osName)
	  {
	      osName = pr_osName;
	  }
  }
}
