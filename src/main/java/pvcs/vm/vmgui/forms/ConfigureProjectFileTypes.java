/*
 * Builds the page of a project configuration dialog that edits per-file-type settings. The left
 * side is a list of file types, and the right side is a detail group of checkboxes, text fields
 * and a range choice. Selecting a type runs typesListStateChanged, which copies that type's
 * FileTypeInfo into the controls. Each control's listener writes edits back into the selected
 * item's FileTypeInfo, and flags the owner dialog as modified only when the value really changed.
 * Add, copy and delete rebuild the owner's file-type table from the list. Without an owner dialog
 * the page runs as a read-only test view holding one placeholder type.
 */
package pvcs.vm.vmgui.forms;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.awt.Checkbox;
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
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.gui.PvcsPushButton;
import pvcs.gui.ToolButton;
import pvcs.gui.UpdatableTreeItemList;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.indius.command.Command;
import pvcs.indius.command.IndiusToolTipManager;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.FastString;
import pvcs.util.PvcsBasePanel;
import pvcs.util.WhichOS;
import pvcs.vm.param.ColumnMask;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.ColumnMaskParser;
import pvcs.vm.vmgui.FileTypeInfo;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

public class ConfigureProjectFileTypes extends PvcsBasePanel {

  protected Label m_typesListLabel = new Label();
  protected ILayoutContainer m_typesListContainer = new ILayoutContainer();
  /**
   * jbInit replaces both the list and its view with ones built from the owner dialog's file-type
   * table, so these initial objects are only placeholders until jbInit runs.
   */
  protected UpdatableTreeItemList m_typesList = new UpdatableTreeItemList(101);
  protected MutableFileItemView m_typesTreeView = new MutableFileItemView(m_typesList);

  protected PvcsGroupBox m_typeDetail = new PvcsGroupBox();
  protected PvcsPanel m_detailPanel = new PvcsPanel();

  protected Label m_archiveSuffixLabel = new Label();
  protected TextField m_archiveSuffixEdit = new TextField();
  protected Checkbox m_storeDeltas = new Checkbox();
  protected Checkbox m_xlateEol = new Checkbox();
  protected Checkbox m_expandKeywords  = new Checkbox();

  protected PvcsGroupBox m_expandKeywordsCheckGroup = new PvcsGroupBox();
  protected Label m_commentPrefixLabel = new Label();
  protected TextField m_commentPrefixEdit = new TextField(5);
  protected Label m_newlineCharLabel = new Label();
  protected TextField m_newlineCharEdit = new TextField(5);

  protected Checkbox m_columnMaskRenum = new Checkbox();
  protected PvcsGroupBox m_columnMaskRenumCheckGroup = new PvcsGroupBox();
  protected Checkbox m_cobolMask = new Checkbox();

  protected Label m_columnMaskRangeLabel = new Label();
  protected TextField m_columnMaskRangeEdit = new TextField();
  protected Label m_columnMaskRangeInfoLabel = new Label();

  protected Checkbox m_cobolRenum = new Checkbox();
  protected PvcsPanel m_columnRenumRangePanel = new PvcsPanel();
  protected Label m_columnRenumRangeLabel = new Label();
  protected Choice m_columnRenumRangeChoice = new Choice();
  
  protected Label m_columnRenumStartLabel= new Label();
  protected TextField m_columnRenumStartEdit = new TextField(3);
  protected Label m_columnRenumByLabel = new Label();
  protected TextField m_columnRenumByEdit = new TextField(3);

  protected PvcsPanel m_recordLengthPanel = new PvcsPanel();
  protected Label m_recordLengthLabel = new Label();
  protected TextField m_recordLengthEdit = new TextField();

  protected PvcsPanel m_buttonPanel = new PvcsPanel();
  /**
   * Each tool button is paired with a Command and a boolean. The Command's isEnabled returns the
   * boolean, so the button state is changed by setting the flag and then calling checkState.
   */
  protected ToolButton m_addFileType;
  protected Command m_addFileTypeCommand;
  protected boolean m_addFileTypeState = true;
  protected ToolButton m_copyFileType;
  protected Command m_copyFileTypeCommand; 
  protected boolean m_copyFileTypeState = true;
  protected ToolButton m_deleteFileType;
  protected Command m_deleteFileTypeCommand; 
  /**
   * Starts false and is set in typesListStateChanged from the selected item's canBeDeleted, but
   * only when the page is writable and no setting is disallowed.
   */
  protected boolean m_deleteFileTypeState;
  /**
   * True when the page is read-only or any one of the nine settings on the page is disallowed. It
   * then disables all three list buttons and makes getDefaultFileTypesList pass false as the
   * second FileTypeItem argument for every type.
   */
  private boolean m_anyTypeDisallowed = false;

  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  /**
   * Each button takes a pair of images, the plain one and its "_d" variant, as the first two
   * ToolButton arguments.
   */
  protected static final Bitmap m_newFileTypeBitmap = ImageCache.getBitmap("new_file_type.gif");
  protected static final Bitmap m_newFileTypeBitmap_d = ImageCache.getBitmap("new_file_type_d.gif");
  protected static final Bitmap m_copyFileTypeBitmap = ImageCache.getBitmap("copy_file_type.gif");
  protected static final Bitmap m_copyFileTypeBitmap_d = ImageCache.getBitmap("copy_file_type_d.gif");
  protected static final Bitmap m_deleteFileTypeBitmap = ImageCache.getBitmap("delete_file_type.gif");
  protected static final Bitmap m_deleteFileTypeBitmap_d = ImageCache.getBitmap("delete_file_type_d.gif");

  /**
   * Tooltip texts are looked up under this class's name, with the English text as the fallback.
   */
  protected static final String ADD_FILE_TYPE_TOOLTIP = I18n.getStr(ConfigureProjectFileTypes.class.getName(), "ADD_FILE_TYPE_TOOLTIP", "Add a new File Type");
  protected static final String COPY_FILE_TYPE_TOOLTIP = I18n.getStr(ConfigureProjectFileTypes.class.getName(), "COPY_FILE_TYPE_TOOLTIP", "Copy this File Type");
  protected static final String DELETE_FILE_TYPE_TOOLTIP = I18n.getStr(ConfigureProjectFileTypes.class.getName(), "DELETE_FILE_TYPE_TOOLTIP", "Delete this File Type");

  /**
   * Counter used for generated names of new types. It only grows, so a number is not reused within
   * one panel, even after the type that used it is deleted.
   */
  private int m_typeNumber = 0;

  /**
   * When null, isReadOnly returns true, isDisallowed returns false, and setModified and
   * updateFileTypesHashtable do nothing, which is how the test harness in main runs.
   */
  VmGuiConfigureProjectDialog m_dialogOwner = null;

