/*
 * Runs a five-page wizard that edits a build job for the current project and then either saves it
 * to the build server or saves and runs it. The constructor makes five page dialog managers around
 * one shared VmMerantBuildCmdOptions. init wraps their containers in wizard pages whose actions
 * resize the window, set the buttons and write each page's input back into those options.
 * saveBuildJob turns the options into a TaskList with one Task per build machine, and
 * saveBuildJobParameters builds each task's command through TaskCommand as a script of encrypted
 * VMMBI variables plus bldmake and om lines. getBuildJobParameters reads such a script back into
 * per-machine helpers, so the two methods depend on the same script layout.
 */
package pvcs.vm.vmgui;

import com.openmake.generated.Task;
import com.openmake.generated.TaskList;
import com.openmake.integration.ServerInterfaceException;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextComponent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.applet.i18n.I18n;
import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsMBAPIException;
import pvcs.exception.PvcsMBConnectionException;
import pvcs.exception.PvcsMBServerInterfaceException;
import pvcs.gui.BasicHtmlBrowser;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsHelp;
import pvcs.gui.PvcsUtility;
import pvcs.gui.PvcsWizardActionsAdapter;
import pvcs.gui.PvcsWizardPage;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.BuildNumber;
import pvcs.suite.gui.HelpViewer;
import pvcs.util.VMVersion;
import pvcs.util.WhichOS;
import pvcs.vm.MB_API;
import pvcs.vm.VmMerantBuildCmdOptions;
import pvcs.vm.VmMerantBuildCmdOptionsHelper;

public class VmGuiMerantBuildWizardMgr extends pvcs.gui.PvcsWizardMgr {

    /**
     * Action command names. The save one is handed to addButton together with the Save button, and
     * both names match the click handler methods below.
     */
    public static final String SUBMIT_BUTTON_CMD = "submitButtonClick";
    public static final String SAVE_BUTTON_CMD = "saveButtonClick";    

    /**
     * Localized labels looked up under the PvcsDialog bundle key, with an English fallback.
     * c_submitButton becomes the Next button's label on the last page, and c_saveButton labels the
     * extra Save button.
     */
    public static final String c_submitButton = I18n.getStr(pvcs.gui.PvcsDialog.class.getName(), "SUBMIT_BUTTON", "Submit");
    public static final String c_saveButton = I18n.getStr(pvcs.gui.PvcsDialog.class.getName(), "SAVE_BUTTON", "Save");

    /**
     * Help topic keys, one per wizard page, each made of this class name plus a page suffix. Each
     * page's help action passes its key to the help provider.
     */
    public static final java.lang.String SOURCE_SELECTION_PANEL_HELP = VmGuiMerantBuildWizardMgr.class.getName() + ".SourceSelectionPanel";
    public static final java.lang.String SEARCH_PATH_PANEL_HELP = VmGuiMerantBuildWizardMgr.class.getName() + ".SearchPathPanel";
    public static final java.lang.String TARGET_SELECTION_PANEL_HELP = VmGuiMerantBuildWizardMgr.class.getName() + ".TargetSelectionPanel";
    public static final java.lang.String BUILD_PARAMETERS_PANEL_HELP = VmGuiMerantBuildWizardMgr.class.getName() + ".BuildParametersPanel";
    public static final java.lang.String SUBMISSION_PANEL_HELP = VmGuiMerantBuildWizardMgr.class.getName() + ".SubmissionPanel";

    /**
     * CardLayout panel made in init and installed as the wizard's page panel; each wizard page is
     * one card in it.
     */
    Panel newPanel;
        
    /**
     * The Save button is created in createDialogButtons. It is shown only on the last page and is
     * disabled after a save-only run.
     */
    protected Button m_submitButton = null;
    protected Button m_saveButton = null;

    /**
     * Managers for the five page dialogs. All of them are built around the same m_options, so each
     * page's saveResults writes into the object that saveBuildJob later reads.
     */
    private VmGuiSourceSelectionDialogMgr    m_sourceSelectionDialogMgr    = null;
    private VmGuiSearchPathSelectionDialogMgr m_searchPathDialogMgr         = null;
    private VmGuiTargetSelectionDialogMgr    m_targetSelectionDialogMgr   = null;
    private VmGuiBuildParametersDialogMgr    m_buildParametersDialogMgr  = null;
    private VmGuiSubmissionDialogMgr         m_submissionDialogMgr         = null;
    private boolean m_isModified = false;
    private VmMerantBuildCmdOptions m_options = null;
    private MB_API m_mbAPI = null;
    /**
     * Becomes true once the job was saved without running and is reset whenever the submission
     * page activates. While true, cancel skips the save prompt and Next on the last page posts
     * okButtonClick.
     */
    private boolean m_saveBuildJob = false; 


    private PvcsSelectionSet m_selectionSet = null;

    //The GUI components are contained in here.
    private Container m_targetFileScanDialog = null;
    private Container m_SourceSelectionDialog = null;
    private Container m_SearchPathSelectionDialog = null;
    private Container m_targetSelectionDialog = null;
    private Container m_parameterDialog = null;
    private Container m_submissionDialog = null;

    private static final String GET_MERANT_BUILD_FORM = "VmGuiMerantBuildWizardDialog";
    private static final String DIALOG_NAME = "VmGuiMerantBuildWizardMgr";
    private static final int LAST_PANEL = 5;
    private int currentIndex = 0;
    /**
     * Handle on this wizard that the search-path manager and the page action classes use to resize
     * and retitle it. It is set first thing in the constructor.
     */
    private VmGuiMerantBuildWizardMgr refVmGuiMerantBuildWizardMgr = null;

    /**
     * Prefix of the os.name system property that isWindowsPlatform takes as Windows.
     */
    private static final String WIN_ID = "Windows";
    private static final String WIN_PATH = "rundll32";
    private static final String WIN_FLAG = "url.dll,FileProtocolHandler";
    private static final String UNIX_PATH = "netscape";
    private static final String UNIX_FLAG = "-remote openURL";



    /**
     * Uses the currently active frame as owner and delegates to the full constructor.
     */
    public
    VmGuiMerantBuildWizardMgr(
            PvcsDialogListener dlg,
            String             languageBundleName,
            VmMerantBuildCmdOptions options,
            PvcsSelectionSet selectionSet,
            MB_API mbApi)
    {
        this(PvcsFocus.getActiveFrame(), dlg, languageBundleName, options, selectionSet, mbApi);
    }



    public
    VmGuiMerantBuildWizardMgr(
            Frame frame,
            PvcsDialogListener dlg,
            String languageBundleName,
            VmMerantBuildCmdOptions options,
            PvcsSelectionSet selectionSet,
            MB_API mbApi)
    {
        super(frame);

        // Assigned before the sub-dialog managers are made, because the search-path manager
        // receives this reference when it is created and would otherwise get null.
        this.refVmGuiMerantBuildWizardMgr = this;

        setTitle(I18n.getStr(this,"GET_VMGUI_MERANT_BUILD_TITLE", "ChangeMan Builder"));

        setName(DIALOG_NAME);
        this.m_mbAPI = mbApi;
        m_options = options;
        // Hands the API to the shared options before any page manager is created from them.
        m_options.setMBAPI(this.m_mbAPI);

        m_selectionSet = selectionSet;
        setSelectionSet(m_selectionSet);

         // Every page manager below shares m_options. Only the source-selection manager also gets
         // the selection set, and only the search-path manager gets the wizard itself.
         m_targetFileScanDialog = new VmGuiTargetFilesScanDialog();
         m_sourceSelectionDialogMgr = VmGuiSourceSelectionDialogMgr.create(null, "GUISOURCESELECTION", m_options, m_selectionSet);
         m_searchPathDialogMgr = VmGuiSearchPathSelectionDialogMgr.create(null,"GUISEARCHPATH",m_options,refVmGuiMerantBuildWizardMgr);
         m_targetSelectionDialogMgr = VmGuiTargetSelectionDialogMgr.create(null, "TARGETSELECTION", m_options);
         m_buildParametersDialogMgr = VmGuiBuildParametersDialogMgr.create(null,"PARAMETERDIALOG", m_options);
         m_submissionDialogMgr = VmGuiSubmissionDialogMgr.create(null,"SUBMISSIONDIALOG", m_options);
         initDialog();

     }


   /**
    * Replaces the base button row with Back, Next, Save, Cancel and Help, in that order. Next is
    * the default button, and Back stays disabled until the first page's next action enables it.
    */
   protected void createDialogButtons()
   {
      this.m_backButton = this.addButton(PvcsDialog.c_backButton, "backButtonClick");
      this.m_nextButton = this.addButton(PvcsDialog.c_nextButton, "nextButtonClick");
      this.m_saveButton = this.addButton(c_saveButton, SAVE_BUTTON_CMD);
      this.m_cancelButton = this.addButton(PvcsDialog.c_cancelButton, "cancelButtonClick");
      this.m_helpButton = this.addButton(PvcsDialog.c_helpButton, "helpButtonClick");
      setDefaultButton(m_nextButton);
      m_backButton.setEnabled(false);
   }

