/*
 * Builds the Configure Project panel that holds the access control database path and its security
 * switch. The text field holds the path, and the three buttons in the group box fill it. One
 * creates a new database from the default, one picks an existing file, and one copies an existing
 * file to a new name. Each button opens a modal file chooser that starts at the current path, or
 * at the archive directory of the owner's first selected entity. Changes are reported to the
 * owning dialog, and controls are disabled when the owner's project is not writable or the item is
 * disallowed. Create and copy hold Mutex.mutex and run under the effective UID, returning to the
 * real UID in a finally block.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.FileNotFoundException;
import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.gui.FileChooserDialog;
import pvcs.gui.FileChooserOptions;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.PvcsEntity;
import pvcs.util.MixedFilePath;
import pvcs.util.SetUID;
import pvcs.util.WhichOS;
import pvcs.vm.ArchiveDirAttribute;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.VmCreateCmdOptions;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;
import pvcs.vm.vms.Mutex;

/**
 * Handles the access control database references of the Configure Project dialog
 */
public class ConfigureProjectAccessDatabase extends PvcsPanel
{

  protected Label m_accessDbLabel          = new Label();
  protected TextField m_accessDbEdit       = new TextField() ;
  protected Button    m_accessDbBrowse     = new Button()    ;

  protected PvcsGroupBox m_buttons         = new PvcsGroupBox();
  protected Button    m_newAccessDb        = new Button()    ;
  protected Button    m_copyAccessDb       = new Button()    ;
  protected Checkbox  m_enableAccessDb     = new Checkbox()  ;

  /**
   * Together with m_accessDbInitUnix, this lets the text listener skip the first text change, or
   * the first two on Unix, so the initial fill does not mark the dialog modified.
   */
  private   boolean m_accessDbInit         = false;
  private   boolean m_accessDbInitUnix     = false;

  protected GridBagLayout        m_layout  = new GridBagLayout() ;
  protected I18nBorland          m_i18n    = new I18nBorland(this);
  private   VmGuiConfigureProjectDialog m_dialogOwner  = null;
  private   static   String dbFilter  = ".db";

  /**
   * Constructor
   */
  public ConfigureProjectAccessDatabase()
  {
   super();
   // With no owner, isReadOnly returns true and setModified does nothing, so every control ends up
   // disabled and no change is recorded. A layout failure is only printed, which can leave the
   // panel partly built.
   try      { jbInit(); }
   catch(Exception e)  { e.printStackTrace(); }
  }

  /**
   * Constructor
   */
  public ConfigureProjectAccessDatabase(VmGuiConfigureProjectDialog dialogOwner)
  {
    super(dialogOwner);
    // The owner must be stored before jbInit, because jbInit's read-only and disallowed checks ask
    // the owner and would otherwise see null and disable everything.
    m_dialogOwner = dialogOwner;
    try      { jbInit(); }
    catch(Exception e)  { e.printStackTrace(); }
  }

  /**
   * get the preferred size
   */
  public Dimension getPreferredSize()
  {
	// The base size of 350 by 280 goes through the translator, which returns the size actually
	// used.
	return m_i18n.getPreferredSize(350,280);
  }

  /**
   * get the minimum size
   */
  public Dimension getMinimumSize()
  {
	// The minimum equals the preferred size, so the layout never shrinks this panel below its
	// translated size.
	return getPreferredSize();
  }

