/*
 * Builds the general page for adding workfiles as a fixed-size AWT panel. It holds a source folder
 * field with a browse button and a subfolder option, an archive location list, and a description
 * area with an apply-to-all box. It also has choices for existing versioned files and for after
 * check-in handling, a promotion-group choice, a no-check-in box and an issue-association button.
 * The constructor runs jbInit once, which places every control on a GridBagLayout grid: column 0
 * holds the captions and columns 2 and 3 hold the inputs. Captions and option text come from the
 * localization helpers, while setName gives components fixed identifiers. No listeners are
 * attached in this code, so the panel only builds and sizes controls.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.AddFilesGeneralForm;

/**
 * VM GUI AddFilesGeneral form
 */
public class AddFilesGeneral extends PvcsBasePanel implements AddFilesGeneralForm {
    protected Label         m_archiveLocationLabel = new Label();
    /**
     * An AWT List showing four visible rows, not a drop-down Choice like the other selectors on
     * this page.
     */
    protected List          m_archiveLocationChoice = new List(4);
    protected Label         m_descLabel = new Label();
    /**
     * Created with empty text, one row and one column; its real size comes from the layout, which
     * stretches it in both directions.
     */
    protected TextArea      m_descriptionArea = new TextArea("", 1,1,TextArea.SCROLLBARS_VERTICAL_ONLY);
    protected Checkbox      m_useDescriptionForAll = new Checkbox();
    protected Label 		m_workingFolderLabel = new Label();
    protected TextField     m_workingFolderEdit = new TextField();
    protected Button    	m_workingFolderBrowse = new Button();

    protected Checkbox      m_noCheckInCheck = new Checkbox();
    protected Checkbox 		m_recursiveCheck = new Checkbox();

    protected Label                m_afterCheckIn = new Label();
    protected Choice               m_ifVersionedFileExists_choice = new Choice();
    protected Label                m_ifVersionedFileExists = new Label();

    protected GridBagLayout m_layout = new GridBagLayout();

    protected GridBagLayout     m_descLayout = new GridBagLayout();

    /**
     * Localization helper bound to this panel; it supplies caption strings and the scaled
     * preferred size.
     */
    protected I18nBorland       m_i18n = new I18nBorland(this);

    protected Label                m_promotionLabel = new Label();
    protected Choice               m_promoGroupLb = new Choice();

    protected Button m_TRACKER_LINK_BUTTON = new Button();

