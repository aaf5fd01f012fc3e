/*
 * Runs one page of a build wizard where the user picks a search path, a build job name and the
 * list of build machines, reading and writing all of these in a shared VmMerantBuildCmdOptions
 * object. The dialog builds its form in init, but the controls are fetched only in the first
 * setDefaults call, so setDefaults must run before any event handler, setControlValues or
 * saveResults can touch the fields. Item, action, key and focus events change the options and the
 * machine list. A matching job name makes the wizard manager load that job's parameters, after
 * which the machine list is reread from the options. Next and Remove are enabled only while the
 * machine list has entries, and saveResults copies the final choices back into the options.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.SearchPathSelectionForm;
import pvcs.suite.gui.SuiteDialog;
import pvcs.vm.VmMerantBuildCmdOptions;
import pvcs.vm.param.VmMbDialogException;

/**
 * Search Path Dialog
 */
public class VmGuiSearchPathSelectionDlg extends SuiteDialog
    implements SearchPathSelectionForm
{


    /**
     * Form key used by appendView, by every getComponent lookup and by the help id list, so all of
     * them must share this value.
     */
    private static final String GET_MERANT_BUILD_FORM 
            = "VmGuiMerantBuildSearchPathDialog";

    private static final String DIALOG_NAME = "VmGuiSearchPathSelectionDlg";
    /**
     * Localized form label, falling back to the class name text when no resource is found.
     */
    public static final String GENERAL_LABEL = I18n.getStr(pvcs.vm.vmgui.VmGuiSearchPathSelectionDlg.class.getName(), 
                            "VMGUI_SEARCH_PATH_SELECTION_DLG_NAME", "VmGuiSearchPathSelectionDlg");

    /**
     * Container returned by appendView in init.
     */
    private Container m_view = null;
 
    /**
     * Options model that fills the controls and receives the user's choices; the wizard manager's
     * job loading is read back through it.
     */
    private VmMerantBuildCmdOptions m_options = null;


    //Fields for Merant build --------------------------------------------
    private TextField  m_oBuildProjectNameTextBox = null;
    private Choice     m_oSearchPathNamePullDownBox      = null;
    private Choice     m_oAvailableBuildJobPullDownBox    = null;

    private TextField  m_oBuildJobNameTextField   = null;
    private Choice     m_oBuildMachinePullDownBox = null;
    private java.awt.List     m_oBuildMachineListBox     = null;

    /**
     * Add and Remove are looked up from the form, while Next and Back are passed in by
     * setDefaults.
     */
    private Button     m_oButtonAdd    = null;
    private Button     m_oButtonRemove = null;
    private Button     m_oButtonNext   = null;
    private Button     m_oButtonBack   = null;

    /**
     * Loads build job parameters into the options when an existing job is chosen or typed.
     */
    private VmGuiMerantBuildWizardMgr m_oVmGuiMerantBuildWizardMgr = null;

    /**
     * Lets the first setDefaults call alone fetch the controls and load job data; later calls only
     * refresh values.
     */
    private boolean m_bFirstSetDefaultsExec = true;

  


    /**
     * Constructor
     * @param listener dialog listener
     * @param sTitle dialog title
     * @param options build cmd options
     * @param oMgr build wizard manager
     */
    public VmGuiSearchPathSelectionDlg( PvcsDialogListener listener, 
                                        String sTitle, 
                    VmMerantBuildCmdOptions options, 
                    VmGuiMerantBuildWizardMgr oMgr)
    {
        // Uses the currently active frame as the parent.
        this(PvcsFocus.getActiveFrame(), listener, sTitle, options, oMgr);
    }

    /**
     * Constructor
     * @param listener dialog listener
     * @param parentFrame parent frame
     * @param sTitle dialog title
     * @param options build cmd options
     * @param oMgr build wizard manager
     */
    public VmGuiSearchPathSelectionDlg( Frame             parentFrame, 
                    PvcsDialogListener listener, 
                    String             sTitle, 
                    VmMerantBuildCmdOptions       options, 
                    VmGuiMerantBuildWizardMgr oMgr ) 
    {
        super(parentFrame, listener, sTitle);        

        setTitle( I18n.getStr( this, "NEW_SERACH_PATH_DLG_TITLE",  "Search Path"));
        setName(DIALOG_NAME);
        m_options = options;
        m_oVmGuiMerantBuildWizardMgr = oMgr;

        initDialog();
    }
    

    /**
     * Appends the form under its key and label and registers help ids for that same key before the
     * superclass init runs.
     */
    public void init() {
        m_view = (Container) 
            appendView(GET_MERANT_BUILD_FORM, GENERAL_LABEL, "pvcs.vm.vmgui.VmGuiSearchPathSelectionDialog" );
 
      
        this.registerHelpIds(HELP_ID_LIST);
        super.init();

    }

    
 

    /**
     * Keeps the wizard's Next and Back buttons, does one-time setup on the first call, then
     * refills every control from the options and sets Next and Remove from the machine list.
     */
    public void setDefaults( Button oButtonNext, Button oButtonBack ) 
    {

        m_oButtonNext = oButtonNext;
        m_oButtonBack = oButtonBack;

      if ( m_bFirstSetDefaultsExec ){
            m_bFirstSetDefaultsExec = false;
            genDialogControls( );
            getBuildJobData();
        }
        setControlValues();
        setNextButton();
    }


    public void iniDialog() 
    {
    }

    /**
     * Initializes all Pull-down,- List-,- Checkboxes
     */
    private void genDialogControls()
    {
            // The casts assume the form supplies these component types for the given names.
            m_oBuildProjectNameTextBox = (TextField)getComponent(GET_MERANT_BUILD_FORM, SPSD_BUILD_PROJECT_TEXTFIELD);

            m_oSearchPathNamePullDownBox      = (Choice)getComponent(GET_MERANT_BUILD_FORM, SPSD_PATH_NAME_CHOICE);
            // The dialog itself listens, so changes reach itemStateChanged, which tells sources
            // apart by component name.
            m_oSearchPathNamePullDownBox.addItemListener(this);
            m_oSearchPathNamePullDownBox.requestFocus();

            m_oAvailableBuildJobPullDownBox    = (Choice)getComponent(GET_MERANT_BUILD_FORM, SPSD_AVAILABLE_BUILD_JOB_CHOICE);

            m_oBuildJobNameTextField   = (TextField)getComponent(GET_MERANT_BUILD_FORM, SPSD_BUILD_JOB_NAME_TEXTFIELD);
  
            m_oAvailableBuildJobPullDownBox.addItemListener(this);

            m_oBuildMachinePullDownBox = (Choice)getComponent(GET_MERANT_BUILD_FORM, SPSD_BUILD_MACHINE_CHOICE);
            m_oBuildMachineListBox     = (java.awt.List)getComponent(GET_MERANT_BUILD_FORM, SPSD_PATH_BUILD_MACHINE_LIST);

            // Single selection, so getSelectedItem and getSelectedIndex refer to at most one
            // machine.
            m_oBuildMachineListBox.setMultipleMode(false);            
            // Any selection in this list enables Next.
            m_oBuildMachineListBox.addItemListener(this);

            m_oButtonAdd               = (Button)getComponent(GET_MERANT_BUILD_FORM, SPSD_BUILD_MACHINE_ADD_BUTTON);

            m_oButtonRemove            = (Button)getComponent(GET_MERANT_BUILD_FORM, SPSD_BUILD_MACHINE_REM_BUTTON);

    }

    /**
     * Sets the values of all Pull-down,- List-,- Checkboxes
     */
    private void setControlValues()
    {
        // Refills every control from the options, so it may be called again after a job is loaded.
        int nLen = 0;

        String[] sSearchPathNameList      = null;
        String[] sAvailableBuildJobList = null;
        String[] sBuildMachineList      = null;

            // Project name
        m_oBuildProjectNameTextBox.setText( m_options.getBuildProjectName());

            // Search Path name
        m_oSearchPathNamePullDownBox.removeAll();
        sSearchPathNameList = m_options.getKBS_SearchPathNameList();
        // removeAll leaves the count at zero, so the choice is rebuilt on every call.
        if (m_oSearchPathNamePullDownBox.getItemCount() == 0) {

            for (int nVal= 0; 
                 ((sSearchPathNameList != null) && (nVal < sSearchPathNameList.length)); 
                 nVal++) 
            {
                  m_oSearchPathNamePullDownBox.addItem(sSearchPathNameList[nVal]);
            }

            try{
                // Choice.select throws IllegalArgumentException for an empty choice; catching it
                // leaves an empty path list without a selection.
                m_oSearchPathNamePullDownBox.select( 0 );
            }catch( IllegalArgumentException ia){ }
        }

            // Available build job name
        sAvailableBuildJobList = m_options.getKBS_AllBuildJobNames();
        m_oAvailableBuildJobPullDownBox.removeAll();
        // The count is zero here too; no select is made, because an AWT Choice selects its first
        // added item by itself.
        if (m_oAvailableBuildJobPullDownBox.getItemCount() == 0) {

            for (int nVal= 0; 
                 (sAvailableBuildJobList != null) && (nVal < sAvailableBuildJobList.length); 
                 nVal++) 
            {
                 m_oAvailableBuildJobPullDownBox.addItem(sAvailableBuildJobList[nVal]);
            }
        }
        // Makes sure a selected job name exists before it is shown in the text field.
        genDefaultBuildJobName();
        // Default build job name
        m_oBuildJobNameTextField.setText(m_options.getBuildJobNameSelected());        

            // Build machine
        sBuildMachineList = m_options.getKBS_BuildMachineNames();
        m_oBuildMachinePullDownBox.removeAll();
        if (m_oBuildMachinePullDownBox.getItemCount() == 0) {
            for (int nVal=0;(sBuildMachineList != null) && (nVal < sBuildMachineList.length); nVal++) 
            {
                m_oBuildMachinePullDownBox.addItem(sBuildMachineList[nVal]);
            }

            try{
                m_oBuildMachinePullDownBox.select( 0 );
            }catch( IllegalArgumentException ia){}

            
        }

            // Machines to use
        m_oBuildMachineListBox.removeAll();
        
        // Machines chosen for the job, plus the one that should be preselected.
        String[] sBuildMachinesToUseList   = m_options.getBuildMachineNames();
        
        String   sBuildMachineNameToUse    =  m_options.getBuildMachineNameToUse();

        boolean foundBMname = false;
        
        int nBMNamePos = 0;


        if (sBuildMachinesToUseList != null)
        {
            nLen = sBuildMachinesToUseList.length;
            for (int nVal = 0; nVal < nLen; nVal++)
            {
                m_oBuildMachineListBox.add(sBuildMachinesToUseList[nVal]);

                if (sBuildMachineNameToUse != null) {

                    // Matching ignores case, and the loop does not stop at a match, so the last
                    // match wins: ["A","b","B"] with "b" gives position 2.
                    if (sBuildMachinesToUseList[nVal].equalsIgnoreCase(sBuildMachineNameToUse))
                    {
                        foundBMname = true;
                        nBMNamePos = nVal;
                    }
                }
            }

            // Preselects the matched machine, or the first entry when there is no match.
            try {
                if (foundBMname) { 
                    m_oBuildMachineListBox.select(nBMNamePos);
                } else {
                    m_oBuildMachineListBox.select(0);
                }
            }catch( IllegalArgumentException ia){}

        } // if (sBuildMachinesToUseList != null)


        // A job without machines cannot offer Remove.
        if (m_oBuildMachineListBox.getItemCount() == 0) {

            m_oButtonRemove.setEnabled(false);

        }

    }

    /**
     * Saves all values of all Tree-,- Pull-down,- List-,- Checkboxes
     */
    public void saveResults()
    {

        // Stores the job name trimmed, so "Proj Main " is saved as "Proj Main".
        m_options.setBuildJobNameSelected ( m_oBuildJobNameTextField.getText().trim() );

        // Choice.getSelectedItem gives null when the path choice is empty.
        m_options.setSearchPathNameSelected(m_oSearchPathNamePullDownBox.getSelectedItem());

        // Machines to use
        m_options.setBuildMachineNames( m_oBuildMachineListBox.getItems() );

        // Use the machine selected in the list
           setBuildMachineNameToUse ( m_oBuildMachineListBox.getSelectedItem() );

    }

    /**
     * When some button are clicked then the corresponding
     * events are caught here.
     * <p>
     * @param e the action event.
     */
    public void actionPerformed(ActionEvent e)
    {

        Object oSource;

        oSource = e.getSource();
        
        if (oSource instanceof Button)
        {
            
            // Buttons are told apart by the component name given by the form constants.
            String sComp = ((Button)oSource).getName();

            // Add Button pressed
            if (sComp.equals(SPSD_BUILD_MACHINE_ADD_BUTTON)) 
            {
                onAddButtonClick();
            }
            // Remove Button pressed
            if (sComp.equals(SPSD_BUILD_MACHINE_REM_BUTTON)) 
            {
                onRemoveButtonClick();
            }

        }

          // Any action ends by syncing Next and Remove with the machine list.
          setNextButton();
    }


  public void itemStateChanged(ItemEvent e)
  {

    String sAvailableBuildJobs  = "";
    
    Object oSource = e.getSource();
    

    int                  nVal  = 1;
    String[]             sList = null;

    // java.awt.List, the build machine list; selecting a machine enables Next.
    if (oSource instanceof List)
    {
        m_oButtonNext.setEnabled(true);
    }


    if (oSource instanceof Choice)
    {
        oSource = (Choice)e.getSource();
        
        String sComp = ((Component)oSource).getName();

        // Select a search path item
        if (sComp.equals(SPSD_PATH_NAME_CHOICE)) 
        {

           // A new search path rewrites only the job name field to "<project> <path>", e.g. "Proj"
           // and "Main" give "Proj Main"; the options get it in saveResults or focusLost.
           m_oBuildJobNameTextField.setText( m_oBuildProjectNameTextBox.getText()+" "+   m_oSearchPathNamePullDownBox.getSelectedItem());

           m_oAvailableBuildJobPullDownBox.requestFocus();

        }

        // Select an available build job pulldown item
        if (sComp.equals(SPSD_AVAILABLE_BUILD_JOB_CHOICE)) 
        {
                    // Set Build job in options
            try {
                // The hourglass stays up while the manager loads the job.
                PvcsUtility.setMouseCursorToHourglass();
                // The job's parameters are loaded into the options, and the machine list is then
                // rebuilt from them.
                m_oVmGuiMerantBuildWizardMgr.getBuildJobParameters( m_oAvailableBuildJobPullDownBox.getSelectedItem().trim() );

                PvcsUtility.setMouseCursorToArrow();
                // Buildmachines to use
                m_oBuildMachineListBox.removeAll();
                sList = m_options.getBuildMachineNames();
                // A null machine array throws here too, which lands in the catch below.
                int nLen = sList.length;
                for (nVal = 0; nVal < nLen; nVal++) 
                {
                    m_oBuildMachineListBox.add(sList[nVal]);
                }

                try{
                    m_oBuildMachineListBox.select(0);
                }catch (IllegalArgumentException ia){}
          } 
          catch (Exception ex) 
          {
              // On any failure the cursor is restored and the method returns before the job name
              // field and the Next state are updated.
              PvcsUtility.setMouseCursorToArrow();
              return;
          }

          // The job name field takes the chosen job name untrimmed.
          m_oBuildJobNameTextField.setText( m_oAvailableBuildJobPullDownBox.getSelectedItem() );

          m_oBuildJobNameTextField.requestFocus();

        }

    }
    setNextButton();
  }


  /**
   * Adds the machine chosen in the pull-down to the list without duplicates and selects it,
   * marking the job as modified.
   */
  public void onAddButtonClick() 
  {
    String   sBuild        = "";
    String[] sBuildList    = null;
    int      nBuildCount   = 0;
    boolean  foundBMname = false;
    int      nBMNamePos = 0;

    m_options.setBuildJobModified();

    // Non-empty list: a case-insensitive search stops at the first hit. With ["Alpha","Beta"],
    // "beta" selects index 1, while "Gamma" is appended and selected at index 2, which equals
    // nLen.
    if (m_oBuildMachineListBox.getItemCount() > 0)
    {
        m_oButtonRemove.setEnabled(true);

        sBuildList = m_oBuildMachineListBox.getItems();
        int nLen   = sBuildList.length;
        sBuild     = m_oBuildMachinePullDownBox.getSelectedItem();
        for (int nVal = 0; nVal < nLen; nVal++) 
        {
            if (sBuildList[nVal].equalsIgnoreCase(sBuild)) 
            {
                foundBMname = true;
                nBMNamePos = nVal;
                break;
            }
        }

        if (foundBMname) {
            m_oBuildMachineListBox.select(nBMNamePos);
        } else {
            m_oBuildMachineListBox.add(sBuild);
            m_oBuildMachineListBox.select(nLen);
        }

    } else {

        // Empty list: the choice's current item becomes the only entry and is selected.
        m_oBuildMachineListBox.add(m_oBuildMachinePullDownBox.getSelectedItem());

        try{
            m_oBuildMachineListBox.select( 0 );
        }catch( IllegalArgumentException ia){}

        m_oButtonRemove.setEnabled(true);

    }
    

  }

  /**
   * Drops the selected machine, marks the job as modified and selects the first remaining entry;
   * actionPerformed then updates Next and Remove.
   */
  public void onRemoveButtonClick() 
  {
    m_options.setBuildJobModified();

    int nPos = m_oBuildMachineListBox.getSelectedIndex();
    m_oBuildMachineListBox.remove(m_oBuildMachineListBox.getSelectedIndex());

    try{
        m_oBuildMachineListBox.select(0);
    }catch( IllegalArgumentException ia){}
    

  }

  /**
   * Enable/Disable button 'Next'
   * 
   */
  private void setNextButton()
  {
    // Next and Remove both follow whether any machine is listed.
    if (m_oBuildMachineListBox.getItemCount() > 0) 

    {

        m_oButtonNext.setEnabled(true);
        m_oButtonRemove.setEnabled(true);

    } else {
        m_oButtonNext.setEnabled(false);
        m_oButtonRemove.setEnabled(false);
    }
  }



  
  /**
   * Loads the parameters of the selected build job and fills the build machine list.
   */
  public void getBuildJobData()
  {
     // Ensures the options hold a job name before it is compared or loaded.
     genDefaultBuildJobName();

     int nVal = 0;
     String[] sList = null;

     String sJobName            = m_oBuildJobNameTextField.getText();
     String sSelectedBuildJob   = m_oAvailableBuildJobPullDownBox.getSelectedItem(); 


    // Loads nothing when the name field already equals the chosen available job after trimming,
    // e.g. "Proj Main" in both; otherwise the name selected in the options is loaded.
    if ((sJobName == null) || (sJobName.equals("")) || (sSelectedBuildJob == null) || (sSelectedBuildJob.equals("")) || !(sJobName.trim().equals(sSelectedBuildJob.trim())))
    {

     PvcsUtility.setMouseCursorToHourglass();
     String sBuildJobNameSelect =  m_options.getBuildJobNameSelected();

          // Only existing jobs are loaded; if the lookup itself fails, isBuildJobName has already
          // shown the error and returned false.
          if ( isBuildJobName( sBuildJobNameSelect ))
          {

          // Set Build job in options
          try {
               m_oVmGuiMerantBuildWizardMgr.getBuildJobParameters( sBuildJobNameSelect );

              // Buildmachines to use
              m_oBuildMachineListBox.removeAll();
              sList = m_options.getBuildMachineNames();
              int nLen = sList.length;
              for (nVal = 0; nVal < nLen; nVal++) 
              {
                    m_oBuildMachineListBox.add(sList[nVal]);
              }
             
              try{
                  m_oBuildMachineListBox.select(0);
              }catch (IllegalArgumentException ia){}
          } 

          catch (Exception ex) 
          {
              // A failed load restores the cursor and returns without updating Next.
              PvcsUtility.setMouseCursorToArrow();
              return;
          }

          setNextButton();

       }
     
         // Restores the cursor when the job did not exist as well as after a successful load.
         PvcsUtility.setMouseCursorToArrow();

    }

     
  }

  /**
  * Generates the default build job name.
  * 
  */
  private void genDefaultBuildJobName()
  {

     // An empty selected name gets the default "<project> <first search path>", e.g. "Proj Main".
     // A null path list gives an empty search path name, and a null selected name
     // throws here.
     if (m_options.getBuildJobNameSelected().equals("")) {

         String sSearchPathName = "";

         String sBuildProjectName = m_options.getBuildProjectName();
         String[] sSearchPathNameList      = m_options.getKBS_SearchPathNameList();
         int      nSearchPathNameListSize  = (sSearchPathNameList != null) ? sSearchPathNameList.length : 0;
         sSearchPathName = "";
         
         if ( (nSearchPathNameListSize > 0) && (sSearchPathNameList != null))
         {
             sSearchPathName = sSearchPathNameList[0];
         }
         
         String sDefaultBuildJobName = sBuildProjectName+" "+sSearchPathName;
         m_options.setBuildJobNameSelected( sDefaultBuildJobName );
     }

  }

  /**
   * KeyTyped
   * @param e The key event.
   */
  public void keyTyped(KeyEvent e)
  {
     Object oSource;
     oSource = e.getSource();
     char keyChar;
     String sBuildJobName = "";

     if (oSource instanceof TextField)
     { 

      TextField oComp = (TextField)oSource;
      String sComp = oComp.getName();

      if (sComp.equals( SPSD_BUILD_JOB_NAME_TEXTFIELD))
      {    

        // Predicts the field's new text from its current text: a typed 'n' on "Proj Mai" gives
        // "Proj Main", and backspace on "Proj Main" gives "Proj Mai".
        keyChar        = e.getKeyChar();

        // Whitespace keys trigger no lookup; backspace is not whitespace, so it is handled.
        if ( (!Character.isWhitespace(keyChar)) )
        {
            sBuildJobName = "";

            String sSign = Character.toString(keyChar);
            String sText = oComp.getText();



            if (keyChar == '\b')
            {
                sBuildJobName = sText.substring( 0, (sText.length()-1) );
                sBuildJobName = sBuildJobName.trim(); //leerzeichen am ende
            }
            else
            {
                sBuildJobName = sText + sSign;
                 sBuildJobName = sBuildJobName.trim(); //leerzeichen am ende
            }


                 // A lookup runs only when the predicted name differs from the selected one, and a
                 // load follows only if it names an existing job.
                 if ( !(( m_options.getBuildJobNameSelected()).equals(sBuildJobName)) &&
                 isBuildJobName( sBuildJobName ))
            {

               // Choosing an existing job clears the modified flag before its parameters are
               // reloaded.
               m_options.setBuildJobNameSelected(sBuildJobName);
               m_options.resetBuildJobModified();
               
               // The load is queued on the event dispatch thread, and each qualifying key
               // queues another such load.
               Runnable work = new Runnable() {
                   public void run() {

                   getBuildJobData();

                   // Once the job is loaded, all controls are refilled from the updated options.
                   setControlValues();

                    }
               };

              EventQueue.invokeLater(work);

           }
        }
       }
      }

  }


  public void focusLost(FocusEvent e)
  {
    
    Object oSource;
    oSource = e.getSource();

    if (oSource instanceof TextField)
    {

        TextField oComp = (TextField)oSource;
        String sComp = oComp.getName();

        if (sComp.equals( SPSD_BUILD_JOB_NAME_TEXTFIELD))
        {
            // Trimmed before comparing, so trailing spaces alone do not count as a change.
            String sJobName  = oComp.getText();
            sJobName         = sJobName.trim(); 

            // An existing job name resets the modified flag and queues a reload of its data on
            // the event dispatch thread. An unknown name is kept as a new, modified job.
            if (!( m_options.getBuildJobNameSelected().equals( sJobName ) ))
            {

                if ( isBuildJobName( sJobName ) )
                {

                    m_options.resetBuildJobModified();
                    m_options.setBuildJobNameSelected( sJobName );

                    Runnable work = new Runnable() {
                    public void run() {

                    getBuildJobData();

                    setControlValues();
                 }
                    };

                    EventQueue.invokeLater(work);

                } else {

                    m_options.setBuildJobModified();
                    m_options.setBuildJobNameSelected( sJobName );
                }
            }
        }
    }
  }





  //  // Methods-------------------------------------------------------------------------------------------------------------------------------------------------------


  /**
   * Sets the machine to use for the build.
   * @param sMachineName The machine name
   *
   */
  public void setBuildMachineNameToUse( String sMachineName )
  {
      // Any failure to store the machine is shown as an error, and the dialog is then disposed.
      try{
          m_options.setBuildMachineNameToUse(sMachineName);
      }catch( Exception ex){
          MsgProcessor.getMsgProcessor().show( ex, MsgProcessor.ERROR );
          dispose();
      }
  }


  /**
   * Verifies if a buildjob already exists.
   * @param sBuildJobName The build job name.
   * @return boolean value
   */
  private boolean isBuildJobName( String sBuildJobName )
  {

      boolean bSuccess = false;

      try {
          // Asks the build API held by the options; on VmMbDialogException the error is shown, the
          // dialog is disposed and false is returned, so callers treat the name as unknown.
          bSuccess = m_options.getMBAPI().isBuildJobName( sBuildJobName );

      }catch( VmMbDialogException ex){

          MsgProcessor.getMsgProcessor().show( ex, MsgProcessor.ERROR );
          dispose();

      }

     return bSuccess;

  }









  /**
   * The help ID list
   */
  public static final HelpIdContainer[] HELP_ID_LIST = new HelpIdContainer[] {
    new HelpIdContainer(GET_MERANT_BUILD_FORM, SearchPathSelectionForm.HELPIDS)
  };


  
}
