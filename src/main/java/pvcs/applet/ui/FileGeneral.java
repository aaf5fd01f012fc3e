/*
 * Builds the body of a file chooser as a GridBagLayout panel in three rows. The first row has a
 * "Look in" label, a choice list and two tool buttons (up one level, new directory). The second
 * row is a FileGridView for the directory contents, wrapped in a bordered ILayoutContainer, and
 * the third row is a file-name label and text field. Each interactive component is named with a
 * constant from FileGeneralForm; FileGridView passes its own name as the command of the action
 * events it sends. The button images are loaded once per class and shared by all panels.
 */
package pvcs.applet.ui;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.applet.i18n.I18n;
import pvcs.applet.uibase.AppletImages;
import pvcs.applet.uibase.GridBagConstraints2;
import pvcs.applet.uibase.PvcsPushButton;
import pvcs.applet.uibase.ToolButton;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.PvcsBasePanel;

public class FileGeneral extends PvcsBasePanel implements FileGeneralForm
{
    // Components
    protected Label         m_lookInLabel;
    protected Choice        m_lookInChoice;

    protected ToolButton    m_parentDirectoryButton;
    protected ToolButton    m_newDirectoryButton;

    protected FileGridView  m_contentView;
    protected ILayoutContainer
                            m_viewContainer;

    protected Label         m_selectionLabel;
    protected TextField     m_selectionEdit;

    protected GridBagLayout m_layout;

    // Images (static data)
    protected static Bitmap    c_parentDirectoryImage;
    protected static Bitmap    c_newDirectoryImage;

    /**
     * Runs once when the class is loaded, so every panel uses the same two bitmaps.
     */
    static
    {
        c_parentDirectoryImage = AppletImages.getBitmap("parentfolder.gif");
        c_newDirectoryImage = AppletImages.getBitmap("newfolder.gif");
    }

