package pvcs.vm.vmgui;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.param.CheckOutCmdOptions;

/**
 * This class represents a thread for handling check-out operations.
 */
class GetRevisionThread extends BaseThreadClass
  {
  /**
   * This holds ActionEvent modifier bits; SHIFT forces the dialog to be shown.
   */
  private int m_modifiers = 0;  

  /**
   * Constructor taking in a menu command set and action modifiers.
   * @param cmds The menu command set containing the selected items
   *             to process.
   * @param modifiers The modifiers associated with this action.
   */
  public GetRevisionThread(VmGuiMenuCmds cmds, int modifiers)
    {
    super(cmds);
    m_modifiers = modifiers;
    }

  /**
   * Opens the dialog used to obtain the get revision parameters and
   * refreshes the selected items unless the dialog was canceled.
   */
  public void onNewThread()
    {
    PvcsSelectionSet selectSet = new PvcsSelectionSet();
    int retval = 0;
    CheckOutCmdOptions opts = null;
    int [] originalSelect = new int[1];
    StringBuffer selectSetRev = new StringBuffer();
    // The revision text and original selection are filled in through the buffer and the
    // one-element array.
    int selectState = m_menuCmds.getSelectionSet(selectSet, selectSetRev, false, originalSelect);

    // The command stops if the user declines the filter warning.
    if(!ToolbarSearchMenuItem.warnAboutFilter(selectSet))
       return;
      
    // Peek at the first element to determine if it is a project or archive.
    Enumeration selections = selectSet.getSelections();
    PvcsEntity t1 = null;

    // An empty selection ends the command silently.
    try{ t1 = (PvcsEntity)selections.nextElement(); }
    catch(NoSuchElementException e) { return; }

    try{
      opts = VmCmdOptionsInitializer.initializeCheckOutCmdOptions(t1);
    }catch(PvcsException e){
      // The options could not be built, so the error is shown and nothing proceeds.
      MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
      return;
    }

    // A revision from the selection is used only when the selection type is not
    // c_fileorAboveSelected.
    if(selectState != VmGuiMenuCmds.c_fileorAboveSelected) {
      opts.setRevision(selectSetRev.toString());
      opts.setSelectName(selectSetRev.toString());
      }
    
    opts.setOriginalSelect(originalSelect[0]);
    
    boolean alwaysShowFileDialogs =
       PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
        SuiteGuiSettingsCmdOptions.DIALOGS_FILE_GETFILE_DISPLAY );
    boolean alwaysShowProjectDialogs =
       PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
        SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_GETFILE_DISPLAY );
      
    // Project and folder selections use the project dialog setting; anything else uses the file
    // dialog setting.
    boolean propertiesDialogs = VmGuiSelectionHelper.hasProjectOrFolder( selectSet );
    // Holding SHIFT forces the dialog for both kinds of selection.
    if((m_modifiers & ActionEvent.SHIFT_MASK) != 0) {
      alwaysShowProjectDialogs = true;
      alwaysShowFileDialogs = true;
      }
    // READ_ONLY_WORKITEM keeps the checked-out revision read-only, WRITABLE_WORKITEM makes it
    // editable
    opts.setAfterCheckOutOption(
      PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry( 
        SuiteGuiSettingsCmdOptions.CHECKOUT_READONLY_REVISION) ?
          CheckOutCmdOptions.READ_ONLY_WORKITEM : CheckOutCmdOptions.WRITABLE_WORKITEM );
    opts.setOverwriteWorkItem(PvcsApp.getApp().getGuiSettings().getSettings().getIntEntry(
                                SuiteGuiSettingsCmdOptions.CHECKOUT_OVERWRITE_WORKFILE));
    opts.setRecursive( VmGuiMenuCmds.getIncludeSubprojectsDefault() );
    opts.setRecursive( VmGuiMenuCmds.getIncludeSubprojectsDefault() );
    opts.setOnlyIfRevNewer( VmGuiMenuCmds.getNewerthanWorkfile() );
    
    if((propertiesDialogs && alwaysShowProjectDialogs) ||
       ((!propertiesDialogs) && alwaysShowFileDialogs))
       opts.setShowDialog(true);
    else
       opts.setShowDialog(false);

    // A return value of 1 means the dialog was canceled.
    retval = VmDlgCmdSet.getCmdSet().getRevisionDlg(opts, selectSet);
     // Only update the selected items if the operation was not canceled.
    if ( retval != 1 )
      PvcsMenuCmds.refreshSelectedItems();
    }
  }