  /**
   * Construction errors from jbInit are printed and swallowed, so a failed build still yields a
   * panel, possibly only partly laid out.
   */
  public ConfigureProjectFileTypes() {
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public ConfigureProjectFileTypes(VmGuiConfigureProjectDialog dialogOwner) {
    m_dialogOwner = dialogOwner;
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The base size of 580 by 368 is passed through the I18nBorland helper.
   */
  public Dimension getPreferredSize() {
    return m_i18n.getPreferredSize(580, 368);
  }

  /**
   * Returning the preferred size keeps a layout from shrinking the page below it.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  /**
   * Builds every control, wires listeners, applies permissions and finally loads the first type.
   * The permission flag must be computed before getDefaultFileTypesList, because that method reads
   * m_anyTypeDisallowed for each item it creates.
   */
  public void jbInit() throws Exception {
    setSize(getPreferredSize());
    setBackground(SystemColor.control);

    setLayout(m_layout);
    
    // permission ids of every setting on this page
    m_anyTypeDisallowed = isReadOnly() 
      || isDisallowed(ConfigItemType.ARCHSUF)
      || isDisallowed(ConfigItemType.GENERATEDELTA)
      || isDisallowed(ConfigItemType.TRANSLATE)
      || isDisallowed(ConfigItemType.EXPKEYWORDS)
      || isDisallowed(ConfigItemType.COMMENTPREFIX)
      || isDisallowed(ConfigItemType.NEWLINE)
      || isDisallowed(ConfigItemType.COLUMNMASK)
      || isDisallowed(ConfigItemType.RENUM)
      || isDisallowed(ConfigItemType.RECORDLENGTH);
    
    // In test mode this list holds exactly one undefined-type item, so getItem(0) at the end of
    // jbInit has an item to load.
    m_typesList = getDefaultFileTypesList();

    m_typesListLabel.setText(m_i18n.getString("FILE_TYPE", "File Type:"));
    add(m_typesListLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(2, 4, 0, 4), 0, 0));

    m_typesTreeView = new MutableFileItemView(m_typesList);
    m_typesTreeView.setName("TYPES_LIST");
    m_typesListContainer.setName("TYPES_CONTAINER");
    ILayout layout = new ILayout(m_typesListContainer, new Dimension(144, 0));
    layout.setFrameWidth(2);
    layout.setColumnWidth(0, 100, ILayout.PERCENT);
    layout.add(0, 0, 100, ILayout.PERCENT, m_typesTreeView, IndiusBorder.loweredFrame());
    add(m_typesListContainer, new GridBagConstraints2(0, 1, 1, 1, 0.0, 1.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.VERTICAL,
        new Insets(2, 4, 4, 4), 0, 0));
    // User selections in the list go straight to typesListStateChanged, which refills every detail
    // control from the chosen item.
    m_typesTreeView.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        ConfigureProjectFileTypes.this.typesListStateChanged(e);
      }
    });
    add(m_buttonPanel, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints2.CENTER, GridBagConstraints2.NONE,
        new Insets(0, 4, 4, 4), 0, 0));

    m_typeDetail.setName("TYPE_DETAIL_GB");
    m_typeDetail.setLayout(m_layout);
    add(m_typeDetail, new GridBagConstraints2(1, 0, 1, 3, 1.0, 1.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH,
        new Insets(4, 4, 4, 4), 0, 0));

    m_detailPanel.setLayout(m_layout);
    m_typeDetail.add(m_detailPanel, new GridBagConstraints2(0, 0, 2, 1, 1.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
        new Insets(8, 12, 4, 12), 0, 0));
    m_archiveSuffixLabel.setName("ARCHIVE_SUFFIX_LABEL");
    m_archiveSuffixLabel.setText(m_i18n.getString("ARCHIVE_SUFFIX", "Archive Suffix:"));
    m_detailPanel.add(m_archiveSuffixLabel, new GridBagConstraints2(0, 0, 1, 2, 0.0, 0.0,
        GridBagConstraints2.WEST, GridBagConstraints2.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    m_archiveSuffixEdit.setName("ARCHIVE_SUFFIX_EDIT");
    m_detailPanel.add(m_archiveSuffixEdit, new GridBagConstraints2(1, 0, 1, 2, 1.0, 0.0,
        GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL,
        new Insets(0, 4, 0, 40), 0, 0));
    // Every detail listener follows the same pattern. It looks up the selected row, reads the
    // stored value, and writes the new one and calls setModified only when the two differ. A
    // listener with no selected row (-1) does nothing.
    m_archiveSuffixEdit.addTextListener(new TextListener() {
    	public void textValueChanged(TextEvent e) {
    		int index = m_typesTreeView.getSelectedIndex();
    		if (index > -1) {
    			FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
    			String newSuffix = m_archiveSuffixEdit.getText().trim();
    			String oldSuffix = fileTypeItem.getFileTypeInfo().getArchiveSuffix();
    			// The trimmed text is compared, so adding only spaces around the stored suffix is
    			// not treated as a change.
    			if (!oldSuffix.equals(newSuffix)) {
    				fileTypeItem.getFileTypeInfo().setArchiveSuffix(newSuffix);
        			setModified(true);
    			}
    		}
    	}
    });
    m_storeDeltas.setName("STORE_DELTAS_CB");
    m_storeDeltas.setLabel(m_i18n.getString("STORE_DELTAS", "Store Deltas"));
    m_detailPanel.add(m_storeDeltas, new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(0, 12, 0, 0), 0, 0));
    m_storeDeltas.addItemListener(new ItemListener() {
    	public void itemStateChanged(ItemEvent e) {
    		int index = m_typesTreeView.getSelectedIndex();
    		if (index > -1) {
    			FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
    			boolean newValue = m_storeDeltas.getState();
    			boolean storeDeltas = fileTypeItem.getFileTypeInfo().getStoreDeltas();
    			if (storeDeltas != newValue) {
    				fileTypeItem.getFileTypeInfo().setStoreDeltas(newValue);
        			setModified(true);
    			}
    		}
    	}
    });
   
    m_xlateEol.setName("XLATE_EOL_CB");
    m_xlateEol.setLabel(m_i18n.getString("TRANSLATE_EOL", "Translate EOL"));
    m_detailPanel.add(m_xlateEol, new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(0, 12, 0, 0), 0, 0));
    m_xlateEol.addItemListener(new ItemListener() {
    	public void itemStateChanged(ItemEvent e) {
    		int index = m_typesTreeView.getSelectedIndex();
    		if (index > -1) {
    			FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
    			boolean newValue = m_xlateEol.getState();
    			boolean xlateEol = fileTypeItem.getFileTypeInfo().getXlateEol();
    			if (xlateEol != newValue) {
    				fileTypeItem.getFileTypeInfo().setXlateEol(newValue);
        			setModified(true);
    			}
    		}
    	}
    });
    
    m_expandKeywordsCheckGroup.setLayout(m_layout);
    m_expandKeywords.setName("EXPAND_KEYWORDS_CB_GB");
    m_expandKeywords.setLabel(m_i18n.getString("EXPAND_KEYWORDS", "Expand Keywords"));
    m_typeDetail.add(m_expandKeywords, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(1, 20, 0, 0), 0, 0));
    m_typeDetail.add(m_expandKeywordsCheckGroup, new GridBagConstraints2(0, 1, 2, 1, 1.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
        new Insets(4, 12, 4, 12), 0, 0));
    // Two listeners are registered on this checkbox: this one enables or disables the comment
    // prefix and newline fields, and the next one stores the flag in the selected type.
    m_expandKeywords.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        boolean enable = e.getStateChange() == ItemEvent.SELECTED;
        setExpandKeywordsCheckGroupBoxControls(enable);
      }
    });
    m_expandKeywords.addItemListener(new ItemListener() {
    	public void itemStateChanged(ItemEvent e) {
    		int index = m_typesTreeView.getSelectedIndex();
    		if (index > -1) {
    			FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
    			boolean newValue = m_expandKeywords.getState();
    			boolean expandKeywords = fileTypeItem.getFileTypeInfo().getExpandKeywords();
    			if (expandKeywords != newValue) {
    				fileTypeItem.getFileTypeInfo().setExpandKeywords(newValue);
        			setModified(true);
    			}
    		}
    	}
    });

    m_commentPrefixLabel.setName("COMMENT_PREFIX_LABEL");
    m_commentPrefixLabel.setText(m_i18n.getString("COMMENT_PREFIX", "Comment Prefix:"));
    m_expandKeywordsCheckGroup.add(m_commentPrefixLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 1.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(8, 8, 8, 0), 0, 0));
    m_commentPrefixEdit.setName("COMMENT_PREFIX_EDIT");
    m_expandKeywordsCheckGroup.add(m_commentPrefixEdit, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
        new Insets(8, 4, 8, 8), 0, 0));
    // Unlike the other text fields, the comment prefix is stored untrimmed, so leading and
    // trailing spaces are kept.
    m_commentPrefixEdit.addTextListener(new TextListener() {
    	public void textValueChanged(TextEvent e) {
    		int index = m_typesTreeView.getSelectedIndex();
    		if (index > -1) {
    			FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
    			String newValue = m_commentPrefixEdit.getText();
    			String commentPrefix = fileTypeItem.getFileTypeInfo().getCommentPrefix();
    			if (!commentPrefix.equals(newValue)) {
    				fileTypeItem.getFileTypeInfo().setCommentPrefix(newValue);
        			setModified(true);
    			}
    		}
     	}
    });

    m_newlineCharLabel.setName("NEWLINE_CHAR_LABEL");
    m_newlineCharLabel.setText(m_i18n.getString("NEWLINE_CHAR", "Newline Char:"));
    m_expandKeywordsCheckGroup.add(m_newlineCharLabel, new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(8, 8, 8, 0), 0, 0));
    m_newlineCharEdit.setName("NEWLINE_CHAR_EDIT");
    m_expandKeywordsCheckGroup.add(m_newlineCharEdit, new GridBagConstraints2(3, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
        new Insets(8, 4, 8, 8), 0, 0));
    m_newlineCharEdit.addTextListener(new TextListener() {
    	public void textValueChanged(TextEvent e) {
    		int index = m_typesTreeView.getSelectedIndex();
    		if (index > -1) {
    			FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
    			String newValue = m_newlineCharEdit.getText().trim();
    			String newlineChar = fileTypeItem.getFileTypeInfo().getNewlineCharacter();
    			if (!newlineChar.equals(newValue)) {
    				fileTypeItem.getFileTypeInfo().setNewlineCharacter(newValue);
        			setModified(true);
    			}
    		}
    	}
     });
    
    m_columnMaskRenum.setName("COL_MASK_RENUM_CB_GB");
    m_columnMaskRenum.setLabel(m_i18n.getString("COLUMN_MASKING_RENUMBERING", "Column Masking/Renumbering"));
    m_columnMaskRenumCheckGroup.setLayout(m_layout);
    m_typeDetail.add(m_columnMaskRenum, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(1, 20, 0, 0), 0, 0));
    m_typeDetail.add(m_columnMaskRenumCheckGroup, new GridBagConstraints2(0, 2, 2, 1, 1.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
        new Insets(4, 12, 4, 12), 0, 0));
    m_columnMaskRenum.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        boolean enable = e.getStateChange() == ItemEvent.SELECTED;
        setColumnMaskRenumCheckGroupBoxControls(enable);
      }
    });
   // One checkbox drives three stored values: the item's own column-mask-renum flag and the
   // FileTypeInfo masking and renumbering flags. All three are set to the same state, and a change
   // in either FileTypeInfo flag marks the page modified.
   m_columnMaskRenum.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			int index = m_typesTreeView.getSelectedIndex();
			if (index > -1) {
				FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
				boolean newValue = m_columnMaskRenum.getState();
				fileTypeItem.setColumnMaskRenum(newValue);
				if (fileTypeItem.getFileTypeInfo().isMaskingSet() != newValue) {
					fileTypeItem.getFileTypeInfo().setColumnMasking(newValue);
					setModified(true);
				}
        if (fileTypeItem.getFileTypeInfo().isRenumberingSet() != newValue) {
					fileTypeItem.getFileTypeInfo().setColumnRenumbering(newValue);
					setModified(true);
        }
			}
		}
  });

    m_cobolMask.setName("COBOL_MASK_CB");
    m_cobolMask.setLabel(m_i18n.getString("COBOL_MASKING", "COBOL Masking"));
    m_columnMaskRenumCheckGroup.add(m_cobolMask, new GridBagConstraints2(0, 0, 3, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(8, 8, 0, 0), 0, 0));
    // Turning COBOL masking on puts the fixed mask text into the range field and rebuilds the
    // renumber choice. Then the renumber controls are re-evaluated.
    m_cobolMask.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			int index = m_typesTreeView.getSelectedIndex();
			if (index > -1) {
				FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
				boolean newValue = m_cobolMask.getState();
				if (fileTypeItem.getFileTypeInfo().getCobolMask() != newValue) { //cobol masking has changed
					fileTypeItem.getFileTypeInfo().setCobolMask(newValue);
					setCobolMaskControls(newValue);
					setColumnRenumControls();
					// The range is written only here and only after setCobolMaskControls ran. For
					// example, switching COBOL masking on stores "1-6*, 73-80" in the
					// FileTypeInfo. Switching it off keeps whatever text the field already shows.
					String newMaskRange = m_columnMaskRangeEdit.getText().trim();
					String oldMaskRange = fileTypeItem.getFileTypeInfo().getColumnMaskRange();
					if (!oldMaskRange.equals(newMaskRange)) {
					  fileTypeItem.getFileTypeInfo().setColumnMaskRange(newMaskRange);
					}
					setModified(true);
				}
			}
		}
    });

    m_columnMaskRangeLabel.setName("MASK_RANGE_LABEL");
    m_columnMaskRangeLabel.setText(m_i18n.getString("MASK_RANGES", "Mask Ranges:"));
    m_columnMaskRenumCheckGroup.add(m_columnMaskRangeLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(4, 8, 0, 0), 0, 0));
    m_columnMaskRangeEdit.setName("MASK_RANGE_EDIT");
    m_columnMaskRenumCheckGroup.add(m_columnMaskRangeEdit, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
        new Insets(4, 4, 0, 4), 0, 0));
    // This listener never stores the mask text. It only re-checks whether renumbering applies,
    // since a non-empty mask is one of the conditions in setColumnRenumControls.
    m_columnMaskRangeEdit.addTextListener(new TextListener() {
		public void textValueChanged(TextEvent e) {
			int index = m_typesTreeView.getSelectedIndex();
			if (index > -1) {
				FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
				String newValue = m_columnMaskRangeEdit.getText().trim();
				String maskRange = fileTypeItem.getFileTypeInfo().getColumnMaskRange();
				if (!maskRange.equals(newValue)) {
					setColumnRenumControls();
				}
			}
		}
    });
    
    // Focus changes on the mask field are handled by ConfigureProjectFileTypesClosure13, which is
    // given this panel.
    m_columnMaskRangeEdit.addFocusListener(new ConfigureProjectFileTypesClosure13(this));
    
    m_columnMaskRangeInfoLabel.setName("MASK_RANGE_INFO_LABEL");
    m_columnMaskRangeInfoLabel.setText(m_i18n.getString("_INDICATES_NUMERIC_RANGE", "(* indicates numeric range)"));
    m_columnMaskRenumCheckGroup.add(m_columnMaskRangeInfoLabel, new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(4, 4, 0, 8), 0, 0));

    m_cobolRenum.setName("COBOL_RENUM_CB");
    m_cobolRenum.setLabel(m_i18n.getString("COBOL_RENUMBERING", "COBOL Renumbering"));
    m_columnMaskRenumCheckGroup.add(m_cobolRenum, new GridBagConstraints2(0, 2, 3, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(8, 8, 0, 0), 0, 0));
    m_cobolRenum.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			int index = m_typesTreeView.getSelectedIndex();
			if (index > -1) {
				FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
				boolean newValue = m_cobolRenum.getState();
				FileTypeInfo info = fileTypeItem.getFileTypeInfo();
				if (info.getCobolRenum() != newValue) {
					info.setCobolRenum(newValue);
					setCobolRenumControls(newValue);
					setModified(true);
					// Leaving COBOL renumbering replaces its fixed "1-6" and "73-80" entries with
					// ranges parsed from the current mask text.
					if (!newValue) {
						updateRenumberRangeChoice();
					}
				}
			}
		}
    });

    m_columnRenumRangePanel.setLayout(m_layout);
    m_columnMaskRenumCheckGroup.add(m_columnRenumRangePanel, new GridBagConstraints2(0, 3, 3, 1, 1.0, 1.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
        new Insets(4, 8, 8, 8), 0, 0));
    m_columnRenumRangeLabel.setName("RENUM_RANGE_LABEL");
    m_columnRenumRangeLabel.setText(m_i18n.getString("COLUMN_RANGE", "Column Range:"));
    m_columnRenumRangePanel.add(m_columnRenumRangeLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 1.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(0, 0, 0, 0), 0, 0));

    m_columnRenumRangeChoice.setName("RENUM_RANGE_CHOICE");
    // A blank first entry stands for "no range", which is why stored range indexes are the choice
    // index minus one.
    m_columnRenumRangeChoice.add("  ");
    m_columnRenumRangePanel.add(m_columnRenumRangeChoice, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
        new Insets(0, 4, 0, 4), 20, 0));
    m_columnRenumRangeChoice.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			int index = m_typesTreeView.getSelectedIndex();
			if (index > -1) {
				FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
				// The choice index is shifted down by one, so the blank entry 0 is stored as -1
				// and, for example, the second entry (index 2) is stored as range 1.
				int newValue = m_columnRenumRangeChoice.getSelectedIndex() - 1;
				FileTypeInfo info = fileTypeItem.getFileTypeInfo();
				if (info.getColumnRenumRange() != newValue) {
					info.setColumnRenumRange(newValue);
					setModified(true);
				}
			}
		}
    });

    m_columnRenumStartLabel.setName("RENUM_START_LABEL");
    m_columnRenumStartLabel.setText(m_i18n.getString("RENUMBER_START", "Start:"));
    m_columnRenumRangePanel.add(m_columnRenumStartLabel, new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(0, 4, 0, 0), 0, 0));
    m_columnRenumStartEdit.setName("RENUM_START_EDIT");
    m_columnRenumRangePanel.add(m_columnRenumStartEdit, new GridBagConstraints2(3, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
        new Insets(0, 0, 0, 4), 0, 0));
    // The typed text is passed to the FileTypeInfo setter as a string, and the stored value is
    // then read back as a string.
    m_columnRenumStartEdit.addTextListener(new TextListener() {
		public void textValueChanged(TextEvent e) {
			int index = m_typesTreeView.getSelectedIndex();
			if (index > -1) {
				FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
				String newValue = m_columnRenumStartEdit.getText().trim();
				FileTypeInfo info = fileTypeItem.getFileTypeInfo();
				String renumStart = info.getColumnRenumStartAsString();
				if (!renumStart.equals(newValue)) {
					info.setColumnRenumStart(newValue);
					// If the stored string form no longer equals what was typed, the field is
					// cleared, while the page is still marked modified.
					if (!info.getColumnRenumStartAsString().equals(newValue)) {
						m_columnRenumStartEdit.setText("");
					}
					setModified(true);
				}
			}
		}
    });

    m_columnRenumByLabel.setName("RENUM_BY_LABEL");
    m_columnRenumByLabel.setText(m_i18n.getString("RENUMBER_BY", "By:"));
    m_columnRenumRangePanel.add(m_columnRenumByLabel, new GridBagConstraints2(4, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(0, 4, 0, 2), 0, 0));
    m_columnRenumByEdit.setName("RENUM_BY_EDIT");
    m_columnRenumRangePanel.add(m_columnRenumByEdit, new GridBagConstraints2(5, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    // Same read-back check as the start field: text the setter does not keep verbatim is wiped
    // from the field.
    m_columnRenumByEdit.addTextListener(new TextListener() {
		public void textValueChanged(TextEvent e) {
			int index = m_typesTreeView.getSelectedIndex();
			if (index > -1) {
				FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
				String newValue = m_columnRenumByEdit.getText().trim();
				FileTypeInfo info = fileTypeItem.getFileTypeInfo();
				String renumBy = info.getColumnRenumByAsString();
				if (!renumBy.equals(newValue)) {
					info.setColumnRenumBy(newValue);
					if (!info.getColumnRenumByAsString().equals(newValue)) {
						m_columnRenumByEdit.setText("");
					}
					setModified(true);
				}
			}
		}
    });

    m_recordLengthPanel.setLayout(m_layout);
    m_typeDetail.add(m_recordLengthPanel, new GridBagConstraints2(0, 3, 1, 1, 1.0, 1.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
        new Insets(4, 12, 8, 12), 0, 0));
    m_recordLengthLabel.setName("RECORD_LENGTH_LABEL");
    m_recordLengthLabel.setText(m_i18n.getString("RECORD_LENGTH", "Record Length:"));
    m_recordLengthPanel.add(m_recordLengthLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    m_recordLengthEdit.setName("RECORD_LENGTH_EDIT");
    m_recordLengthPanel.add(m_recordLengthEdit, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
        new Insets(0, 4, 0, 160), 0, 0));
    // Record length is stored as typed (trimmed), with no read-back comparison.
    m_recordLengthEdit.addTextListener(new TextListener() {
		public void textValueChanged(TextEvent e) {
			int index = m_typesTreeView.getSelectedIndex();
			if (index > -1) {
				FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index); 
				String newValue = m_recordLengthEdit.getText().trim();
				String recordLength = fileTypeItem.getFileTypeInfo().getRecordLengthAsString();
				if (!recordLength.equals(newValue)) {
					fileTypeItem.getFileTypeInfo().setRecordLength(newValue);
					setModified(true);
				}
			}
		}
    });

    // The Command objects route button presses to the click handlers. matches and isSelected
    // always return true, so only isEnabled, backed by the panel's state flag, varies.
    m_addFileTypeCommand = new Command() {
    	protected boolean m_enabledState = true;
  		public void perform(int id) {
  			addFileTypeClicked();
  		}
  		public boolean matches(String cmdLine) {
			return true;
  		}
  		public boolean isEnabled() {
  			return m_addFileTypeState;
  		}
  		public boolean isSelected() {
  			return true;
  		}
  	  };

	m_addFileType = new ToolButton(m_newFileTypeBitmap, 
        m_newFileTypeBitmap_d, m_addFileTypeCommand, ADD_FILE_TYPE_TOOLTIP, true);

    m_copyFileTypeCommand = new Command() {
    	protected boolean m_enabledState = true;
  		public void perform(int id) {
  			copyFileTypeClicked();
  		}
  		public boolean matches(String cmdLine) {
			return true;
  		}
  		public boolean isEnabled() {
  			return m_copyFileTypeState;
  		}
  		public boolean isSelected() {
  			return true;
  		}
  	  };

	m_copyFileType = new ToolButton(m_copyFileTypeBitmap, 
        m_copyFileTypeBitmap_d, m_copyFileTypeCommand, COPY_FILE_TYPE_TOOLTIP, true);

    m_deleteFileTypeCommand = new Command() {
    	protected boolean m_enabledState = true;
  		public void perform(int id) {
  			deleteFileTypeClicked();
  		}
  		public boolean matches(String cmdLine) {
			return true;
  		}
  		public boolean isEnabled() {
			return m_deleteFileTypeState;
  		}
  		public boolean isSelected() {
  			return true;
  		}
  	  };

	m_deleteFileType = new ToolButton(m_deleteFileTypeBitmap, 
        m_deleteFileTypeBitmap_d, m_deleteFileTypeCommand, DELETE_FILE_TYPE_TOOLTIP, true);

	// All three tool buttons are registered with the shared tooltip manager so their tooltip
	// strings appear.
	m_addFileType.setRollover(PvcsPushButton.ROLLOVER_NONE);
	m_copyFileType.setRollover(PvcsPushButton.ROLLOVER_NONE);
	m_deleteFileType.setRollover(PvcsPushButton.ROLLOVER_NONE);

	IndiusToolTipManager mgr = IndiusToolTipManager.sharedInstance();
	mgr.add(m_addFileType);
	mgr.add(m_copyFileType);
	mgr.add(m_deleteFileType);
	
	m_addFileType.setName("ADD_FILE_TYPE");
	m_buttonPanel.add(m_addFileType, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
		    GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
		    new Insets(0, 0, 0, 2), 0, 0));
	m_copyFileType.setName("COPY_FILE_TYPE");
	m_buttonPanel.add(m_copyFileType, new GridBagConstraints2(1, 0, 1, 1, 0.0, 0.0,
		    GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
		    new Insets(0, 2, 0, 2), 0, 0));
	m_deleteFileType.setName("DELETE_FILE_TYPE");
	m_buttonPanel.add(m_deleteFileType, new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0,
		    GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
		    new Insets(0, 2, 0, 0), 0, 0));

    // Each block disables the controls of one setting when the page is read-only or that setting
    // is disallowed. The enable/disable helpers below repeat the same test before touching those
    // controls, so they never re-enable a control disabled here.
    if (isReadOnly() 
        || isDisallowed(ConfigItemType.ARCHSUF)) {
      m_archiveSuffixLabel.setEnabled(false);
      m_archiveSuffixEdit.setEnabled(false);
      m_archiveSuffixEdit.setEditable(false);
    }
    if (isReadOnly() 
        || isDisallowed(ConfigItemType.GENERATEDELTA)) {
      m_storeDeltas.setEnabled(false);
    }
    if (isReadOnly() 
        || isDisallowed(ConfigItemType.TRANSLATE)) {
      m_xlateEol.setEnabled(false);
    }
    if (isReadOnly() 
        || isDisallowed(ConfigItemType.EXPKEYWORDS)) {
      m_expandKeywords.setEnabled(false);
    }
    if (isReadOnly() 
        || isDisallowed(ConfigItemType.COMMENTPREFIX)) {
      m_commentPrefixLabel.setEnabled(false);
      m_commentPrefixEdit.setEnabled(false);
      m_commentPrefixEdit.setEditable(false);
    }
    if (isReadOnly() 
        || isDisallowed(ConfigItemType.NEWLINE)) {
      m_newlineCharLabel.setEnabled(false);
      m_newlineCharEdit.setEnabled(false);
      m_newlineCharEdit.setEditable(false);
    }
    if (isReadOnly() 
        || isDisallowed(ConfigItemType.COLUMNMASK)) {
      m_cobolMask.setEnabled(false);
      m_columnMaskRenum.setEnabled(false);
      m_columnMaskRangeLabel.setEnabled(false);
      m_columnMaskRangeEdit.setEditable(false);
      m_columnMaskRangeEdit.setEnabled(false);
      m_columnMaskRangeInfoLabel.setEnabled(false);
    }
    if (isReadOnly() 
        || isDisallowed(ConfigItemType.RENUM)) {
      m_cobolRenum.setEnabled(false);
      m_columnRenumRangeLabel.setEnabled(false);
      m_columnRenumRangeChoice.setEnabled(false);
      m_columnRenumStartLabel.setEnabled(false);
      m_columnRenumStartEdit.setEnabled(false);
      m_columnRenumStartEdit.setEditable(false);
      m_columnRenumByLabel.setEnabled(false);
      m_columnRenumByEdit.setEnabled(false);
      m_columnRenumByEdit.setEditable(false);
    }
    if (isReadOnly() 
        || isDisallowed(ConfigItemType.RECORDLENGTH)) {
      m_recordLengthLabel.setEnabled(false);
      m_recordLengthEdit.setEnabled(false);
      m_recordLengthEdit.setEditable(false);
    }
    
    // Any single restriction blocks adding, copying and deleting types. checkState is called after
    // each flag is cleared.
    if(m_anyTypeDisallowed) {
      m_addFileTypeState = false;
      m_copyFileTypeState = false;
      m_deleteFileTypeState = false;
      m_addFileType.checkState();
      m_copyFileType.checkState();
      m_deleteFileType.checkState();
    }
    
    // Programmatic selection does not notify the list's item listener, so a SELECTED event for row
    // 0 is built by hand to fill the detail controls.
    m_typesTreeView.select(0);
    typesListStateChanged(new ItemEvent(m_typesTreeView, ItemEvent.ITEM_STATE_CHANGED,
        m_typesList.getItem(0), ItemEvent.SELECTED));
  } // jbInit()

  /**
   * Loads the selected item into every detail control. AWT setState and select calls do not fire
   * item listeners, so the dependent enable/disable helpers are called here explicitly. Events
   * other than SELECTED, or a view with no selected row, leave the controls unchanged.
   */
  private void typesListStateChanged(ItemEvent e) {
    String title = I18n.getStr(this, "FILE_TYPE_DETAIL", " File Type Detail ");
    if(e.getStateChange() == ItemEvent.SELECTED
        && m_typesTreeView.getSelectedIndex() > -1) {
      FileTypeItem fileTypeItem = (FileTypeItem)e.getItem();
      m_typeDetail.setTitle(title + "-" + " " + fileTypeItem + " ");
      String archiveSuffix = fileTypeItem.getFileTypeInfo().getArchiveSuffix();
      m_archiveSuffixEdit.setText(archiveSuffix);

      boolean storeDeltas = fileTypeItem.getFileTypeInfo().getStoreDeltas();
      m_storeDeltas.setState(storeDeltas);
      
      boolean xlateEol = fileTypeItem.getFileTypeInfo().getXlateEol();
      m_xlateEol.setState(xlateEol);
      
      boolean expandKeywords = fileTypeItem.getFileTypeInfo().getExpandKeywords();
      m_expandKeywords.setState(expandKeywords);
      // Needed because setState above does not run the checkbox's listener that normally enables
      // the comment prefix and newline fields.
      setExpandKeywordsCheckGroupBoxControls(expandKeywords);

      String commentPrefix = fileTypeItem.getFileTypeInfo().getCommentPrefix();
      m_commentPrefixEdit.setText(commentPrefix);

      String newlineChar = fileTypeItem.getFileTypeInfo().getNewlineCharacter();
      m_newlineCharEdit.setText(newlineChar);

      boolean cobolMask = fileTypeItem.getFileTypeInfo().getCobolMask();
      m_cobolMask.setState(cobolMask);
      
      // The mask text must be placed before updateRenumberRangeChoice, which parses the field's
      // current text to build the range entries.
      String columnMaskRange = fileTypeItem.getFileTypeInfo().getColumnMaskRange();
      m_columnMaskRangeEdit.setText(columnMaskRange);
      
      // Read before the rebuild, because updateRenumberRangeChoice writes the choice's new
      // selection (usually the blank, -1) back into this FileTypeInfo. The saved value is restored
      // just below.
      int columnRenumRange = fileTypeItem.getFileTypeInfo().getColumnRenumRange();
      updateRenumberRangeChoice();
      
      // On systems other than Windows and AIX the choice is rebuilt with two blank entries. One is
      // dropped when real ranges follow, so the stored index plus one lines up with the range
      // entries.
      if(!WhichOS.isWindows() && !WhichOS.isAix()) {
        if(m_columnRenumRangeChoice.getItem(0).equals(" ")
           && m_columnRenumRangeChoice.getItem(1).equals(" ")
           && m_columnRenumRangeChoice.getItemCount() > 2) {
          m_columnRenumRangeChoice.remove(0);
        }
      }
      
      // Re-selects the saved range and writes it back, undoing the overwrite done during the
      // rebuild. A negative value leaves the blank entry selected.
      if(columnRenumRange >= 0) {
        m_columnRenumRangeChoice.select(columnRenumRange + 1);
        fileTypeItem.getFileTypeInfo().setColumnRenumRange(columnRenumRange);
      }

      boolean cobolRenum = fileTypeItem.getFileTypeInfo().getCobolRenum();
      m_cobolRenum.setState(cobolRenum);
      
      int selectedRenumberRange = fileTypeItem.getFileTypeInfo().getColumnRenumRange();
      if(selectedRenumberRange >= 0) {
        m_columnRenumRangeChoice.select(selectedRenumberRange + 1);
      }

      String columnRenumStartAsString = fileTypeItem.getFileTypeInfo().getColumnRenumStartAsString();
      m_columnRenumStartEdit.setText(columnRenumStartAsString);

      String columnRenumByAsString = fileTypeItem.getFileTypeInfo().getColumnRenumByAsString();
      m_columnRenumByEdit.setText(columnRenumByAsString);

      // The master checkbox state comes from the item itself rather than from the FileTypeInfo.
      // Applying it also runs the COBOL mask and renumber helpers.
      boolean columnMaskRenum = fileTypeItem.getColumnMaskRenum();
      m_columnMaskRenum.setState(columnMaskRenum);
      setColumnMaskRenumCheckGroupBoxControls(columnMaskRenum);

      String recordLength = fileTypeItem.getFileTypeInfo().getRecordLengthAsString();
      m_recordLengthEdit.setText(recordLength);

  	  // Delete permission is only re-read per item when the page allows changes. Otherwise the
  	  // flag stays false from jbInit.
  	  if(!isReadOnly() && !m_anyTypeDisallowed) {
  		m_deleteFileTypeState = fileTypeItem.canBeDeleted();
  		m_deleteFileType.checkState();
  	  }
    }
  }

  /**
   * Rebuilds the renumber range choice from the mask text field. The entries are a blank entry
   * (two on systems other than Windows and AIX), followed by one "start-end" entry per range that
   * ColumnMaskParser.parseRange returns, in its order.
   */
  final void updateRenumberRangeChoice() {
    m_columnRenumRangeChoice.getSelectedItem();
    boolean found = false;
    m_columnRenumRangeChoice.removeAll();
    String maskStr = m_columnMaskRangeEdit.getText();

    // Returning after this point with an empty mask leaves only the blank entries. In that case
    // the selected type's stored range is not touched.
    if(!WhichOS.isWindows() && !WhichOS.isAix()) {
      m_columnRenumRangeChoice.addItem(" ");
      m_columnRenumRangeChoice.addItem(" ");
    } else {
      m_columnRenumRangeChoice.add("");
    }
    m_columnRenumRangeChoice.select(0);
    // The choice was just reset and entry 0 selected, so currentItem holds that blank text when
    // compared with each range string below.
    String currentItem = m_columnRenumRangeChoice.getSelectedItem();

    // A null parse result also skips the range entries and the write-back to the selected type.
    if(maskStr != null && maskStr.length() > 0) {
      ColumnMask parsedMask = ColumnMaskParser.parseRange(maskStr);
      if(parsedMask != null) {
        Enumeration maskEnum = parsedMask.getColumns();
        while(maskEnum.hasMoreElements()) {
          ColumnMask.Range r = (ColumnMask.Range)maskEnum.nextElement();
          StringBuffer rangeBuf = new StringBuffer("");
          rangeBuf.append(r.getStartColumn());
          rangeBuf.append("-");
          rangeBuf.append(r.getEndColumn());
          m_columnRenumRangeChoice.add(rangeBuf.toString());
          if(currentItem != null && currentItem.equals(rangeBuf.toString())) {
            found = true;
          }
        } //while

        if(found) {
          m_columnRenumRangeChoice.select(currentItem);
        } else {
          m_columnRenumRangeChoice.select(0);
        }
        // The selected choice index is written into the selected item, reduced by one, so the
        // single blank entry becomes -1.
        int selectedIndex = m_typesTreeView.getSelectedIndex();
        if(selectedIndex > -1) {
          // Drops the first of the two blank entries once ranges exist, leaving one blank at index
          // 0.
          if(!WhichOS.isWindows() && !WhichOS.isAix()) {
            if(m_columnRenumRangeChoice.getItem(0).equals(" ")
               && m_columnRenumRangeChoice.getItem(1).equals(" ")
               && m_columnRenumRangeChoice.getItemCount() > 2) {
              m_columnRenumRangeChoice.remove(0);
            }
          }

          FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(selectedIndex);
          fileTypeItem.getFileTypeInfo().setColumnRenumRange(m_columnRenumRangeChoice.getSelectedIndex()-1);
        }
      }
    }
  }

  /**
   * Turning COBOL masking on forces the fixed mask text and rebuilds the renumber ranges from it.
   * The manual mask fields are then locked, unless COLUMNMASK disallowed or read-only has already disabled
   * them for good.
   */
  private void setCobolMaskControls(boolean cobolMask) {
    if(cobolMask) {
      m_columnMaskRangeEdit.setText("1-6*, 73-80");
      updateRenumberRangeChoice();
    }

    if (!isReadOnly() && !isDisallowed(ConfigItemType.COLUMNMASK)) {
      m_columnMaskRangeLabel.setEnabled(!cobolMask);
      m_columnMaskRangeEdit.setEnabled(!cobolMask);
      m_columnMaskRangeEdit.setEditable(!cobolMask);
      m_columnMaskRangeInfoLabel.setEnabled(!cobolMask);
    }
  }

  /**
   * When COBOL renumbering is on, the choice is replaced with a blank, "1-6" and "73-80", "1-6" is
   * selected, and start and step are set to 10. select does not fire the choice's listener, so the
   * stored range index is not changed here. The manual renumber fields are then locked while COBOL
   * renumbering is on, unless the permission checks already disabled them.
   */
  private void setCobolRenumControls(boolean cobolRenum) {
    if(cobolRenum) {
      m_columnRenumRangeChoice.removeAll();
      if(!WhichOS.isWindows() && !WhichOS.isAix()) {
        m_columnRenumRangeChoice.add(" ");
      } else {
        m_columnRenumRangeChoice.add("");
      }
      m_columnRenumRangeChoice.add("1-6");
      m_columnRenumRangeChoice.add("73-80");
      m_columnRenumRangeChoice.select(1);
      m_columnRenumStartEdit.setText(Integer.toString(10));
      m_columnRenumByEdit.setText(Integer.toString(10));
    }

    if (!isReadOnly() && !isDisallowed(ConfigItemType.RENUM)) {
      m_columnRenumRangeLabel.setEnabled(!cobolRenum);
      m_columnRenumRangeChoice.setEnabled(!cobolRenum);
      m_columnRenumStartLabel.setEnabled(!cobolRenum);
      m_columnRenumStartEdit.setEnabled(!cobolRenum);
      m_columnRenumStartEdit.setEditable(!cobolRenum);
      m_columnRenumByLabel.setEnabled(!cobolRenum);
      m_columnRenumByEdit.setEnabled(!cobolRenum);
      m_columnRenumByEdit.setEditable(!cobolRenum);
    }
  }

  /**
   * The comment prefix and newline fields are usable only while keyword expansion is on, and each
   * is left alone when its own setting is read-only or disallowed.
   */
  private void setExpandKeywordsCheckGroupBoxControls(boolean expandKeywords) {
    if (!isReadOnly() && !isDisallowed(ConfigItemType.COMMENTPREFIX)) {
      m_commentPrefixLabel.setEnabled(expandKeywords);
      m_commentPrefixEdit.setEnabled(expandKeywords);
      m_commentPrefixEdit.setEditable(expandKeywords);
    }
    if (!isReadOnly() && !isDisallowed(ConfigItemType.NEWLINE)) {
      m_newlineCharLabel.setEnabled(expandKeywords);
      m_newlineCharEdit.setEnabled(expandKeywords);
      m_newlineCharEdit.setEditable(expandKeywords);
    }
  }

  /**
   * Enabling the group re-applies the COBOL mask lock, which, when COBOL masking is on, also
   * resets the mask text to the COBOL ranges and rebuilds the choice. Either way the renumber
   * controls are re-evaluated afterwards.
   */
  private void setColumnMaskRenumCheckGroupBoxControls(boolean columnMaskRenum) {
    if (!isReadOnly() && !isDisallowed(ConfigItemType.COLUMNMASK)) {
      m_cobolMask.setEnabled(columnMaskRenum);
      m_columnMaskRangeLabel.setEnabled(columnMaskRenum);
      m_columnMaskRangeEdit.setEnabled(columnMaskRenum);
      m_columnMaskRangeEdit.setEditable(columnMaskRenum);
      m_columnMaskRangeInfoLabel.setEnabled(columnMaskRenum);
    }

    if(columnMaskRenum) {
      setCobolMaskControls(m_cobolMask.getState());
    }
    
    setColumnRenumControls();
  }

  /**
   * Renumbering controls are enabled only when the master checkbox is on and either COBOL masking
   * is on or the mask field has non-blank text. For example, master on, COBOL off and a mask of
   * three spaces gives disabled.
   */
  final void setColumnRenumControls() {
    boolean columnRenumEnabled = m_columnMaskRenum.getState();
    if(columnRenumEnabled) {
      columnRenumEnabled = m_cobolMask.getState()
                           || (m_columnMaskRangeEdit.getText() != null 
                               && m_columnMaskRangeEdit.getText().trim().length() > 0); 
    }

    if (!isReadOnly() && !isDisallowed(ConfigItemType.RENUM)) {
      m_cobolRenum.setEnabled(columnRenumEnabled);
      m_columnRenumRangeLabel.setEnabled(columnRenumEnabled);
      m_columnRenumRangeChoice.setEnabled(columnRenumEnabled);
      m_columnRenumStartLabel.setEnabled(columnRenumEnabled);
      m_columnRenumStartEdit.setEnabled(columnRenumEnabled);
      m_columnRenumStartEdit.setEditable(columnRenumEnabled);
      m_columnRenumByLabel.setEnabled(columnRenumEnabled);
      m_columnRenumByEdit.setEnabled(columnRenumEnabled);
      m_columnRenumByEdit.setEditable(columnRenumEnabled);
    }

    // When renumbering applies, the COBOL renumber state may still lock the manual range, start
    // and step fields. The COBOL renumber checkbox itself stays enabled.
    if(columnRenumEnabled) {
      setCobolRenumControls(m_cobolRenum.getState());
    }
  }

  /**
   * Generates a name not used by any row, compared without case. For example, if "newType1" exists
   * and the counter is at 0, the loop tries 1, finds it taken, and settles on "newType2" (with the
   * default resource text).
   */
  public void addFileTypeClicked() {
  	String newName = null;
  	FileTypeItem selectedItem = (FileTypeItem)m_typesList.getItem(0);
    do {
      newName = I18n.getStr(this, "NEWTYPE_", "newType{0}", Integer.toString(++m_typeNumber));
    } while (findRow(newName) != -1);

    // Scans for the row named "[undefined]" (any case) to use as the template for the new type.
    // The loop stops at that row or at a null item.
    int i = 0;
    FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(i++); 
    while (!(fileTypeItem == null || fileTypeItem.m_name.equalsIgnoreCase("[undefined]"))) {
      fileTypeItem = (FileTypeItem)m_typesList.getItem(i++); 
    }
    // Without a template row the new type starts from a fresh FileTypeInfo carrying only the new
    // name.
    if (fileTypeItem == null) {
      addOrCopyNewFileType(newName, null);
    } else {
      addOrCopyNewFileType(newName, fileTypeItem.getFileTypeInfo());
    }
  }

  /**
   * The copy gets the localized "copy_of_{0}" name built from the selected row's text and a cloned
   * copy of its settings.
   */
  public void copyFileTypeClicked() {
  	int index = m_typesTreeView.getSelectedIndex();
  	FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(index);
  	String newName = I18n.getStr(this, "COPY_OF", "copy_of_{0}", fileTypeItem.getString());
    addOrCopyNewFileType(newName, fileTypeItem.getFileTypeInfo());
  }
  
  /**
   * Removes the selected row, refreshes the view and rebuilds the owner's table. It then selects
   * the row now at the same position, or the new last row when the deleted row was last. For
   * example, deleting row 4 of 5 selects row 3.
   */
  public void deleteFileTypeClicked() {
  	int index = m_typesTreeView.getSelectedIndex();
  	if (index > -1) {
      m_typesList.deleteItem(index, true);
      m_typesTreeView.setModel(m_typesList);
      m_typesTreeView.redraw();
      m_typesTreeView.updateScrollBars();
      updateFileTypesHashtable();
      
      if (index > (m_typesList.getRows() - 1)) {
      	index = m_typesList.getRows() - 1;
      }
      m_typesTreeView.select(index);
      typesListStateChanged(new ItemEvent(m_typesTreeView, ItemEvent.ITEM_STATE_CHANGED,
   		    m_typesList.getItem(index), ItemEvent.SELECTED));
  	  setModified(true);
  	}
  }

  /**
   * Shared by add and copy. Copying clones the source FileTypeInfo and wraps the clone in a new
   * FileTypeInfo before renaming, so edits to the new type do not alter the source.
   */
  private void addOrCopyNewFileType(String newName, FileTypeInfo fiToCopy) {
	FileTypeInfo fileTypeInfo = null;
  	int index = m_typesTreeView.getSelectedIndex();
  	if (fiToCopy == null) {
	  fileTypeInfo = new FileTypeInfo(newName);
  	} else { //make a copy of this fi and change its name
  	  fileTypeInfo = new FileTypeInfo((FileTypeInfo)fiToCopy.clone());
  	  fileTypeInfo.setFileType(newName);
    }
    FileTypeItem fileTypeItem = new FileTypeItem(fileTypeInfo);
    m_typesList.addItem(fileTypeItem, 0);
    m_typesTreeView.setModel(m_typesList);
    m_typesTreeView.redraw();
    m_typesTreeView.updateScrollBars();
    // The new item is taken to be the last row, which is selected, loaded into the detail controls
    // and then opened in the list's editor so its name can be typed.
    index = m_typesList.getRows() - 1;
    // Pushes the grown list to the owner before selection, so the owner's table already contains
    // the new type.
    updateFileTypesHashtable();
    m_typesTreeView.select(index);
    typesListStateChanged(new ItemEvent(m_typesTreeView, ItemEvent.ITEM_STATE_CHANGED,
      m_typesList.getItem(index), ItemEvent.SELECTED));
    m_typesTreeView.showEditor(index);
    setModified(true);
  }

  /**
   * Converts the owner's file-type table into list items sorted by display text, ignoring case.
   * The FileTypeInfo objects from the table are renamed in place: "." becomes the dialog's
   * no-extension name and "?" the undefined-type name. updateFileTypesHashtable reverses this when
   * writing back.
   */
  private UpdatableTreeItemList getDefaultFileTypesList() {
    UpdatableTreeItemList typesList = new UpdatableTreeItemList(101);
    if(m_dialogOwner != null) {
      Enumeration typesEnum = m_dialogOwner.getFileTypesTable().elements();
      Vector vector = new Vector();
      FileTypeInfo fileTypeInfo;
      while(typesEnum.hasMoreElements()) {
        fileTypeInfo = (FileTypeInfo)typesEnum.nextElement();
        String fileType = fileTypeInfo.getFileType();
        // The second FileTypeItem argument is false for the "?" type, and false for every type
        // when the page is read-only or any setting is disallowed.
        boolean undefinedType = !isReadOnly() && !m_anyTypeDisallowed;
        if(fileType.equals(".")) {
          fileTypeInfo.setFileType(VmGuiConfigureProjectDialog.noExtensionFileType);
        } else if(fileType.equals("?")) {
          fileTypeInfo.setFileType(VmGuiConfigureProjectDialog.undefinedFileType);
          undefinedType = false;
        }
        vector.addElement(new FileTypeItem(fileTypeInfo, undefinedType));
      }
      // The jgl sort treats the predicate as "less than", so items come out in ascending
      // case-insensitive order of their display text.
      Sorting.sort(new VectorArray(vector),
                   new BinaryPredicate() {
                     public boolean execute(Object o1, Object o2) {
                       return FastString.compareToIgnoreCase(((FileTypeItem)o1).getString(),
                                                             ((FileTypeItem)o2).getString()) < 0;
                     }   
                   }
      );
      for(int i = 0; i < vector.size(); i++) {
        typesList.addItem((FileTypeItem)vector.elementAt(i), 0);
      }
    } else { //test mode
      // Test mode adds a single undefined type so the panel always has a row 0 to select.
      FileTypeInfo fileTypeInfo = new FileTypeInfo(VmGuiConfigureProjectDialog.undefinedFileType);
      typesList.addItem(new FileTypeItem(fileTypeInfo, false), 0);
    }

    return typesList;
  }

  /**
   * Rebuilds the owner's table from every row, keyed by file type. The display names are mapped
   * back to "." and "?" on the shared FileTypeInfo objects first. Two rows with the same file type
   * leave only the later one in the table.
   */
  private void updateFileTypesHashtable() {
    if(m_dialogOwner != null) {
  	  Hashtable fileTypesHashTable = new Hashtable();

      for(int i = 0; i < m_typesList.getRows(); i++) {
        FileTypeInfo fileTypeInfo
          = ((FileTypeItem)m_typesList.getItem(i)).getFileTypeInfo();
        String fileType = fileTypeInfo.getFileType();
        if(fileType.equals(VmGuiConfigureProjectDialog.noExtensionFileType)) {
          fileTypeInfo.setFileType(".");
        } else if(fileType.equals(VmGuiConfigureProjectDialog.undefinedFileType)) {
          fileTypeInfo.setFileType("?");
        }
        fileTypesHashTable.put(fileTypeInfo.getFileType(), fileTypeInfo);
      }
      m_dialogOwner.setFileTypesTable(fileTypesHashTable);
    }
  }
  
  /**
   * Returns the first row whose display text matches the given type without regard to case, or -1
   * when none does.
   */
  private int findRow(String fileType) {
    int retVal = -1;
    for(int i = 0; i < m_typesList.getRows(); i++) {
      FileTypeItem fileTypeItem = (FileTypeItem)m_typesList.getItem(i);
      if(fileTypeItem.getString().equalsIgnoreCase(fileType)) {
        retVal = i;
        break;
      }
    } //for
    return retVal;
  }

  /**
   * With no owner dialog the page counts as read-only. Otherwise it is read-only when the project
   * configuration cannot be written.
   */
  private boolean isReadOnly() {
    boolean retVal = true;
    if(m_dialogOwner != null) {
      retVal = !m_dialogOwner.getConfigureProject().canWrite();
    }
    return retVal;
  }

  /**
   * Without an owner nothing is disallowed. The read-only check is what locks the test view.
   */
  private boolean isDisallowed(int infoType) {
    boolean retVal = false;
    if(m_dialogOwner != null) {
      retVal = m_dialogOwner.isDisallowed(infoType);
    }
    return retVal;
  }

  /**
   * Modification is only recorded on the owner dialog. The panel itself keeps no dirty flag.
   */
  final void setModified(boolean changed) {
    if(m_dialogOwner != null) {
      m_dialogOwner.setModified(changed);
    }
  }
    
  /**
   * Shows the panel in a bare frame without an owner dialog, so it is read-only and lists only the
   * undefined type.
   */
  public static void main(String[] args) {
    ConfigureProjectFileTypes frame = new ConfigureProjectFileTypes();
    Frame temp = new Frame();
    temp.add(frame);
    temp.pack();
    temp.setVisible(true);
  }
}
