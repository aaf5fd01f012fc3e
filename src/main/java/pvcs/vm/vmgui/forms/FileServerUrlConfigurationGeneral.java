package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pvcs.gui.PvcsPanel;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.vm.vmgui.FileServerUrlConfigurationGeneralForm;

/**
 * This class is the look of the FileServerUrlConfigurationDialog.
 * It displays a simple text input area that allows users to enter
 * a server name into the file server url list.
 */
public class FileServerUrlConfigurationGeneral extends PvcsPanel
	implements FileServerUrlConfigurationGeneralForm{
	
	// Components.
	private Label nameLabel;
	private TextField nameTextField;
	
	// Our internationalization stuff.
	private I18nBorland i18n = new I18nBorland(this);
	

	// ------------------------- CONSTRUCTORS -------------------


	/**
	 * Constructor for this panel.  Initialize components and define properties.
	 */
	public FileServerUrlConfigurationGeneral(){
		super();		
		initComponents();		
	}
	

	// ------------------------- PRIVATE METHODS -------------------    


	/**
	 * Initialize and lay out the components.
	 */
	private void initComponents(){

		// Set the background and default size.
		setBackground(SystemColor.control);
		// getPreferredSize does not depend on the children, so it can be called before they are
		// created.
		setSize(getPreferredSize());
		
		// Create the components.
		nameLabel = new Label();
		nameTextField = new TextField();
		// Create a layout. 
		setLayout(new GridBagLayout());

		// Add the label to this panel.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;				   
		gridBagConstraints.gridy = 0;	
		nameLabel.setText(
			I18n.getStr(this, "NAME_LABEL", "Name :")
		);
		add(nameLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;				   
		gridBagConstraints.gridy = 0;	
		nameTextField.setColumns(60);
		// This name is how the dialog finds this field, so it must match the lookup in
		// FileServerConfigurationGeneral.
		nameTextField.setName("FILE_SERVER_TEXT_FIELD");
		add(nameTextField, gridBagConstraints);
		
	}
	

	// ------------------------- PUBLIC METHODS -------------------  	

	
	/**
	 * Overriding this method to return the preferred size of this component.
	 */
	public Dimension getPreferredSize(){
		// The minimum size is this same size, so the panel does not shrink below it.
		return i18n.getPreferredSize(506,40);
	}
	
	
	/**
	 * Overriding this method to return the minimum size of this component. This is here if the
	 * user wants to shrink the dialog.
	 */	
	public Dimension getMinimumSize(){
		return getPreferredSize(); 
	}
	
	

	// ------------------------- STATIC METHODS ------------------- 


	/**
	 * Create an instance of FileServerUrlConfigurationGeneral
	 * and place it in a plain old Frame.  Check the preferred size
	 * to see if it is working properly.
	 */
	public static void main(String args[]){
		FileServerUrlConfigurationGeneral fileServerUrlConfigurationGeneral 
		 = new FileServerUrlConfigurationGeneral();	
		Frame frame = new Frame();
		frame.add(fileServerUrlConfigurationGeneral);
		frame.pack();

		// Let's take a look at the preferred size.
		Dimension frameSize = frame.getSize();
						
		System.out.println( "Width   " 	+ 
							frameSize.getWidth()  + 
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
