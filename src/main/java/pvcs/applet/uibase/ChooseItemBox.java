package pvcs.applet.uibase;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pvcs.http.DialogChooseRequest;
import pvcs.http.DialogChooseResponse;
import pvcs.util.PvcsBasePanel;

/**
 * ChooseItemBox is a modal dialog box prompting a user to choose an item from a choice box.
 * It has buttons that can be configured by the method setButtons().
 * It has an applyToAll checkbox field that can be turned off.
 * @see DialogChooseRequest
 * @see CheckinDescription
 */

public class ChooseItemBox extends AppletDialog  {
    private Label m_messagePanel = new Label();
    private Choice m_choice = new Choice();
    private PvcsBasePanel m_buttonPanel = new PvcsBasePanel();
    private Checkbox m_applyToAll_cb = new Checkbox();
    protected Button [] m_buttons = null;
    protected String  m_buttonPressed;

    /**
     * ChooseItemBox display and handle the user action of the ChooseItemBox dialog.
     * It also have the buttomPressed field.
     * @param frame parent frame
     * @param descrRequest ChooseItemBox request
     */
    public ChooseItemBox(Frame frame, DialogChooseRequest descrRequest)
    {
        super(frame, descrRequest.getTitle());

        setLayout( new GridBagLayout() );

        int y = 0;
        String m = descrRequest.getMessage();

        int start = 0;
        // A newline at position 0 stops the loop at once, so the whole message, newline included,
        // goes to the last label.
        int newlinePos = m.indexOf('\n');
        // Only the first message line gets a 4-pixel top inset; later lines get 0.
        int firstLabel = 4;
        // one label per message line
        while( newlinePos > 0 ) {
            Label lab = new Label();
            int end = newlinePos;
            // A \r before the \n is dropped so a CRLF message shows no stray character.
            if( m.charAt(end-1) == '\r' )
                --end;
            lab.setText(m.substring(start, end));
            add( lab, new GridBagConstraints2(0, y++, 1, 1, 1.0, 1.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(firstLabel, 4, 0, 0), 0, 0));
            firstLabel = 0;
            start = newlinePos + 1;
            newlinePos = m.indexOf('\n', start);
        }
        m_messagePanel.setText(m.substring(start));
        add( m_messagePanel, new GridBagConstraints2(0, y, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(firstLabel, 4, 0, 0), 0, 0) );

        // getChoices must not return null, and with no items getChoice returns null.
        String [] Choices = descrRequest.getChoices();
        for( int c = 0 ; c < Choices.length ; c++ ) {
            m_choice.addItem(Choices[c]);
        }
        // The rows after the message are placed relative to y, the row of the last message line.
        add( m_choice, new GridBagConstraints2(0, 1+y, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
        String cbLabel = descrRequest.getApplyToAllFieldLabel();
        if( cbLabel != null ) {
            m_applyToAll_cb.setLabel(cbLabel);
            add( m_applyToAll_cb, new GridBagConstraints2(0, 2+y, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
        }

        m_buttonPanel.setLayout( new FlowLayout() );
        add( m_buttonPanel, new GridBagConstraints2(0, 3+y, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        setButtons(descrRequest.getButtonText());
        addButtons();

        pack();
        center();
    }

    /**
     * Show the ChooseItemBox dialog box.
     * @param frame Parent frame
     * @param descrRequest ChooseItemBox request info
     * @param descrResp Response object
     */
    public static void ShowDialog(Frame frame, DialogChooseRequest descrRequest, DialogChooseResponse descrResp) {
        ChooseItemBox dialog = new ChooseItemBox(frame, descrRequest );
        dialog.doModal();
        descrResp.setChoice(dialog.getChoice());
        descrResp.setApplyToAll(dialog.getApplyToAll());
        descrResp.setButtonPressed(dialog.getButtonPressed());
    }

    /**
     * Get user entered/chose ChooseBox item
     * @return User entered/chose ChooseBox item
     */
    public String getChoice() {
        return m_choice.getSelectedItem();
    }
    
    /**
     * Gets the Apply to All CheckBox value.
     * @return false if Apply to All checkbox is unchecked, or not available; true otherwise.
     */
    public boolean getApplyToAll() {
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
     * Set up one or more ChooseItemBox button.
     * May call this method only once to set the buttons.
     * You may despose and recreate this dialog to set up different button sets if needed.
     * @param buttonText the button labels. If null or empty, no buttons are created.
     */
    public void setButtons( String [] buttonText) {
        if( buttonText == null )
            return;
        int n = buttonText.length;
        // Only the first call with a non-null array creates buttons; unlike CheckinDescription, no
        // button starts disabled.
        if( m_buttons == null ) {
            if( n > 0 ) {
                m_buttons = new Button[n];
                for( int i = 0 ; i < n ; i++ ) {
                    m_buttons[i] = new Button(buttonText[i]);
                }
            }
        }
    }
    /**
     * Sets the ChooseBox button commands.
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
    public String getButtonLabel(int index) {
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
                // The pressed button's action command is saved before the dialog is closed, so
                // doModal's caller can read it.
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
        Frame f = new Frame( "ChooseItemBox Test" );
        f.setVisible(true);
        DialogChooseRequest descrRequest = new DialogChooseRequest();

        String title = "ChooseItemBox Test";
        String message = "Select an item in the box.";

        String [] Choices = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
        descrRequest.setChoices(Choices);
        descrRequest.setApplyToAllFieldLabel("Apply to all");
        String[] buttons = {"OK", "Cancel"};
        descrRequest.setButtonText(buttons);
        descrRequest.setTitle(title);
        descrRequest.setMessage(message);
        DialogChooseResponse descrResp = new DialogChooseResponse();
        ChooseItemBox.ShowDialog( f, descrRequest, descrResp );
        String result = descrResp.toString();
        System.out.println("ChooseItemBox returns: " + result);
    }



}
