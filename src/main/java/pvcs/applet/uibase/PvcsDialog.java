package pvcs.applet.uibase;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.applet.i18n.I18n;
import pvcs.indius.common.Callable;
import pvcs.indius.common.TargetSupport;
import pvcs.util.PvcsBasePanel;
import pvcs.util.WhichOS;

public class PvcsDialog extends Dialog 
	implements ActionListener, KeyListener, 
		ItemListener, TextListener, FocusListener 
{ 
	public	static final String 	OK_BUTTON_CMD = 	"okButtonClick";
	public	static final String 	CANCEL_BUTTON_CMD = "cancelButtonClick";
	public	static final String 	EXTRA_BUTTON_SPACE = "        ";
	
	public	final String	c_okButton = I18n.getStr(this, "OK_BUTTON", "OK");
	public	final String	c_cancelButton = I18n.getStr(this, "CANCEL_BUTTON", "Cancel");
	public	final String	c_largestButton = I18n.getStr(this, "YES_TO_ALL_BUTTON", "Yes To All");
	
	// Two standard button clicks
	public static final int	OK = 0;
	public static final int	CANCEL = 1;

	// Receiving any reminder events here are okay.
	public static final int REMINDER_EVENT_FIRST = 10000;
	public static final int SET_CHANGED_FALSE = REMINDER_EVENT_FIRST + 0;
	public static final int REMINDER_EVENT_LAST  = REMINDER_EVENT_FIRST + 100;
	
	public static final int DEFAULT_BUTTON_WIDTH = 100;
	
	// PVCS GUI dialog class which implements basic GUI behavior, 
	// such as centering the dialog and setting the initial focus.
	// Clients use PvcsDialog by subclassing and initializing it.
	// PvcsDialog.doModal() blocks execution until the dialog is dismissed.
	
	protected static	Object c_resizeLock = new Object ();

	protected transient TargetSupport m_targetSupport;
	protected transient Hashtable	m_components;           // Store the components of this dialog.
	protected transient Hashtable	m_RadioButtonGroups;

	// Member variables
	protected FontMetrics 	m_fm;
	protected Panel			m_buttonPanel;
	protected Container 	m_view;				// The dialog's view
	protected	PvcsDialog		m_topDialog;

	protected boolean		m_editable;	
	protected boolean		m_changed;		// Set true when GUI changes.
	protected boolean		m_initialUNIXFocus = false;
	protected boolean		m_restoreWindowFocus = true;
	protected boolean 		m_viewsAddedToDialog = false;
	protected boolean 		m_showing = false;
	protected boolean 	m_resizable = true;

	// The dialog has two parts: the view and the button panel below it.
	// The content sizes are the scaled size of the view.
	protected int			m_contentHeight = 0;
	protected int			m_contentWidth =  0;
	protected int			m_extraHeight = 100;    	// The height of the Dialog minus the view.
	protected int			m_extraWidth = 30;    	// The width of the Dialog minus the view.
	protected int			m_buttonHeight = 0;
	protected int			m_buttonWidth = 0;

	// The button clicked in the dialog; returned by doModal.
	protected int			m_buttonClicked = -1;
	protected Button		m_okButton;
	protected Button		m_cancelButton;
	protected Button		m_defaultButton;
	protected Button		m_activeButton;

	protected Component 	m_firstComponent = null;
	
	// When any of these fields is blank, the OK button is not enabled.
	protected Vector		m_requiredFields = null;

	// Whether init has been called on this dialog.
	protected boolean		m_initialized = false;
	/**
	* The PvcsDialog.m_topDialog field is a reference to this dialog
	* if it has no parent FormDialog (a dialog or frame with active buttons 
	* for OK, CANCEL, and such), or a reference to the parent FormDialog up the chain.
	* The field is useful to allow active dialogs, such as popup message boxes
	* to forward keystroke events through to the parent form,
	* for example, when their view has no (messagebox has only ok button) or no components to gain focus.
	**/
	public PvcsDialog(Frame frame) { 
		// true makes the dialog modal from the start; doModal sets it again anyway.
		super(frame, true);
		this.m_targetSupport = new TargetSupport();
		this.m_components = new Hashtable(29);
		this.m_RadioButtonGroups = new Hashtable(29);
		this.m_buttonPanel = new PvcsBasePanel();
		// A dialog starts as its own top dialog. A nested dialog has to point this at the parent
		// form so that keys and the OK state are forwarded there.
		setTopDialog(this);
		this.m_editable = true;
		this.m_changed = false;
		
		setFont(AppletSettings.getFont());
		setBackground(SystemColor.control);
		setForeground(Color.black);
		setLayout(new GridBagLayout ());
		
		// The button width is measured from the widest expected label plus padding, so the
		// standard buttons share one width. checkButtonSize can only make it larger.
		String 	sampleText = this.c_largestButton + PvcsDialog.EXTRA_BUTTON_SPACE;
		
		this.m_fm = getFontMetrics(this.getFont());
		// If the text cannot be measured, a fixed width of 100 is used instead.
		try {
			this.m_buttonWidth = this.m_fm.stringWidth(sampleText);
		} catch (ArrayIndexOutOfBoundsException e) {
			this.m_buttonWidth = DEFAULT_BUTTON_WIDTH;
		}

		// Height is one line of text: leading plus max ascent plus max descent. For example, 2 +
		// 12 + 4 gives 18, and with the border padding below the button is 26 high.
		this.m_buttonHeight = m_fm.getLeading() + m_fm.getMaxAscent() + m_fm.getMaxDescent();
		// account for the standard width and height of a button with a 3D border.
		this.m_buttonHeight += 8;

		this.addWindowListener (new WindowAdapter () {
							public void windowOpened(WindowEvent event) {
								// Initial focus is set once the window is open, since requesting
								// focus before it is shown has no effect.
								selectFirst ();
							}
						
							public void windowClosing (WindowEvent event) {
								// The close box disposes the dialog without setting a button, so
								// doModal returns the current m_buttonClicked, which starts at -1.
								dispose ();
							}
						
							public void windowActivated(WindowEvent event) {}
		});
		this.m_defaultButton = null;
		this.m_activeButton = null;
	}

	
	public PvcsDialog getTopDialog() {
		return this.m_topDialog;
	}
	
	public void setTopDialog(PvcsDialog topDialog) {
		this.m_topDialog = topDialog;
	}
	// setRestoreWindowFocus
	// Set when to avoid focus oscillation.  
	// Restore focus to window after background thread runs. (Avoid grabbing focus
	// and not setting it back again.)
	public void setRestoreWindowFocus(boolean restoreWindowFocus) {
		this.m_restoreWindowFocus = restoreWindowFocus;
	}
	public Component currentView() {
		return this.m_view;
	}
	public Button getDefaultButton() {
		return this.m_defaultButton;
	}
	public void setDefaultButton(Button defaultButton) {
		this.m_defaultButton = defaultButton;
	}
	public Button getOKButton () { return this.m_okButton; }
	
	
	//---------------------------------------\/\/\/\/\/-----------------------------------------------------------\/\/\/\/\/

	public void 
	appendView(Container view) {
		// Listeners and name registration happen before the view is stored and measured. The view
		// has to be fully built at this point, because components added later are not registered.
		this.initForm(view);
		this.m_view = view;
		// Content size only grows, so appending several views keeps the largest width and the
		// largest height.
		this.checkViewSize(view);
	}
	
	public Component 
	appendView(String formName, String formClass) {
		Container view = this.createForm(formName, formClass);
		this.appendView(view);
		return view;
	}

	public Component 
		getComponent(Container form, String name) {
		return this.getComponent(form.getName(), name);
		}
	
	public Component 
	getComponent(String formName, String itemName) {
		// Returns null for an unknown or unnamed component, and the callers below cast or use the
		// result without checking it.
		return (Component) this.m_components.get(hashNames(formName, itemName));
	}
	/**
	 * The key is "form.item", for example "login.user". Names that contain dots can therefore
	 * clash.
	 */
	public String hashNames(String formName, String itemName) { return formName+"."+itemName; }
	
	public void
	initRbGroup(Container container, String buttonGroupName, String[] buttonNames, int[] buttonValues)		
	{
		Checkbox[]	checkboxes = new Checkbox[buttonNames.length];
		for (int i = 0; i < buttonNames.length; ++i) {
			checkboxes[i] = (Checkbox)getComponent(container, buttonNames[i]);
		}
		// A group of the same name replaces the earlier one.
		this.m_RadioButtonGroups.put(buttonGroupName, new RadioButtonGroup(checkboxes, buttonValues));
	}
	
	public int
	getRbGroupSelection(String buttonGroupName)
	{
		RadioButtonGroup group = (RadioButtonGroup)this.m_RadioButtonGroups.get(buttonGroupName);
		// The group must have been registered with initRbGroup first; an unknown name gives null
		// here.
		return group.getSelection();
	}

	public void
	setRbGroupSelection(String buttonGroupName, int selectedValue)
	{
		RadioButtonGroup group = (RadioButtonGroup)this.m_RadioButtonGroups.get(buttonGroupName);
		group.setSelection(selectedValue);
	}
	
	//---------------------------------------/\/\/\/\/\-----------------------------------------------------------/\/\/\/\/\

	
	public void center() {
		Dimension parentSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle bounds = this.getBounds();
		// floor of half the spare space. For example, a 1024-wide screen and a 301-wide dialog
		// give x = 361. A dialog larger than the screen gets a negative origin.
		bounds.x = (int) Math.floor( (parentSize.width - bounds.width) / 2.0);
		bounds.y = (int) Math.floor( (parentSize.height - bounds.height) / 2.0);
		this.setBounds(bounds);
	}
	
	protected void 
	initDialog() {
		this.createDialogButtons();
		SizedFlowLayout 	buttonLayout = new SizedFlowLayout ();
		buttonLayout.setAlignment(FlowLayout.RIGHT);
		this.m_buttonPanel.setLayout(buttonLayout);
		// The buttons must exist before init, since initState and subclass setup may refer to
		// them.
		this.init();
	}

	protected void 
	addViewsToDialog() {
	    // This runs only once, because show can be called again after the dialog is hidden.
	    if (this.m_viewsAddedToDialog) return;
		this.m_viewsAddedToDialog = true;
	    this.add(this.m_view, new GridBagConstraints2 (0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
			   GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 1, 0, 1), 0, 0));
	    // View border: up, left, bottom, right.
	    this.add(this.m_buttonPanel, new GridBagConstraints2 (0, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
			   GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets (0, 1, 0, 1), 0, 0));
	    Component[] buttons = this.m_buttonPanel.getComponents();
	    Dimension buttonSize = new Dimension (this.m_buttonWidth, this.m_buttonHeight);
	    for (int i = 0; i < buttons.length; i++) {
	      if (buttons[i] instanceof Button) {
			// Every Button gets the shared width and height; other components in the panel keep
			// their width and only take the button height.
			buttons[i].setSize(buttonSize);
	      } else {
			buttons[i].setSize(buttons[i].getSize().width, buttonSize.height);
	      }
	    }
	    this.pack();
	    // The size from pack is replaced with the computed dialog size, and centering uses that
	    // final size.
	    this.setSize(this.dialogSize());
	    this.center();
	}

	// In subclasses, Dialog.dialogSize can be used 
	// both to control the dialog size and to determine
	// whether the view must slide to accomodate the
	// dialog controls (buttons).
	protected Dimension 
	dialogSize() { 
		// The view size plus fixed margins. With a 400x300 view and the defaults, the result is
		// 430x400.
		return new Dimension(
			this.m_contentWidth + this.m_extraWidth, 
			this.m_contentHeight + this.m_extraHeight);
	}
	
	// The size of the view, without the dialog controls (buttons).
	protected Dimension 
	formSize() { 
		return new Dimension(this.m_contentWidth, this.m_contentHeight);
	}
	
	public Dimension
	getPreferredSize() { return this.dialogSize(); }
	
	public Dimension
	getMinimumSize() { return this.dialogSize(); }
	
	protected Class 
	getFormClassName(String className) {
		Class	constructedClassName = null;
		try {
			constructedClassName = Class.forName(className);
		} catch (ClassNotFoundException e) {
			// initializationError ends the process, so a null class is never handed on.
			this.initializationError(e, className);
		}
		return constructedClassName;
	}
	protected Container 
	createForm(String formName, String className) {
		Container 	returnForm = null;
		try {
			// The form class needs a public no-argument constructor.
			returnForm = (Container) this.getFormClassName(className).newInstance();
		} catch (InstantiationException e) 	{
			this.initializationError(e, className);
		} catch (IllegalAccessException e) 	{
			this.initializationError(e, className);
		}
		if (returnForm == null) return null;
		returnForm.setName(formName);
		return returnForm;
	}
	
	protected void 
	initForm(Container form) {
		this.recursivelyInitComponents(form, form);
	}
	
	// The recursive method descends down into child 
	// containers and initializes every component.
	protected void 
	recursivelyInitComponents(Container form, Container parent) {
	
		Component[] components = parent.getComponents ();
		for (int i = 0; i < components.length; i++) {
			Component component = components[i];
			
			if ((component instanceof Container)) {
			    // Children are registered before their container, down the whole tree.
			    this.recursivelyInitComponents(form, (Container) component);
			}
			this.initComponent(form, component);
		}
	}

	// Registers this dialog as listener on the component and
	// stores named components under "form.component".
	// Subclasses can redefine this.
	protected void 
	initComponent(Container form, Component component) {
		component.addFocusListener(this);
		if (component instanceof Button) {
			((Button)component).addActionListener(this);
		}
		if (component instanceof Checkbox) {
			((Checkbox)component).addItemListener(this);
		}
		if (component instanceof TextComponent) {
			component.setForeground(SystemColor.windowText);
			((TextComponent)component).addTextListener(this);
			component.addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent event) {
					textComponentShowing((TextComponent)event.getComponent());
				}
			});
		}
		// keyboard handling (Tab, Enter, arrows, Escape)
		component.addKeyListener(this);
		
		// Put the componet into the hash table.
		String 	componentName = component.getName();
		// Unnamed components still get listeners but cannot be found by getComponent.
		if ((componentName != null) && (componentName.length() != 0)) {
			m_components.put(hashNames(form.getName(), component.getName()), component);
		}
	}

	protected void 
	checkButtonSize(Button button) {
		String 	buttonLabel = button.getLabel() + PvcsDialog.EXTRA_BUTTON_SPACE;
		int 	buttonWidth = 0;
		try {
			buttonWidth = m_fm.stringWidth(buttonLabel);
		} catch (ArrayIndexOutOfBoundsException e) {
			// Keep the zero width when the text cannot be measured.
		}
		
		// The width only grows, so one long label widens all buttons laid out after this in
		// addViewsToDialog.
		if (buttonWidth > this.m_buttonWidth) this.m_buttonWidth = buttonWidth;
	}

	protected void 
	checkViewSize(Component view) {
		// Height is scaled by the X factor and width by the Y factor, exactly as the settings are
		// read here.
		int 	height = (int)(view.getSize().height * AppletSettings.getDialogXScale());
		int 	width = (int)(view.getSize().width  * AppletSettings.getDialogYScale());
		// View dimensions have been scaled
		
		if (height > this.m_contentHeight) this.m_contentHeight = height;
		if (width > this.m_contentWidth) this.m_contentWidth = width;
	}
	
	protected void 
	createDialogButtons() {
		// The OK and Cancel buttons will already be the right size, since the
		// button width is based on the longest button label.
		this.m_okButton = this.addButton(this.c_okButton, PvcsDialog.OK_BUTTON_CMD);
		this.m_cancelButton = this.addButton(this.c_cancelButton, PvcsDialog.CANCEL_BUTTON_CMD);
		// OK is the default button, so Enter triggers OK unless another button has focus.
		this.m_defaultButton = this.m_okButton;
	}

	protected Button 
	addButton(String label, String actionCommand) {
		Button newButton = new Button (label);
		newButton.setActionCommand(actionCommand);
		this.m_buttonPanel.add(newButton, null);
		newButton.addActionListener(this);
		newButton.addKeyListener(this);
		this.checkButtonSize(newButton);
        // Trap focus events explicitly to track the active button.
        newButton.addFocusListener(this);
		return newButton;
	}
	
	protected void 
	initRequiredFields(Vector requiredFields) {
		this.m_requiredFields = requiredFields;
	}
	protected void 
	appendRequiredFields(Vector requiredFields) {
		// Fields are added to any list already present; initRequiredFields replaces the list
		// instead.
		if (m_requiredFields == null) m_requiredFields = new Vector();
		for (int i = 0; i < requiredFields.size(); i++) {
			m_requiredFields.addElement(requiredFields.elementAt(i));
		}
	}
	
	// OnTextChanged calls checkRequiredFields to establish whether the
	// OK button should be enabled.
	public boolean
	checkRequiredFields() {
		// Cursory error checking
		if (this.m_requiredFields == null) return false;
	
		// Required fields must not be blank.
		boolean 	missingField = false;
		for (int i = 0; i < this.m_requiredFields.size(); i++) {
			// Each entry must be a TextComponent; any other type throws a ClassCastException here.
			TextComponent testComponent = (TextComponent)this.m_requiredFields.elementAt(i);
			if (testComponent instanceof TextComponent) {
				String 	testString = testComponent.getText();
				// Whitespace-only text counts as blank. Checking stops at the first blank field.
				if ((testString != null) && (testString.trim().length() == 0)) {
					// Condition yields a required field which is blank.
					missingField = true;
					break;
				}
			}
		}

		Component 	okComponent;
		// A nested dialog enables or disables the top form's OK button, not its own.
		if ((m_topDialog != null)) {
			okComponent = this.m_topDialog.m_okButton;
		} else {
			okComponent = this.m_okButton;
		}
		if (missingField) {
			if (okComponent.isEnabled()) {
				okComponent.setEnabled(false);
			}
		} else {
			if (!okComponent.isEnabled()) {
				okComponent.setEnabled(true);
			}
		}
		// True when a required field is blank. It is also false when no required fields are set,
		// and in that case the OK button is left as it is.
		return missingField;
	}
	
	// Concrete dialogs can trap the OK button click event here
	// and prevent dismissing the dialog if data is not valid.
	protected boolean 
	onOK() {
		return true;
	}
	
	public void postProcessing() {
	}
    
    /**
     * The init method can be used by subclass constructors without 
     * consequence to the applet's init processing.
     **/
	protected void init () {
        this.initState();
        this.m_initialized = true;
	}
	
    // Hook for subclasses; empty by default.
    protected void onFormButtonClick(String buttonInfo) {}
		
	
	public void
	textComponentShowing(TextComponent target) {
		AppletUtility.setCaretToEnd(target);
	}

	public void
	onTextChanged(TextComponent target) {
        // Re-evaluate whether the OK button may be enabled.
		this.checkRequiredFields();
	}
	
	public void
	onSetEditable() {
	}
		
	public void
	focusGained(FocusEvent focusEvent) {
		Component component = focusEvent.getComponent();
		if (component instanceof Button) {
			this.m_activeButton = (Button)component;
		}
	}

	public void 
	focusLost(FocusEvent focusEvent) {
		Component component = focusEvent.getComponent();
		
		if (component instanceof Button) {
			this.m_activeButton = null;
		}
		else
		if (component instanceof TextComponent) {
		    // Remove selection and set caret at end of text.
		    TextComponent text = (TextComponent) component;
		    // Collapses the selection to its end, so leaving a field does not keep text
		    // highlighted.
		    text.select(text.getSelectionEnd(), text.getSelectionEnd());
		}
	}
	
	/**
	 * Invokes the method of this dialog named by the action command, if there is one.
	 **/
	public void 
	actionPerformed(ActionEvent target) {
		String 	fullName = target.getActionCommand();
		// The action command is used as a method name on this dialog, for example okButtonClick.
		// Commands that match no method are ignored.
		Callable	 buttonPushCall = new Callable (this, fullName, null);
		if (buttonPushCall.find()) {
			buttonPushCall.call();
		}
	}

	public void 
	itemStateChanged(ItemEvent target) {
		// Any checkbox change marks the dialog changed before the subclass hook runs.
		this.setChanged(true);
		boolean 	checkboxValue = false;
		if (target.getStateChange() == ItemEvent.SELECTED) { checkboxValue = true; }
		
		// Translate the given component to a field name.
		Object 	component = target.getSource();
		String 	fieldName = null;
		if (component instanceof Component) {
			fieldName = ((Component)component).getName();
		}
		this.onOptionClick(fieldName, checkboxValue);
	}
	protected void 
	printItemEvent(ItemEvent target) {
		System.out.print(target.paramString());
		Object 	component = target.getSource();
		if (component instanceof Component) {
			Component branchComp = (Component)component;
			System.out.println ("\ton Component Named: " + branchComp.getName());
		}
		else {
			System.out.println ();
		}
	}

	public void
	keyTyped(KeyEvent event) {
		// Any event getting consumed in a panel 
		// stops with the panel, but keyTyped 
		// events need to percolate across panels.
		if (event.isConsumed()) return;
		// The four handlers are tried in this order, and the first that claims the event consumes
		// it. Only an unclaimed event reaches unixFocusEvents.
		if (this.focusChangeEvents(event)) {
			event.consume();
			return;
		}
		if (this.enterEvent(event)) {
			event.consume();
			return;
		}
		if (this.arrowEvents(event)) {
			event.consume();
			return;
		}
		if (this.escapeEvent(event)) {
			event.consume();
			return;
		}
		this.unixFocusEvents(event);
	}

	public void
	keyPressed(KeyEvent event) {

	    // Any event getting consumed in a panel 
	    // stops with the panel, but keyTyped 
	    // events need to percolate across panels.
	    if (event.isConsumed()) return;
	    	
	    if (this.focusChangeEvents(event)) 	{ event.consume(); return; }
	    if (this.enterEvent(event)) 		{ event.consume(); return; }
	    if (this.arrowEvents(event)) 		{ event.consume(); return; }
	    if (this.escapeEvent(event)) 		{ event.consume(); return; }
	    this.unixFocusEvents(event);
	}
	
	public void
	keyReleased(KeyEvent event) {
	    if (event.isConsumed()) return;
	    if (this.focusChangeEvents(event))  { event.consume(); return; }
	    if (this.enterEvent(event)) 		{ event.consume(); return; }
	    if (this.arrowEvents(event)) 		{ event.consume(); return; }
	    if (this.escapeEvent(event)) 		{ event.consume(); return; }
	    this.unixFocusEvents(event);
	}
	
	protected boolean 
	escapeEvent(KeyEvent event) {
	    if (event.getKeyCode() != KeyEvent.VK_ESCAPE) { return false; }
	    if (event.getModifiers() > 0) { return false; }
	    
	    // Act on key press only; the released and typed events are just consumed.
	    int id = event.getID();
	    // Escape acts only on the press; the release and typed events of the same key are still
	    // reported as handled so they go no further. Without this check one Escape would cancel
	    // twice.
	    if (id != KeyEvent.KEY_RELEASED && id != KeyEvent.KEY_TYPED) {
	    	// A nested dialog passes Escape up to its top form, so a message box with no Cancel
	    	// button still cancels the form it belongs to.
	    	if ((this.m_topDialog == null) || (this.m_topDialog == this))
				this.cancelButtonClick();
	    	else
				this.m_topDialog.cancelButtonClick();
		}
	    return true;
	}

	// The return value indicates whether or not the 
	// key event *had to* be consumed (jam the AWT queue).
	protected boolean 
	enterEvent(KeyEvent event) {
	    if (event.getKeyCode() != KeyEvent.VK_ENTER) return false;
	    if (event.getModifiers() > 0) return false;
	    if (event.getComponent() instanceof TextArea) return false;
	    int id = event.getID();
	    // The release and typed events of Enter are swallowed without acting, so one keystroke
	    // fires the button once, on the press.
	    if ((id == KeyEvent.KEY_RELEASED) || (id == KeyEvent.KEY_TYPED)) return true;
		Button 	buttonCommand = null;
		// The target is the button that has focus, otherwise the default button, both taken from
		// the top dialog when this dialog is nested inside another form.
		if ((this.m_topDialog == null) || (this.m_topDialog == this)) {
	    	if (this.m_activeButton != null) buttonCommand = this.m_activeButton;
	    	else buttonCommand = this.m_defaultButton;
		} else {
			if (this.m_topDialog.m_activeButton != null) buttonCommand = this.m_topDialog.m_activeButton;
			else buttonCommand = this.m_topDialog.m_defaultButton;
		}
	    // With no active and no default button, Enter is left for other listeners to handle.
	    if (buttonCommand == null) return false;
	    
	    // Only fire the command of an enabled button.
	    if (buttonCommand.isEnabled()) {
	    	// The command runs through actionPerformed on this dialog, so the method named by the
	    	// button's command is looked up on this object, not on the top dialog.
	    	this.actionPerformed(new ActionEvent(buttonCommand, ActionEvent.ACTION_PERFORMED, buttonCommand.getActionCommand()));
	    }
	    return true;
	}


	// Return value true indicates the change happened.
	protected boolean 
	focusChangeEvents(KeyEvent event) {
		// Test if the source got the key press.
		if (event.getKeyCode() != KeyEvent.VK_TAB) return false;
	    // Tab with Alt or Meta held is not treated as focus movement; only Shift and Ctrl are
	    // allowed.
	    if ((event.getModifiers() & ~(KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK)) > 0) return false;

	    // Move focus on key press under Windows and on key release elsewhere;
	    // the other events are just consumed.
		int id = event.getID();
		// Focus moves once per Tab: on the press under Windows and on the release elsewhere. The
		// other two events of the key are only consumed.
		if (id == KeyEvent.KEY_TYPED) return true;
	    if (WhichOS.isWindows()) {
			if (id == KeyEvent.KEY_RELEASED) return true;
		} else {
			if (id == KeyEvent.KEY_PRESSED) return true;
		}

		Component component = null;
		Object 	source = event.getSource();
		if (source instanceof Component)	{ component = (Component)source; }
		else 						return false;

		Component 	postComponent = null;
		if (event.isShiftDown()) {
	    	// Focus moves within the top dialog, so Tab can cross from a nested view into the
	    	// parent form's buttons.
	    	postComponent = FocusChanger.selectPreviousComponent(this.getTopDialog(), component);
		} else {
	    	postComponent = FocusChanger.selectNextComponent(this.getTopDialog(), component);
		}
		
		if (postComponent instanceof TextComponent) {
	    	((TextComponent) postComponent).selectAll();
		}
		
		// True only when a component actually took focus. Otherwise the Tab event goes on to the
		// later handlers.
		return (postComponent != null);
	}
    
	protected boolean 
	arrowEvents(KeyEvent event) {
		// Only Shift and Ctrl modifiers are allowed.
		if ((event.getModifiers() & ~(KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK)) > 0) return false;

		int 	dir;
		switch(event.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_UP:	dir = 0;
									break;
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_DOWN: 	dir = 1;
									break;
			default: 			return false;
		}
		Component component = null;

		// Only checkboxes handle the arrow keys.
		Object 	source = event.getSource();
		if (source instanceof Checkbox)		{ component = (Checkbox) source; }
		else 							return false;
		
	    int id = event.getID();
	    // As with Enter, only the press moves between checkboxes; the release and typed events are
	    // consumed.
	    if (id == KeyEvent.KEY_RELEASED || id == KeyEvent.KEY_TYPED) return true;
		
		// dir is 1 for Right or Down, which go to the next checkbox, and 0 for Left or Up, which
		// go to the previous one.
		if (dir != 0)	return FocusChanger.selectNextCheckbox(this.getTopDialog(), (Checkbox)component) != null;
		else			return FocusChanger.selectPreviousCheckbox(this.getTopDialog(), (Checkbox)component) != null;
	}

	protected void 
	unixFocusEvents(KeyEvent event) {
		// This handling runs only outside Windows.
		if (WhichOS.isWindows()) return;

		Component component = event.getComponent();
		
		// If the field has a password character, blank out
		// any selected field on this key hit. 
		if (component instanceof TextField) {
			TextField 	textField = (TextField)component;
			// A TextField with an echo character masks its text, such as a password field. Any
			// selected text is removed by hand, and the caret is put back where the selection
			// started.
			if ((textField.getEchoChar() > 0) && (textField.getSelectionStart() < textField.getSelectionEnd())) {
				int 	originalPos = textField.getSelectionStart();
				String 	text = textField.getText();
				textField.setText(text.substring(0, textField.getSelectionStart()) + text.substring(textField.getSelectionEnd()));
				textField.setCaretPosition(originalPos);
			}
		}
		
		// Test for whether the focus is uninitialized.
		if (this.m_initialUNIXFocus) return;
		this.m_initialUNIXFocus = true;

		// Select the first component only when the key did not come from an input control.
		if ((component instanceof Checkbox) || (component instanceof Button) || 
			(component instanceof Choice) || (component instanceof TextArea) || (component instanceof TextField)) return;
		
		this.selectFirst();
	}

	protected void 
	printKeyEvent(KeyEvent keyEvent) {
		System.out.print(keyEvent.paramString());
		Object 	component = keyEvent.getSource();
		if (component instanceof Component) {
			Component branchComp = (Component)component;
			System.out.println ("\ton Component Named: " + branchComp.getName());
		}
		else {
			System.out.println ();
		}
	}

	public void 
	textValueChanged(TextEvent textEvent) {
		this.setChanged(true);
		this.onTextChanged((TextComponent)textEvent.getSource());
	}

	public Container
	getContainer() 			{ return this.m_view; }
	
	// setEditable stores the flag and notifies onSetEditable.
	public void
	setEditable(boolean editable) {
		this.m_editable = editable;
		this.onSetEditable();
	}
	
	public boolean
	isEditable() 				{ return this.m_editable; }
	
	// The isChanged function is used to determine if a user 
	// object should be saved (most likely, if dialog is OK'd).
	public void
	setChanged(boolean changed) {
		this.m_changed = changed;
	}

	public boolean
	isChanged() 				{ return this.m_changed; }
	
	// The initState method is called to program the dialog to 
	// appear as a new user object (so some defaults can be set).
	public void
	initState() 				{ this.postSetUnchanged(); }

	public void 
	selectFirst() {
		Component component;
		if (this.m_firstComponent != null && this.m_firstComponent.isVisible() 
			&& this.m_firstComponent.isEnabled()) {
			FocusChanger.requestFocus(this.m_firstComponent);
			component = this.m_firstComponent;
		} else {
			component = FocusChanger.selectForward((Container)this.currentView());
		}
		
		if (component instanceof TextComponent) {
			((TextComponent) component).selectAll();
		}
	}

	public void
	okButtonClick() { 
		// The result is set before onOK, so onOK can see which button is being handled.
		this.m_buttonClicked = PvcsDialog.OK;
		// If onOK rejects the click, say if data is invalid,
		// the dialog stays open and no button counts as clicked.
		if (this.onOK()) {
			this.dispose(); 
		} else {
			// Reset to -1 so a rejected OK is not reported as OK later.
			this.m_buttonClicked = -1;
		}
	}

	public void
	cancelButtonClick() {
		this.m_buttonClicked = PvcsDialog.CANCEL;
		this.dispose();
	}
	
	// Reports a form class that cannot be created and exits.
	protected final void 
	initializationError(Exception ex, String className) {
		System.out.println(I18n.getStr(this, "FORM_INITIALIZATION_ERROR", "Cannot initialize Class for form: {0}", className));
		ex.printStackTrace();
		// A form that cannot be built ends the whole program with status 1.
		System.exit(1);
	}

	/**
	 * This method is called by itemStateChanged when a click of an checkbox is
	 * detected.
	 */
		protected void 
		onOptionClick(String optionName, boolean optionValue) {
	}
	
	// Hook for subclasses; empty by default.
	protected void 
	onTextFieldExit(String optionName, String optionValues) {
	}

	public int
	doModal() {
		boolean	oldvalue = this.isModal();
		// setVisible blocks while the dialog is modal, and the old modal flag is restored only
		// after it is dismissed.
		this.setModal(true);
		this.setVisible(true);
		this.setModal(oldvalue);
		// buttonClicked is OK or CANCEL
		return this.m_buttonClicked;
	}

	public int
	showModally(PvcsDialog form) {
		// PvcsDialog.doModal has a (default) implementation which
		// blocks the container's (caller's) thread until the PvcsDialog
		// is dismissed.
		return form.doModal();
	}
	
	// PvcsDialog.showModeless has a (default) implementation which
	// calls doModal.
	public void
	showModeless() {
		this.doModal();
	}


	public void
	setText(String formName, String componentName, String value) {
		AppletUtility.setText((TextComponent)this.getComponent(formName, componentName), value);
	}

	public String 
	getText(String formName, String componentName) {
		TextComponent 	thisComponent = (TextComponent)this.getComponent(formName, componentName);
		return thisComponent.getText();
	}

	public void 
	setResizable(boolean resizable) {
	    // One lock is shared by all dialogs. The flag is only stored until the dialog shows, and
	    // show applies it then.
	    synchronized (c_resizeLock) {
	      this.m_resizable = resizable;
	      if (this.m_showing) {
			super.setResizable(resizable);
	      }
	    }
	}

	public void
	show() {
		// The views and buttons are added and sized on the first show.
		this.addViewsToDialog();
		this.m_showing = true;
	 	this.setResizable(this.m_resizable);	
		super.show();
	}

	public void
	dispose() {
		// Calling dispose again, or before the dialog has shown, does nothing.
		if (this.m_showing) {
			this.m_showing = false;
		   	super.dispose();
		}
	}

	public void
	pack() {
	    if (WhichOS.isWindows()) { super.pack(); return; }

	    /* Outside Windows pack may throw here, so make up to 3 tries. */
	    int 	numTries = 3;
	    // Three tries at most. If all three throw, the dialog stays unpacked and no error is
	    // reported.
	    while (numTries-- > 0) {
		try {		
	 	   super.pack();
		   return;
		} catch (ArrayIndexOutOfBoundsException e) {
			//Just let it drop through.
		}
	    }
	}

	/** Every application should have reminder stub. 
	* This works in concert with PvcsDialog.processEvent, 
	* which traps any event with ID with the reminder event id range, 
	* and calls the overridable, local method reminder(id).
	 **/
	protected void
	processEvent(AWTEvent e) {
	    // IDs from 10000 to 10100 inclusive go to reminder and skip the normal AWT handling.
	    if ((e.getID() >= PvcsDialog.REMINDER_EVENT_FIRST) && (e.getID() <= PvcsDialog.REMINDER_EVENT_LAST)) {
			// Event explicitly expected by application based on process of
			// some prior application state.
			this.reminder(e.getID());
	    } else {
			super.processEvent(e);
	    }
	}  
	/**
	 * Empty hook for subclasses.
	 */
	public void
	postReminder(int eventID) {
	}
	/**
	 * Handles reminder events trapped by processEvent.
	 * Subclasses can handle further reminder ids.
	 */
	public void
	reminder(int eventID) {
		switch (eventID) {
	        // Other reminder IDs in the range are ignored unless a subclass handles them.
	        case SET_CHANGED_FALSE:
	            this.setChanged(false);
	            break;
		}
	}

	/**
	 * Marks the dialog as unchanged.
	 */
	public void
	postSetUnchanged() {
		// Just set the boolean.
		this.setChanged(false);
	}
}
