/*
 * Dialog that hosts a ProjectGeneral form. It places a DeployTreeView, built from the applet's
 * semicolon-separated edit value, into the form's CONTENT_VIEW panel. getSelectedPaths then
 * returns the tree's selected paths as a Vector. The OK label and the title are looked up against
 * the FileChooserDialog class.
 */
package pvcs.applet.ui;

import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import pvcs.applet.PvcsApplet;
import pvcs.applet.uibase.GridBagConstraints2;
import pvcs.applet.uibase.PvcsDialog;
import pvcs.i18n.I18n;
import pvcs.util.DelimitedStringList;
import pvcs.util.PvcsBasePanel;

public class ProjectChooserDialog extends PvcsDialog
{
    private static final String FILE_FORM_CLASS = "pvcs.applet.ui.ProjectGeneral";
    protected static final String PROJECT_FORM = "ProjectGeneral";
    private static final String DIALOG_NAME = "ProjectChooserDialog";
    /**
     * First button in button panel
     */
    public static final String BUTTON_OK    = I18n.getStr( ProjectChooserDialog.fileChooserDialogClass==null? ProjectChooserDialog.fileChooserDialogClass = loadClass("pvcs.applet.ui.FileChooserDialog") : ProjectChooserDialog.fileChooserDialogClass, "OK_BUTTON_LABEL", "OK" );

    private static final String DIALOG_TITLE
       = I18n.getStr( ProjectChooserDialog.fileChooserDialogClass==null? ProjectChooserDialog.fileChooserDialogClass= loadClass("pvcs.applet.ui.FileChooserDialog") : ProjectChooserDialog.fileChooserDialogClass, "PROJECT_CHOOSER_TITLE", "Select Project(s)");

    protected DeployTreeView m_chooserView;
    protected BaseTreeApplet m_applet;
    static Class fileChooserDialogClass;

    public ProjectChooserDialog(PvcsApplet applet)
    {
        super(applet.getAppletFrame());
	// The applet must be a BaseTreeApplet, and init also casts it to DeployTreeApplet. Any other
	// applet throws ClassCastException.
	m_applet = (BaseTreeApplet)applet;
        setTitle(DIALOG_TITLE);
        setName(DIALOG_NAME);
	// include the dialog helper
	initDialog();
    }
    
    public void init()
    {
	// The form must be appended before its CONTENT_VIEW panel can be looked up below.
	createView();
	m_chooserView =
	    new DeployTreeView(m_applet,
			       (new DelimitedStringList(
			         ((DeployTreeApplet)m_applet).getEditValue(), ";")).toString());
	Container contentView =
	    (PvcsBasePanel)getComponent(getGeneralForm(),
					"CONTENT_VIEW");
	contentView.setLayout(new GridBagLayout());
	contentView.add(m_chooserView,
			new GridBagConstraints2(0, 0, 0, 0, 1.0, 1.0,
						GridBagConstraints2.NORTH, GridBagConstraints2.BOTH,
						new Insets(4, 4, 0, 0), 0, 0 ) );
	// Relabeled before super.init runs, using the localized text.
	m_okButton.setLabel(BUTTON_OK);
	super.init();
    }

    protected String getGeneralForm()
    {
	return PROJECT_FORM;
    }

    protected void createView()
    {
	// create the form
	appendView(getGeneralForm(), FILE_FORM_CLASS);
    }
    
    public Vector getSelectedPaths()
    {
	String[] pathArray = m_chooserView.getSelectedPaths();
	Vector selectedPaths = new Vector();
	// Copies the array into the Vector in order. The index advances inside the addElement call.
	for (int i = 0; i < pathArray.length; selectedPaths.addElement(pathArray[i++]));

	return selectedPaths;
    }

    /**
     * Turns a missing class into a NoClassDefFoundError, which makes the static initializers that
     * call this fail.
     */
    static Class loadClass(String name)
    {
	Class cls = null;
	try
        {
	  cls = Class.forName(name);
        }
	catch (ClassNotFoundException e)
        {
          throw new  NoClassDefFoundError( e.getMessage() );
        }
	return cls;
    }
}
