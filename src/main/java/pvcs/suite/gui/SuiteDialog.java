/*
 * PvcsDialog subclass whose constructors pass the parent frame, and optionally the listener and
 * title, straight to the superclass.
 */
package pvcs.suite.gui;

import java.awt.Frame;

import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;

public class SuiteDialog extends PvcsDialog
{
    public SuiteDialog(Frame parent)
    {
        super(parent);
    }
        

    public SuiteDialog(Frame parent, PvcsDialogListener listener, String title)
    {
        super(parent, listener, title);
    }
}
