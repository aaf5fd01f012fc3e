package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.gui.ToolButton;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.indius.command.Command;
import pvcs.indius.command.IndiusToolTipManager;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;
import pvcs.util.PvcsBaseList;
import pvcs.util.PvcsBasePanel;
import pvcs.util.WhichOS;
import pvcs.vm.vmgui.FileServerConfigurationGeneralForm;
import pvcs.vm.vmgui.VmGuiFileServerUrlConfigurationDialog;

/**
 * This class is the look of the File Servers general tab.
 */
public class FileServerConfigurationGeneral extends PvcsPanel
	implements FileServerConfigurationGeneralForm {
	
	private PvcsBasePanel mainPanel = null;

	// Components.
	private Button browse;
	private Button testButton;
	private Label storeConfigFileLabel;
	private PvcsBaseList serverNameList;
	private ScrollPane serverNameScrollPane;
	private TextField configFileTextField;

	// Arrow button components.
	private ToolButton upButton;
	private ToolButton downButton;
	private ToolButton deleteButton;
	private ToolButton addButton;
	private ToolButton editButton;
	
	// Arrow buttons' images
	public static final Bitmap upArrowBitmap = 	
		ImageCache.getBitmap("up_arrow.gif");
	public static final Bitmap 
		upArrowDisableBitmap = ImageCache.getBitmap("up_arrow_d.gif");
	public static final Bitmap 
		downArrowBitmap = ImageCache.getBitmap("down_arrow.gif");
	public static final Bitmap 
		downArrowDisableBitmap = ImageCache.getBitmap("down_arrow_d.gif");
	public static final Bitmap 
		deleteBitmap = ImageCache.getBitmap("deletebutton.gif");
	public static final Bitmap 
		deleteDisableBitmap = ImageCache.getBitmap("deletebutton_d.gif");
	public static final Bitmap addBitmap = ImageCache.getBitmap("tool_add.gif");
	public static final Bitmap
		addDisableBitmap = ImageCache.getBitmap("tool_add_disable.gif");
	public static final Bitmap editBitmap = ImageCache.getBitmap("tool_pencil.gif");
	public static final Bitmap
		editDisableBitmap = ImageCache.getBitmap("tool_pencil_disable.gif");	
	
	// Arrow button command holders.
	private Command upArrowCommand = null;
	private Command downArrowCommand = null;
	private Command deleteCommand = null;
	private Command addUrlCommand = null;
	private Command editUrlCommand = null;
	
	// States for the Arrow button enabled, disabled state.
	private boolean upArrowState = false;
	private boolean downArrowState = false;
	private boolean deleteButtonState = false;
	private boolean addUrlButtonState = false;
	private boolean editUrlButtonState = false;
	
	// Pieces of a FileServer url, e.g.
	// http://host.example:8080/serenafs/FileServer
	public static final String PROTOCOL = "http";
	public static final String CONTEXT_NAME = "serenafs";
	public static final String SERVLET_NAME = "FileServer";
	
	// Our internationalization stuff.
	private I18nBorland i18n = new I18nBorland(this);

	// ------------------------- CONSTRUCTORS -------------------


	/**
	 * Constructs this Pvcs panel.
	 */
	public FileServerConfigurationGeneral() {
		super();
		initComponents();
	}


	// ---------------------- INSTANCE METHODS ----------------------


	/**
	 * Initialize the components for this panel.
	 */
	private void initComponents() {
					
		Insets genericInset = new Insets(3,3,3,3);
		
		// First things first, set the layout and size.
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBackground(SystemColor.control);
		// getPreferredSize is overridden, so the size depends on the OS and on I18nBorland, not on
		// the child components.
		setSize(getPreferredSize());
		
		// Create an overall panel for all this to sit on.
		mainPanel = new PvcsGroupBox(I18n.getStr(this,"FILE_SERVERS","File Servers"));
		
		mainPanel.setLayout(new GridBagLayout());
		
		// Create those Command holders.
		upArrowCommand = new Command() {
			// m_enabledState is never read; enabling goes through the outer state flags.
			protected boolean m_enabledState = true;
	
			public void perform(int actionCode) {
				moveUpServerNameList();
			}
          
			public boolean matches(String args) {
				return true;
			}
          
			public boolean isEnabled() {
				return upArrowState;
			}
          
			public boolean isSelected() {
				return true;
			}
		};
		
		downArrowCommand = new Command() {     
			protected boolean m_enabledState = true;
	  
			public void perform(int actionCode) {
				moveDownServerNameList();
			}
        
			public boolean matches(String args) {
				return true;
			}
        
			public boolean isEnabled() {
				return downArrowState;
			}
        
			public boolean isSelected() {
				return true;
			}
		};
	  
		deleteCommand = new Command() {     
			protected boolean m_enabledState = true;
	  
			public void perform(int actionCode) {
				deleteServerName();
			}
        
			public boolean matches(String args) {
				return true;
			}
        
			public boolean isEnabled() {
				return deleteButtonState;
			}
        
			public boolean isSelected() {
				return true;
			}
		};
		
		addUrlCommand = new Command() {
			protected boolean m_enabledState = true;

			public void perform(int actionCode) {
				addServerName();
			}
          
			public boolean matches(String args) {
				return true;
			}
          
			public boolean isEnabled() {
				return addUrlButtonState;
			}
          
			public boolean isSelected() {
				return true;
			}
		};
		
		editUrlCommand = new Command() {
			protected boolean m_enabledState = true;

			public void perform(int actionCode) {
				editServerName();
			}
          
			public boolean matches(String args) {
				return true;
			}
          
			public boolean isEnabled() {
				return editUrlButtonState;
			}
          
			public boolean isSelected() {
				return true;
			}
		};
		
		// Create the buttons for the up/down arrows, delete, add and edit a URL button.
		upButton = new ToolButton(upArrowBitmap, upArrowDisableBitmap, upArrowCommand, 
			                     I18n.getStr(this,"UP_ARROW_TOOL_TIP","Move Up"), 
			                                 true);
		upButton.setName("UP_BUTTON");
		  
		downButton = new ToolButton(downArrowBitmap, downArrowDisableBitmap, downArrowCommand, 
			                       I18n.getStr(this,"DOWN_ARROW_TOOL_TIP","Move Down"), 
			                                   true);   
		downButton.setName("DOWN_BUTTON");
		  
		deleteButton = new ToolButton(deleteBitmap, deleteDisableBitmap, deleteCommand, 
			     I18n.getStr(this,"DELETE_BUTTON_TOOL_TIP","Delete the Selected URL"), 
			                               true);        
		deleteButton.setName("DELETE_BUTTON");
		
		addButton = new ToolButton(addBitmap, addDisableBitmap, addUrlCommand, 
							   	I18n.getStr(this,"ADD_ARROW_TOOL_TIP","Add a New URL"), 
									true);
		addButton.setName("ADD_BUTTON");
				
		editButton = new ToolButton(editBitmap, editDisableBitmap, editUrlCommand, 
							   	I18n.getStr(this,"EDIT_ARROW_TOOL_TIP","Edit the Selected URL"), 
									true);
		editButton.setName("EDIT_BUTTON");
		  
		IndiusToolTipManager manager = IndiusToolTipManager.sharedInstance();
		manager.add(upButton);
		manager.add(downButton);
		manager.add(deleteButton);		
		manager.add(addButton);
		manager.add(editButton);
		
		testButton = new Button();
		testButton.setLabel(I18n.getStr(this, "TEST_LABEL", "Test"));
		testButton.setName("TEST_BUTTON");

		// Create the server name scroll pane.
		serverNameScrollPane = new ScrollPane();
		
		// Create the list.
		serverNameList = new PvcsBaseList();
		serverNameList.setName("SERVER_NAME");		
		
		// Add the list to the scroll pane.  Now drop the scroll pane
		// onto the main panel.  Set it up so that all excess space is dedicated to it.
		serverNameScrollPane.add(serverNameList);

		// Add the scroll pane with contraints.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// The list takes columns 0 to 2 and rows 0 to 5, so the six buttons in column 3 run down
		// its right side, one per row.
		gridBagConstraints.gridx = 0;				   
		gridBagConstraints.gridy = 0;	
		gridBagConstraints.gridwidth = 3;			   
		gridBagConstraints.gridheight = 6;			   
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = genericInset;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;		
		mainPanel.add(serverNameScrollPane, gridBagConstraints);
		
		// Now add those buttons.
		gridBagConstraints = new GridBagConstraints();	
		gridBagConstraints.gridx = 3;				   
		gridBagConstraints.gridy = 0;	
		gridBagConstraints.insets = genericInset;		
		mainPanel.add(upButton, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();	
		gridBagConstraints.gridx = 3;				   
		gridBagConstraints.gridy = 1;	
		gridBagConstraints.insets = genericInset;		
		mainPanel.add(downButton, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();	
		gridBagConstraints.gridx = 3;				   
		gridBagConstraints.gridy = 2;	
		gridBagConstraints.insets = genericInset;		
		mainPanel.add(deleteButton, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();	
		gridBagConstraints.gridx = 3;				   
		gridBagConstraints.gridy = 3;	
		gridBagConstraints.insets = genericInset;		
		mainPanel.add(addButton, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();	
		gridBagConstraints.gridx = 3;				   
		gridBagConstraints.gridy = 4;	
		gridBagConstraints.insets = genericInset;		
		mainPanel.add(editButton, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();	
		gridBagConstraints.gridx = 3;				   
		gridBagConstraints.gridy = 5;	
		gridBagConstraints.insets = genericInset;		
		mainPanel.add(testButton, gridBagConstraints);
		
		
		// Add the configuration label under the Server List.
		storeConfigFileLabel = new Label();
		storeConfigFileLabel.setText
		(I18n.getStr(this,"STORE_SERVER_CONFIG_INFO_LABEL","Store server configuration information in:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;					
		gridBagConstraints.gridy = 6;
		// The label spans to the last column, under both the list and the button column.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = genericInset;				
		mainPanel.add(storeConfigFileLabel, gridBagConstraints);
				
		configFileTextField = new TextField();
		configFileTextField.setName("SERVER_CONFIGURATION_INFO_TEXT_FIELD");
		// Sixty columns make the text field wide; the browse button shares its rows 7 to 9 in
		// column 3.
		configFileTextField.setColumns(60);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;				   
		gridBagConstraints.gridy = 7;	
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(7,7,15,7);	
		mainPanel.add(configFileTextField, gridBagConstraints);
		
		browse = new Button();
		browse.setName("BROWSE_BUTTON");
		browse.setLabel(" ... ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;				   
		gridBagConstraints.gridy = 7;	
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.insets = new Insets(7,7,15,7);	
		mainPanel.add(browse, gridBagConstraints);
		
		add(mainPanel);
		
	}


	// ---------------- PUBLIC METHODS ---------------

	
	/**
	 * This method returns the preferred size of this component.
	 */
	public Dimension getPreferredSize(){
		
		// Windows gets a smaller base size than other systems; I18nBorland then adjusts it.
		if (WhichOS.isWindows()){	
			return i18n.getPreferredSize(500,250);
		}
		else {
			return i18n.getPreferredSize(600,280);
		}
	}
	
	
	/**
	 * This method returns the minimum size of this component. This is here if the
	 * user wants to shrink the dialog.
	 */	
	public Dimension getMinimumSize(){
		// The minimum size equals the preferred size, so layouts will not shrink this panel below
		// it.
		return getPreferredSize(); 
	}


	// ------------------------- PRIVATE METHODS -------------------  	

	
	/**
	 * Move up the selected server name in the list.
	 */
	 private void moveUpServerNameList(){
	 	
	 	// First grab the server names from the list.
		String[] serverNames = serverNameList.getItems();	 	

		 // With no selection this is -1, the guard below fails and the list is left unchanged.
		 int selection = serverNameList.getSelectedIndex();		
				 
		 // We can't move up the first one.
		 if(selection > 0){
			 // The two entries are swapped in the copied array, then the list is rebuilt from it,
			 // so the order of all other entries is kept.
			 String moveItem = serverNameList.getItem(selection - 1);
			 if(moveItem != null){
				 serverNames[selection -1] = serverNameList.getItem(selection);
				 serverNames[selection] = moveItem;
						 
				 // Scrap the old list items and put the reordered items in their place.
				 serverNameList.removeAll();
					  
				 for(int i = 0; i < serverNames.length; i++){
					 serverNameList.addItem(serverNames[i]);
				 }   				
						 
				 // The selection follows the moved entry so that repeated clicks keep moving the
				 // same entry.
				 serverNameList.select(selection - 1);
			 }
		 }
		 
		 // Force the buttons to validate themselves.
		 validateUpArrowButton();
		 validateDownArrowButton();
		 validateDeleteButton();
	 }
	 
	 
	 /**
	  * Move down the selected server name in the list.
	  */
	private void moveDownServerNameList(){
		
	 	// First grab the server names from the list.
		String[] serverNames = serverNameList.getItems();	 	

		 int selection = serverNameList.getSelectedIndex();		
				 
		 // We can't move down the last one.
		 if(selection != -1 && selection < serverNames.length - 1){
			 String moveItem = serverNameList.getItem(selection + 1);
			 if(moveItem != null){			 
				 serverNames[selection + 1] = serverNameList.getItem(selection);
				 serverNames[selection] = moveItem;
						 
				 // Scrap the old list items and put the reordered items in their place.
				 serverNameList.removeAll();
					  
				 for(int i = 0; i < serverNames.length; i++){
					 serverNameList.addItem(serverNames[i]);
				 }   				
						 
				 // The selection follows the moved entry down.
				 serverNameList.select(selection + 1);
			 }
		 }	 	 
		 
		 // Force the buttons to validate themselves.
		 validateUpArrowButton();
		 validateDownArrowButton();
		 validateDeleteButton();	 
	}
	 

	/**
	 * Delete a server name from the url list after confirming it with the user.
	 */
	private void deleteServerName(){

		// Check to see if there's anything to delete.
		int cur = serverNameList.getSelectedIndex();

		if( cur != -1 ){
			// Make sure that the user really wants to delete that server name.
			if ( MsgDialog.showMessage(
				I18n.getStr(this, "CONFIRM_URL_DELETION_TITLE",   "Confirm Server Deletion"),
				I18n.getStr(this, "CONFIRM_URL_DELETION", "Are you sure you want to delete \"") +
				serverNameList.getSelectedItem() + "\"?",
				MsgDialog.YES_NO
				)
						 != MsgDialog.BTN_YES ) {
				// Not confirmed so return
				return;
			}

			serverNameList.remove( cur );
			
			// Try to select the item next to the deleted one
			int		size = serverNameList.getItems().length;
			
			// After deleting the last entry, cur equals the new size, so the new last entry is
			// selected; otherwise the entry that moved into the deleted slot is selected.
			if ( size > 0 ) {
				if ( cur == size ) {
					serverNameList.select( cur - 1 );
				} else {
					serverNameList.select( cur );
				}
			}
		}

		// Force the up and down arrows to validate themselves.
		validateUpArrowButton();
		validateDownArrowButton();
		validateDeleteButton();		
	}

	
	/**
	 * Check to see if the url typed in is in the url form we want it to be in.
	 * If it is, we pass back the same url.  Otherwise we pass back a transformed
	 * url.
	 */	
	private String parseUrl(String url){

		//Put together what we want from these components.
		String returnString = "";    
		int noSlash = 0;
		
	   // Let's figure out how many slashes we have in this url.
	   for ( int i = 0; i < url.length(); i++ ){
		   // Every slash in the text is counted, including the two in "://", so a URL with a
		   // scheme lands two branches higher than the same URL without one.
		   if ( url.charAt(i) == '/' ){
			   noSlash++;   
		   }
	   }
	    
	   if ( noSlash == 0  ){
		   
		   // Let's find out if it has a port number in it.
		   if ( url.indexOf(":") != -1 ){
			   returnString = PROTOCOL + "://" + url + "/" + CONTEXT_NAME + "/" + SERVLET_NAME;
		   }
		   else {
		   	   returnString = PROTOCOL + "://" + url + ":8080/" + CONTEXT_NAME + "/" + SERVLET_NAME;   
		   }

	   }
	   else if ( noSlash == 1 ){
		   returnString = PROTOCOL + "://" + url + "/" + SERVLET_NAME;   
	   }
	   else if ( noSlash == 2 ){

		   // Try to find the colon in this doby.  We might be missing the port number.
		   int schemeIndex = url.indexOf("://");
		   if(schemeIndex != -1){
			   // The search for a port colon starts past the scheme's own colon, so only a colon
			   // after the host name counts.
			   if(url.length() > schemeIndex + 1){
			   	if(url.indexOf(":",schemeIndex + 1) != -1){
				   returnString = url + "/" + CONTEXT_NAME + "/" + SERVLET_NAME;
			    }
			    else {
			    	returnString = url + ":8080/" + CONTEXT_NAME + "/" + SERVLET_NAME;
			    }
		   	}
		   }
		   else {
		   	returnString = PROTOCOL + "://" + url;
		   }
	   }
	   else if ( noSlash == 3 ){
		   
		   if ( url.indexOf("://") != -1 ){
			   returnString = url + "/" + SERVLET_NAME;   
		   }
		   else {
		   	   returnString = url;   
		   }
	   }
	   else {
		   returnString = url;   
	   }
	   
	   // If "://" is the whole text, no branch sets returnString and the empty string is returned.
	   return returnString;
		
	}
	

	/**
	 * Select the item at the given index if it exists.
	 */
	 private void selectServer(int index){
		
	 	int itemCount = serverNameList.getItemCount();
	 	if (itemCount > 0 ){
	 		if ( index < itemCount ){
	 			serverNameList.select(index);	
	 		}  		
	 	}	
	 }
	

	/**
	 * Add a server name.
	 */
	private void addServerName(){

		// Bring up the dialog.
		PvcsDialog fileServerUrlConfigurationDialog 
			= new VmGuiFileServerUrlConfigurationDialog(true);

		// A result of OK means the user accepted the dialog; any other result adds nothing.
		if ( fileServerUrlConfigurationDialog.doModal() == PvcsDialog.OK ) {

			// The entry field is looked up by the panel name and the field name set in
			// FileServerUrlConfigurationGeneral, so both names must stay the same.
			TextField fileServerNameTextField = (TextField)fileServerUrlConfigurationDialog.getComponent(
				"FileServerUrlConfiguration",
				"FILE_SERVER_TEXT_FIELD"
			);

			// Transform the url if necessary.
			String returnUrl = parseUrl(fileServerNameTextField.getText());
			serverNameList.add(returnUrl);
		}

		// Select the last item and make sure the buttons are properly enabled.
		selectServer(serverNameList.getItemCount() - 1);
		
		validateUpArrowButton();
		validateDownArrowButton();
		validateDeleteButton();
	}
	
	
	/**
	 * Edit a server name.
	 */
	public void editServerName() {
						
		// Let's find out what's selected.
		int cur = serverNameList.getSelectedIndex();

		String serverNameStr = "";

		// With no selection the method does nothing, not even the button update.
		if( cur != -1 ){
			serverNameStr = serverNameList.getItem(cur);
			
			//  Bring up the dialog with the selected server name.
			PvcsDialog fileServerUrlConfigurationDialog 
				= new VmGuiFileServerUrlConfigurationDialog(false, serverNameStr);			
			if ( fileServerUrlConfigurationDialog.doModal() == PvcsDialog.OK ) {
				
				// Get the TextField that contains the users input.
				TextField fileServerNameTextField 
					= (TextField)fileServerUrlConfigurationDialog.getComponent(
					  "FileServerUrlConfiguration",
					  "FILE_SERVER_TEXT_FIELD"
					  );
				
				// Transform the url if necessary.
				String returnUrl = parseUrl(fileServerNameTextField.getText());

				// Replace it in the list, keeping the same ordinal postion.
				serverNameList.replaceItem(returnUrl, cur);

				// Select the edited item.
				selectServer(cur);
			}
			
			validateUpArrowButton();
			validateDownArrowButton();
			validateDeleteButton();
		}
	}
	
	
	/**
	 * Validate the edit button.  If we have a selection enable this button.
	 * Otherwise disable it.
	 */
	 public void validateEditButton(){
		
		// First determine that there's a selection at all.
		int cur = serverNameList.getSelectedIndex();
		
		// Only the edit state is set here; validateEditButton runs from enableButtons, not after
		// list changes.
		if( cur == -1 ){
			editUrlButtonState = false;	
		}
		else {
			editUrlButtonState = true;   	
		}

		// Force the button to re-evaluate it's state.
		editButton.checkState();
		
	 }
	
	
	/**
	 * See what the state of the upArrowButton shouldbe.
	 */
	public void validateUpArrowButton(){

		int selectedItem = serverNameList.getSelectedIndex();
		
		// With no selection, upArrowState and downArrowState keep their old values and the buttons
		// are not refreshed.
		if ( selectedItem != -1 ){
			if ( selectedItem == 0 ){
				upArrowState = false;
				upButton.checkState();
			}
			else {
				upArrowState = true;
				upButton.checkState();  			
			}
		}	
	}
	
	
	/**
	 * See what the state of the downArrowButton should be.
	 */ 
	public void validateDownArrowButton(){
		
		int selectedItem = serverNameList.getSelectedIndex();
		
		if ( selectedItem != -1 ){
			// A one-item list hits this branch, so both arrows end up disabled.
			if ( selectedItem == serverNameList.getItemCount() - 1 ){
				downArrowState = false;
				downButton.checkState();
			}
			else {
				downArrowState = true;
				downButton.checkState();  			
			}
		}		
	}
	
	
	/**
	 * We have to see what the deleteButton's state should be.
	 */
	public void validateDeleteButton(){

		// See if the listbox is empty.
		if ( serverNameList.getItems().length == 0 ){
			deleteButtonState = false;
			deleteButton.checkState();
			
			// Disable the test button.
			testButton.setEnabled(false);
			
		}
		else {
			deleteButtonState = true;
			deleteButton.checkState();
			
			// Enable the test button.
			testButton.setEnabled(true);
			
		}  
		
	}
	

	/**
	 * Disables all of the tool buttons; the test button follows
	 * whether the list has items.
	 */
	public void disableButtons(){
	
		// Each state flag must be set before checkState, because the button reads it through its
		// command's isEnabled.
		upArrowState = false;
		upButton.checkState();
		
		downArrowState = false;
		downButton.checkState();
		
		deleteButtonState = false;
		deleteButton.checkState();		

		// Disable the add button;
		addUrlButtonState = false;
		addButton.checkState();	
		
		// Disable the edit button;
		editUrlButtonState = false;
		editButton.checkState();
		
		// The test button is only enabled when there are servers.
		if( serverNameList.getItems().length == 0  ){

			// Disable the button.
			testButton.setEnabled(false);			
		}
		else {

			// Enable the button.
			testButton.setEnabled(true);				
		}
	}
	
	
	/**
	 * Enables all of the buttons so that the options dialog can show
	 * the current state.
	 */
	public void enableButtons(){
		
		// The test button is set here by validateDeleteButton and again by the same rule below, so
		// either one can be removed without changing the result.
		validateUpArrowButton();
		validateDownArrowButton();
		validateDeleteButton();
		
		// Enable the add button
		addUrlButtonState = true;
		addButton.checkState();
		
		// See if we should validate the edit button.
		validateEditButton();
		
		if( serverNameList.getItems().length == 0  ){

			// Disable the button.
			testButton.setEnabled(false);			
		}
		else {
			// Enable the button.
			testButton.setEnabled(true);	
		}
	}


	// --------------------- STATIC METHODS ----------------------


	/**
	 * Create an instance of FileServerConfigurationGeneral (our look) and
	 * drop it into a plain frame.  We check the prefferred size to see
	 * if it worked out ok.
	 */
	public static void main(String args[]){
		FileServerConfigurationGeneral fileServerConfigurationGeneral 
			= new FileServerConfigurationGeneral();	
		Frame frame = new Frame();
		frame.add(fileServerConfigurationGeneral);
		frame.pack();

		// Let's take a look at the preferred size.
		Dimension frameSize = frame.getSize();

		System.out.println( "Width   " 	+
							frameSize.getWidth() +
							" height  " + 
							frameSize.getHeight() 
						  );
						  
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
		
	}
}
