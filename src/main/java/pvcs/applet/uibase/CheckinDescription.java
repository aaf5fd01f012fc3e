package pvcs.applet.uibase;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pvcs.http.DialogDescriptionRequest;
import pvcs.http.DialogDescriptionResponse;
import pvcs.util.PvcsBasePanel;

/**
 * CheckinDescription is a modal dialog box prompting for a checkin description.
 * It has buttons that can be configured by the method setButtons().
 * It has an applyToAll checkbox field that can be turned off.
 * @see DialogDescriptionRequest
 * @see ChooseItemBox
 */

public class CheckinDescription extends AppletDialog {
    protected Label m_workfile_lab = new Label();
    protected TextField m_workfile_txt = new TextField();
    protected Label m_description_lab = new Label();
    protected TextArea m_change_description_txt = new TextArea();
    private Checkbox m_applyToAll_cb = new Checkbox();
    private PvcsBasePanel m_buttonPanel = new PvcsBasePanel();

    protected Button[] m_buttons = null;
    protected String  m_buttonPressed;

    /**
     * CheckinDescription display and handle the user action of the CheckinDescription dialog.
     * It also have the buttomPressed field.
     * @param frame parent frame
     * @param descrRequest CheckinDescription request
     */

    public CheckinDescription(Frame frame, DialogDescriptionRequest descrRequest)
    {
        // The dialog reads every label and the button text from the request during construction.
        super(frame, descrRequest.getTitle());
        setLayout( new GridBagLayout());
        m_workfile_lab.setText(descrRequest.getWorkfileFieldLabel());
        add( m_workfile_lab, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 4, 0, 0), 0, 0));

        m_workfile_txt.setText(descrRequest.getWorkfileFieldValue());
        m_workfile_txt.setEditable(false);
        add( m_workfile_txt, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 4, 0, 4), 0, 0));

        m_description_lab.setText(descrRequest.getDescriptionFieldLabel());
        add( m_description_lab, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 4, 0, 0), 0, 0));

        add( m_change_description_txt, new GridBagConstraints2(0, 3, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 4, 0, 4), 0, 0));

        String cbLabel = descrRequest.getApplyToAllFieldLabel();
        // With no label the checkbox is never added, so getApplyToAll stays false.
        if( cbLabel != null ) {
            m_applyToAll_cb.setLabel(cbLabel);
            add( m_applyToAll_cb, new GridBagConstraints2(0, 4, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 0, 0));
        }

        m_buttonPanel.setLayout( new FlowLayout() );
        add( m_buttonPanel, new GridBagConstraints2(0, 5, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Buttons must exist before the listener below, which enables m_buttons[0].
        setButtons(descrRequest.getButtonText());

        // enable the first button once a description has been entered
        m_change_description_txt.addTextListener(new TextListener () {
            // Clearing the text again does not disable the button; once enabled it stays enabled.
            public void textValueChanged( TextEvent event ) {
                if( m_change_description_txt.getText().length() > 0 ) {
                    m_buttons[0].setEnabled(true);
                }
            }
        });

        addButtons();

        pack();
        center();
    }

    /**
     * Show the CheckinDescription dialog box.
     * @param frame Parent frame
     * @param descrRequest CheckinDescription request info
     * @param descrResp Response object
     */
    public static void ShowDialog(Frame frame, DialogDescriptionRequest descrRequest, DialogDescriptionResponse descrResp) {
        CheckinDescription dialog = new CheckinDescription(frame, descrRequest );
        // The response fields are filled only after doModal returns; if the dialog was closed
        // without a button, getButtonPressed returns null.
        dialog.doModal();
        descrResp.setApplyToAll(dialog.getApplyToAll());
        descrResp.setDescription(dialog.getDescription());
        descrResp.setButtonPressed(dialog.getButtonPressed());
    }
    /**
     * Get user entered CheckinDescription field.
     * @return User entered CheckinDescription field
     */
    public String getDescription()
    {
        return m_change_description_txt.getText();
    }
    
    /**
     * Gets the Apply to All CheckBox value.
     * @return false if Apply to All checkbox is unchecked, or not available; true otherwise.
     */
    public boolean getApplyToAll()
    {
        return m_applyToAll_cb.getState();
    }
    /**
     * Gets the buttonPressed label.
     * @return the label of the button pressed
     */
    public String getButtonPressed() {
        return m_buttonPressed;
    }
    
    /**
     * Set up one or more CheckinDescription button.
     * May call this method only once to set the buttons.
     * You may despose and recreate this dialog to set up different button sets if needed.
     * The first button is disabled until a description is entered.
     * @param buttonText the button labels. If null or empty, no buttons are created.
     */
    public void setButtons( String [] buttonText) {
        if( buttonText == null )
            return;
        int n = buttonText.length;
        // A second call is ignored because m_buttons is already set, and the first call's buttons
        // are kept.
        if( m_buttons == null ) {
            if( n > 0 ) {
                m_buttons = new Button[n];
                for( int i = 0 ; i < n ; i++ ) {
                    m_buttons[i] = new Button(buttonText[i]);
                }
                // The first button stays disabled until the description field has text.
                m_buttons[0].setEnabled(false);
            }
        }
    }

    /**
     * Sets the CheckinDescription button commands.
     * @param buttonCmds the button commands, by default, the label text.
     */
    public void setCommands( String [] buttonCmds ) {
        if( buttonCmds == null )
            return;
        int n = buttonCmds.length;
        for( int i = 0 ; i < n ; i++ ) {
            setButtonCommand(i, buttonCmds[i]);
        }
    }

    private void addButtons() {
        if( m_buttonPanel != null && m_buttons != null ) {
            for( int i = 0 ; i < m_buttons.length ; i++ ) {
                m_buttonPanel.add(m_buttons[i]);
                m_buttons[i].addActionListener( new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        button_actionPerformed(event);
                    }
                } );
            }
        }
    }
    public void setButtonLabel( int index, String label ) {
        // Only the upper bound is tested; a negative index or a null m_buttons throws.
        if( index < m_buttons.length )
            m_buttons[index].setLabel(label);
    }
    public void setButtonCommand( int index, String label ) {
        if( index < m_buttons.length )
            m_buttons[index].setActionCommand(label);
    }
    public String getButtonLabel(int index)
    {
        String l = null;
        if( index < m_buttons.length )
            l = m_buttons[index].getLabel();
        return l;
    }
    void button_actionPerformed( ActionEvent event ) {
        try {
            Object source = event.getSource();
            Button foundButton = null;
            for( int i = 0 ; i < m_buttons.length ; i++ ) {
                if( source.equals(m_buttons[i]) ) {
                    foundButton = m_buttons[i];
                    break;
                }
            }
            if( foundButton != null ) {
                // The action command is the label unless setCommands replaced it.
                m_buttonPressed = foundButton.getActionCommand();
                setVisible(false);
                dispose();
            }
        }
        catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Main routine for testing.
     */
    public static void main( String[] args ) {
        Frame f = new Frame( "CheckinDescription Test" );
        f.setVisible(true);
        DialogDescriptionRequest descrRequest = new DialogDescriptionRequest();

        String titleText = "CheckinDescription Test";
        descrRequest.setTitle(titleText);
        descrRequest.setWorkfileFieldLabel("Workfile:");
        descrRequest.setWorkfileFieldValue("d:/foo/bar/d.txt");
        descrRequest.setDescriptionFieldLabel("Description:");
        descrRequest.setApplyToAllFieldLabel("Apply to all");

        String[] buttons = {"OK", "Cancel"};
        descrRequest.setButtonText(buttons);
        DialogDescriptionResponse descrResp = new DialogDescriptionResponse();
        CheckinDescription.ShowDialog(f, descrRequest, descrResp);
        String result = descrResp.toString();
        System.out.println("CheckinDescription returns: " + result);
    }
}