   public Button getNextButton()
   {
      return m_nextButton;
   }

    public Button getBackButton()
    {
    	return m_backButton;
    }

    public Button getSaveButton()
   {
      return m_saveButton;
   }

   /**
    * Makes p the current page, applies its enabled-button mask and activates it with the wizard's
    * options and selections. It then flips the CardLayout to the card named like the page. A null
    * page changes nothing and returns false.
    */
   public boolean gotoPage(pvcs.gui.PvcsWizardPage p)
   {
      if(p != null)
      {
         m_currentPage = p;
         enableButtons(m_currentPage.getEnabledButtonMask());
         m_currentPage.activate(m_wCmdOptions, m_wSelectionSet);
         ((CardLayout)m_panel.getLayout()).show(m_panel, m_currentPage.getName());
         return true;
      }
      return false;
   }

   /**
    * Looks up the page by its position in add order, where 0 is source selection. An index outside
    * the page list makes elementAt throw rather than return false.
    */
   public boolean gotoPage(int i)
   {
      pvcs.gui.PvcsWizardPage p = (pvcs.gui.PvcsWizardPage)m_pages.elementAt(i);
      return gotoPage(p);
   }

    public void onTextChanged (TextComponent eventSource) {
    }


    /**
     * Prompts to save only when the job changed, has not been saved during this visit to the
     * submission page, and has at least one build machine. When there is no prompt, the wizard
     * always closes.
     */
    public void cancelButtonClick()
   {
      int useranswer = 1;
      if(m_options.isBuildJobModified() && !m_saveBuildJob && (m_options.getBuildMachineNames().length > 0))
      {
         // A result of 2 keeps the wizard open, 3 saves without running and then closes, and any
         // other result closes without saving.
         switch(MsgDialog.showMessage(I18n.getStr(this,"MERANT_BUILD_SAVE_BUILD_JOB_TITLE", "Save Build Job"),
                                      I18n.getStr(this,"MERANT_BUILD_SAVE_MESSAGE", "Do you want to save the Build Job? "),
                                      MsgDialog.YES_NO_CANCEL))
         {
            case 2:
               useranswer = 0;
               break;
            case 3:
               this.saveBuildJob(false);               
               break;
            default:
               break;
         }
      }
      if(useranswer != 0)
      {
         super.cancelButtonClick();
      }
   }


  /**
   * Submit: saves the job and runs it on its build machines.
   */
  public void submitButtonClick()
   {
       saveBuildJob(true);
   }


  /**
   * Save: stores the job on the server without running it.
   */
  public void saveButtonClick()
   {
      saveBuildJob(false);
   }


