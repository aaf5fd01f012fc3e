/*
 * Builds the advanced page of an add-files form. It holds a version label field with a browse
 * button and a float checkbox, then a pair of workfile-location radio buttons with a
 * skip-or-overwrite choice for existing workfiles. The constructor calls jbInit once, which
 * creates and places each control with grid-bag constraints and takes text from the localization
 * helpers by key with an English fallback. Listeners wired in jbInit filter colons out of the
 * label field and pass item changes on the second radio button to a handler method.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.AddFilesAdvancedForm;

public class AddFilesAdvanced extends PvcsBasePanel implements AddFilesAdvancedForm
{
    protected Label m_labelLabel = new Label();
    protected TextField m_labelEdit = new TextField();
    protected Button m_labelBrowse = new Button();
    protected Checkbox m_labelFloatCheckBox = new Checkbox();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);
    protected Label m_workfileLocation = new Label();
    /**
     * The two workfile radio buttons share this group, so at most one can be checked at a time.
     */
    protected CheckboxGroup m_workfileOptions = new CheckboxGroup();
    protected Checkbox m_copyWorkfileRB = new Checkbox();
    protected Checkbox m_useWorkfileRB = new Checkbox();
    protected Label m_workFileExistsLabel = new Label();
    protected Choice m_workFileExistsChoice = new Choice();
    
    public AddFilesAdvanced()
    {
        // Any exception from jbInit is only printed, so the constructor still returns, possibly
        // with a partly built panel.
        try
        {
            jbInit();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize()
    {
        // Passes the 550 by 180 base size to the localization helper.
        return m_i18n.getPreferredSize(550, 180);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        setLayout(m_layout);
        // This fixed size matches the base size that getPreferredSize passes to the helper.
        setSize(550,180);
        setBackground(SystemColor.control);
        m_labelLabel.setText(m_i18n.getString("VERSION_LABEL", "Version Label:"));
        m_labelLabel.setName("VERSION_LABEL_LABEL");
        add(m_labelLabel,
                        new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, 
                                                GridBagConstraints2.NORTHWEST, 
                                                GridBagConstraints2.NONE, 
                                                new Insets(8, 4, 0, 0), 0, 0));
        m_labelEdit.setName("VERSIONLABEL_EDIT");
        // Only keystrokes that reach keyTyped are filtered; text put in with setText does not pass
        // through this listener.
        m_labelEdit.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent event)
            {
                // Discard typed colons.
                if(event.getKeyChar() == ':')
                    event.consume();
            }    
        });
        // The field spans columns 1 to 3 with a horizontal weight of 1.0, so it absorbs extra
        // width and keeps the browse button in column 4 at the right edge.
        add(m_labelEdit,
                        new GridBagConstraints2(1, 0, 3, 1, 1.0, 0.0, 
                                                GridBagConstraints2.NORTHWEST, 
                                                GridBagConstraints2.HORIZONTAL, 
                                                new Insets(4, 4, 0, 0), 0, 0));
        m_labelBrowse.setLabel(m_i18n.getString("VERSIONLABEL_BROWSE", "..."));
        m_labelBrowse.setName("VERSIONLABEL_BROWSE");
        // An internal padding of 1 on both axes makes the browse button slightly larger than its
        // natural size.
        add(m_labelBrowse,
                        new GridBagConstraints2(4, 0, 1, 1, 0.0, 0.0, 
                                                GridBagConstraints2.NORTHWEST, 
                                                GridBagConstraints2.NONE, 
                                                new Insets(4, 4, 0, 4), 1, 1));
        m_labelFloatCheckBox.setLabel(m_i18n.getString("FLOAT_LABEL_WITH_TIP", "Float label with tip"));
        m_labelFloatCheckBox.setName("FLOATINGLABEL_CB");
        // Spanning columns 1 to 4 places the checkbox under both the field and the browse button.
        add(m_labelFloatCheckBox,
                        new GridBagConstraints2(1, 1, 4, 1, 0.0, 0.0, 
                                                GridBagConstraints2.NORTHWEST, 
                                                GridBagConstraints2.NONE, 
                                                new Insets(4, 4, 0, 0), 0, 0));
        m_workfileLocation.setName("WORKFILE_LOCATION_LABEL");
        m_workfileLocation.setText(m_i18n.getString("SET_WORKFILE_LOCATION", "Set Workfile Location:"));
        // Row 2 is left empty, and grid-bag layout gives an empty row no height, so this section
        // follows row 1 with only its 8-pixel top inset as the gap.
        add(m_workfileLocation,
                new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0, 
                                        GridBagConstraints2.NORTHWEST, 
                                        GridBagConstraints2.NONE, 
                                        new Insets(8, 4, 0, 0), 0, 
                                        0));
        m_copyWorkfileRB.setLabel(m_i18n.getString("USE_PROJECT_WORKFILE_LOCATION", "Use project's workfile location and copy workfile(s) into it"));
        m_copyWorkfileRB.setCheckboxGroup(m_workfileOptions);
        m_copyWorkfileRB.setName("COPY_WORKFILE_RB");
        add(m_copyWorkfileRB, 
                new GridBagConstraints2(1, 3, 4, 1, 0.0, 0.0, 
                                        GridBagConstraints2.NORTHWEST, 
                                        GridBagConstraints2.NONE, 
                                        new Insets(4, 4, 0, 0), 0, 0));
        m_useWorkfileRB.setLabel(m_i18n.getString("USE_EXISTING_WORKFILE_LOCATION", "Use workfile's current location"));
        m_useWorkfileRB.setCheckboxGroup(m_workfileOptions);
        m_useWorkfileRB.setName("USE_WORKFILE_RB");
        m_useWorkfileRB.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent e)
                    {
                        m_useWorkfileRB_itemStateChanged(e);
                    }
                });
        // Placing this button in row 5 puts the existing-workfile label and choice of row 4
        // between the two radio buttons. Its vertical weight of 1.0 is the only one on the page,
        // so it takes the spare height and keeps everything packed at the top.
        add(m_useWorkfileRB, 
                new GridBagConstraints2(1, 5, 4, 1, 0.0, 1.0, 
                                        GridBagConstraints2.NORTHWEST, 
                                        GridBagConstraints2.NONE, 
                                        new Insets(4, 4, 4, 0), 0, 0));
        m_workFileExistsLabel.setText(m_i18n.getString("IF_WORKFILE_EXISTS", "If Workfile already exists at this location:"));
        m_workFileExistsLabel.setName("IF_WORKFILE_EXISTS_LABEL");
        // The 25-pixel left inset indents this label beneath the copy radio button above it.
        add(m_workFileExistsLabel, 
                new GridBagConstraints2(1, 4, 1, 1, 0.0, 0.0, 
                                        GridBagConstraints2.NORTHWEST, 
                                        GridBagConstraints2.NONE, 
                                        new Insets(4, 25, 0, 0), 0, 0));
        // Items are added in this order, so Skip is index 0 and Overwrite is index 1, and the
        // Choice shows Skip at first.
        m_workFileExistsChoice.add(I18n.getStr(this, "SKIP_IF_WORKFILE_EXISTS", "Skip"));
        m_workFileExistsChoice.add(I18n.getStr(this, "OVERWRITE_IF_WORKFILE_EXISTS", "Overwrite"));
        m_workFileExistsChoice.setName("WORKFILE_EXISTS_CHOICE");
        add(m_workFileExistsChoice, 
                new GridBagConstraints2(2, 4, 1, 1, 0.0, 0.0, 
                                        GridBagConstraints2.NORTHWEST, 
                                        GridBagConstraints2.NONE, 
                                        new Insets(4, 4, 0, 0), 0, 0));

    }

    /**
     * Shows the panel alone in a packed Frame, so its layout can be viewed without the rest of the
     * program.
     */
    public static void main(String[] args)
    {
        AddFilesAdvanced aaf = new AddFilesAdvanced();
        Frame frm = new Frame();
        frm.add(aaf);
        frm.pack();
        frm.setVisible(true);
    }
    
    void m_useWorkfileRB_itemStateChanged(ItemEvent e)
    {
    }
}