    /**
     * Form constructor.
     */
    public AddFilesGeneral() {
        // Exceptions from jbInit are printed and swallowed, so construction still returns a panel
        // that may be only partly built.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compute preferred size.
     */
    public Dimension getPreferredSize() {
        // The base size of 600 by 350 goes to m_i18n, and whatever it returns is the size reported
        // to layouts.
        return m_i18n.getPreferredSize(600, 350);
    }


    /**
     * Compute minimum size.
     */
    public Dimension getMinimumSize() {
        // Reporting the preferred size as the minimum keeps a parent layout that honours minimum
        // sizes from shrinking the panel below it.
        return getPreferredSize();
    }


    /**
     * Initialise the user interface.
     */
    public void jbInit() throws Exception {
        // One constraints variable is reused for every add, but each add gets a freshly built
        // object.
        GridBagConstraints2 gbc;

        setLayout(m_layout);
        setBackground(SystemColor.control);
        // setSize fixes 600 by 350 directly, while getPreferredSize reports the m_i18n-adjusted
        // value, so the two can differ.
        setSize(new Dimension(600, 350));



        m_workingFolderLabel.setText(m_i18n.getString("ADD_WORKFILES_ADD_WORKFILES_FROM", "Add Workfiles From:"));
        // Row 0 caption in column 0 with an 8-pixel left inset; every caption below uses column 0
        // and the same left inset.
        gbc = new GridBagConstraints2(0,0,1,1,0,0,
                    GridBagConstraints2.NORTHWEST,
                    GridBagConstraints2.NONE,
                    new Insets(4, 8, 0, 0), 0, 0);
        add(m_workingFolderLabel, gbc);

        m_workingFolderEdit.setName("WORKING_FOLDER_EDIT");
        // weightx 1.0 with horizontal fill lets the folder field widen with the panel while the
        // browse button keeps its natural size.
        gbc = new GridBagConstraints2(2, 0,1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST,
                GridBagConstraints2.HORIZONTAL,
                    new Insets(4, 4, 0, 0), 0, 0);
        add(m_workingFolderEdit, gbc);

        m_workingFolderBrowse.setLabel(m_i18n.getString("WORKING_FOLDER_BROWSE", "..."));
        m_workingFolderBrowse.setName("WORKING_FOLDER_BROWSE");
        // Browse button in column 3, with a 4-pixel right inset keeping it off the panel edge and
        // a small internal padding.
        gbc = new GridBagConstraints2(3, 0,1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST,
                 GridBagConstraints2.NONE, new Insets(4, 4, 0, 4), 1, 1);
        add(m_workingFolderBrowse, gbc);

        m_recursiveCheck.setLabel(m_i18n.getString("ADD_WORKFILES_IN_SUBFOLDERS", "Include workfiles in subdirectories"));
        m_recursiveCheck.setName("RECURSIVE_CHECK");
        // Sits under the folder field in row 1, with no caption in column 0 for this row.
        gbc = new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST,
                GridBagConstraints2.NONE, new Insets(4, 4, 0, 0), 0, 0);
        add(m_recursiveCheck, gbc);

        m_archiveLocationLabel.setText(m_i18n.getString("ARCHIVE_LOCATION_LABEL", "Archive Location:"));
        m_archiveLocationLabel.setName("ARCHIVE_LOCATION_LABEL");
        gbc = new GridBagConstraints2(0, 2,1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST,
                GridBagConstraints2.NONE, new Insets(4, 8, 0, 0), 0, 0);
        add(m_archiveLocationLabel, gbc);

        m_archiveLocationChoice.setName("ARCHIVE_LOCATION_CHOICE");
        // Spans columns 2 and 3, so the list reaches under the browse button.
        gbc = new GridBagConstraints2(2,2,2,1,1.0,0.0,GridBagConstraints2.NORTHWEST,
                GridBagConstraints2.HORIZONTAL,
                new Insets(4,4,0,0),0,0);
        add(m_archiveLocationChoice, gbc);

        m_descLabel.setText(m_i18n.getString("DESCRIPTION", "Description:"));
        // Spans columns 0 and 1; no control in this panel starts in column 1.
        gbc = new GridBagConstraints2(0,3,2,1,0.0,0.0,
                    GridBagConstraints2.NORTHWEST,
                    GridBagConstraints2.NONE,
                    new Insets(4,8,0,0),0,0);
        add(m_descLabel, gbc);

        m_descriptionArea.setName("DESCRIPTION_AREA");
        // Only component with weighty 1.0, so all extra height goes to row 3: if the panel grows
        // by 100 pixels vertically, the description area gets all 100 and the other rows keep
        // their preferred height.
        gbc = new GridBagConstraints2(2,3, 2, 1, 1.0,1.0,GridBagConstraints2.CENTER,
                GridBagConstraints2.BOTH,
                new Insets(4, 4, 0, 4), 0, 0);
        add(m_descriptionArea, gbc);

        m_useDescriptionForAll.setLabel(m_i18n.getString("USE_DESCRIPTION_FOR_ALL","Use description for all"));
        m_useDescriptionForAll.setName("USE_DESCRIPTION_FOR_ALL_CHECKBOX");
        gbc = new GridBagConstraints2(2, 4,0, 1, 0,0,GridBagConstraints2.NORTHWEST,
                GridBagConstraints2.NONE,
                new Insets(4,4,0,0),0,0);
        add(m_useDescriptionForAll, gbc);


        m_ifVersionedFileExists_choice.setName("VERSIONED_FILE_EXISTS_CHOICE");
        // Item order fixes the indices: 0 is skip, 1 is skip with a warning.
        m_ifVersionedFileExists_choice.add(I18n.getStr(this, "SKIP_IF_VERSIONED_FILE_EXISTS", "Skip"));
        m_ifVersionedFileExists_choice.add(I18n.getStr(this, "SKIP_AND_SHOW_WARNING_IF_VERSIONED_FILE_EXISTS", "Skip and Show Warning"));
        gbc = new GridBagConstraints2(2, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints2.NORTHWEST,
                    GridBagConstraints2.NONE,
                    new Insets(4, 4, 0, 0), 0, 0);
        add(m_ifVersionedFileExists_choice, gbc);

        // Added after its choice; GridBagLayout places by grid position, so only the order of
        // children in the panel changes, not where they appear.
        m_ifVersionedFileExists.setText(m_i18n.getString("ADD_FILES_IF_VERSIONED_FILE_EXISTS", "If Versioned File Exists:"));
        gbc = new GridBagConstraints2(0,5,2,1,0.0,0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(4, 8, 0, 0), 0, 0);
        add(m_ifVersionedFileExists, gbc);


        // Held in a local variable, not a field, so after jbInit returns it can be reached only
        // through the panel's children, for example by the name AFTER_CHECKIN_CHOICE.
        Choice  after_checkin_choice = new Choice();
        after_checkin_choice.setName("AFTER_CHECKIN_CHOICE");
        // Indices 0, 1 and 2 map to delete, keep read-only and keep locked, in that order.
        after_checkin_choice.add(I18n.getStr(this, "ADD_FILES_DELETE_WORKFILE", "Delete workfile"));
        after_checkin_choice.add(I18n.getStr(this, "ADD_FILES_KEEP_READONLY_WORKFILE", "Keep read-only workfile"));
        after_checkin_choice.add(I18n.getStr(this, "ADD_FILES_KEEP_REVISION_LOCKED", "Keep revision locked"));
        gbc = new GridBagConstraints2(2, 6, 1, 1,0.0,0.0,GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(4, 4, 0, 0), 0, 0);
        add(after_checkin_choice, gbc);
        m_afterCheckIn.setName("AFTER_CHECKIN_LABEL");
        m_afterCheckIn.setText(m_i18n.getString("ADD_FILES_AFTER_CHECKIN", "After Check In:"));
        gbc = new GridBagConstraints2(0,6,1,1,0.0,0.0,GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(4, 8, 0, 0), 0, 0);
        add(m_afterCheckIn, gbc);

        m_promotionLabel.setName("PROMOTIONGROUP_LABEL");
        m_promotionLabel.setText(m_i18n.getString("PROMOTIONGROUP_LABEL", "Lowest-level promotion group:"));
        gbc = new GridBagConstraints2(0,7,1,1,0.0,0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(4, 8, 0, 0), 0, 0);
        add(m_promotionLabel, gbc);

        // Added with no items here.
        m_promoGroupLb.setName("PROMOGROUP_LB");
        // Spans columns 2 and 3 with horizontal fill but weightx 0, so it fills the width those
        // columns get without claiming extra space itself.
        gbc = new GridBagConstraints2(2,7,2,1,0.0,0.0,GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0);
        add(m_promoGroupLb, gbc);


        m_noCheckInCheck.setLabel(m_i18n.getString("NO_CHECKIN_WORKFILE", "Don't check in workfile"));
        m_noCheckInCheck.setName("NO_CHECKIN_WORKFILE_CHECKBOX");
        // Row 8 is left empty; this box and the issue button both use row 9, and the 4-pixel
        // bottom inset keeps the box off the panel's bottom edge.
        gbc = new GridBagConstraints2(2, 9, 1, 1, 0.0, 0.0,GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(4, 4, 4, 0), 0, 0);
        add(m_noCheckInCheck, gbc);

        m_TRACKER_LINK_BUTTON.setLabel(m_i18n.getString("TRACKER_LINK_BUTTON","Associate Issues..."));
        m_TRACKER_LINK_BUTTON.setName("TRACKER_LINK_BUTTON");
        // Shares cell 2,9 with the checkbox but spans two columns, anchors north-east and has a
        // 12-pixel top inset, so it sits at the right of the row while the checkbox keeps to the
        // left.
        gbc = new GridBagConstraints2(2, 9, 2, 1, 0.0, 0.0,GridBagConstraints2.NORTHEAST, GridBagConstraints2.NONE, new Insets(12, 4, 4, 4), 0, 0);
        add(m_TRACKER_LINK_BUTTON, gbc);
    }


    /**
     * Standalone preview: pack sizes the frame from the panel's preferred size.
     */
    public static void main(String[] args) {
        AddFilesGeneral acf = new AddFilesGeneral();

        Frame f = new Frame();
        f.add(acf);
        f.pack();
        f.setVisible(true);
    }
}
