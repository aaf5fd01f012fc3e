/*
 * Builds the AWT form for an advanced file filter: a "Filter by" choice above five alternative
 * criteria panels, five matching "show files" option panels and five "show files not matched by
 * this filter" checkboxes. The constructor calls init once, and init creates every component and
 * places it in one GridBagLayout grid on mainPanel. Each family of alternatives shares a single
 * grid row, so the alternatives overlap in one cell and only visible ones take space. After
 * construction only the single-version-label set is visible. This class registers no listeners and
 * adds no items to the choice.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.AdvancedFilterGeneralForm;

/**
 * The form's state lives only in the AWT components held in the fields below and no separate model
 * object is kept, so reading the filter settings means reading these components.
 */
public class AdvancedFilter extends PvcsBasePanel implements AdvancedFilterGeneralForm {

  /**
   * This is the single child of this panel, and every row of the form is laid out inside it by
   * gridBagLayout. This panel itself uses a left-aligned FlowLayout.
   */
  private Panel mainPanel = null;

  /**
   * Stacks the two description labels in a two-row GridLayout, which occupies row 0 of the main
   * grid.
   */
  private Panel titlePanel = null;

  private Label firstTitleLabel = null;

  private Label secondTitleLabel = null;

  private Panel filterByPanel = null;

  private Label filterByLabel = null;

  /**
   * Mode selector for the filter. This class adds no items and no listener to it, so it is empty
   * right after construction.
   */
  private Choice filterByChoice = null;

  // filter by version label controls
  private Panel versionLabelPanel = null;

  private Label versionLabel = null;

  /**
   * A twenty-column text field. Components created at their declaration already exist when init
   * runs, because instance field initializers execute before the constructor body.
   */
  private TextField versionLabelTextField = new TextField(20);

  /**
   * Browse button labelled with an ellipsis. No action listener is attached to it here, and the
   * same holds for every browse button below.
   */
  private Button versionLabelBrowse = new Button("...");

  // filter by promotion group controls
  private Panel promotionGroupMainPanel = null;

  private Panel promotionGroupPanel = null;

  private Label promotionGroupLabel = null;

  private TextField promotionGroupTextField = new TextField(20);

  private Button promotionGroupBrowse = new Button("...");

  /**
   * Wraps the climb checkbox in its own left-aligned FlowLayout row so it fills the second cell of
   * the promotion group box's two-row grid.
   */
  private Panel climbPromotionModelByPromotionGroupPanel = null;

  /**
   * A plain checkbox with no CheckboxGroup, so it toggles independently and starts unchecked.
   */
  private Checkbox climbPromotionModelByPromotionGroup = null;

  // filter by two version labels controls
  private Panel twoVersionLabelMainPanel = null;

  private Panel firstVersionLabelPanel = null;

  private Label firstVersionLabel = null;

  private TextField firstVersionLabelTextField = new TextField(20);

  private Button firstVersionLabelBrowse = new Button("...");

  private Panel secondVersionLabelPanel = null;

  private Label secondVersionLabel = null;

  private TextField secondVersionLabelTextField = new TextField(20);

  private Button secondVersionLabelBrowse = new Button("...");

  /**
   * Group box for the two-promotion-group mode. init gives it its own GridBagLayout of three
   * columns by two rows.
   */
  private Panel twoPromotionGroupMainPanel = null;

  // filter by two promotion group controls
  private Panel firstPromotionGroupPanel = null;

  private Label firstPromotionGroupLabel = null;

  private TextField firstPromotionGroupTextField = new TextField(20);

  private Button firstPromotionGroupBrowse = new Button("...");

  private Panel secondPromotionGroupPanel = null;

  private Label secondPromotionGroupLabel = null;

  private TextField secondPromotionGroupTextField = new TextField(20);

  private Button secondPromotionGroupBrowse = new Button("...");

  // filter by version label and promotion group controls
  private Panel versionLabelPromotionGroupMainPanel = null;

  /**
   * An inner GridBagLayout panel nested inside a FlowLayout group box. The FlowLayout hands it its
   * preferred size, so the three-column grid is not stretched across the box.
   */
  private Panel versionLabelPromotionGroupInnerMainPanel = null;

  private Panel filterByFirstVersionLabelPanel = null;

  private Label filterByFirstVersionLabel = null;

  private TextField filterByFirstVersionLabelTextField = new TextField(20);

  private Button filterByFirstVersionLabelBrowse = new Button("...");

  private Panel filterBySecondPromotionGroupPanel = null;

  private Label filterBySecondPromotionGroupLabel = null;

  private TextField filterBySecondPromotionGroupTextField = new TextField(20);

  private Button filterBySecondPromotionGroupBrowse = new Button("...");

  private Panel filterByClimbPromotionModelPanel = null;

  /**
   * This is a separate instance from climbPromotionModelByPromotionGroup, so each mode keeps its
   * own checked state even though both show the same text.
   */
  private Checkbox filterByClimbPromotionModel = null;

  // filter by version label show files controls
  private Panel filterByVersionLabelShowFilesPanel = null;

  /**
   * Turns the three show-files checkboxes into radio buttons: selecting one clears the others, but
   * only within this group.
   */
  private CheckboxGroup filterByVersionLabelShowFilesRadioGroup = new CheckboxGroup();

  private Checkbox filterByVersionLabelShowFilesDefaultOption = null;

  private Checkbox filterByVersionLabelShowFilesAtTipOption = null;

  private Checkbox filterByVersionLabelShowFilesNotAtTipOption = null;

  // filter by promotion group show files controls
  private Panel filterByPromotionGroupShowFilesPanel = null;

  private CheckboxGroup filterByPromotionGroupShowFilesRadioGroup = new CheckboxGroup();

  private Checkbox filterByPromotionGroupShowFilesDefaultOption = null;

  private Checkbox filterByPromotionGroupShowFilesAtTipOption = null;