  /**
   * Layout routine
   */
  public void jbInit() throws Exception
  {
    setSize(getPreferredSize());
  	setBackground(SystemColor.control);
	setLayout(m_layout);




	/// Access Control Database
	m_accessDbLabel.setName("ACCESSDB_LABEL");
	m_accessDbLabel.setText(m_i18n.getString("ACCESS_CONTROL_DATABASE",
											   "Access Control Database:"));
	// Grid rows run from top to bottom: label in 0, path field in 1, button group in 2, security
	// checkbox in 3.
	add(m_accessDbLabel,  new GridBagConstraints2(0,0,1,1,0.0,0.0,
												   GridBagConstraints.NORTHWEST,
												   GridBagConstraints.NONE,
												   new Insets( 8, 0,0,0),0,0));

	m_accessDbEdit.setName("ACCESSDB_EDIT");
	add(m_accessDbEdit,  new GridBagConstraints2(0,1,1,1,1.0,0.0,
												   GridBagConstraints.NORTHWEST,
												   GridBagConstraints.HORIZONTAL,
												   new Insets( 4, 0, 8,0),0,0));
	m_accessDbEdit.addTextListener(new TextListener()
	{
		public void   textValueChanged(TextEvent evt)
		{
			TextField   archiveFile = (TextField)evt.getSource();

			if(archiveFile != null)
			{
				String  archiveFileName = archiveFile.getText().trim();
				// A usable path is non-blank and does not start with "<". For example, "   " trims
				// to empty and gives false, and any value beginning with "<" is treated as no
				// path, as the buttons also do.
				boolean bChecked        = archiveFileName.length() > 0 &&
								       !archiveFileName.startsWith("<");

				// The checkbox is gated by ACCESSCONTROL, while the path controls are gated by
				// ACCESSDB. A usable path alone does not enable it if the project is read-only or
				// security changes are disallowed.
				m_enableAccessDb.setEnabled(bChecked && !(isReadOnly() || isDisallowed(ConfigItemType.ACCESSCONTROL)));

				// Set the modified flag
				if (m_accessDbInit)
				  setModified(true);
				// Trace on a non-Unix system: the first event sees m_accessDbInit false and skips,
				// then sets it true, so the second event marks the dialog modified. On Unix, the
				// first event only sets m_accessDbInitUnix, the second sets m_accessDbInit, and
				// only the third marks it modified.
				if (m_accessDbInitUnix || !WhichOS.isUnix())
				  m_accessDbInit = true;
				m_accessDbInitUnix = true;
			}
		}
	});


	m_buttons.setName("BUTTON_GB");
	m_buttons.setTitle(m_i18n.getString("CHANGE_ACCESS_CONTROL_DATABASE_OPTIONS",
										  " Change access control database options "));
	m_buttons.setLayout(m_layout);


	m_newAccessDb.setName("NEW_ACCESSDB_BUTTON");
	m_newAccessDb.setLabel(m_i18n.getString("CREATE_A_NEW_ACCESS_CONTROL_DATABASE",
											  "Create a new access control database..."));
	m_buttons.add(m_newAccessDb, new GridBagConstraints2(0,0,1,1,1.0,0.0,
													 GridBagConstraints.NORTHWEST,
													 GridBagConstraints.HORIZONTAL,
													 new Insets(12,12,12,12),0,0));
	m_newAccessDb.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent evt)
		{
			// Creating the database holds the shared mutex and switches to the effective UID. The
			// finally block restores the real UID even if the chooser or the creation throws.
			synchronized (Mutex.mutex)
			{
			 try
			 {
			  SetUID.switchToEffectiveUID();
			  String  oldFileName = m_accessDbEdit.getText().trim();
			  // A "<"-prefixed value is cleared so the chooser starts without a file name.
			  if(oldFileName.startsWith("<")) oldFileName = "";
			  String  currentFileFolder = null;
			  String  currentFileName   = oldFileName;
			  // The text is never null after trim, so both checks pass. The folder falls back to
			  // the entity's archive directory only when MixedFilePath.getParent returns null for
			  // the current text.
			  if(currentFileName != null) currentFileFolder = MixedFilePath.getParent(currentFileName);
			  if(currentFileName != null) currentFileName   = MixedFilePath.getLeaf(currentFileName);
			  if(currentFileFolder == null && m_dialogOwner != null) // take it from the first selected entity
			  {
				PvcsEntity entity = (PvcsEntity)m_dialogOwner.getSelectionSet().getFirst();
				currentFileFolder  = (String)entity.getPvcsAttributeHelper().computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID);
			  }


			  FileChooserOptions options =  FileChooserOptions.newSaveFile(
				  I18n.getStr(this,"NAME_A_NEW_ACCESS_CONTROL_DATABASE",
							   "Name A New Access Control Database"),
				  currentFileFolder,
				  currentFileName
				  );
			  options.enableFileServerBrowse();
			  FileChooserDialog saveFile  = new FileChooserDialog(PvcsFocus.getActiveFrame(), options);
			  // A doModal result of OK means the user confirmed the dialog; any other result leaves
			  // the field and the modified flag unchanged.
			  if(saveFile.doModal() == PvcsDialog.OK)
			  {
			   String  path = options.getPath();
			   String  file = options.getFile();
			   // The chosen folder gets a trailing separator before the file name is appended,
			   // giving the full path to create.
			   String  realAccessDbPath = MixedFilePath.appendTrailingSlash(path) + file;
			   try
			   {
				VmCreateCmdOptions crOptions = new VmCreateCmdOptions(realAccessDbPath,null, null);
				// The database is created for the owner's selection set before the field changes.
				// On IOException the message is shown and the field and modified flag stay as they
				// were.
				VmCmdSet.getCmdSet().createAccessDbFromDefault(crOptions, m_dialogOwner.getSelectionSet());
				m_accessDbEdit.setText(realAccessDbPath);
				// An explicit setModified marks the change even when the text listener's init
				// flags would skip it.
				setModified(true);

			   }
			   catch(IOException ie)
			   {
			 	  MsgProcessor.getMsgProcessor().show(ie.getMessage(), MsgProcessor.ERROR);
			   }
			  }
			 }
			 finally
			 { SetUID.switchToRealUID(); }
			}
		}
	});


	m_accessDbBrowse.setName("ACCESSDB_BROWSE");
	m_accessDbBrowse.setLabel(m_i18n.getString("USE_AN_EXISTING_ACCESS_CONTROL_DATABASE",
											     "Use an existing access control database..."));
	m_buttons.add(m_accessDbBrowse,new GridBagConstraints2(0,1,1,1,1.0,0.0,
													 GridBagConstraints.NORTHWEST,
													 GridBagConstraints.HORIZONTAL,
													 new Insets(0,12,12,12),0,0));
	m_accessDbBrowse.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent evt)
		{
		  // Browsing only picks a path and writes nothing, so unlike create and copy it takes
		  // neither the mutex nor the effective UID.
		  String  oldFileName = m_accessDbEdit.getText().trim();
		  if(oldFileName.startsWith("<")) oldFileName = "";
		  String  currentFileFolder = null;
		  String  currentFileName   = oldFileName;
		  if(currentFileName != null) currentFileFolder = MixedFilePath.getParent(currentFileName);
		  if(currentFileName != null) currentFileName   = MixedFilePath.getLeaf(currentFileName);
		  if(currentFileFolder == null && m_dialogOwner != null) // take it from the first selected entity
		  {
			PvcsEntity entity = (PvcsEntity)m_dialogOwner.getSelectionSet().getFirst();
			currentFileFolder  = (String)entity.getPvcsAttributeHelper().computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID);
		  }

		  FileChooserOptions options =  FileChooserOptions.newOpenFile(
										  I18n.getStr(this,"SELECT_ACCESS_CONTROL_DATABASE",
													   "Select Access Control Database"),
										  currentFileFolder,
										  currentFileName
										  );
		  options.enableFileServerBrowse();
		  FileChooserDialog openFile = new FileChooserDialog(PvcsFocus.getActiveFrame(), options);
		  if(openFile.doModal() == PvcsDialog.OK)
		  {
			  String  path = options.getPath();
			  String  file = options.getFile();
			  String  realAccessDbPath = MixedFilePath.appendTrailingSlash(path) + file;
			  m_accessDbEdit.setText(realAccessDbPath);
			  // The dialog is marked modified directly, independent of the text listener's init
			  // flags.
			  setModified(true);
		  }
		}
	});

	m_copyAccessDb.setName("COPY_ACCESSDB_BUTTON");
	m_copyAccessDb.setLabel(m_i18n.getString("DUPLICATE_AN_EXISTING_ACCESS_CONTROL_DATABASE",
											   "Duplicate an existing access control database..."));
	m_buttons.add(m_copyAccessDb,new GridBagConstraints2(0,2,1,1,1.0,1.0,
													 GridBagConstraints.NORTHWEST,
													 GridBagConstraints.HORIZONTAL,
													 new Insets(0,12,12,12),0,0));
	m_copyAccessDb.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent evt)
		{
			// Copying needs two confirmations, an open chooser for the source and then a save
			// chooser for the destination. Cancelling either one leaves everything unchanged.
			synchronized (Mutex.mutex)
			{
			  try
			  {
				SetUID.switchToEffectiveUID();
				String  oldFileName = m_accessDbEdit.getText().trim();
				if(oldFileName.startsWith("<")) oldFileName = "";
				String  currentFileFolder = null;
				String  currentFileName   = oldFileName;
				if(currentFileName != null) currentFileFolder = MixedFilePath.getParent(currentFileName);
				if(currentFileName != null) currentFileName   = MixedFilePath.getLeaf(currentFileName);
				if(currentFileFolder == null && m_dialogOwner != null) // take it from the first selected entity
				{
				  PvcsEntity entity = (PvcsEntity)m_dialogOwner.getSelectionSet().getFirst();
				  currentFileFolder  = (String)entity.getPvcsAttributeHelper().computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID);
				}

				FileChooserOptions options =  FileChooserOptions.newOpenFile(
													I18n.getStr(this,"SELECT_ACCESS_CONTROL_DATABASE",
																  "Select Access Control Database"),
													currentFileFolder,
													currentFileName
													);
				options.enableFileServerBrowse();
				FileChooserDialog openFile = new FileChooserDialog(PvcsFocus.getActiveFrame(), options);
				if(openFile.doModal() == PvcsDialog.OK)
				{

				  String  path = options.getPath();
				  String  file = options.getFile();
				  String  sourcePath = MixedFilePath.appendTrailingSlash(path) + file; // the source file path
				  // open the "save as" dialog so that we can make a copy
				  currentFileFolder = MixedFilePath.getParent(sourcePath);
				  currentFileName   = MixedFilePath.getLeaf(sourcePath);
				  // Reassigning options means the getPath and getFile calls below read the save
				  // choice, not the source. The save chooser starts at the source's own folder and
				  // name.
				  options =  FileChooserOptions.newSaveFile(
														I18n.getStr(this,"NAME_A_NEW_ACCESS_CONTROL_DATABASE",
																	 "Name A New Access Control Database"),
														currentFileFolder,
														currentFileName
														);
				  options.enableFileServerBrowse();
				  FileChooserDialog saveFile = new FileChooserDialog(PvcsFocus.getActiveFrame(), options);
				  if(saveFile.doModal() == PvcsDialog.OK)
				  {
					 String destinationPath = MixedFilePath.appendTrailingSlash(options.getPath()) + options.getFile();
					 try
					 {
					   // The field and modified flag update only after the copy returns, so any of
					   // the three caught failures shows its message and leaves the old path in
					   // place.
					   PvcsFileLib.copyFile(sourcePath, destinationPath);
					   m_accessDbEdit.setText(destinationPath );
					   setModified(true);
					 }
					 catch(PvcsIoException e2)
					 {
						MsgProcessor.getMsgProcessor().show(e2.getMessage(), MsgProcessor.ERROR);
					 }
					 catch(FileNotFoundException fnfe)
					 {
						MsgProcessor.getMsgProcessor().show(fnfe.getMessage(), MsgProcessor.ERROR);
					 }
					 catch(IOException ie)
					 {
						MsgProcessor.getMsgProcessor().show(ie.getMessage(), MsgProcessor.ERROR);
					 }
				  }
				}
			  }
			  finally
			  { SetUID.switchToRealUID();}
			}
		}
	});


	add(m_buttons,  new GridBagConstraints2(0,2,1,1,1.0,0.0,
												   GridBagConstraints.NORTHWEST,
												   GridBagConstraints.HORIZONTAL,
												   new Insets(0,0,8,0),0,0));


	   m_enableAccessDb.setName("ENABLE_SECURITY_CB");
	   m_enableAccessDb.setLabel(m_i18n.getString("ENABLE_ACCESS_CONTROL_DATABASE_SECURITY",
													"Enable access control database security"));
	   // The checkbox starts disabled, and the text listener enables it once a usable path is
	   // entered and the read-only and ACCESSCONTROL checks allow it.
	   m_enableAccessDb.setEnabled(false);
	   add(m_enableAccessDb,  new GridBagConstraints2(0,3,1,1,1.0,1.0,
												   GridBagConstraints.NORTHWEST,
												   GridBagConstraints.NONE,
												   new Insets(8,0,8,0),0,0));
	   m_enableAccessDb.addItemListener(new ItemListener()
	   {
			public void itemStateChanged(ItemEvent evt)
			{
			  // Set the modified flag
			  setModified(true);
			}
	   });



	   // Disable controls in read only mode or when the operation is disallowed
	   if(isReadOnly() || isDisallowed(ConfigItemType.ACCESSDB))
	   {

		m_accessDbLabel.setEnabled(false);
		// The path field is made non-editable rather than disabled, and the label and all three
		// buttons are disabled. The checkbox is handled separately by the ACCESSCONTROL check
		// below.
		m_accessDbEdit.setEditable(false);
		m_accessDbBrowse.setEnabled(false);
		m_newAccessDb.setEnabled(false);
		m_copyAccessDb.setEnabled(false);
	   }

	   // Disable security checkbox
	   if(isReadOnly() || isDisallowed(ConfigItemType.ACCESSCONTROL))
		 m_enableAccessDb.setEnabled(false);

  }




  /**
   * @return boolean
   **/
  private boolean isReadOnly()
  {
    // Default to read-only mode when there is no dialog owner
    boolean bReadOnly = true;

   // The panel counts as read-only unless an owner reports that its configured project can be
   // written.
   if(m_dialogOwner != null)
   {
	  // Reset read-only flag
	  bReadOnly = !(m_dialogOwner.getConfigureProject()).canWrite();
   }
   return bReadOnly;
  }


  /**
   * @param category int.
   * @return boolean. Inform if the operation is disallowed
   **/
  private boolean isDisallowed(int category)
  {
	// Default to allow the operation when there is no dialog owner
	boolean disallowed = false;

   // Without an owner nothing is disallowed, although the read-only check already disables the
   // controls in that case.
   if(m_dialogOwner != null)
   {
	  // Ask the dialog owner
	  disallowed = m_dialogOwner.isDisallowed(category);
   }
   return disallowed;
  }

  /**
   * @param modified boolean. Set the modified flag
   **/
  private void setModified(boolean modified)
  {
	// Modification is tracked only by the owning dialog, so without an owner the flag is dropped.
	if(m_dialogOwner != null) m_dialogOwner.setModified(modified);
  }


  /**
   * @param args String[]. The command line arguments
   **/
  public static void main(String[] args)
  {
    // This preview has no owner, so it shows the layout with every control disabled.
    ConfigureProjectAccessDatabase container = new ConfigureProjectAccessDatabase();
	Frame frame = new Frame()                            ;
	frame.add(container)                                 ;
	frame.pack()                                         ;
	frame.setVisible(true)                               ;
  }

}
