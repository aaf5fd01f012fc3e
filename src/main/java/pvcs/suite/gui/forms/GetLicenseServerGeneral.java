/*
 * Builds a prompt showing a wrapped message over a license server field, with default text
 * reporting a failed connection to that server. jbInit, run by the constructor, sets the message
 * text and font on a MultiLineCanvas, computes its height, then lays out the canvas, a label and a
 * text field on a grid bag layout. main shows the panel in a frame that cannot be resized.
 */
package pvcs.suite.gui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class GetLicenseServerGeneral extends PvcsBasePanel {
    /**
     * Starts with empty text, which jbInit replaces with the message.
     */
    protected MultiLineCanvas m_requestServerText = 
        new MultiLineCanvas("", 0, 0, 332);
    protected Label m_LTEXT3 = new Label();
    protected TextField m_SERVER_EDIT = new TextField();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);

    /**Construct the panel
     */
    public GetLicenseServerGeneral() {
        // Setup errors are printed, not rethrown.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize(){
        // Base size 290 by 80 is resolved through m_i18n and reused as the minimum.
        return m_i18n.getPreferredSize(290, 80);
    }

    public Dimension getMinimumSize(){
        return getPreferredSize();
    }


    /**Component initialization
     */
    public void jbInit() throws Exception  {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);
        m_requestServerText.setLabel(m_i18n.getString("GET_LICENSE_SERVER_TEXT",
            "Couldn't connect to the specified license server.  Verify that this information is correct."));
        m_requestServerText.setForeground(SystemColor.controlText);
        m_requestServerText.setFont(PvcsSettings.getFont());
        // Called after the text and font are set, so the height is worked out from the final text
        // and font.
        m_requestServerText.calculateRequiredHeight();
        // The canvas spans two columns and two rows starting at row 1, above the label and field
        // on row 3.
        add(m_requestServerText,
            new GridBagConstraints2(0, 1, 2, 2, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    10,
                                    new Insets(4, 4, 4, 4), 0, 0));
        m_LTEXT3.setText(m_i18n.getString("LICSERVER","License Server:"));
        // The label is anchored WEST, centred vertically in its cell, while the field beside it is
        // anchored NORTHWEST and fills the width.
        add(m_LTEXT3,
            new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST,
                                    GridBagConstraints.NONE,
                                    new Insets(4, 4, 0, 0), 0, 0));
        m_SERVER_EDIT.setName("LICENSE_EDIT");
        add(m_SERVER_EDIT,
            new GridBagConstraints2(1, 3, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(4, 4, 0, 8), 0, 0));
    }

    /**Main method
     */
    static public void main(String[] args) {
        GetLicenseServerGeneral frame = new GetLicenseServerGeneral();
        Frame f = new Frame();
        // The frame is made non-resizable before pack, so the window keeps the packed size.
        f.setResizable(false);
        f.add(frame);
        f.pack();
        f.setVisible(true);
    }
}