  private Checkbox filterByPromotionGroupShowFilesNotAtTipOption = null;

  // filter by two labels show files differ by controls
  private Panel filterByTwoLabelsShowFilesDifferByPanel = null;

  private CheckboxGroup filterByTwoLabelsShowFilesDifferByRadioGroup = new CheckboxGroup();

  /**
   * First of four radio options in its group. It is created selected, so the group has a selection
   * as soon as init finishes.
   */
  private Checkbox filterByTwoLabelsShowFilesDifferByRevisionNumberOption = null;

  private Checkbox filterByTwoLabelsShowFilesDifferByModificationTimeOption = null;

  private Checkbox filterByTwoLabelsShowFilesDifferByModificationTimeRevisionContentOption = null;

  private Checkbox filterByTwoLabelsShowFilesDifferByRevisionContentOption = null;

  // filter by two promotion groups show files differ by controls
  private Panel filterByTwoGroupsShowFilesDifferByPanel = null;
  /**
   * This group is independent of the two-label group, so a selection made in one mode leaves the
   * other mode's selection unchanged.
   */
  private CheckboxGroup filterByTwoGroupsShowFilesDifferByRadioGroup = new CheckboxGroup();

  private Checkbox filterByTwoGroupsShowFilesDifferByRevisionNumberOption = null;

  private Checkbox filterByTwoGroupsShowFilesDifferByModificationTimeOption = null;

  private Checkbox filterByTwoGroupsShowFilesDifferByModificationTimeRevisionContentOption = null;

  private Checkbox filterByTwoGroupsShowFilesDifferByRevisionContentOption = null;

  // filter by version label and promotion group show files differ by controls
  private Panel filterByLabelGroupShowFilesDifferByPanel = null;

  private CheckboxGroup filterByLabelGroupShowFilesDifferByRadioGroup = new CheckboxGroup();

  private Checkbox filterByLabelGroupShowFilesDifferByRevisionNumberOption = null;

  private Checkbox filterByLabelGroupShowFilesDifferByModificationTimeOption = null;

  private Checkbox filterByLabelGroupShowFilesDifferByModificationTimeRevisionContentOption = null;

  private Checkbox filterByLabelGroupShowFilesDifferByRevisionContentOption = null;

  /**
   * Resolves every displayed string from a resource key plus English text, and also produces the
   * preferred size. Because it is a field initializer, it is only assigned after the superclass
   * constructor returns.
   */
  protected I18nBorland m_i18n = new I18nBorland(this);

  /**
   * One of five reverse-filter checkboxes, one per criteria mode, all placed in the same grid
   * cell. This is the only one left visible after init.
   */
  private Checkbox reverseFilterByVersionLabel = null;

  private Checkbox reverseFilterByPromotionGroup = null;

  private Checkbox reverseFilterByTwoVersionLabel = null;

  private Checkbox reverseFilterByTwoPromotionGroup = null;

  private Checkbox reverseFilterByLabelGroup = null;

  /**
   * Layout manager of mainPanel. It is package-private, so code in this package can read or change
   * the constraints it stores for the main grid.
   */
  GridBagLayout gridBagLayout = new GridBagLayout();

  /**
   * Builds the whole form by calling init once. Any exception from init is printed and swallowed,
   * so the caller still gets an object; if construction stopped part way, fields assigned later in
   * init stay null.
   */
  public AdvancedFilter() {
    super();
    try {
      init();
    }
    catch (Exception e) {
      // Only the stack trace is reported, and no state records that init failed.
      e.printStackTrace();
    }
  }

