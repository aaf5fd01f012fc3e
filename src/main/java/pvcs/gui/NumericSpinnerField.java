/*
 * Provides a numeric text field with stacked up and down arrow buttons on its right. The field
 * text is the only state; getValue returns it unparsed. Releasing the mouse on a button parses the
 * text as a BigDecimal, adds or subtracts one, writes the result back, and dispatches an
 * ACTION_PERFORMED event from this panel. Text that BigDecimal cannot parse makes the constructor
 * throw NumberFormatException, and nothing here catches it.
 */
package pvcs.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;

import pvcs.util.PvcsBasePanel;

public class NumericSpinnerField extends PvcsBasePanel implements MouseListener {
    
    private NumericField numericField;
    private ArrowButton upButton;
    private ArrowButton downButton;

    public NumericSpinnerField(String value) {
        this();
        setValue(value);
    }
    
    public NumericSpinnerField() {
        setLayout(new BorderLayout());
        Container container = new PvcsBasePanel();
        numericField = new NumericField();
        upButton = new ArrowButton(0);
        downButton = new ArrowButton(1);

        // Two rows and one column put the up button directly above the down button.
        container.setLayout(new GridLayout(2, 1));
        container.add(upButton);
        container.add(downButton);
        upButton.addMouseListener(this);
        downButton.addMouseListener(this);
        
        add(numericField, BorderLayout.CENTER);
        add(container, BorderLayout.EAST);
    }

    public synchronized void setValue(String value) {
        PvcsUtility.setText(numericField, value);
    }

    public synchronized void setValue(int value) {
        PvcsUtility.setText(numericField, Integer.toString(value));
    }
    
    public String getValue() {
        return numericField.getText();
    }
    
    public TextField getTextField() {
        return numericField;
    }
    
    public void mouseClicked(MouseEvent event) {
    }
    
    public void mousePressed(MouseEvent event) {
    }
    
    /**
     * Stepping happens on release rather than click, and only when the source is one of the two
     * arrow buttons.
     */
    public void mouseReleased(MouseEvent event) {
        if (event.getSource() == upButton) {
            incrementValue();
            // The ActionEvent has this panel as its source and a null command, and is dispatched
            // after the text has already changed.
            dispatchEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        }
        else if (event.getSource() == downButton) {
            decrementValue();
            dispatchEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        }
    }
    
    public void mouseEntered(MouseEvent event) {
    }
    
    public void mouseExited(MouseEvent event) {
    }
    
    private void incrementValue() {
        String value = numericField.getText();
        String result = null;
        
        if (value != null && value.length() > 0) {
            // The field accepts periods, so the text is parsed as a decimal such as "1.5".
            BigDecimal decimalValue = new BigDecimal(value);

            // Decimals keep their scale, so "1.5" becomes "2.5". toPlainString avoids exponent
            // notation, so a value such as "1E+3" is written back as "1001".
            decimalValue = decimalValue.add(BigDecimal.ONE);
            result = decimalValue.toPlainString();
        }
        else {
            // An empty field steps up to "1", whereas decrementValue leaves an empty field
            // unchanged.
            result = "1"; //$NON-NLS-1$
        }
        
        PvcsUtility.setText(numericField, result);
    }
    
    private void decrementValue() {
        String value = numericField.getText();
        
        // An empty field is left alone, and there is no lower bound, so "0" becomes "-1".
        if (value != null && value.length() > 0) {
            BigDecimal decimalValue = new BigDecimal(value);

            decimalValue = decimalValue.subtract(BigDecimal.ONE);
            String result = decimalValue.toPlainString();

            PvcsUtility.setText(numericField, result);
        }
    }
}
