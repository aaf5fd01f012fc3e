/*
 * Builds a small form for naming a new workspace and marking it private. jbInit, called from the
 * constructor, puts a label and text field on the first row and a checkbox under the field on the
 * second, all on one grid bag layout. The preferred size comes from m_i18n and is also the
 * minimum, and main shows the form alone in a frame.
 */
package pvcs.suite.gui.forms;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class CreateWorkspaceGeneral extends PvcsBasePanel {
    protected Label m_LTEXT0 = new Label();
    protected TextField m_NEW_WORKSPACE = new TextField();
    protected Checkbox m_PRIVATE_CB = new Checkbox();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);

    /**Construct the panel
     */
    public CreateWorkspaceGeneral() {
        // An exception from jbInit is only printed, leaving a partly built panel instead of a
        // failed construction.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize(){
        // Base size 380 by 50 is given to m_i18n; getMinimumSize returns the same result.
        return m_i18n.getPreferredSize(380, 50);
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
        m_LTEXT0.setText(m_i18n.getString("NEW_WORKSPACE","Name:"));
        add(m_LTEXT0,
            new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(8, 4, 4, 0), 0, 0));
        m_NEW_WORKSPACE.setName("NEW_WORKSPACE_EDIT");
        // Only the text field has horizontal weight, so it alone widens when the panel grows,
        // while the label keeps its natural width in column 0.
        add(m_NEW_WORKSPACE,
            new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(8, 0, 4, 4), 0, 0));
        // The checkbox goes in column 1, lining up under the text field instead of under the
        // label.
        m_PRIVATE_CB.setLabel(m_i18n.getString("PRIVATE_WORKSPACE","Private"));
        m_PRIVATE_CB.setName("PRIVATE_CB");
        // Its vertical weight of 1.0 sends extra height to this last row, and the NORTHWEST anchor
        // then keeps both rows at the top.
        add(m_PRIVATE_CB,
            new GridBagConstraints2(1, 1, 1, 1, 0.0, 1.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(4, 0, 4, 4), 0, 0));
    }

    /**Main method
     */
    static public void main(String[] args) {
        CreateWorkspaceGeneral frame = new CreateWorkspaceGeneral();
        Frame f = new Frame();
        f.add(frame);
        f.pack();
        f.setVisible(true);
    }
}