  /**
   * Creates, names and places every component, then sets the initial visibility. It must run once
   * per instance: a second call would build fresh components into the fields and add a second
   * mainPanel beside the first.
   */
  public void init() throws Exception {
    // Sizes this panel to the scaled 384 by 350 preferred size before any children exist. The
    // extent it finally gets on screen is decided by its parent's layout.
    setSize(getPreferredSize());
    // With a left-aligned FlowLayout, mainPanel keeps its preferred size and sits at the top-left
    // instead of being stretched.
    setLayout(new FlowLayout(FlowLayout.LEFT));
    setBackground(SystemColor.control);
    mainPanel = new Panel(gridBagLayout);
    // This object is reused for every direct child of mainPanel. That works because
    // GridBagLayout.setConstraints stores a copy, so later changes to gridy, gridwidth or fill
    // only affect components registered after the change.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridwidth = 1;
    gridBagConstraints1.gridheight = 1;
    gridBagConstraints1.weightx = 0.0;
    gridBagConstraints1.weighty = 0.0;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.fill = GridBagConstraints.NONE;
    // Gives each row of the main grid a three-pixel margin on every side.
    gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
    // The description is split over two labels because an AWT Label shows only one line of text.
    firstTitleLabel = new Label(m_i18n.getString("ADVANCED_FILTER_USE_FILTER_TO_VIEW_VERSIONED_FILES_ASSIGNED_TO_VERSION_LABEL_FIRST_DESC", "Use this filter to view versioned files that have been assigned to a"));
    secondTitleLabel = new Label(m_i18n.getString("ADVANCED_FILTER_USE_FILTER_TO_VIEW_VERSIONED_FILES_ASSIGNED_TO_VERSION_LABEL_SECOND_DESC", "specific version label."));
    // setName gives each component a string identifier. These are the only identifiers this class
    // sets on its components, so renaming one changes what its getName returns.
    firstTitleLabel.setName("FIRST_FILTER_DESCRIPTION_LABEL");
    secondTitleLabel.setName("SECOND_FILTER_DESCRIPTION_LABEL");
    titlePanel = new Panel(new GridLayout(2, 1));
    titlePanel.add(firstTitleLabel);
    titlePanel.add(secondTitleLabel);
    // Row 0 holds the title panel: one column wide, no fill, anchored top-left.
    gridBagLayout.setConstraints(titlePanel, gridBagConstraints1);
    mainPanel.add(titlePanel);
    filterByPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
    filterByLabel = new Label(m_i18n.getString("ADVANCED_FILTER_FILTER_BY", "Filter by:"));
    filterByChoice = new Choice();
    filterByChoice.setName("FILTER_BY");
    filterByPanel.add(filterByLabel);
    filterByPanel.add(filterByChoice);
    // Only gridy changes here, so the filter-by row inherits width 1, no fill, the insets and the
    // anchor from the title row.
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagLayout.setConstraints(filterByPanel, gridBagConstraints1);
    mainPanel.add(filterByPanel);
    /**
     * Filter by version label controls
     */
    versionLabelPanel = new PvcsGroupBox("");
    // The label, text field and browse button flow left to right in a single row inside the group
    // box.
    versionLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    versionLabel = new Label(m_i18n.getString("ADVANCED_FILTER_VERSION_LABELS", "Version label(s):"));
    versionLabelPanel.add(versionLabel);
    versionLabelTextField.setName("VERSION_LABEL_FIELD");
    versionLabelPanel.add(versionLabelTextField);
    versionLabelBrowse.setName("VERSION_LABEL_BROWSE");
    versionLabelPanel.add(versionLabelBrowse);
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    // From here on, every criteria panel spans the rest of row 2 and stretches horizontally. All
    // five criteria panels are registered in this same cell.
    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    versionLabelPanel.setName("FILTER_BY_VERSION_LABEL_PANEL");
    gridBagLayout.setConstraints(versionLabelPanel, gridBagConstraints1);
    mainPanel.add(versionLabelPanel);
    // Visible by default, which makes the single version label the initial mode. GridBagLayout
    // skips hidden components, so the panels that share row 2 only take space while they are
    // visible.
    versionLabelPanel.setVisible(true);

    /**
     * Filter by promotion group controls
     */
    promotionGroupPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
    promotionGroupLabel = new Label(m_i18n.getString("ADVANCED_FILTER_PROMOTION_GROUPS", "Promotion group(s):"));
    promotionGroupPanel.add(promotionGroupLabel);
    promotionGroupTextField.setName("PROMOTION_GROUP_FIELD");
    promotionGroupPanel.add(promotionGroupTextField);
    promotionGroupBrowse.setName("PROMOTION_GROUP_BROWSE");
    promotionGroupPanel.add(promotionGroupBrowse);
    climbPromotionModelByPromotionGroupPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
    climbPromotionModelByPromotionGroup = new Checkbox(m_i18n.getString("ADVANCED_FILTER_CLIMB_PROMOTION_MODEL_HIERARCHY", "Climb the promotion model hierarchy"));
    climbPromotionModelByPromotionGroup.setName("CLIMB_PROMOTION_MODEL_OF_PROMOTION_GROUP");
    climbPromotionModelByPromotionGroupPanel.add(climbPromotionModelByPromotionGroup);
    promotionGroupMainPanel = new PvcsGroupBox("");
    // Two rows: the label, field and browse row, then the climb checkbox row.
    promotionGroupMainPanel.setLayout(new GridLayout(2, 1));
    promotionGroupMainPanel.add(promotionGroupPanel);
    promotionGroupMainPanel.add(climbPromotionModelByPromotionGroupPanel);
    promotionGroupMainPanel.setName("FILTER_BY_PROMOTION_GROUP_PANEL");
    // Uses the same row 2 constraints as versionLabelPanel, so both panels occupy the same cell.
    gridBagLayout.setConstraints(promotionGroupMainPanel, gridBagConstraints1);
    mainPanel.add(promotionGroupMainPanel);
    // Starts hidden. It becomes visible only when something outside init calls setVisible(true),
    // and the same applies to the next three criteria panels.
    promotionGroupMainPanel.setVisible(false);

    /**
     * Filter by two version labels controls
     */
    twoVersionLabelMainPanel = new PvcsGroupBox("");
    // The panel gets its own GridBagLayout of three columns (label, field, browse) by two rows,
    // with each cell anchored top-left and inset by 3 pixels. add copies the constraints it is
    // given, so each object below could be reused.
    twoVersionLabelMainPanel.setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
    firstVersionLabel = new Label(m_i18n.getString("ADVANCED_FILTER_FIRST_VERSION_LABEL", "First version label:"));
    twoVersionLabelMainPanel.add(firstVersionLabel, gridBagConstraints2);
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 1;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
    firstVersionLabelTextField.setName("FIRST_FIELD_OF_TWO_VERSION_LABEL");
    twoVersionLabelMainPanel.add(firstVersionLabelTextField, gridBagConstraints3);
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 2;
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
    firstVersionLabelBrowse.setName("FIRST_BROWSE_OF_TWO_VERSION_LABEL");
    twoVersionLabelMainPanel.add(firstVersionLabelBrowse, gridBagConstraints4);
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 1;
    gridBagConstraints5.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
    secondVersionLabel = new Label(m_i18n.getString("ADVANCED_FILTER_SECOND_VERSION_LABEL", "Second version label:"));
    twoVersionLabelMainPanel.add(secondVersionLabel, gridBagConstraints5);
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 1;
    gridBagConstraints6.gridy = 1;
    gridBagConstraints6.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
    secondVersionLabelTextField.setName("SECOND_FIELD_OF_TWO_VERSION_LABEL");
    twoVersionLabelMainPanel.add(secondVersionLabelTextField, gridBagConstraints6);
    // gridBagConstraints6 is reused for the second browse button by moving it to column 2. The
    // field added just above keeps column 1 because add stored a copy.
    gridBagConstraints6.gridx = 2;
    gridBagConstraints6.gridy = 1;
    gridBagConstraints6.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
    secondVersionLabelTextField.setName("SECOND_FIELD_OF_TWO_VERSION_LABEL");
    secondVersionLabelBrowse.setName("SECOND_BROWSE_OF_TWO_VERSION_LABEL");
    twoVersionLabelMainPanel.add(secondVersionLabelBrowse, gridBagConstraints6);
    twoVersionLabelMainPanel.setName("FILTER_BY_TWO_VERSION_LABELS_PANEL");
    // gridBagConstraints1 still holds row 2, remainder width and horizontal fill, so this panel
    // overlaps the other criteria panels.
    gridBagLayout.setConstraints(twoVersionLabelMainPanel, gridBagConstraints1);
    mainPanel.add(twoVersionLabelMainPanel);
    twoVersionLabelMainPanel.setVisible(false);

    /**
     * Filter by two promotion groups controls
     */
    twoPromotionGroupMainPanel = new PvcsGroupBox("");
    // Same three-by-two grid as the two-label panel, filled with promotion group controls instead.
    twoPromotionGroupMainPanel.setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 0;
    gridBagConstraints7.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
    firstPromotionGroupLabel = new Label(m_i18n.getString("ADVANCED_FILTER_FIRST_PROMOTION_GROUP", "First promotion group:"));
    twoPromotionGroupMainPanel.add(firstPromotionGroupLabel, gridBagConstraints7);
    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 1;
    gridBagConstraints8.gridy = 0;
    gridBagConstraints8.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
    firstPromotionGroupTextField.setName("FIRST_FIELD_OF_TWO_PROMOTION_GROUP");
    twoPromotionGroupMainPanel.add(firstPromotionGroupTextField, gridBagConstraints8);
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 2;
    gridBagConstraints9.gridy = 0;
    gridBagConstraints9.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
    firstPromotionGroupBrowse.setName("FIRST_BROWSE_OF_TWO_PROMOTION_GROUP");
    twoPromotionGroupMainPanel.add(firstPromotionGroupBrowse, gridBagConstraints9);
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 0;
    gridBagConstraints10.gridy = 1;
    gridBagConstraints10.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints10.anchor = GridBagConstraints.NORTHWEST;
    secondPromotionGroupLabel = new Label(m_i18n.getString("ADVANCED_FILTER_SECOND_PROMOTION_GROUP", "Second promotion group:"));
    twoPromotionGroupMainPanel.add(secondPromotionGroupLabel, gridBagConstraints10);
    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.gridx = 1;
    gridBagConstraints11.gridy = 1;
    gridBagConstraints11.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints11.anchor = GridBagConstraints.NORTHWEST;
    secondPromotionGroupTextField.setName("SECOND_FIELD_OF_TWO_PROMOTION_GROUP");
    twoPromotionGroupMainPanel.add(secondPromotionGroupTextField, gridBagConstraints11);
    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.gridx = 2;
    gridBagConstraints12.gridy = 1;
    gridBagConstraints12.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints12.anchor = GridBagConstraints.NORTHWEST;
    secondPromotionGroupBrowse.setName("SECOND_BROWSE_OF_TWO_PROMOTION_GROUP");
    twoPromotionGroupMainPanel.add(secondPromotionGroupBrowse, gridBagConstraints12);
    twoPromotionGroupMainPanel.setName("FILTER_BY_TWO_PROMOTION_GROUPS_PANEL");
    // Registered in the shared row 2 cell, like the other criteria panels.
    gridBagLayout.setConstraints(twoPromotionGroupMainPanel, gridBagConstraints1);
    mainPanel.add(twoPromotionGroupMainPanel);
    twoPromotionGroupMainPanel.setVisible(false);

    /**
     * Filter by version label and promotion group controls
     */
    versionLabelPromotionGroupMainPanel = new PvcsGroupBox("");
    // The outer FlowLayout keeps the inner grid at its preferred size inside the group box.
    versionLabelPromotionGroupMainPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    versionLabelPromotionGroupInnerMainPanel = new Panel(new GridBagLayout());
    GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
    gridBagConstraints13.gridx = 0;
    gridBagConstraints13.gridy = 0;
    gridBagConstraints13.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints13.anchor = GridBagConstraints.NORTHWEST;
    filterByFirstVersionLabel = new Label(m_i18n.getString("ADVANCED_FILTER_ONE_VERSION_LABEL", "Version label:"));
    versionLabelPromotionGroupInnerMainPanel.add(filterByFirstVersionLabel, gridBagConstraints13);
    GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
    gridBagConstraints14.gridx = 1;
    gridBagConstraints14.gridy = 0;
    gridBagConstraints14.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints14.anchor = GridBagConstraints.NORTHWEST;
    filterByFirstVersionLabelTextField.setName("FIRST_FIELD_OF_VERSION_LABEL_PROMOTION_GROUP");
    versionLabelPromotionGroupInnerMainPanel.add(filterByFirstVersionLabelTextField, gridBagConstraints14);
    GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
    gridBagConstraints15.gridx = 2;
    gridBagConstraints15.gridy = 0;
    gridBagConstraints15.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints15.anchor = GridBagConstraints.NORTHWEST;
    filterByFirstVersionLabelBrowse.setName("FIRST_BROWSE_OF_VERSION_LABEL_PROMOTION_GROUP");
    versionLabelPromotionGroupInnerMainPanel.add(filterByFirstVersionLabelBrowse, gridBagConstraints15);
    GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
    gridBagConstraints16.gridx = 0;
    gridBagConstraints16.gridy = 1;
    gridBagConstraints16.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints16.anchor = GridBagConstraints.NORTHWEST;
    filterBySecondPromotionGroupLabel = new Label(m_i18n.getString("ADVANCED_FILTER_ONE_PROMOTION_GROUP", "Promotion group:"));
    versionLabelPromotionGroupInnerMainPanel.add(filterBySecondPromotionGroupLabel, gridBagConstraints16);
    GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
    gridBagConstraints17.gridx = 1;
    gridBagConstraints17.gridy = 1;
    gridBagConstraints17.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints17.anchor = GridBagConstraints.NORTHWEST;
    filterBySecondPromotionGroupTextField.setName("SECOND_FIELD_OF_VERSION_LABEL_PROMOTION_GROUP");
    versionLabelPromotionGroupInnerMainPanel.add(filterBySecondPromotionGroupTextField, gridBagConstraints17);
    GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
    gridBagConstraints18.gridx = 2;
    gridBagConstraints18.gridy = 1;
    gridBagConstraints18.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints18.anchor = GridBagConstraints.NORTHWEST;
    filterBySecondPromotionGroupBrowse.setName("SECOND_BROWSE_OF_VERSION_LABEL_PROMOTION_GROUP");
    versionLabelPromotionGroupInnerMainPanel.add(filterBySecondPromotionGroupBrowse, gridBagConstraints18);
    // Inner row 2: the climb checkbox spans all three columns below the version label row and the
    // promotion group row.
    GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
    gridBagConstraints19.gridx = 0;
    gridBagConstraints19.gridy = 2;
    gridBagConstraints19.gridwidth = 3;
    gridBagConstraints19.fill = -1;
    gridBagConstraints19.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints19.anchor = GridBagConstraints.NORTHWEST;
    filterByClimbPromotionModel = new Checkbox(m_i18n.getString("ADVANCED_FILTER_CLIMB_PROMOTION_MODEL_HIERARCHY", "Climb the promotion model hierarchy"));
    filterByClimbPromotionModel.setName("CLIMB_PROMOTION_MODEL_OF_VERSION_LABEL_PROMOTION_GROUP");
    versionLabelPromotionGroupInnerMainPanel.add(filterByClimbPromotionModel, gridBagConstraints19);
    versionLabelPromotionGroupMainPanel.setName("FILTER_BY_VERSION_LABEL_PROMOTION_GROUP_PANEL");
    // The inner grid is the only child of the group box.
    versionLabelPromotionGroupMainPanel.add(versionLabelPromotionGroupInnerMainPanel);
    // Registered in the shared row 2 cell, like the other criteria panels.
    gridBagLayout.setConstraints(versionLabelPromotionGroupMainPanel, gridBagConstraints1);
    mainPanel.add(versionLabelPromotionGroupMainPanel);
    // Starts hidden like the other non-default criteria panels.
    versionLabelPromotionGroupMainPanel.setVisible(false);
    /**
     * Show files that contain a "version label" showFiles filter controls
     */
    filterByVersionLabelShowFilesPanel = new PvcsGroupBox(m_i18n.getString("ADVANCED_FILTER_SHOW_FILES_CONTAIN", "Show files that contain a:"));
    // Passing a CheckboxGroup makes these checkboxes radio buttons. true preselects the plain
    // "Version label" option, and false leaves the other two clear.
    filterByVersionLabelShowFilesDefaultOption = new Checkbox(m_i18n.getString("ADVANCED_FILTER_VERSION_LABEL", "Version label"), filterByVersionLabelShowFilesRadioGroup, true);
    filterByVersionLabelShowFilesAtTipOption = new Checkbox(m_i18n.getString("ADVANCED_FILTER_VERSION_LABEL_ASSIGNED_TO_TIP_REVISION", "Version label assigned to the tip revision"), filterByVersionLabelShowFilesRadioGroup, false);
    filterByVersionLabelShowFilesNotAtTipOption = new Checkbox(m_i18n.getString("ADVANCED_FILTER_VERSION_LABEL_NOT_ASSIGNED_TO_TIP_REVISION", "Version label not assigned to the tip revision"), filterByVersionLabelShowFilesRadioGroup, false);
    // A three-row GridLayout puts one option on each row.
    filterByVersionLabelShowFilesPanel.setLayout(new GridLayout(3, 1));
    filterByVersionLabelShowFilesDefaultOption.setName("SHOW_FILE_CONTAINS_BY_DEFAULT_OPTION_VERSION_LABEL");
    filterByVersionLabelShowFilesPanel.add(filterByVersionLabelShowFilesDefaultOption);
    filterByVersionLabelShowFilesAtTipOption.setName("SHOW_FILE_CONTAINS_BY_ASSIGNED_TO_TIP_REVISION_VERSION_LABEL");
    filterByVersionLabelShowFilesPanel.add(filterByVersionLabelShowFilesAtTipOption);
    filterByVersionLabelShowFilesNotAtTipOption.setName("SHOW_FILE_CONTAINS_BY_NOT_ASSIGNED_TO_TIP_REVISION_VERSION_LABEL");
    filterByVersionLabelShowFilesPanel.add(filterByVersionLabelShowFilesNotAtTipOption);
    // Row 3 of the main grid holds all five show-files panels. gridwidth and fill are set again,
    // although they still hold the row 2 values.
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    filterByVersionLabelShowFilesPanel.setName("FILTER_BY_VERSION_LABEL_SHOW_FILES_CONTAINS_PANEL");
    gridBagLayout.setConstraints(filterByVersionLabelShowFilesPanel, gridBagConstraints1);
    mainPanel.add(filterByVersionLabelShowFilesPanel);
    // Visible together with versionLabelPanel, which is the only criteria panel visible after
    // init, so the initial mode shows both its criteria and its show-files options.
    filterByVersionLabelShowFilesPanel.setVisible(true);
    /**
     * Show files that contain a "promotion group" showFiles filter controls
     */
    filterByPromotionGroupShowFilesPanel = new PvcsGroupBox(m_i18n.getString("ADVANCED_FILTER_SHOW_FILES_CONTAIN", "Show files that contain a:"));
    // Same radio arrangement as the version-label set, with the plain "Promotion group" option
    // preselected.
    filterByPromotionGroupShowFilesDefaultOption = new Checkbox(m_i18n.getString("ADVANCED_FILTER_PROMOTION_GROUP", "Promotion group"), filterByPromotionGroupShowFilesRadioGroup, true);
    filterByPromotionGroupShowFilesAtTipOption = new Checkbox(m_i18n.getString("ADVANCED_FILTER_PROMOTION_GROUP_ASSIGNED_TO_TIP_REVISION", "Promotion group assigned to the tip revision"), filterByPromotionGroupShowFilesRadioGroup, false);
    filterByPromotionGroupShowFilesNotAtTipOption = new Checkbox(m_i18n.getString("ADVANCED_FILTER_PROMOTION_GROUP_NOT_ASSIGNED_TO_TIP_REVISION", "Promotion group not assigned to the tip revision"), filterByPromotionGroupShowFilesRadioGroup, false);
    filterByPromotionGroupShowFilesPanel.setLayout(new GridLayout(3, 1));
    filterByPromotionGroupShowFilesDefaultOption.setName("SHOW_FILE_CONTAINS_BY_DEFAULT_OPTION_PROMOTION_GROUP");
    filterByPromotionGroupShowFilesPanel.add(filterByPromotionGroupShowFilesDefaultOption);
    filterByPromotionGroupShowFilesAtTipOption.setName("SHOW_FILE_CONTAINS_BY_ASSIGNED_TO_TIP_REVISION_PROMOTION_GROUP");
    filterByPromotionGroupShowFilesPanel.add(filterByPromotionGroupShowFilesAtTipOption);
    filterByPromotionGroupShowFilesNotAtTipOption.setName("SHOW_FILE_CONTAINS_BY_NOT_ASSIGNED_TO_TIP_REVISION_PROMOTION_GROUP");
    filterByPromotionGroupShowFilesPanel.add(filterByPromotionGroupShowFilesNotAtTipOption);
    filterByPromotionGroupShowFilesPanel.setName("FILTER_BY_PROMOTION_GROUP_SHOW_FILES_CONTAINS_PANEL");
    // Reuses the row 3 constraints, so this panel shares the cell with the version-label
    // show-files panel.
    gridBagLayout.setConstraints(filterByPromotionGroupShowFilesPanel, gridBagConstraints1);
    mainPanel.add(filterByPromotionGroupShowFilesPanel);
    // Hidden, matching the hidden promotion group criteria panel.
    filterByPromotionGroupShowFilesPanel.setVisible(false);
    /**
     * Show files that differ by "two version label" showFiles filter controls
     */
    filterByTwoLabelsShowFilesDifferByPanel = new PvcsGroupBox(m_i18n.getString("ADVANCED_FILTER_SHOW_FILES_DIFFER_BY", "Show files if they differ by:"));
    // Four radio options, whose labels run from fast to slow. Revision number is preselected and
    // the other three start clear.
    filterByTwoLabelsShowFilesDifferByRevisionNumberOption = new Checkbox(m_i18n.getString("FILES_DIFFER_BY_REVISION_NUMBER", "Revision number (fast)"), filterByTwoLabelsShowFilesDifferByRadioGroup, true);
    filterByTwoLabelsShowFilesDifferByModificationTimeOption = new Checkbox(m_i18n.getString("FILES_DIFFER_BY_MODIFICATION_TIME", "Modification time (fast)"), filterByTwoLabelsShowFilesDifferByRadioGroup, false);
    filterByTwoLabelsShowFilesDifferByModificationTimeRevisionContentOption = new Checkbox(m_i18n.getString("FILES_DIFFER_BY_MODIFICATION_TIME_OR_REVISION_CONTENT", "Modification time OR Revision contents (medium)"), filterByTwoLabelsShowFilesDifferByRadioGroup, false);
    filterByTwoLabelsShowFilesDifferByRevisionContentOption = new Checkbox(m_i18n.getString("FILES_DIFFER_BY_REVISION_CONTENT", "Revision contents (slow)"), filterByTwoLabelsShowFilesDifferByRadioGroup, false);
    // A four-row GridLayout puts one option on each row.
    filterByTwoLabelsShowFilesDifferByPanel.setLayout(new GridLayout(4, 1));
    filterByTwoLabelsShowFilesDifferByRevisionNumberOption.setName("SHOW_FILE_DIFFER_BY_REVISION_NUMBER_OPTION_TWO_VERSION_LABELS");
    filterByTwoLabelsShowFilesDifferByPanel.add(filterByTwoLabelsShowFilesDifferByRevisionNumberOption);
    filterByTwoLabelsShowFilesDifferByModificationTimeOption.setName("SHOW_FILE_DIFFER_BY_MODIFICATION_TIME_OPTION_TWO_VERSION_LABELS");
    filterByTwoLabelsShowFilesDifferByPanel.add(filterByTwoLabelsShowFilesDifferByModificationTimeOption);
    filterByTwoLabelsShowFilesDifferByModificationTimeRevisionContentOption.setName("SHOW_FILE_DIFFER_BY_MODIFICATION_TIME_REVISION_CONTENT_OPTION_TWO_VERSION_LABELS");
    filterByTwoLabelsShowFilesDifferByPanel.add(filterByTwoLabelsShowFilesDifferByModificationTimeRevisionContentOption);
    filterByTwoLabelsShowFilesDifferByRevisionContentOption.setName("SHOW_FILE_DIFFER_BY_REVISION_CONTENT_OPTION_TWO_VERSION_LABELS");
    filterByTwoLabelsShowFilesDifferByPanel.add(filterByTwoLabelsShowFilesDifferByRevisionContentOption);
    filterByTwoLabelsShowFilesDifferByPanel.setName("FILTER_BY_TWO_VERSION_LABEL_SHOW_FILES_DIFFER_BY_PANEL");
    // Registered in the shared row 3 cell.
    gridBagLayout.setConstraints(filterByTwoLabelsShowFilesDifferByPanel, gridBagConstraints1);
    mainPanel.add(filterByTwoLabelsShowFilesDifferByPanel);
    // Hidden, matching the hidden two-label criteria panel.
    filterByTwoLabelsShowFilesDifferByPanel.setVisible(false);
    /**
     * Show files that differ by "two promotion groups" showFiles filter controls
     */
    filterByTwoGroupsShowFilesDifferByPanel = new PvcsGroupBox(m_i18n.getString("ADVANCED_FILTER_SHOW_FILES_DIFFER_BY", "Show files if they differ by:"));
    // Same four options as the two-label set, but in its own group so its selection is kept apart.
    filterByTwoGroupsShowFilesDifferByRevisionNumberOption = new Checkbox(m_i18n.getString("FILES_DIFFER_BY_REVISION_NUMBER", "Revision number (fast)"), filterByTwoGroupsShowFilesDifferByRadioGroup, true);
    filterByTwoGroupsShowFilesDifferByModificationTimeOption = new Checkbox(m_i18n.getString("FILES_DIFFER_BY_MODIFICATION_TIME", "Modification time (fast)"), filterByTwoGroupsShowFilesDifferByRadioGroup, false);
    filterByTwoGroupsShowFilesDifferByModificationTimeRevisionContentOption = new Checkbox(m_i18n.getString("FILES_DIFFER_BY_MODIFICATION_TIME_OR_REVISION_CONTENT", "Modification time OR Revision contents (medium)"), filterByTwoGroupsShowFilesDifferByRadioGroup, false);
    filterByTwoGroupsShowFilesDifferByRevisionContentOption = new Checkbox(m_i18n.getString("FILES_DIFFER_BY_REVISION_CONTENT", "Revision contents (slow)"), filterByTwoGroupsShowFilesDifferByRadioGroup, false);
    filterByTwoGroupsShowFilesDifferByPanel.setLayout(new GridLayout(4, 1));
    filterByTwoGroupsShowFilesDifferByRevisionNumberOption.setName("SHOW_FILE_DIFFER_BY_REVISION_NUMBER_OPTION_TWO_PROMOTION_GROUPS");
    filterByTwoGroupsShowFilesDifferByPanel.add(filterByTwoGroupsShowFilesDifferByRevisionNumberOption);
    filterByTwoGroupsShowFilesDifferByModificationTimeOption.setName("SHOW_FILE_DIFFER_BY_MODIFICATION_TIME_OPTION_TWO_PROMOTION_GROUPS");
    filterByTwoGroupsShowFilesDifferByPanel.add(filterByTwoGroupsShowFilesDifferByModificationTimeOption);
    filterByTwoGroupsShowFilesDifferByModificationTimeRevisionContentOption.setName("SHOW_FILE_DIFFER_BY_MODIFICATION_TIME_REVISION_CONTENT_OPTION_TWO_PROMOTION_GROUPS");
    filterByTwoGroupsShowFilesDifferByPanel.add(filterByTwoGroupsShowFilesDifferByModificationTimeRevisionContentOption);
    filterByTwoGroupsShowFilesDifferByRevisionContentOption.setName("SHOW_FILE_DIFFER_BY_REVISION_CONTENT_OPTION_TWO_PROMOTION_GROUPS");
    filterByTwoGroupsShowFilesDifferByPanel.add(filterByTwoGroupsShowFilesDifferByRevisionContentOption);
    filterByTwoGroupsShowFilesDifferByPanel.setName("FILTER_BY_TWO_PROMOTION_GROUP_SHOW_FILES_DIFFER_BY_PANEL");
    gridBagLayout.setConstraints(filterByTwoGroupsShowFilesDifferByPanel, gridBagConstraints1);
    mainPanel.add(filterByTwoGroupsShowFilesDifferByPanel);
    // Hidden, matching the hidden two-promotion-group criteria panel.
    filterByTwoGroupsShowFilesDifferByPanel.setVisible(false);
    /**
     * Show files that differ by "one version label and one promotion group" showFiles filter controls
     */
    filterByLabelGroupShowFilesDifferByPanel = new PvcsGroupBox(m_i18n.getString("ADVANCED_FILTER_SHOW_FILES_DIFFER_BY", "Show files if they differ by:"));
    // A third independent four-option group, for the mode that compares one version label with one
    // promotion group.
    filterByLabelGroupShowFilesDifferByRevisionNumberOption = new Checkbox(m_i18n.getString("FILES_DIFFER_BY_REVISION_NUMBER", "Revision number (fast)"), filterByLabelGroupShowFilesDifferByRadioGroup, true);
    filterByLabelGroupShowFilesDifferByModificationTimeOption = new Checkbox(m_i18n.getString("FILES_DIFFER_BY_MODIFICATION_TIME", "Modification time (fast)"), filterByLabelGroupShowFilesDifferByRadioGroup, false);
    filterByLabelGroupShowFilesDifferByModificationTimeRevisionContentOption = new Checkbox(m_i18n.getString("FILES_DIFFER_BY_MODIFICATION_TIME_OR_REVISION_CONTENT", "Modification time OR Revision contents (medium)"), filterByLabelGroupShowFilesDifferByRadioGroup, false);
    filterByLabelGroupShowFilesDifferByRevisionContentOption = new Checkbox(m_i18n.getString("FILES_DIFFER_BY_REVISION_CONTENT", "Revision contents (slow)"), filterByLabelGroupShowFilesDifferByRadioGroup, false);
    filterByLabelGroupShowFilesDifferByPanel.setLayout(new GridLayout(4, 1));
    filterByLabelGroupShowFilesDifferByRevisionNumberOption.setName("SHOW_FILE_DIFFER_BY_REVISION_NUMBER_OPTION_LABEL_GROUP");
    filterByLabelGroupShowFilesDifferByPanel.add(filterByLabelGroupShowFilesDifferByRevisionNumberOption);
    filterByLabelGroupShowFilesDifferByModificationTimeOption.setName("SHOW_FILE_DIFFER_BY_MODIFICATION_TIME_OPTION_LABEL_GROUP");
    filterByLabelGroupShowFilesDifferByPanel.add(filterByLabelGroupShowFilesDifferByModificationTimeOption);
    filterByLabelGroupShowFilesDifferByModificationTimeRevisionContentOption.setName("SHOW_FILE_DIFFER_BY_MODIFICATION_TIME_REVISION_CONTENT_OPTION_LABEL_GROUP");
    filterByLabelGroupShowFilesDifferByPanel.add(filterByLabelGroupShowFilesDifferByModificationTimeRevisionContentOption);
    filterByLabelGroupShowFilesDifferByRevisionContentOption.setName("SHOW_FILE_DIFFER_BY_REVISION_CONTENT_OPTION_LABEL_GROUP");
    filterByLabelGroupShowFilesDifferByPanel.add(filterByLabelGroupShowFilesDifferByRevisionContentOption);
    filterByLabelGroupShowFilesDifferByPanel.setName("FILTER_BY_LABEL_GROUP_SHOW_FILES_DIFFER_BY_PANEL");
    gridBagLayout.setConstraints(filterByLabelGroupShowFilesDifferByPanel, gridBagConstraints1);
    mainPanel.add(filterByLabelGroupShowFilesDifferByPanel);
    // Hidden, matching the hidden label-and-group criteria panel.
    filterByLabelGroupShowFilesDifferByPanel.setVisible(false);
    
    /*
     * Reverse filter check boxes.
     */
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.fill = GridBagConstraints.NONE;
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 4;
    // The five checkboxes show the same text but are separate instances, so each mode keeps its
    // own checked state.
    reverseFilterByVersionLabel = new Checkbox(m_i18n.getString("ADVANCED_FILTER_SHOW_FILES_NOT_MATCHED_BY_THIS_FILTER", "Show files not matched by this filter"));
    reverseFilterByVersionLabel.setName("REVERESE_FILTER_VERSION_LABEL");
    reverseFilterByPromotionGroup = new Checkbox(m_i18n.getString("ADVANCED_FILTER_SHOW_FILES_NOT_MATCHED_BY_THIS_FILTER", "Show files not matched by this filter"));
    reverseFilterByPromotionGroup.setName("REVERESE_FILTER_PROMOTION_GROUP");
    reverseFilterByTwoVersionLabel = new Checkbox(m_i18n.getString("ADVANCED_FILTER_SHOW_FILES_NOT_MATCHED_BY_THIS_FILTER", "Show files not matched by this filter"));
    reverseFilterByTwoVersionLabel.setName("REVERESE_FILTER_TWO_VERSION_LABELS");
    reverseFilterByTwoPromotionGroup = new Checkbox(m_i18n.getString("ADVANCED_FILTER_SHOW_FILES_NOT_MATCHED_BY_THIS_FILTER", "Show files not matched by this filter"));
    reverseFilterByTwoPromotionGroup.setName("REVERESE_FILTER_TWO_PROMOTION_GROUPS");
    reverseFilterByLabelGroup = new Checkbox(m_i18n.getString("ADVANCED_FILTER_SHOW_FILES_NOT_MATCHED_BY_THIS_FILTER", "Show files not matched by this filter"));
    reverseFilterByLabelGroup.setName("REVERESE_FILTER_LABEL_GROUP");
    // All five are registered at row 4, column 0, so they overlap. The visibility calls below
    // leave only the version-label checkbox showing, which matches the initial mode.
    gridBagLayout.setConstraints(reverseFilterByVersionLabel, gridBagConstraints1);
    mainPanel.add(reverseFilterByVersionLabel);
    gridBagLayout.setConstraints(reverseFilterByPromotionGroup, gridBagConstraints1);
    mainPanel.add(reverseFilterByPromotionGroup);
    gridBagLayout.setConstraints(reverseFilterByTwoVersionLabel, gridBagConstraints1);
    mainPanel.add(reverseFilterByTwoVersionLabel);
    gridBagLayout.setConstraints(reverseFilterByTwoPromotionGroup, gridBagConstraints1);
    mainPanel.add(reverseFilterByTwoPromotionGroup);
    gridBagLayout.setConstraints(reverseFilterByLabelGroup, gridBagConstraints1);
    mainPanel.add(reverseFilterByLabelGroup);    
    reverseFilterByPromotionGroup.setVisible(false);
    reverseFilterByTwoVersionLabel.setVisible(false);
    reverseFilterByTwoPromotionGroup.setVisible(false);
    reverseFilterByLabelGroup.setVisible(false);
    
    // mainPanel becomes the only child of this panel.
    add(mainPanel);
  }

  /**
   * The base size of 384 by 350 is passed through m_i18n. The returned Dimension is used both by
   * setSize in init and by any layout that asks for this panel's preferred size.
   */
  public Dimension getPreferredSize() {
    return m_i18n.getPreferredSize(384 , 350);
  }

  /**
   * Returning the preferred size as the minimum keeps layouts from shrinking the form below it.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  /**
   * Standalone preview that shows the form in a bare Frame and exits the JVM when the window is
   * closed.
   */
  public static void main(String[] args) {
    AdvancedFilter filter = new AdvancedFilter();
    Frame mainWindow = new Frame();
    mainWindow.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    }  
    );
    mainWindow.add(filter);
    // pack sizes the frame to the form's preferred size plus the frame's own insets.
    mainWindow.pack();
    Dimension dim = mainWindow.getSize();
    // Prints the packed frame's width and height, which include the frame decorations as well as
    // the form.
    System.out.println(dim.width + " , " + dim.height);

    // Displays the frame.
    mainWindow.show();
  }
}
