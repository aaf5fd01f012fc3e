package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;

/**
 * Dialog Manager class which creates a GrantedPrivilegesDialog and knows how
 * to save its results.
 */
public class GrantedPrivilegesDialogMgr extends PvcsDialogMgr
  {
  protected GrantedPrivilegesCmdOptions m_options;

  /**
   * Constructor.
   * @param dialogListener  must implement a PvcsDialogListener interface.
   * @param helpTopic    the string identifying where in the context sensitive help file to display
   * @param options the command options object to be accessed by this Mgr
   */
  public GrantedPrivilegesDialogMgr ( PvcsDialogListener dialogListener,
                                      String helpTopic,
                                      GrantedPrivilegesCmdOptions options )
    {
    // The same options object is passed to both the dialog and this manager.
    super(new GrantedPrivilegesDialog(dialogListener, helpTopic, options));
    m_options = options;
    }

  /**
   * Constructor.
   * @param frame     the frame containing this dialog.
   * @param dialogListener  must implement a PvcsDialogListener interface.
   * @param helpTopic    the string identifying where in the context sensitive help file to display
   * @param options the command options object to be accessed by this Mgr
   */
  public GrantedPrivilegesDialogMgr ( Frame frame,
                                      PvcsDialogListener dialogListener,
                                      String helpTopic,
                                      GrantedPrivilegesCmdOptions options )
    {
    super (new GrantedPrivilegesDialog(frame, dialogListener, helpTopic, options));
    m_options = options;
    }

  /**
   * The new options are stored here and also pushed to the dialog, so both keep using the same
   * object.
   */
  public void setOptions(GrantedPrivilegesCmdOptions options)
    {
    m_options = options;
    ((GrantedPrivilegesDialog)getDialog()).setOptions(options);
    }

  /**
   * Nothing is saved, because the dialog only displays information.
   */
  public boolean saveResults()
    {
    return true;
    }
  }