    /**
     * Builds a TaskList named after the selected build job name, reusing the server's copy when
     * one exists, with one Task per build machine whose command comes from saveBuildJobParameters.
     * With toRun the job is executed and each returned log file is shown; otherwise the job is
     * stored and the knowledge base's list of job names is refreshed. The submission page's
     * results are saved first so that the name and availability read here are current.
     */
    public void saveBuildJob(boolean toRun)
   {
       TaskList buildJob = null;
       PvcsUtility.setMouseCursorToHourglass();
       ((VmGuiSubmissionDlg)m_submissionDialogMgr.getDialog()).saveResults();

       //Try to get the build job with given name, to check if it already exists.
       try
       {
           // A server interface failure is logged and treated like a missing job. An API exception
           // is taken to mean the name is new and is logged as information. Either way buildJob
           // stays null and a fresh one is made below.
           buildJob = m_mbAPI.getBuildJob(m_options.getBuildJobNameSelected());
       }
       catch(PvcsMBServerInterfaceException ex)
       {
           MsgProcessor.getMsgProcessor().log(ex,MsgProcessor.ERROR);
       }
       catch(PvcsMBAPIException ex)
       {
           MsgProcessor.getMsgProcessor().log("Creating a new build job : " + m_options.getBuildJobNameSelected(),MsgProcessor.INFORMATION);
       }

       if (buildJob == null)
       {
           buildJob = new VmGuiMerantBuildWizardMgrClosure(this);
       }

       String osName = null;
       // One task per machine name; with no machines the job gets an empty task array.
       int noOfMachines = m_options.getBuildMachineNames().length;
       Task[] tasks = new Task[noOfMachines];


       for(int i=0;i < noOfMachines;i++)
       {
           tasks[i] = new VmGuiMerantBuildWizardMgrClosure2(this);
       }

       for (int i=0; i < tasks.length; i++) 
       {

           // Tasks and machine names share indices because the array was sized from the same list.
           // Each task gets the local user name as its user ID and the options' password.
           String buildMachineName = m_options.getBuildMachineNames()[i];
           tasks[i].setMachine(buildMachineName);
           tasks[i].setCommand(saveBuildJobParameters(buildMachineName,toRun));
           tasks[i].setUserID(System.getProperty("user.name"));
           tasks[i].setPassword(m_options.getPassword());
       }

       buildJob.setName(m_options.getBuildJobNameSelected());
       // Availability is stored as "y" for public and "n" otherwise, which is what
       // getBuildJobParameters checks for.
       if(m_options.getSubmissionDialog_JobAvailabe_public())
       {
           buildJob.setPublicBuild("y");
       }
       else
       {
           buildJob.setPublicBuild("n");
       }
       buildJob.setOwner(System.getProperty("user.name"));
        buildJob.setTasks(tasks);


          // Starts as an empty array, so that if execution throws, the loop below has nothing to
          // show and the null check does not report a logging error.
          String[] fileNames=new String[0];
       if(toRun)
       {
           //Execute the buildjob
           try {
                 fileNames = m_mbAPI.getOMClient().executeBuildJob (buildJob, true, true);
            } catch (ServerInterfaceException e) {
                MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);

            }

            // A null result means the server made no log files, so an error is shown and nothing
            // is opened.
            if(fileNames == null)
            {
                MsgProcessor.getMsgProcessor().show
                        (I18n.getStr(this,"VMGUI_MERANT_BUILD_LOGGING_ERROR", "ChangeMan Builder Failed to create logs."),
                                 MsgProcessor.ERROR);
                return;
            }
            boolean isWin = isWindowsPlatform();
            String cmdToRun = null;
            for (int i=0;i<fileNames.length;i++)
            {
                // Each log file is opened in a fresh HelpViewer after any open browser is closed.
                // The first file that fails to load stops the loop with an error.
                BasicHtmlBrowser.close();
                //Launching the Browser
                HelpViewer cHelpViewer = new HelpViewer();
                //Checking for success or otherwise.
                if( !cHelpViewer.loadIfPossible(fileNames[i]) )
                {
                    MsgProcessor.getMsgProcessor().show
                        (I18n.getStr(this,"VMGUI_MERANT_BUILD_ERROR_IN_DIAPLAY_LOG", "ChangeMan Builder Failed to display the logs."),
                                 MsgProcessor.ERROR);
                       return;

                }
            }
       }
       else //If just saving no need to execute the job. But check whether to set is as public or private
       {
           if(m_options.getSubmissionDialog_JobAvailabe_private())
           {
               //Set it as private job.
               try
               {
                   m_mbAPI.setPrivateBuildJob(buildJob);
               }
               catch(PvcsMBServerInterfaceException ex)
               {
                   MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
               }
           }
           else
           {
               try
               {
                   m_mbAPI.setPrivateBuildJob(buildJob);
               }
               catch(PvcsMBServerInterfaceException ex)
               {
                   MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
               }
           }
           //Now do the GUI specific work
           m_saveBuildJob=true;
           // Marks the job as saved and clears the modified flag, so cancel no longer asks and the
           // Save button comes back disabled when the page is activated again.
           m_options.resetBuildJobModified();

          //Setting the build job names again for the knowledge base
          try
          {
              // Reloads all job names so later lookups see the new job. If that fails, the method
              // returns before the Save button is disabled.
              m_options.setKBS_AllBuildJobNames(m_mbAPI.getAllBuildJobNames());
          }
          catch(PvcsMBServerInterfaceException ex)
          {
              MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
              return;
          }
           // Stays disabled until the next change, because MerantBuildWizardActions.activate
           // enables it from isBuildJobModified.
           getSaveButton().setEnabled(false);
       }
       PvcsUtility.setMouseCursorToArrow();
   }

    /**
     * True only when os.name is present and starts with "Windows".
     */
    private boolean isWindowsPlatform()
    {
        boolean bool = false;
        String osName = System.getProperty("os.name");
        if(osName != null && osName.startsWith(WIN_ID))
        {
            bool = true;
        }
        return bool;
    }


    /**
     * Rebuilds the per-machine settings from the saved job called name by parsing each task's
     * command text, the inverse of saveBuildJobParameters. Each value is found by searching for
     * its NAME= marker, taking the text up to the next newline and dropping the 8-character
     * marker. The rest is then decrypted and stripped of the three-digit length prefix that
     * TaskCommand.addCommand put in front before encrypting. The machine list is set only after
     * every task was processed, so an early return leaves it empty.
     */
    public void getBuildJobParameters(String name)
    {
       //Reset the Build Machines List.
       String[] tempMachList = new String[0];
       // Starts from no machines and a private job, so a missing or unreadable job leaves these
       // defaults in place.
       m_options.setBuildMachineNames(tempMachList);

       //Reset the Build Job Availability selection as well.
       m_options.setSubmissionDialog_JobAvailabe_public(false);
       m_options.setSubmissionDialog_JobAvailabe_private(true);

        TaskList buildJob = null;

        try
       {
           // Server interface errors are logged, and an API exception, as when no job has this
           // name, is ignored. Both leave buildJob null.
           buildJob = m_mbAPI.getBuildJob(name);
       }
       catch(PvcsMBServerInterfaceException ex)
       {
           MsgProcessor.getMsgProcessor().log(ex,MsgProcessor.ERROR);
       }
       catch(PvcsMBAPIException ex)
       {
       }
        if(buildJob == null)
        {
            return;
        }
        String publicBuild = buildJob.getPublicBuild();
        // Only "y" marks a public job, matching what saveBuildJob writes; any other value is read
        // as private.
        if (publicBuild.equals("y"))
        {
               m_options.setSubmissionDialog_JobAvailabe_public(true);
               m_options.setSubmissionDialog_JobAvailabe_private(false);

        }
        else
        {
               m_options.setSubmissionDialog_JobAvailabe_public(false);
               m_options.setSubmissionDialog_JobAvailabe_private(true);
        }
        Task[] tasks = buildJob.getTasks();
        // A job without tasks keeps the empty machine list set above.
        if (tasks == null)
        {
            return;
        }
        String[] machName = new String[tasks.length];
        String[] bda = new String[tasks.length];

        int i=0;
        for ( i=0; i<tasks.length; i++)
        {
            machName[i] = tasks[i].getMachine();
            bda[i] = tasks[i].getCommand();
            // Each machine's helper comes from the options map and is written back at the end of
            // the loop body.
            VmMerantBuildCmdOptionsHelper buildHelper = getBuildMachineReference(machName[i]);
            //Now parse the bda and set the parameters.
            String command = new String(bda[i]);

            //Check if the bda is the bda created in the VM integrated client
             if(command.indexOf("VMMBI") == -1) //Is not the case of VM integrated client
             {
                 // A command without any VMMBI marker was not built by this client. The user is
                 // warned and parsing stops, so no machine names are stored.
                 MsgProcessor.getMsgProcessor().show
                     (I18n.getStr(this,"VMGUI_MERANT_BUILD_INTEGRATION_ERROR", "ChangeMan Builder has determined that the selected build job, \"{0}\" , was created in the standalone web client. Please use subsequent ChangeMan Builder dialog boxes to update the build job for use in the VM integrated client.", name),
                                 MsgProcessor.WARNING);
                 return;
             }
             else //If it is from the VM Integrated client
             {
                 //Check if the project DB path matches
                 String vmProjectPath = m_options.getVmProjectDBPath();
                 // The project DB path and project name saved in the job must match the current
                 // project, compared ignoring case. A missing marker skips only this machine's
                 // remaining parsing, and its name still ends up in the list. A mismatch warns and
                 // stops the whole load.
                 String savedProjectPath = null;
                 if (command.indexOf("VMMBI06=") == -1)
                 {
                         //Some problem in parsing the command, skip this machine.
                        MsgProcessor.getMsgProcessor().show
                                (I18n.getStr(this,"VMGUI_MERANT_BUILD_PDB_PATH_NOT_FOUND", "Failed to Parse the build job for : {0}", machName[i]),
                                MsgProcessor.WARNING);
                     continue;
                 }
                 else
                 {
                     // A Windows line such as "SET VMMBI06=xyz" is found through its marker, so
                     // the SET prefix is skipped. The value must be followed by a newline, which
                     // getCommand always writes.
                     String temp=command.substring(command.indexOf("VMMBI06=")).trim();
                     String temp1 = temp.substring(0,temp.indexOf("\n"));
                     // substring(8) skips "VMMBI06=", and after decryption substring(3) drops the
                     // length prefix. For example, a path of four characters was stored as "004"
                     // followed by the path.
                     savedProjectPath = (pvcs.util.BuildEncryptDecrypt.buildDecrypt(temp1.substring(8))).substring(3);
                     if(!savedProjectPath.equalsIgnoreCase(vmProjectPath)) //If path not same
                     {
                         MsgProcessor.getMsgProcessor().show
                                 (I18n.getStr(this,"VMGUI_MERANT_BUILD_PDB_PATH_MISMATCH", "PDB Path mismatch : {0}", savedProjectPath),
                                 MsgProcessor.WARNING);
                         return;
                     }
                 }
                    
                 String vmProjectName = m_options.getVmProjectName();
                 String savedProjectName = null;
                 if (command.indexOf("VMMBI07=") == -1)
                 {
                     //Some problem in parsing the command, skip this machine.
                    MsgProcessor.getMsgProcessor().show
                            (I18n.getStr(this,"VMGUI_MERANT_BUILD_PROJECT_NAME_NOT_FOUND", "Failed to Parse the build job for : {0}", machName[i]),
                            MsgProcessor.WARNING);
                    continue;
                 }
                 else
                 {
                     String temp=command.substring(command.indexOf("VMMBI07=")).trim();
                     String temp1 = temp.substring(0,temp.indexOf("\n"));
                     savedProjectName = (pvcs.util.BuildEncryptDecrypt.buildDecrypt(temp1.substring(8))).substring(3);
                     if(!savedProjectName.equalsIgnoreCase(vmProjectName)) //If Name not same
                     {
                         MsgProcessor.getMsgProcessor().show
                                 (I18n.getStr(this,"VMGUI_MERANT_BUILD_PROJECT_NAME_MISMATCH", "Project Name mismatch : {0}", savedProjectName),
                                 MsgProcessor.WARNING);
                         return;
                     }
                 }
             }

             //Take out the BuildMachine Directory, that is the search path.
             try
             {
                // The build directory is optional. Any parse error here is logged as a warning and
                // the helper keeps its previous directory.
                String temp = " ";
                String temp1=" ";
                if (command.indexOf("VMMBI01=") != -1)
                {
                    temp = command.substring(command.indexOf("VMMBI01=")).trim();
                    temp1 = temp.substring(0,temp.indexOf("\n"));
                    buildHelper.setBuildDirectory(
                                                (pvcs.util.BuildEncryptDecrypt.buildDecrypt(temp1.substring(8))).substring(3) );
				}
            }
            catch(Exception ex)
            {
                MsgProcessor.getMsgProcessor().log("Failed to Parse the build job for : " + machName[i], MsgProcessor.WARNING);
            }
           
             //Now Parse the !bldmake commands.
            try
            {
                String temp = "";
                String temp1=" ";
                String tempTemp = " ";
                if (command.indexOf("bldmake") != -1)
                {
                    // temp stays "" when there is no bldmake. In that case the stored bldmake
                    // string stays empty.
                    temp = command.substring(command.indexOf("bldmake"));                    
                    // saveBuildJobParameters appends " -rp VMMBI_bldmake_PET.pl -s" to the user's
                    // arguments, so cutting at -rp recovers what the user typed, and substring(8)
                    // skips "bldmake ". For example, "bldmake -x foo -rp VMMBI_bldmake_PET.pl -s"
                    // gives "-x foo" and then "bldmake -x foo\n".
                    if (temp.indexOf("-rp") != -1)
                    {
                        temp = temp.substring(8,temp.indexOf("-rp")).trim();
                    }

                    temp = "bldmake " + temp + "\n";
                }
                //Store the constant copy of the command as well.
                buildHelper.setStrBuildmake(temp);
                // The same text goes into both the editable copy and the constant copy.
                buildHelper.setStrBuildmakeConst(temp);

                if (temp.lastIndexOf("\"") != -1)
                {
                    tempTemp = temp.substring(temp.lastIndexOf("\"") + 1).trim();
                }

                // VMMBI13 holds the bldmake parameter; the value is trimmed, decrypted and
                // stripped of its length prefix.
                if(command.indexOf("VMMBI13") != -1)
                {
                    temp = command.substring(command.indexOf("VMMBI13=")).trim();
                    temp = (temp.substring(8,temp.indexOf("\n"))).trim();
                    temp1 = temp;
                    buildHelper.setBuildMakeParameter(
                                                (pvcs.util.BuildEncryptDecrypt.buildDecrypt(temp1)).substring(3));
                }
            }
            catch(Exception ex)
            {
                MsgProcessor.getMsgProcessor().log(ex, MsgProcessor.ERROR);                
            }

            String temp1 = "";
            String temp2 = "";
            String temp =  "";
            // The om line is looked for after the bldmake line, so an "om " inside the first
            // command, project name or search path is not taken for it.
            int omIndex = command.indexOf("om ", command.indexOf("bldmake ") == -1 ? 0 : command.indexOf("\n", command.indexOf("bldmake ")) + 1);
             //Now Parse the !om commands
            try
            {                
                // getCommand writes bldmake and om each on its own line, followed by one
                // exit-check line, and puts the COMMAND text last. So from the om line the code
                // moves to the next line, the check line, and then takes everything after that
                // line's newline, trimmed, as the extra command line.
                if (omIndex != -1)
                {
                    temp = command.substring(omIndex);
                    //Get the extra command line
                    if(temp.indexOf("\n") != -1)
                    {
                        temp2 = temp.substring(temp.indexOf("\n"));
                    }
                    if(temp2.indexOf("\n") != -1)
                    {
                        temp2 = temp2.substring(temp2.indexOf("\n")+1);
                    }

                    String tempStr3 = "";
                    if(temp2.indexOf("\n") != -1)
                    {
                        tempStr3 = (temp2.substring(temp2.indexOf("\n"))).trim();
                    }
                    buildHelper.setExtraCommandLine(tempStr3);

                    // saveBuildJobParameters appends " -bp VMMBI_om_PET.pl -vp VMMBI_om_VIT.pl",
                    // so the text before -bp is the user's om line. temp then becomes that whole
                    // om line, without its leading "om " but with its newline, and is read later
                    // for CFG=. Without -bp, temp keeps everything from the om line on.
                    if (temp.indexOf("-bp") != -1)
                    {
                        temp2 = temp.substring(0,temp.indexOf("-bp"));
                        temp2 = temp2 + "\n";
                        //Store the constant copy of the command as well.
                        buildHelper.setStrOm(temp2);
                        buildHelper.setStrOmConst(temp2);
                        int index = 3;
                        temp = temp.substring(index,temp.indexOf("\n") + 1);
                    }
                }
                else if (command.indexOf("bldmake") != -1)
                {
                    // When there is no om line, the extra command follows the bldmake line and its
                    // check line in the same way.
                    temp2 = command.substring(command.indexOf("bldmake "));
                    if (temp2.indexOf("\n") != -1)
                    {
                        temp2 = temp2.substring(temp2.indexOf("\n"));
                    }
                    if(temp2.indexOf("\n") != -1)
                    {
                        temp2 = temp2.substring(temp2.indexOf("\n")+1);
                    }
                    String tempStr3 = "";
                    if(temp2.indexOf("\n") != -1)
                    {
                        tempStr3 = (temp2.substring(temp2.indexOf("\n"))).trim();
                    }
                    buildHelper.setExtraCommandLine(tempStr3);
                }
                else if (command.lastIndexOf("VMMBI24") != -1)
                {
                        // When there is neither a bldmake nor an om line, the extra command is
                        // whatever follows the last line containing VMMBI24.
                        temp2 = command.substring(command.lastIndexOf("VMMBI24"));
                        String tempStr3 = (temp2.substring(temp2.indexOf("\n"))).trim();
                        buildHelper.setExtraCommandLine(tempStr3);
                }
                
                temp1 = "";
                temp2 = "";
                try
                {
                    // The first command sits between the variable block and the bldmake (or om)
                    // line. lastIndexOf is used because on non-Windows machines the export line
                    // written after the VMMBI24 assignment also ends in VMMBI24. The first command
                    // therefore starts after whichever of the two comes last.
                    if (command.indexOf("bldmake ") != -1)
                    {
                        temp1 = command.substring(command.lastIndexOf("VMMBI24"));
                        temp2 = temp1.substring(temp1.indexOf("\n") + 1);
                        temp2 = (temp2.substring(0, temp2.indexOf("bldmake ")));
                        buildHelper.setFirstCommand(temp2);
                    }
                    else if (command.indexOf("om ") != -1)
                    {
                        temp1 = command.substring(command.lastIndexOf("VMMBI24"));
                        temp2 = temp1.substring(temp1.indexOf("\n") + 1);
                        temp2 = (temp2.substring(0, temp2.indexOf("om ")));
                        buildHelper.setFirstCommand(temp2);
                    }
                }
                catch(Exception ex)
                {
                    //as such no need to handle it for exception because it is possible that
                    //this string does not exist.
                }

                temp1 = "";
                temp2 = "";
                try
                {
                    // The middle command lies after the bldmake line and its check line, up to the
                    // om line. It is looked for only when both of those lines exist.
                    if (command.indexOf("bldmake ") != -1 &&
                        omIndex != -1)
                    {
                        temp1 = command.substring(command.indexOf("bldmake "));
                        temp1 = temp1.substring(temp1.indexOf("\n") + 1);
                        temp1 = (temp1.substring(temp1.indexOf("\n") + 1, temp1.indexOf("om ")));
                        buildHelper.setMiddleCommand(temp1);
                    }
                }
                catch(Exception ex)
                {
                    //as such no need to handle the possible exception here.
                }
            }
            catch(Exception ex)
            {
                // A failure in the command parsing logs the error and stops the load without
                // storing the machine list.
                MsgProcessor.getMsgProcessor().log(ex, MsgProcessor.ERROR); 
                return;
            }

           //Now get the rest of the parameters.
           try
           {
                //om command line parsed above
                String omCommand = temp;

                //Get the foot print flag with the string = VMMBI02
                int indexFP = command.indexOf("VMMBI02=");
                // A VMMBI02 value of "yes" turns on both footprinting and project processing; any
                // other or missing value turns both off.
                if (indexFP != -1)
                {
                    temp = command.substring(command.indexOf("VMMBI02=")).trim();
                    temp1 = temp.substring(8,temp.indexOf("\n"));
                    temp2 = pvcs.util.BuildEncryptDecrypt.buildDecrypt(temp1.trim());
                    temp2 = temp2.substring(3);
                }
               else
               {
                    temp2 = "";
                }

                if (temp2 != null && temp2.equals("yes"))
                {
                    buildHelper.setEnableProjectProcessing(true);
                    //set the foot print field also....
                    buildHelper.setEnableFootPrint(true);
                }
                else
                {
                    buildHelper.setEnableProjectProcessing(false);
                    buildHelper.setEnableFootPrint(false);
               }

               String buildMode = "";
                //Get the Build Mode with the string = VMMBI03
                int indexBM = command.indexOf("VMMBI03=");
                // A non-empty VMMBI03 build mode turns project processing on and an empty one
                // turns it off. This overrides the value set from the footprint flag just above,
                // while the footprint flag itself is kept.
                if (indexBM != -1)
                {
                        temp = command.substring(command.indexOf("VMMBI03=")).trim();
                        temp1 = temp.substring(8,temp.indexOf("\n"));
                        buildMode = pvcs.util.BuildEncryptDecrypt.buildDecrypt(temp1.trim());
                        buildMode = buildMode.substring(3);
                        buildHelper.setBuildMode(buildMode);
                }
                else
                {
                    buildMode = "";
                }
                if(buildMode != null && !buildMode.equals(""))
                {
                    buildHelper.setEnableProjectProcessing(true);
                }
                else
                {
                    buildHelper.setEnableProjectProcessing(false);
                }

                //Get the targets selected and then parse and set them with the
                //string = VMMBI12
                int indexTarget = command.indexOf("VMMBI12=");
                // VMMBI12 holds either "all", which selects every target file name known to the
                // options, or the selected names separated by spaces.
                temp = "";
                temp1 = "";
                if (indexTarget != -1)
                {
                        temp = command.substring(command.indexOf("VMMBI12=")).trim();
                        temp1 = temp.substring(8,temp.indexOf("\n"));
                        temp1 = pvcs.util.BuildEncryptDecrypt.buildDecrypt(temp1.trim());
                        temp1 = temp1.substring(3);
                }
                else
                {
                    temp1 = "";
                }
                //Store the selected targets in the buildHelper.
                if (temp1.equalsIgnoreCase("all"))
                {
                    Vector tempVect = m_options.getTargetFileNames();
                    String[] tempStr = new String[tempVect.size()];
                    for(int j = 0; j < tempVect.size(); j++)
                    {
                        tempStr[j] = (String) tempVect.get(j);
                    }
                    buildHelper.setTargetsSelected(tempStr);
                }
                else
                {
                    temp = "";
                    // For example, "a.exe b.dll " as written by saveBuildJobParameters splits into
                    // two names; the trailing space yields no extra token.
                    StringTokenizer strToken = new StringTokenizer(temp1," ");
                    String[] tempStr = new String[strToken.countTokens()];
                    int index = 0;
                    while(strToken.hasMoreElements())
                    {
                        tempStr[index] = strToken.nextToken();
                        index++;
                    }
                    buildHelper.setTargetsSelected(tempStr);
                }

                //Get the CFG part of the command passed to OM and set the
                //RELEASE and DEBUG properties
                String tempStr1 = "";
                // CFG= is looked for in the om line parsed above. Its value ends at the first
                // space; if there is none, substring(0,-1) throws and the value ends at a newline
                // instead, and with neither the rest is taken. For example, "CFG=RELEASE -e all"
                // gives "RELEASE".
                String tempStr2 = "";
                int index = 0;
                int indexCFG = omCommand.indexOf("CFG=");
                if(indexCFG != -1)
                {
                      tempStr1 = omCommand.substring(indexCFG+4);
                      try
                      {
                          index=tempStr1.indexOf(" ");
                          tempStr2=tempStr1.substring(0,index).trim();
                      }
                      catch(Exception ex)
                      {
                        try
                        {
                            index=tempStr1.indexOf("\n");
                            tempStr2=tempStr1.substring(0,index).trim();
                        }
                        catch(Exception excep)
                        {
                            tempStr2 = tempStr1;
                        }
                      }
                }

                try
                {
                    // Only DEBUG or RELEASE, ignoring case, set the two flags; any other value
                    // leaves them as they were.
                    if (tempStr2.equalsIgnoreCase("DEBUG"))
                    {
                        buildHelper.setDebugFlag(true);
                        buildHelper.setReleaseFlag(false);
                    }
                    if(tempStr2.equalsIgnoreCase("RELEASE"))
                    {
                        buildHelper.setReleaseFlag(true);
                        buildHelper.setDebugFlag(false);
                    }
                }
                catch(Exception ex)
                {
                }

                //Get the string to identify the parameters for OM
                String omStr = "";
                // VMMBI14 holds the om parameter. Here the value is cut at its newline before the
                // marker is skipped and the prefix dropped.
                int omParamIndex = command.indexOf("VMMBI14=");
                if(omParamIndex != -1)
                {
                    temp = command.substring(command.indexOf("VMMBI14=")).trim();
                    omStr = pvcs.util.BuildEncryptDecrypt.buildDecrypt(temp.substring(0,temp.indexOf("\n")).substring(8));
                    omStr = omStr.substring(3);
                    buildHelper.setOmParameter(omStr);
                }

            }
            catch(Exception ex)
            {
                MsgProcessor.getMsgProcessor().log("Failed to Parse the build job : " + machName[i], MsgProcessor.ERROR);
            }

            //Set the build helper in the Map
            setBuildMachineReference(machName[i], buildHelper);
        }
        // Reached only when no task stopped the load. Machines whose parsing was skipped with
        // continue are still listed.
        m_options.setBuildMachineNames(machName);
    }


   //Builds the task command for the given build machine.
   private String saveBuildJobParameters(String machName, boolean run)
   {
        // Uses the helper kept per machine by the pages and by getBuildJobParameters. Its values,
        // together with the wizard-wide options, become the VMMBI01 to VMMBI24 variables and the
        // command lines of the script.
        VmMerantBuildCmdOptionsHelper buildHelper = getBuildMachineReference(machName);

        String buildDirectory = buildHelper.getBuildDirectory();
        String footPrint = "";
        if(buildHelper.isEnableFootPrint()) //If the settings are yes
        {
                footPrint = "yes";
        }
        else //If are set to be no
        {
            footPrint = "no";
        }

        String buildMode = "";
        // The build mode is sent only when project processing is on, so a reload sees an empty
        // mode and turns processing off.
        if(!buildHelper.isEnableProjectProcessing())
        {
            buildMode = "";
        }
        else
        {
            buildMode = buildHelper.getBuildMode();
       	}
        String label = m_options.getSourceSelectionDialog_Label();
        String tempStrLabel = null;
        // The revision kind is tip, label or group. When several flags are set, the last one
        // checked wins, and tip clears the label. One of the three must be set, because otherwise
        // tempStrLabel is still null at the equals call.
        if(m_options.getSourceSelectionDialog_DefaultRevision())
        {
            tempStrLabel = "tip";
        }
        if(m_options.getSourceSelectionDialog_VersionLabel())
        {
            tempStrLabel = "label";
        }
        if(m_options.getSourceSelectionDialog_PromotionalGroup())
        {
            tempStrLabel = "group";
        }
        if (tempStrLabel.equals("tip"))
        {
            label = "";
        }

        String VMProjectPath = m_options.getVmProjectDBPath();
        String VMProjectName = m_options.getVmProjectName();
        String VMSubProj = "";

        //Subproject Parameters
        if(m_options.getSourceSelectionDialog_subProject())
        {
            VMSubProj = "yes";
        }
        else
        {
            VMSubProj = "no";
        }

        //Now get the paremeters for the aid in processing.
        String VMBuildProjName = m_options.getBuildProjectName();
        String VMSearchPathName = m_options.getSearchPathNameSelected();
        String VMBuildJobName = m_options.getBuildJobNameSelected();

        String targetsString = "";
        //Parsing the string to get the targets which are needed in the BDC
        //depending upon the allTargetsSelected, to make it simpler.
        if(buildHelper.isAllTargetsSelected())
        {
                // Either "all" or every selected target followed by a space, for example "a.exe
                // b.dll ". No selection gives an empty string.
                targetsString = "all";
        }
        else
        {
            String[] tempStr = buildHelper.getTargetSelected();
            if(tempStr != null)
            {
                for(int j=0;j < tempStr.length;j++)
                {
                    targetsString = targetsString + tempStr[j] + " ";
                }
            }
        }

        String bldmakeStr = "";
        //Parsing the bldmake command.
        String tempStr;
        tempStr = buildHelper.getStrBuildmake();
        // Rebuilds the bldmake arguments from the stored "bldmake ...\n" line: the text after the
        // word up to the newline, plus the fixed -rp and -s options that getBuildJobParameters
        // strips again. For example, "bldmake -x foo\n" gives "-x foo -rp VMMBI_bldmake_PET.pl
        // -s".
        if(tempStr.indexOf("bldmake ") != -1)
        {
            tempStr = tempStr.substring(tempStr.indexOf("bldmake ")+7,tempStr.indexOf("\n")).trim();
            bldmakeStr = tempStr + " -rp" + " VMMBI_bldmake_PET.pl" + " -s";
        }


        String omStr = "";
        //Parsing the om command which is to be used for the build
        tempStr = buildHelper.getStrOm();
        // The om line is handled the same way: a stored "om CFG=DEBUG\n" becomes "CFG=DEBUG -bp
        // VMMBI_om_PET.pl -vp VMMBI_om_VIT.pl".
        if(tempStr.indexOf("om ") != -1)
        {
            //Now get the tempStr again up to the \n part
            tempStr = tempStr.substring(tempStr.indexOf("om ")+2,tempStr.indexOf("\n")).trim();
            omStr = tempStr + " -bp VMMBI_om_PET.pl" + " -vp VMMBI_om_VIT.pl";
        }

        //Date and time of this build job run.
        java.util.Date dateObj = new java.util.Date();
        // The run time is kept in the helper in year-month-day form, with underscores rather than
        // colons between the time fields.
        java.text.SimpleDateFormat inputDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
        String strDate = inputDateFormat.format(dateObj);
        buildHelper.setDatetimeofBuildJobRun(strDate);

        //Get the bldmake and om parameters and the project processing status.
        String strBldmake = buildHelper.getBuildMakeParameter();
        String strOm = buildHelper.getOmParameter();
        String projectProcessingStatus = "";
        if(buildHelper.isEnableProjectProcessing())
        {
        	projectProcessingStatus = "yes";
        }
        else
        {
        	projectProcessingStatus = "no";
        }

        // Five length-prefixed fields in a fixed order, so the receiving side can split them. For
        // example, user ID "bob" and password "pw12" start the string as "003bob004pw12".
        // addCommand encrypts this VMMBI16 value without adding another prefix.
        String strPasswordData = "";
        //concatenating the string obtained above for userID, password, build project, search path selected
        //and build job Name for the BDC parameter VMMBI16.
        strPasswordData = prefixLength(m_options.getUserId()) +
                          prefixLength(m_options.getPassword()) +
                          prefixLength(m_options.getBuildProjectName()) +
                          prefixLength(m_options.getSearchPathNameSelected()) +
                          prefixLength(m_options.getBuildJobNameSelected());

        ///OS related information
        String strVMMBI17 = machName;

        //Get the OSName below
        String osName = "";
        try
        {
              // Any failure to get the build machine's OS leaves the name empty, which getCommand
              // treats as non-Windows.
              osName = m_mbAPI.getBuildMachineOS(machName);
        }
        catch(PvcsMBServerInterfaceException mbiEx)
        {
        }
        catch(PvcsMBConnectionException mbiExConn)
        {
        }
        catch(PvcsMBAPIException mbiExAPI)
        {
        }

        //The login source name
        String strVMMBI19 = m_options.getLoginSourceName();
        String strToEncrypt = "";
        // The version and the build number, each length-prefixed, become VMMBI20.
        strToEncrypt = prefixLength(VMVersion.Version.trim()) + prefixLength(BuildNumber.getVMBuildNumber().trim());

        // VMMBI21 carries a DOS form of the project DB path. It is filled only when this client is
        // not on Windows, the build machine reports w32 or windows, and the path starts with '/'.
        // A mapping equal to the original path is dropped.
        String strVMMBI21 = "";

        //Now for proper sending of the project DB path, it is important
        //to know whether the platform is windows or UNIX and then send
        //the Project DB path accordingly.
        if ((osName != null) && !(WhichOS.isWindows()) && (osName.equalsIgnoreCase("w32") || osName.equalsIgnoreCase("windows")))
        {
                if(VMProjectPath.indexOf('/') == 0)
                {
                    strVMMBI21 = pvcs.io.file.PvcsNFSMap.getNFSMap().mapNFSToDOS(VMProjectPath);
                }
        }
        if(VMProjectPath.equalsIgnoreCase(strVMMBI21))
        {
                strVMMBI21 = "";
        }

        String strVMMBI22 = "";

        //Now get the JobRun check parameter: VMMBI23.
        String JobRunCheckParameter = "";
        String strVMMBI23 = JobRunCheckParameter;

        //Now get the parameter of text for following a bldmake went through: VMMBI24.
        String textFollowingBldmake = "";
        String strVMMBI24 = textFollowingBldmake;
        
        // Every value handed to addCommand must be non-null: prefixLength calls length on it, and
        // Hashtable rejects null values.
        TaskCommand task = new TaskCommand();

        task.setOsName(osName);
        task.addCommand("VMMBI01",buildDirectory);
        task.addCommand("VMMBI02",footPrint);
        task.addCommand("VMMBI03",buildMode);
        task.addCommand("VMMBI04",tempStrLabel);
        task.addCommand("VMMBI05",label);
        task.addCommand("VMMBI06",VMProjectPath);
        task.addCommand("VMMBI07",VMProjectName);
        task.addCommand("VMMBI08",VMSubProj);
        task.addCommand("VMMBI09",VMBuildProjName);
        task.addCommand("VMMBI10",VMSearchPathName);
        task.addCommand("VMMBI11",VMBuildJobName);
        task.addCommand("VMMBI12",targetsString);
        task.addCommand("VMMBI13",strBldmake);
        task.addCommand("VMMBI14",strOm);
        task.addCommand("VMMBI15",projectProcessingStatus);
        task.addCommand("VMMBI16",strPasswordData);
        task.addCommand("VMMBI17",strVMMBI17);
        task.addCommand("VMMBI18",osName);
        task.addCommand("VMMBI19",strVMMBI19);
        task.addCommand("VMMBI20",strToEncrypt);
        task.addCommand("VMMBI21",strVMMBI21);
        task.addCommand("VMMBI22",strVMMBI22);
        task.addCommand("VMMBI23",strVMMBI23);
        task.addCommand("VMMBI24",strVMMBI24);
        // The first and middle commands go in as plain text and are written unchanged between the
        // variables and the bldmake and om lines.
        task.addCommand("FIRSTCOMMAND",buildHelper.getFirstCommand());
        task.addCommand("MIDDLECOMMAND",buildHelper.getMiddleCommand());
        
        //With project processing enabled, the om command depends on the build mode.
        if(buildHelper.isEnableProjectProcessing())
        {
        	// Only the om string sent to the server gets the clean target; the helper keeps the om
        	// line without it.
        	omStr = addBuildModeToOmCommand(buildMode, omStr);
        }
        
        // Empty bldmake or om strings add no key, so getCommand writes neither that line nor its
        // exit check.
        if(!bldmakeStr.equals(""))
        {		
        	task.addCommand("bldmake",bldmakeStr);
        }
        //only add the om command if it's string is not empty.
        if(!omStr.equals(""))
        {
        	task.addCommand("om",omStr);
        }
        // COMMAND is always added because getCommand appends it unconditionally at the end.
        task.addCommand("COMMAND",buildHelper.getExtraCommandLine());
        
        //Now set it in the map
        setBuildMachineReference(machName, buildHelper);
        // The helper, now carrying this run's time, has been stored back, and the full script text
        // becomes the task's command.
        return task.getCommand();
   }


    /**
     * For a rebuild, adds the clean target to the om command.
     *
     * @param buildMode
     * @param strOm
     * @return the om command for the build mode
     */
    private String addBuildModeToOmCommand(String buildMode, String strOm)
    {
        // Only the "Rebuild" mode, ignoring case, changes the string: clean is inserted right
        // after the first -e, or put in front when there is none. For example, "-e all -bp x"
        // becomes "-e clean all -bp x", and "CFG=DEBUG" becomes "clean CFG=DEBUG".
        String omString = strOm;
        if(buildMode.equalsIgnoreCase("Rebuild"))
        {
            String strTemp = "clean";
            if(strOm.indexOf("-e") != -1)
            {
                omString = strOm.substring(0, strOm.indexOf("-e"));
                omString += "-" + "e " + strTemp + strOm.substring(strOm.indexOf("-e") + 2);
            }
            else
            {
                omString = strTemp + " " + strOm;
            }
        }
        return omString;
    }

    /**
     * Prefixes the string with its length as three digits.
     *
     * @param str
     * @return  String
     */
    private String prefixLength(String str)
    {
        // Lengths below 100 are zero-padded to three digits, so "abc" gives "003abc" and a
        // 12-character string gets "012". From 100 on, the plain number is used, so the prefix
        // stays at three digits only up to 999, which is what the decoders' substring(3) expects.
        int len = str.length();
        String strTemp = null;
        if(len < 10)
        {
            strTemp = "00" + len + str;
        }
        else if(len < 100 && len >= 10)
        {
            strTemp = "0" + len + str;
        }
        else if(len >= 100)
        {
            strTemp = len + str;
        }
        return strTemp;
    }

    /**
     * Builds the CardLayout panel and adds five pages in this order: source selection, search
     * path, target selection, build parameters, submission. Each page pairs a sub-dialog container
     * with an anonymous MerantBuildWizardActions. Its activate resizes and retitles the wizard
     * before the shared activate sets the buttons, and its next and back save that page's input
     * into m_options. The first visible page is shown before the base init runs.
     */
    public void init()
   {

        newPanel = new Panel(new CardLayout());
        newPanel.setSize(370, 100);
        setPanel(newPanel);

        newPanel.setName(DIALOG_NAME);
        validate();
        repaint();

      // Every page reports itself visible, and its postProcess accepts without doing any work.
      MerantBuildWizardActions actions = new MerantBuildWizardActions() {
         public boolean isVisible(PvcsCmdOptions opts, PvcsSelectionSet sset)
         {
            return true;
         }
         public boolean activate(PvcsCmdOptions opts, PvcsSelectionSet selections)
         {
             refVmGuiMerantBuildWizardMgr.setSize(420,193);
             refVmGuiMerantBuildWizardMgr.validate();
             refVmGuiMerantBuildWizardMgr.repaint();
            // Titles show the project name without its first character.
            refVmGuiMerantBuildWizardMgr.setTitle(I18n.getStr(this, "MERANT_BUILD_TITLE_SOURCE_SELECTION_DIALOG", "Build Source Selection - {0}", new Object[] {m_options.getVmProjectName().substring(1)} ));
            ((VmGuiSourceSelectionDlg)m_sourceSelectionDialogMgr.getDialog()).setTopDialog(refVmGuiMerantBuildWizardMgr);
            ((VmGuiSourceSelectionDlg)m_sourceSelectionDialogMgr.getDialog()).setDefaults(m_nextButton, m_backButton);
            return super.activate(opts, selections);
         }
          public boolean next(PvcsCmdOptions opts, PvcsSelectionSet selections)
         {
             ((VmGuiSourceSelectionDlg)m_sourceSelectionDialogMgr.getDialog()).saveResults();
            // When the source selection yields no target files, the wizard stays on the first page
            // and returns without the shared next handling.
            if(m_options.getTargetFileNames().size() == 0)
            {
                gotoPage(0);
                return true;
            }
            return super.next(opts, selections);
         }
          public boolean postProcess(PvcsCmdOptions opts, PvcsSelectionSet selections)
          {
            return true;
          }
         public boolean help(PvcsCmdOptions opts, PvcsSelectionSet selections)
         {
            PvcsHelp.getHelp().getProvider().getDialogHelp(SOURCE_SELECTION_PANEL_HELP);
                return true;
         }
      };

      PvcsWizardPage page = new PvcsWizardPage(m_sourceSelectionDialogMgr.getContainer(),
                                                                               (short)23,
                                                                              (short)23,
                                                                               actions, this, "SOURCESELECTION");

      this.addPage(page);

      actions = new MerantBuildWizardActions() {

         public boolean activate(PvcsCmdOptions opts, PvcsSelectionSet selections)
        {
             refVmGuiMerantBuildWizardMgr.setSize(500,400);
             refVmGuiMerantBuildWizardMgr.validate();
             refVmGuiMerantBuildWizardMgr.repaint();
             refVmGuiMerantBuildWizardMgr.setTitle(I18n.getStr(this, "MERANT_BUILD_TITLE_SEARCH_PATH_DIALOG", "Build Job Selection - {0}", new Object[] {m_options.getVmProjectName().substring(1)} ));
            ((VmGuiSearchPathSelectionDlg)m_searchPathDialogMgr.getDialog()).setTopDialog(refVmGuiMerantBuildWizardMgr);
            ((VmGuiSearchPathSelectionDlg)m_searchPathDialogMgr.getDialog()).onTextChanged(null);
            ((VmGuiSearchPathSelectionDlg)m_searchPathDialogMgr.getDialog()).setDefaults(m_nextButton, m_backButton);
            return super.activate(opts, selections);
         }
         // Search-path input is saved on both next and back, so edits survive leaving the page in
         // either direction.
         public boolean next(PvcsCmdOptions opts, PvcsSelectionSet selections)
         {
             ((VmGuiSearchPathSelectionDlg)m_searchPathDialogMgr.getDialog()).saveResults();
            return super.next(opts, selections);
         }
          public boolean back(PvcsCmdOptions opts, PvcsSelectionSet selections)
         {
             ((VmGuiSearchPathSelectionDlg)m_searchPathDialogMgr.getDialog()).saveResults();
            return super.back(opts, selections);
         }
         public boolean help(PvcsCmdOptions opts, PvcsSelectionSet selections)
         {
            PvcsHelp.getHelp().getProvider().getDialogHelp(SEARCH_PATH_PANEL_HELP);
                return true;
         }
          public boolean postProcess(PvcsCmdOptions opts, PvcsSelectionSet selections)
          {
            return true;
          }
          public boolean isVisible(PvcsCmdOptions opts, PvcsSelectionSet sset)
          {
             return true;
          }
      };

      page = new PvcsWizardPage(m_searchPathDialogMgr.getContainer(),
                                                                                 (short)23,
                                                                                 (short)23,
                                                                                 actions, this, "SEARCHPATH");
      this.addPage(page);

      actions = new MerantBuildWizardActions()
     {
         public boolean activate(PvcsCmdOptions opts, PvcsSelectionSet selections)
        {
                refVmGuiMerantBuildWizardMgr.setSize(500,350);
                refVmGuiMerantBuildWizardMgr.validate();
                refVmGuiMerantBuildWizardMgr.repaint();
                refVmGuiMerantBuildWizardMgr.setTitle(I18n.getStr(this, "MERANT_BUILD_TITLE_TARGET_SELECTION_DIALOG", "Target Selection - {0}", new Object[] {m_options.getVmProjectName().substring(1)} ));
            ((VmGuiTargetSelectionDlg)m_targetSelectionDialogMgr.getDialog()).setTopDialog(refVmGuiMerantBuildWizardMgr);
            ((VmGuiTargetSelectionDlg)m_targetSelectionDialogMgr.getDialog()).onTextChanged(null);
            ((VmGuiTargetSelectionDlg)m_targetSelectionDialogMgr.getDialog()).setDefaults(m_nextButton, m_backButton);
            return super.activate(opts, selections);
         }
         // Target choices are saved whichever way the user leaves the page.
         public boolean next(PvcsCmdOptions opts, PvcsSelectionSet selections)
        {
             ((VmGuiTargetSelectionDlg)m_targetSelectionDialogMgr.getDialog()).saveResults();
            return super.next(opts, selections);
         }
         public boolean back(PvcsCmdOptions opts, PvcsSelectionSet selections)
         {
              ((VmGuiTargetSelectionDlg)m_targetSelectionDialogMgr.getDialog()).saveResults();
            return super.back(opts, selections);
         }
          public boolean postProcess(PvcsCmdOptions opts, PvcsSelectionSet selections)
          {
            return true;
          }
         public boolean help(PvcsCmdOptions opts, PvcsSelectionSet selections)
         {
            PvcsHelp.getHelp().getProvider().getDialogHelp(TARGET_SELECTION_PANEL_HELP);
                return true;
         }
          public boolean isVisible(PvcsCmdOptions opts, PvcsSelectionSet sset)
          {
             return true;
          }
   };

      page = new PvcsWizardPage(m_targetSelectionDialogMgr.getContainer(),
                                                                                 (short)23,
                                                                                 (short)23,
                                                                                 actions, this, "TARGETSELECTION");
      this.addPage(page);

      actions = new MerantBuildWizardActions()
      {

      public boolean isVisible(PvcsCmdOptions opts, PvcsSelectionSet sset)
      {
            return true;
      }
      public boolean activate(PvcsCmdOptions opts, PvcsSelectionSet selections)
      {
            refVmGuiMerantBuildWizardMgr.setSize(500,500);
            refVmGuiMerantBuildWizardMgr.validate();
            refVmGuiMerantBuildWizardMgr.repaint();
            refVmGuiMerantBuildWizardMgr.setTitle(I18n.getStr(this, "MERANT_BUILD_TITLE_BUILD_PARAMETER_DIALOG", "Build Parameters - {0}", new Object[] {m_options.getVmProjectName().substring(1)} ));
            ((VmGuiBuildParameterDlg)m_buildParametersDialogMgr.getDialog()).setTopDialog(refVmGuiMerantBuildWizardMgr);
            ((VmGuiBuildParameterDlg)m_buildParametersDialogMgr.getDialog()).initDialog(m_nextButton, m_backButton);
            return super.activate(opts, selections);
      }
     public boolean next(PvcsCmdOptions opts, PvcsSelectionSet selections)
     {
            ((VmGuiBuildParameterDlg)m_buildParametersDialogMgr.getDialog()).saveResults();
            return super.next(opts, selections);
     }
      // Going back from this page calls switchBuildMachines on the dialog instead of saveResults.
      public boolean back(PvcsCmdOptions opts, PvcsSelectionSet selections)
      {
            ((VmGuiBuildParameterDlg)m_buildParametersDialogMgr.getDialog()).switchBuildMachines();
             return super.back(opts, selections);
      }
      public boolean postProcess(PvcsCmdOptions opts, PvcsSelectionSet selections)
      {
            return true;
      }
     public boolean help(PvcsCmdOptions opts, PvcsSelectionSet selections)
     {
            PvcsHelp.getHelp().getProvider().getDialogHelp(BUILD_PARAMETERS_PANEL_HELP);
                return true;
     }
  };

      page = new PvcsWizardPage(m_buildParametersDialogMgr.getContainer(),
                                                                                 (short)23,
                                                                                 (short)23,
                                                                                 actions, this, "BUILDPARAMETER");
      this.addPage(page);

      actions = new MerantBuildWizardActions()
      {
      public boolean isVisible(PvcsCmdOptions opts, PvcsSelectionSet sset)
      {
         return true;
      }
      public boolean activate(PvcsCmdOptions opts, PvcsSelectionSet selections)
      {
            refVmGuiMerantBuildWizardMgr.setSize(500,475);
            refVmGuiMerantBuildWizardMgr.validate();
            refVmGuiMerantBuildWizardMgr.repaint();
            refVmGuiMerantBuildWizardMgr.setTitle(I18n.getStr(this, "MERANT_BUILD_TITLE_SUBMISSION_DIALOG", "Submission - {0}", new Object[] {m_options.getVmProjectName().substring(1)} ));
            // Cleared on every entry to the submission page, so cancel asks again and Next closes
            // the wizard only after a save made during this visit.
            m_saveBuildJob=false;
            ((VmGuiSubmissionDlg)m_submissionDialogMgr.getDialog()).setTopDialog(refVmGuiMerantBuildWizardMgr);
             ((VmGuiSubmissionDlg)m_submissionDialogMgr.getDialog()).setDefaults(m_nextButton, m_backButton, getSaveButton()); 
            return super.activate(opts, selections);
      }
      public boolean next(PvcsCmdOptions opts, PvcsSelectionSet selections)
     {
          // Next on this page acts as the Submit button and saves and runs the job. The shared
          // next then posts okButtonClick only if m_saveBuildJob is true, which only the
          // save-without-running path sets.
          submitButtonClick();

            return super.next(opts, selections);
      }
      public boolean back(PvcsCmdOptions opts, PvcsSelectionSet selections)
      {
            ((VmGuiSubmissionDlg)m_submissionDialogMgr.getDialog()).processAndGoBack(m_nextButton,m_backButton);
            return super.back(opts, selections);
      }
      public boolean postProcess(PvcsCmdOptions opts, PvcsSelectionSet selections)
      {

            return true;
      }
     public boolean help(PvcsCmdOptions opts, PvcsSelectionSet selections)
     {
            PvcsHelp.getHelp().getProvider().getDialogHelp(SUBMISSION_PANEL_HELP);
                return true;
     }
   };

      page = new PvcsWizardPage(m_submissionDialogMgr.getContainer(),
                                                                                 (short)31,
                                                                                 (short)31,
                                                                                 actions, this, "SUBMISSION");

      this.addPage(page);

      // Adds the card panel to the dialog view.
      appendView(this.m_panel, "CARDLAYOUTPANEL");

      // With no visible page, the wizard posts an okButtonClick action from the Next button
      // through the event queue instead of showing a page.
      PvcsWizardPage p = firstVisiblePage();
      if(p == null)
      {
         java.awt.event.ActionEvent evt = new java.awt.event.ActionEvent(getNextButton(),
                                                                         java.awt.event.ActionEvent.ACTION_PERFORMED,
                                                                         "okButtonClick");
         java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
      }
      else
      {
         gotoPage(p);
      }
      // The base init runs last, after all pages are added and the first one is shown.
      super.init();
   }

    /**
     * Fetches the machine's helper from the options. On any exception the error is shown, the
     * wizard is disposed and null is returned.
     */
    public VmMerantBuildCmdOptionsHelper getBuildMachineReference(String machName)
    {
        VmMerantBuildCmdOptionsHelper tempBuildHelper = null;
        try
        {
            tempBuildHelper = m_options.getBuildMachineReference(machName);
        }
        catch(Exception ex)
        {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            dispose();
        }
        return tempBuildHelper;
    }


    /**
     * Stores the helper for the machine in the options; on failure the error is shown and the
     * wizard is disposed.
     */
    public void setBuildMachineReference(String machName, VmMerantBuildCmdOptionsHelper buildHelper)
    {
        try
        {
            m_options.setBuildMachineReference(machName, buildHelper);
        }
        catch(Exception ex)
        {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            dispose();
        }
    }


   /**
    * Button handling shared by all five pages; the page subclasses call these methods through
    * super after their own work. Each method returns false.
    */
   class MerantBuildWizardActions extends PvcsWizardActionsAdapter
   {
      public boolean activate(PvcsCmdOptions opts, PvcsSelectionSet selections)
      {
         // The first page hides Back and gives Next the focus.
         if(isFirstVisiblePage())
         {
            getBackButton().setVisible(false);
            getNextButton().requestFocus();
         }
         else
         {
            getBackButton().setVisible(true);
         }
         // On the last page the Save button appears, enabled only while the job has unsaved
         // changes, and Next is relabelled Submit. Other pages hide Save.
         if(isLastVisiblePage())
         {
            getSaveButton().setVisible(true);
            getSaveButton().setEnabled(m_options.isBuildJobModified());
            getNextButton().setLabel(c_submitButton);
         }
         else
         {
            getSaveButton().setVisible(false);
         }
          m_buttonPanel.validate();
          m_buttonPanel.repaint();
         return false;
      }
      public boolean back(PvcsCmdOptions opts, PvcsSelectionSet selections)
      {
         // Leaving the last page backwards restores the Next label.
         if(isLastVisiblePage())
         {
            getNextButton().setLabel(PvcsDialog.c_nextButton);
         }
         return false;
      }
      public boolean next(PvcsCmdOptions opts, PvcsSelectionSet selections)
      {
         //Need to check whether User has enabled the Back button
         //or not
         if(isFirstVisiblePage())
         {
            // Back starts disabled from createDialogButtons and is enabled the first time the user
            // leaves the first page.
            getBackButton().setEnabled(true);
         }
         // After a save-only run, Next on the last page closes the wizard by posting okButtonClick
         // on the event queue.
         if(isLastVisiblePage() && m_saveBuildJob)
         {
            java.awt.event.ActionEvent evt = new java.awt.event.ActionEvent(getNextButton(),
                                                                            java.awt.event.ActionEvent.ACTION_PERFORMED,
                                                                            "okButtonClick");
            java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
         }
         return false;
      }
   }


   /**
    * Collects a task's named values and renders them as a batch script for Windows build machines
    * or a shell script for other machines. The Hashtable gives keys in no fixed order, so the
    * VMMBI variables can appear in any order. VMMBI24 and the command lines are written
    * separately, at the fixed positions getBuildJobParameters relies on.
    */
   class TaskCommand
    {
        Hashtable commands = null;
        String osName = null;

        public TaskCommand()
        {
            commands = new Hashtable();
        }

        /**
         * Adding a key twice keeps only the later value.
         */
        public void addCommand(String cmd, String value)
        {
            String enc_value = null;
            //Length-prefix and encrypt the VMMBI parameters; the commands stay plain,
            //VMMBI16 and VMMBI20 are encrypted without a length prefix.
            if(cmd.equals("om") || cmd.equals("bldmake") || cmd.equals("COMMAND") 
            		|| cmd.equals("VMMBI16") || cmd.equals("VMMBI20") 
            		|| cmd.equals("FIRSTCOMMAND") || cmd.equals("MIDDLECOMMAND"))
            {
            	if(cmd.equals("VMMBI16") || cmd.equals("VMMBI20"))
            		{
            			enc_value = pvcs.util.BuildEncryptDecrypt.buildEncrypt(value);
            		}
            		else
            		{	
            			       enc_value = value;
            		}
            }
            else
            {
                // For example, VMMBI08 "yes" is encrypted as "003yes".
                enc_value = pvcs.util.BuildEncryptDecrypt.buildEncrypt(prefixLength(value));
            }
            commands.put(cmd, enc_value);
        }

        /**
         * Writes every variable except VMMBI24 as NAME=value, with SET on Windows, and then
         * VMMBI24. On non-Windows machines an export line follows. After that come the first
         * command, bldmake and its exit check, the middle command, om and its exit check, and
         * finally COMMAND. osName must be set and COMMAND must be added before this is called,
         * since both are dereferenced.
         */
        public String getCommand()
        {
            StringBuffer commandBuffer = new StringBuffer();
            Enumeration enuCommand = commands.keys();
            String command = null;
            String value = null;
            while(enuCommand.hasMoreElements())
            {
                command = (String)enuCommand.nextElement();
                value = (String)commands.get(command);                
                if(command.equals("om") || command.equals("bldmake") || command.equals("COMMAND") ||
                   command.equals("VMMBI24") || command.equals("FIRSTCOMMAND") || command.equals("MIDDLECOMMAND"))
                {
                    continue;
                }
                // An OS name of w32 or windows, ignoring case, selects batch syntax; anything
                // else, including an empty name, selects shell syntax.
                if(osName.equalsIgnoreCase("w32") || osName.equalsIgnoreCase("WINDOWS"))
                {
                    commandBuffer.append("SET " + command + "=" + value + "\n");
                }
                else
                {
                    commandBuffer.append(command + "=" + value + "\n");
                }
            }
            
            // VMMBI24 is written last among the variables, so its line marks the end of the
            // variable block for the parser.
            if(commands.get("VMMBI24") != null)
            {                
                if(osName.equalsIgnoreCase("w32") || osName.equalsIgnoreCase("WINDOWS"))
                {
                    commandBuffer.append("SET VMMBI24=" + commands.get("VMMBI24") + "\n") ;
                }
                else
                {
                    commandBuffer.append("VMMBI24=" + commands.get("VMMBI24") + "\n") ;
                }                
            }

            if(!osName.equalsIgnoreCase("w32") && !osName.equalsIgnoreCase("WINDOWS"))
            {
                String systemVar = "export VMMBI01 VMMBI02 VMMBI03 VMMBI04 VMMBI05 VMMBI06 VMMBI07 VMMBI08 VMMBI09 VMMBI10 VMMBI11 VMMBI12 VMMBI13 VMMBI14 VMMBI15 VMMBI16 VMMBI17 VMMBI18 VMMBI19 VMMBI20 VMMBI21 VMMBI22 VMMBI23 VMMBI24\n";

                commandBuffer.append(systemVar);
                // The first and middle commands are appended as they are, without an added
                // newline, and only when they are non-empty.
                if(commands.get("FIRSTCOMMAND") != null && !commands.get("FIRSTCOMMAND").equals(""))
                {
                    commandBuffer.append(commands.get("FIRSTCOMMAND"));
                }
                if(commands.get("bldmake") != null)
                {
                    commandBuffer.append("bldmake " + commands.get("bldmake").toString() + "\n");
                    // After bldmake and after om, the script exits with that step's status if the
                    // step failed. The parser skips exactly this one line when looking for the
                    // extra command.
                    commandBuffer.append("rc=$?; if [ $rc != 0 ]; then exit $rc; fi\n");
                }
                if(commands.get("MIDDLECOMMAND") != null && !commands.get("MIDDLECOMMAND").equals(""))
                {
                    commandBuffer.append(commands.get("MIDDLECOMMAND"));
                }
                if(commands.get("om") != null)
                {
                    commandBuffer.append("om " + commands.get("om").toString() + "\n");
                    commandBuffer.append("rc=$?; if [ $rc != 0 ]; then exit $rc; fi\n");
                }
            }
            else
            {
                if(commands.get("FIRSTCOMMAND") != null && !commands.get("FIRSTCOMMAND").equals(""))
                {
                    commandBuffer.append(commands.get("FIRSTCOMMAND"));
                }
                if(commands.get("bldmake") != null)
                {
                     commandBuffer.append("bldmake " + commands.get("bldmake").toString() + "\n");
                     // The batch form jumps to an END label when the step leaves an error level of
                     // 1 or more.
                     commandBuffer.append("if errorlevel 1 goto END\n");
                }
                if(commands.get("MIDDLECOMMAND") != null && !commands.get("MIDDLECOMMAND").equals(""))
                {
                    commandBuffer.append(commands.get("MIDDLECOMMAND"));
                }
                if(commands.get("om") != null)
                {
                     commandBuffer.append("om " + commands.get("om").toString() + "\n");
                     commandBuffer.append("if errorlevel 1 goto END\n");
                }
            }
            // The extra command line ends the script.
            commandBuffer.append(commands.get("COMMAND").toString());
            return commandBuffer.toString();
        }

        /**
         * Returns the stored value, encrypted for most VMMBI keys, or null for an unknown key.
         */
        public String getValue(String cmd)
        {
            if(commands.containsKey(cmd))
            {
                return (String)commands.get(cmd);
            }
            return null;
        }

        public String getOsName()
        {
            return osName;
        }

        public void setOsName(String nameOS)
        {
            this.osName = nameOS;
        }
    }
}
