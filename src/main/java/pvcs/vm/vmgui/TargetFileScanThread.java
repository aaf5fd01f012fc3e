/*
 * Shows a scan dialog on its own thread so the caller is not blocked, and reports any failure,
 * with its stack trace, through the message processor.
 */
package pvcs.vm.vmgui;

import pvcs.i18n.MsgProcessor;

/**
 * A Thread derivative class for displaying a "working..."-type dialog
 *
 * @see VmGuiTargetFileScanDlg
 * @see pvcs.i18n.MsgProcessor
 */

class TargetFileScanThread
    extends Thread
{
    VmGuiTargetFileScanDlg        m_targetScanDialogMgr;

    public TargetFileScanThread(
        VmGuiTargetFileScanDlg    targetScanDialogMgr)
    {
        m_targetScanDialogMgr = targetScanDialogMgr;
    }

    public void onNewThread()
    {
        try
        {
            m_targetScanDialogMgr.show();
        }
        catch (Exception ex)
        {
            MsgProcessor.getMsgProcessor().showWithStack(ex, MsgProcessor.ERROR);
        }
    }

    public void run()
    {
        try
        {
            onNewThread();
        }
        catch (ThreadDeath td)
        {
            m_targetScanDialogMgr.setFlag(false);
            // ThreadDeath is rethrown after the flag is cleared, so the thread still stops instead
            // of the death being reported as an error.
            throw td;
        }
        
        catch (Throwable t)
        {
            m_targetScanDialogMgr.setFlag(false);
            MsgProcessor.getMsgProcessor().showWithStack(t, MsgProcessor.ERROR);   
        }
    }


}
