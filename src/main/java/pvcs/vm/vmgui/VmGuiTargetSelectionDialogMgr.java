/*
 * Wraps a VmGuiTargetSelectionDlg in the PvcsDialogMgr base. Each constructor builds the dialog
 * from the listener, title and options, with or without an owning Frame, hands it to the
 * superclass, and keeps the options in m_options. The two static create methods only forward their
 * arguments to the matching constructor.
 */
package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.vm.VmMerantBuildCmdOptions;

public class VmGuiTargetSelectionDialogMgr
  extends PvcsDialogMgr
{


////////////////////////////////////////////////////////////////////////////
//
//    ===================================================================
//    Data members
//    ===================================================================
//
////////////////////////////////////////////////////////////////////////////

  protected VmMerantBuildCmdOptions m_options;


  public VmGuiTargetSelectionDialogMgr(PvcsDialogListener listener,
                                        String title,
                                        VmMerantBuildCmdOptions options)
  {
    // The dialog has to be built inside the super call because it is the superclass constructor's
    // argument. m_options can only be assigned after that call returns.
    super(new VmGuiTargetSelectionDlg(listener, title, options));
    m_options = options;
  }


  public VmGuiTargetSelectionDialogMgr(Frame frame,
                                        PvcsDialogListener listener,
                                        String title,
                                        VmMerantBuildCmdOptions options)
  {
    // Same as the constructor above, except that frame is also passed to the dialog.
    super(new VmGuiTargetSelectionDlg(frame,
                                       listener,
                                       title,
                                       options));
    m_options = options;
  }


  static public VmGuiTargetSelectionDialogMgr create
                       ( Frame frame,
                         PvcsDialogListener listener,
                         String title,
                         VmMerantBuildCmdOptions options )
  {
     return new VmGuiTargetSelectionDialogMgr( frame,
                                                listener,
                                                title,
                                                options );
  }


  static public VmGuiTargetSelectionDialogMgr create
                   ( PvcsDialogListener listener,
                       String title,
                       VmMerantBuildCmdOptions options )
  {
     return new VmGuiTargetSelectionDialogMgr( listener,
                                                title,
                                                options );

  }


  /**
   * Only m_options changes here. Nothing is passed to the dialog built in the constructor, which
   * keeps the options it was given then.
   */
  public void setOptions(VmMerantBuildCmdOptions options)
  {
    m_options = options;
  }



}