    /**
     * The label, choice, grid view and text field are made here, but the two tool buttons and the
     * view container are made inside jbInit, so they exist only after jbInit has run.
     */
    public FileGeneral()
    {
        // Initialize data
        m_lookInLabel = new Label();
        m_lookInChoice = new Choice();

        m_contentView = new FileGridView();
        m_selectionLabel = new Label();
        m_selectionEdit = new TextField();

        m_layout = new GridBagLayout();

        // Layout components
        try
        {
            // Any exception is only printed; the panel then keeps whatever components were added
            // before the failure.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize()
    {
        // A fixed 400 by 300 size that does not depend on the contents.
        return new Dimension(400, 300);
    }

    public Dimension getMinimumSize()
    {
        // Reports the preferred size as the minimum as well, so the panel asks for no less than
        // 400 by 300.
        return getPreferredSize();
    }

    public void jbInit() throws Exception 
    {
        // The panel is sized before any component is added, so it already has its fixed dimensions
        // while the layout is built.
        setSize(getPreferredSize());

        setBackground(SystemColor.control);
        setLayout(m_layout);

        // Row 0
        // 
        m_lookInLabel.setText(I18n.getStr(this, "LOOK_IN_LABEL", "Look in:"));
        add(   m_lookInLabel, 
            new GridBagConstraints2(0, 0,                       // Grid
                                    1, 1,                       // Extent
                                    0.0, 0.0,                   // Weight
                                    GridBagConstraints2.NORTHWEST,   // Align
                                    GridBagConstraints2.NONE,   // Fill
                                    new Insets(4, 4, 0, 0),     // Inset
                                    0, 0));                     // Pad

        // Named from FileGeneralForm so the component can be identified by name later.
        m_lookInChoice.setName(LOOK_IN_CHOICE);
        // Column 1 is the only column in this row with a horizontal weight, so extra width goes to
        // the choice list while the label and the buttons keep their natural size.
        add(   m_lookInChoice, 
            new GridBagConstraints2(1, 0,                       // Grid
                                    1, 1,                       // Extent
                                    1.0, 0.0,                   // Weight
                                    GridBagConstraints2.NORTHWEST,   // Align
                                    GridBagConstraints2.HORIZONTAL,   // Fill
                                    new Insets(4, 8, 0, 0),     // Inset
                                    0, 0));                     // Pad

        // Row 0, column 2
        //
        m_parentDirectoryButton = new ToolButton(c_parentDirectoryImage, null,
                        I18n.getStr(this, "UP_ONE_DIR_LEVEL_TOOL_TIP", "Up One Level"));
        m_parentDirectoryButton.setRollover(PvcsPushButton.ROLLOVER_NONE);
        m_parentDirectoryButton.setName(PARENT_DIRECTORY_BUTTON);
        add(   m_parentDirectoryButton,  
            new GridBagConstraints2(2, 0,                       // Grid
                                    1, 1,                       // Extent
                                    0.0, 0.0,                   // Weight
                                    GridBagConstraints2.NORTHWEST,   // Align
                                    GridBagConstraints2.NONE,   // Fill
                                    new Insets(4, 8, 0, 0),     // Inset
                                    0, 0));                     // Pad

        // Row 0, column 3
        //
        m_newDirectoryButton = new ToolButton(c_newDirectoryImage, null,
                            I18n.getStr(this, "NEW_DIR_TOOL_TIP", "New Directory"));
        m_newDirectoryButton.setRollover(PvcsPushButton.ROLLOVER_NONE);
        m_newDirectoryButton.setName(NEW_DIRECTORY_BUTTON);
        // This last column takes a right inset of 4, so row 0 ends with the same right margin as
        // the rows below.
        add(   m_newDirectoryButton,  
            new GridBagConstraints2(3, 0,                       // Grid
                                    1, 1,                       // Extent
                                    0.0, 0.0,                   // Weight
                                    GridBagConstraints2.NORTHWEST,   // Align
                                    GridBagConstraints2.NONE,   // Fill
                                    new Insets(4, 8, 0, 4),     // Inset
                                    0, 0));                     // Pad

        // Row 1
        //
        m_contentView.setName(CONTENT_VIEW);

        // The grid view is not added to the panel directly; it is placed inside this container,
        // which draws a lowered frame around it.
        m_viewContainer = new ILayoutContainer();
        ILayout layout = new ILayout(m_viewContainer);
        layout.setFrameWidth(2);
        layout.setSpacing(4);
        layout.setColumnWidth(0, 100, 1);
        layout.add(0, 0, 100, 1, m_contentView, IndiusBorder.loweredFrame());

        // Spans all four columns and is the only component weighted in both directions, so it
        // takes up all extra height and width when the panel grows.
        add(  m_viewContainer,
                new GridBagConstraints2(0, 1,                           // Grid
                                        4, 1,                           // Extent
                                        1.0, 1.0,                       // Weight
                                        GridBagConstraints2.NORTH,      // Align
                                        GridBagConstraints2.BOTH,       // Fill
                                        new Insets(4, 4, 0, 4),         // Inset
                                        0, 0));                         // Pad


        // Row 2
        //
        m_selectionLabel.setText(I18n.getStr(this, "SELECTION_LABEL", "File name:"));
        m_selectionLabel.setName(SELECTION_LABEL);
        add(  m_selectionLabel, 
            new GridBagConstraints2(0, 2,                           // Grid
                                    1, 1,                           // Extent
                                    0.0, 0.0,                       // Weight
                                    GridBagConstraints2.NORTHWEST,  // Align
                                    GridBagConstraints2.NONE,       // Fill
                                    new Insets(4, 4, 4, 0),         // Inset
                                    0, 0));                         // Pad

        m_selectionEdit.setName(SELECTION_EDIT);
        // Spans columns 1 to 3, so the text field lines up under the choice list and the two
        // buttons and stretches horizontally with the panel.
        add(  m_selectionEdit, 
            new GridBagConstraints2(1, 2,                           // Grid
                                    3, 1,                           // Extent
                                    1.0, 0.0,                       // Weight
                                    GridBagConstraints2.NORTHWEST,  // Align
                                    GridBagConstraints2.HORIZONTAL, // Fill
                                    new Insets(4, 8, 4, 4),         // Inset
                                    0, 0));                         // Pad
    }

    /**
     * Shows the panel on its own in a packed Frame for a quick look at the layout.
     */
    public static void main(String[] args)
    {
        FileGeneral     panel = new FileGeneral();
        Frame           frame = new Frame();

        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
    }
}
