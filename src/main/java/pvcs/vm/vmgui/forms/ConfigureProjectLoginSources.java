package pvcs.vm.vmgui.forms;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.gui.CheckBoxItem;
import pvcs.gui.CheckBoxItemAdaptor;
import pvcs.gui.CheckBoxList;
import pvcs.gui.CheckBoxTreeView;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.gui.PvcsPushButton;
import pvcs.gui.ToolButton;
import pvcs.gui.TreeItemList;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.command.Command;
import pvcs.indius.command.IndiusToolTipManager;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.DelimitedStringList;
import pvcs.util.FastString;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.ConfigureSecurityOpenCmdOptions;
import pvcs.vm.param.CorePrivileges;
import pvcs.vm.param.LoginSource;
import pvcs.vm.param.LoginSourceNames;
import pvcs.vm.param.PrivilegeSetInfo;
import pvcs.vm.vmgui.PrivilegeTreeControlPanelOptions;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;
import pvcs.vm.vmgui.VmGuiConfigureProjectPrivilegesDialog;

/**
 * This panel allows you to manipulate the login sources of the project
 * configured in the owning VmGuiConfigureProjectDialog.
 */
public class ConfigureProjectLoginSources extends PvcsPanel
{
  protected Label m_loginSourcesLabel = new Label();
  protected ILayoutContainer m_loginSourcesContainer = new ILayoutContainer();
  protected CheckBoxList m_loginSourcesList = new CheckBoxList(6);
  protected CheckBoxTreeView m_loginSourcesTree = new CheckBoxTreeView(m_loginSourcesList);
  protected PvcsGroupBox m_loginSourceDetail = new PvcsGroupBox();
  protected Checkbox m_autoCreateUsers = new Checkbox();
  protected Label m_defaultPrivLabel = new Label();
  protected TextField m_defaultPrivEdit = new TextField();
  protected Button m_defaultPrivBrowse = new Button();
  protected Checkbox m_caseSensitiveUserId = new Checkbox();
  protected Checkbox m_enableSingleSignOn = new Checkbox();
  private boolean m_defaultPrivInit = false;
  protected ToolButton m_loginSourcesMoveUp;
  protected Command m_loginSourcesMoveUpCommand;
  protected boolean m_loginSourcesMoveUpState;
  protected ToolButton m_loginSourcesMoveDown;
  protected Command m_loginSourcesMoveDownCommand;
  protected boolean m_loginSourcesMoveDownState;

  protected static final Bitmap m_upArrowBitmap = ImageCache.getBitmap("up_arrow.gif");
  protected static final Bitmap m_upArrowBitmap_d = ImageCache.getBitmap("up_arrow_d.gif");
  protected static final Bitmap m_downArrowBitmap = ImageCache.getBitmap("down_arrow.gif");
  protected static final Bitmap m_downArrowBitmap_d = ImageCache.getBitmap("down_arrow_d.gif");
  protected static final String MOVE_LOGIN_SOURCE_UP_TOOLTIP = I18n.getStr(ConfigureProjectLoginSources.class.getName(), "MOVE_LOGIN_SOURCE_UP_TOOLTIP", "Move login source up");
  protected static final String MOVE_LOGIN_SOURCE_DOWN_TOOLTIP = I18n.getStr(ConfigureProjectLoginSources.class.getName(), "MOVE_LOGIN_SOURCE_DOWN_TOOLTIP", "Move login source down");

  // Grid bag sizing parameters

  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  private CheckBoxItemAdaptor m_selectedObjects[] = new CheckBoxItemAdaptor[0];

  /**
   * The parent dialog.  It is queried for privileges and the project's
   * write access, and receives the checked login sources and the modified
   * flag.  It is null when the test constructor is used.
   */
  private VmGuiConfigureProjectDialog m_dialogOwner = null;

//------------------------------------------------------------------------------
/**
 * This should be used for test purposes only. Do not use this constructor,
 * the member, m_dialogOwner will be NULL.
 *
 */
  public ConfigureProjectLoginSources()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  } // ConfigureProjectLoginSources()

  public ConfigureProjectLoginSources(VmGuiConfigureProjectDialog dialogOwner)
  {
    super(dialogOwner);
    m_dialogOwner = dialogOwner;
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  } // ConfigureProjectLoginSources()

  /**
   * Get the preferred size for the tabbed pane.
   */
  public Dimension getPreferredSize()
  {
    return(m_i18n.getPreferredSize(350, 280));
  } // getPreferredSize()

  /**
   * Get the minimum size for the editor.  Return
   * the preferred size.
   */
  public Dimension getMinimumSize()
  {
    return(getPreferredSize());
  } // getMinimuSize()


  /**
   * Initialize this panel.
   */
  public void jbInit() throws Exception
  {
    setSize(getPreferredSize());
    setBackground(SystemColor.control);
    setLayout(m_layout);

    // Add the label, the CheckBoxList, and the CheckBoxTreeView.

    m_loginSourcesList = getDefaultLoginSourcesList();

    m_loginSourcesLabel.setName("LOGIN_SOURCE_LABEL");
    m_loginSourcesLabel.setText(m_i18n.getString("LOGIN_SOURCES", "Login sources:"));
    add(m_loginSourcesLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(8, 0, 4, 4), 0, 0));

    m_loginSourcesTree = new CheckBoxTreeView(m_loginSourcesList);
    m_loginSourcesTree.setReadOnly(false);
    m_loginSourcesTree.setName("LOGIN_SOURCE_LIST");
    m_loginSourcesContainer.setName("LOGIN_SOURCE_CONTAINER");
    ILayout loginSourcesContainerLayout = new ILayout(m_loginSourcesContainer, new Dimension(220, 110));
    loginSourcesContainerLayout.setFrameWidth(2);
    loginSourcesContainerLayout.setColumnWidth(0, 100, ILayout.PERCENT);
    loginSourcesContainerLayout.add(0, 0, 100, ILayout.PERCENT, m_loginSourcesTree, IndiusBorder.loweredFrame());
    add(m_loginSourcesContainer, new GridBagConstraints2(0, 1, 1, 2, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(0, 0, 8, 0), 0, 0));

    m_loginSourcesTree.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent ie)
      {
        loginSourcesListStateChanged(ie);
      } // itemStateChanged()
    });
    m_loginSourcesTree.addSelectionListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent ie)
      {
        loginSourcesCheckBoxStateChanged(ie);
      } // itemStateChanged()
    });
    // m_selectedObjects is filled by getDefaultLoginSourcesList above, so the owner's saved
    // sources show as checked. It is empty when predefined defaults are used.
    m_loginSourcesTree.setSelection(m_selectedObjects);

    // The commands behind the move up and move down buttons.

    m_loginSourcesMoveUpCommand = new Command()
    {
      protected boolean m_enabledState = true;
      public void perform(int nData)
      {
        loginSourcesMoveUpClicked();
      } // perform()

      public boolean matches(String name)
      {
        return(true);
      } // matches()

      public boolean isEnabled()
      {
        return(m_loginSourcesMoveUpState);
      } // isEnabled()

      public boolean isSelected()
      {
        return(true);
      } // isSelected()

    };
    m_loginSourcesMoveUp   = new ToolButton(m_upArrowBitmap, m_upArrowBitmap_d, m_loginSourcesMoveUpCommand, MOVE_LOGIN_SOURCE_UP_TOOLTIP, true);

    m_loginSourcesMoveDownCommand = new Command()
    {
      protected boolean m_enabledState = true;
      public void perform(int nData)
      {
        loginSourcesMoveDownClicked();
      } // perform()

      public boolean matches(String name)
      {
        return(true);
      } // matches()

      public boolean isEnabled()
      {
        return(m_loginSourcesMoveDownState);
      } // isEnabled()

      public boolean isSelected()
      {
        return(true);
      } // isSelected()

    };
    m_loginSourcesMoveDown = new ToolButton(m_downArrowBitmap, m_downArrowBitmap_d, m_loginSourcesMoveDownCommand, MOVE_LOGIN_SOURCE_DOWN_TOOLTIP, true);

    m_loginSourcesMoveUp.setRollover(PvcsPushButton.ROLLOVER_NONE);
    m_loginSourcesMoveDown.setRollover(PvcsPushButton.ROLLOVER_NONE);

    IndiusToolTipManager ttm = IndiusToolTipManager.sharedInstance();
    ttm.add(m_loginSourcesMoveUp);
    ttm.add(m_loginSourcesMoveDown);

    m_loginSourcesMoveUp.setName("LOGIN_SOURCE_MOVE_UP");
    add(m_loginSourcesMoveUp, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints2.NORTHWEST,
                                                   GridBagConstraints2.NONE,
                                                   new Insets(0, 8, 4, 100), 0, 0));
    m_loginSourcesMoveDown.setName("LOGIN_SOURCE_MOVE_DOWN");
    add(m_loginSourcesMoveDown, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints2.NORTHWEST,
                                                   GridBagConstraints2.NONE,
                                                   new Insets(0, 8, 8, 100), 0, 0));

    // Login source detail.

    m_loginSourceDetail.setName("LOGIN_SOURCE_DETAIL_GB");
    // The group box shares the panel's GridBagLayout instance; constraints are kept per component,
    // so the two containers do not clash.
    m_loginSourceDetail.setLayout(m_layout);

    m_autoCreateUsers.setName("AUTO_CREATE_USERS_CB");
    m_autoCreateUsers.setLabel(m_i18n.getString("AUTO_CREATE_USERS", "Auto create users with these "));
    m_loginSourceDetail.add(m_autoCreateUsers, new GridBagConstraints2(0, 0, 3, 1, 1.0, 0.0,
                                                                       GridBagConstraints2.NORTHWEST,
                                                                       GridBagConstraints2.NONE,
                                                                       new Insets(4, 8, 4, 8), 0, 0));
    m_autoCreateUsers.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent ie)
      {
        if (ie.getStateChange() == ItemEvent.SELECTED)
        {
          m_defaultPrivEdit.setEnabled(true);
          m_defaultPrivBrowse.setEnabled(true);
        } // if
        else if (ie.getStateChange() == ItemEvent.DESELECTED)
        {
          m_defaultPrivEdit.setEnabled(false);
          m_defaultPrivBrowse.setEnabled(false);
        }
        // Writes the new auto-create flag back to the selected LoginSource immediately, so
        // switching rows keeps the setting. The text is refilled, falling back to
        // DEFAULT_PRIVILEGE_SET when the source has none.
        int nIndex = m_loginSourcesTree.getSelectedIndex();
        if (nIndex > -1)
        {
          CheckBoxItemAdaptor cbia = (CheckBoxItemAdaptor)m_loginSourcesList.getItem(nIndex);
          LoginSource ls = (LoginSource)cbia.getUserObject();
          ls.setAutoCreateUsers(m_autoCreateUsers.getState());
          if (ls.getDefaultPrivileges() != null)
            m_defaultPrivEdit.setText(ls.getDefaultPrivileges().toString());
          else
            m_defaultPrivEdit.setText(LoginSource.DEFAULT_PRIVILEGE_SET.toString());


          setModified(true);
        }
      } // itemStateChanged()
    });

    m_defaultPrivLabel.setName("DEFAULT_PRIV_LABEL");
    m_defaultPrivLabel.setText(m_i18n.getString("DEFAULT_PRIVILEGES", "default privileges:"));
    m_loginSourceDetail.add(m_defaultPrivLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
                                                                         GridBagConstraints2.NORTHWEST,
                                                                         GridBagConstraints2.NONE,
                                                                         new Insets(0, 32, 8, 0), 0, 0));
    m_defaultPrivEdit.setName("DEFAULT_PRIV_EDIT");
    m_defaultPrivEdit.setEditable(false);
    m_loginSourceDetail.add(m_defaultPrivEdit, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0,
                                                                         GridBagConstraints2.NORTHWEST,
                                                                         GridBagConstraints2.HORIZONTAL,
                                                                         new Insets(0, 8, 8, 0), 0, 0));
    m_defaultPrivEdit.addTextListener(new java.awt.event.TextListener()
    {
      public void textValueChanged(TextEvent te)
      {
        // The field is never user-editable, so this runs on setText from selection, the
        // auto-create toggle or the browse dialog. It is a no-op without write access or with
        // LOGINSOURCE disallowed.
        if (!isReadOnly() && !isDisallowed(ConfigItemType.LOGINSOURCE))
        {
          // Updates the check box item so data is not lost for the item.

          int nIndex = m_loginSourcesTree.getSelectedIndex();
          if (nIndex > -1)
          {
            CheckBoxItemAdaptor cbia = (CheckBoxItemAdaptor)m_loginSourcesList.getItem(nIndex);
            LoginSource ls = (LoginSource)cbia.getUserObject();

            String defaultString = m_defaultPrivEdit.getText().trim();
            String lsString = LoginSource.DEFAULT_PRIVILEGE_SET.toString();
            // Only update if the cbia item if needed.

            if (ls.getDefaultPrivileges() != null)
              lsString = ls.getDefaultPrivileges().toString();

            // Setting the text programmatically also fires this listener; comparing first keeps
            // reselecting a row from rewriting the LoginSource with an equal list.
            if (!lsString.equals(defaultString))
            {
              ls.setDefaultPrivileges(new CommaSeparatedStringList(defaultString));

              // Do not set the modified if the tab has not yet been initialized.

              if (m_defaultPrivInit)
                setModified(true);

              // Initialize the edit field if it has not been previously initialized.

              m_defaultPrivInit = true;
            } // if
          }
        }
      } // textValueChanged()
    });

    m_defaultPrivBrowse.setName("DEFAULT_PRIV_BROWSE");
    m_defaultPrivBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
    m_loginSourceDetail.add(m_defaultPrivBrowse, new GridBagConstraints2(2, 1, 1, 1, 0.0, 1.0,
                                                                         GridBagConstraints2.NORTHWEST,
                                                                         GridBagConstraints2.NONE,
                                                                         new Insets(0, 8, 8, 8), 0, 0));
    m_defaultPrivBrowse.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        String defaultPrivileges = m_defaultPrivEdit.getText().trim();
        // An empty field falls back to the default privilege set so the dialog still preselects
        // something.
        if (defaultPrivileges.length() == 0)
          defaultPrivileges = LoginSource.DEFAULT_PRIVILEGE_SET.toString();

        DelimitedStringList defaultPrivs = new CommaSeparatedStringList(defaultPrivileges);

        String dialogTitle = m_i18n.getString("SELECT_NEW_USER_DEFAULT_PRIVILEGES",
                                          "Select New User Default Privileges");

        if (m_dialogOwner != null)
        {
          ConfigureSecurity configureSecurity = null;
          ConfigureSecurityCmdOptions configureSecurityCmdOptions = null;
          ConfigureSecurityOpenCmdOptions configureSecurityOpenCmdOptions = new ConfigureSecurityOpenCmdOptions();

          try
          {
            // Get the ConfigureSecurity object and show the current
            // set of available groups.

            configureSecurity = VmCmdSet.getCmdSet().configureSecurityOpen(configureSecurityOpenCmdOptions, m_dialogOwner.getSelectionSet());
            configureSecurityCmdOptions = new ConfigureSecurityCmdOptions(configureSecurity);

            Vector defaultPrivsDefaultPrivids = defaultPrivs.toStringVector();
            // preselect selected default privileges.
            Vector selectedPrivileges = new Vector();
            // list of initial selected items
            Vector groupsList = new Vector(defaultPrivsDefaultPrivids.size());
            Vector privilegesList = new Vector(defaultPrivsDefaultPrivids.size());

            Enumeration globalGroups = configureSecurity.getPrivilegeSets();

            // With no groups, selectedPrivileges stays empty and only core privileges are
            // preselected.
            if (globalGroups.hasMoreElements())
            {
              // Collect the groups, keyed by their lower case id.

              Vector sortList = new Vector();
              Hashtable keysAndValues = new Hashtable();

              while (globalGroups.hasMoreElements())
              {
                String globalGroupId = (String)globalGroups.nextElement();
                PrivilegeSetInfo globalGroup = configureSecurity.getPrivilegeSetInfo(globalGroupId);

                sortList.addElement(globalGroup);
                // Keys are lower case so default privilege names match group ids regardless of
                // case. A duplicate id differing only in case keeps the last group in the table,
                // while sortList keeps both.
                keysAndValues.put(globalGroupId.toLowerCase(), globalGroup);
              } // while()

              // Preselect the groups named in the default privileges.

              for (int i = 0; i < defaultPrivsDefaultPrivids.size(); i++)
              {
                // Names absent from the groups are dropped here; they may still be kept below if
                // they are core privileges.
                PrivilegeSetInfo pi = (PrivilegeSetInfo)keysAndValues.get(((String)defaultPrivsDefaultPrivids.elementAt(i)).toLowerCase());
                if (pi != null)
                  groupsList.addElement(pi.getName());
              } // for()

              // Sort the groups.
              Sorting.sort(new VectorArray(sortList),
                           new BinaryPredicate()
              {
                public boolean execute(Object key1, Object key2)
                {
                  String left = ((PrivilegeSetInfo)key1).getName();
                  String right = ((PrivilegeSetInfo)key2).getName();

                  // Strict less-than gives the case-insensitive ascending order the predicate
                  // expects.
                  return(FastString.compareToIgnoreCase(left, right) < 0);
                } // execute()

              } );

              selectedPrivileges = sortList;
            } // if

            // Preapre the arrays that will be used to preselect the privileges.

            for (int i = 0; i < defaultPrivsDefaultPrivids.size(); i++)
            {
              String privilegeId = (String)defaultPrivsDefaultPrivids.elementAt(i);
              // Only names known as core privilege internal names are preselected as privileges;
              // any other name matches neither list and so is not preselected.
              if (CorePrivileges.getCorePrivileges().lookUpInternalName(privilegeId) != null)
              {
                privilegesList.addElement(privilegeId);
              } // if
            } // for()

            String alreadySelectedGroupList[] = new String[groupsList.size()];
            groupsList.copyInto(alreadySelectedGroupList);

            String alreadySelectedPrivilegesList[] = new String[privilegesList.size()];
            privilegesList.copyInto(alreadySelectedPrivilegesList);

            // Show the user the privileges that he can choose from.

            PrivilegeTreeControlPanelOptions pcpo = new PrivilegeTreeControlPanelOptions(selectedPrivileges, alreadySelectedGroupList, alreadySelectedPrivilegesList);
            VmGuiConfigureProjectPrivilegesDialog pcpd = new VmGuiConfigureProjectPrivilegesDialog(pcpo);

            // A zero result is taken as acceptance. Writing the field triggers the text listener,
            // which stores the list on the selected LoginSource.
            if (pcpd.doModal() == PvcsDialog.OK)
            {
              DelimitedStringList privileges = pcpo.getPrivileges();

              m_defaultPrivEdit.setText(privileges.toString());

              setModified(true);
            }
          }
          catch(Exception e)
          {
            MsgProcessor.getMsgProcessor().show(e.getMessage(), MsgProcessor.ERROR);
            // After a failure the browse button stays disabled until the next selection re-enables
            // it.
            m_defaultPrivBrowse.setEnabled(false);
          }
          finally
          {
            try
            {
              // Close only when the open succeeded and options were built from it.
              if (configureSecurityCmdOptions != null)
                VmCmdSet.getCmdSet().configureSecurityClose(configureSecurityCmdOptions);
            }
            catch(Exception e)
            {
              MsgProcessor.getMsgProcessor().show(e.getMessage(), MsgProcessor.ERROR);
            }
          }
        }
        else
        {
          MsgDialog.showMessage(dialogTitle, m_i18n.getString("PRIVILEGE_SELECTION_IS_NOT_ACCESSABLE", "Privilege selection is not accessable."), MsgDialog.OK);
        }
      } // actionPeformed()
     } );
    add(m_loginSourceDetail, new GridBagConstraints2(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(0, 0, 8, 0), 0, 0));

    m_caseSensitiveUserId.setName("CASE_SENSITIVE_USERID_CB");
    m_caseSensitiveUserId.setLabel(m_i18n.getString("CASE_SENSITIVE_USER_ID", "Case-sensitive user ID"));
    add(m_caseSensitiveUserId, new GridBagConstraints2(0, 4, 2, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(0, 0, 8, 0), 0, 0));
    m_caseSensitiveUserId.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent ie)
      {
        // To save the settings make sure to set the modified to true.

        setModified(true);
      } // itemStateChanged()
    });
    m_enableSingleSignOn.setName("ENABLE_SINGLE_SIGNON_CB");
    m_enableSingleSignOn.setLabel(m_i18n.getString("ENABLE_SINGLE_SIGNON", "Enable single sign-on"));
    add(m_enableSingleSignOn, new GridBagConstraints2(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(0, 0, 8, 0), 0, 0));
    m_enableSingleSignOn.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent ie)
      {
        setModified(true);
      } // itemStateChanged()
    });

    // LOGINSOURCE governs editing login sources. Both move buttons are forced off because their
    // commands read these flags.
    if (isReadOnly() || isDisallowed(ConfigItemType.LOGINSOURCE))
    {
      m_loginSourcesTree.setReadOnly(true);
      m_autoCreateUsers.setEnabled(false);
      m_defaultPrivLabel.setEnabled(false);
      m_defaultPrivEdit.setEditable(false);
      m_defaultPrivBrowse.setEnabled(false);

      m_loginSourcesMoveUpState = false;
      m_loginSourcesMoveDownState = false;
      m_loginSourcesMoveUp.checkState();
      m_loginSourcesMoveDown.checkState();
    }
    // The case-sensitivity box depends on IGNIDCASE and CASESENSVCSID rather than LOGINSOURCE.
    if (isReadOnly() || isDisallowed(ConfigItemType.IGNIDCASE) || isDisallowed(ConfigItemType.CASESENSVCSID))
    { m_caseSensitiveUserId.setEnabled(false);
    } // if
    m_loginSourcesTree.select(0);
    // Forces the detail box, move buttons and edit field to reflect the first row at startup,
    // since select(0) alone does not raise a listener event here. Assumes the list has at least
    // one item; getDefaultLoginSourcesList always yields one, either the owner's sources or the
    // six predefined ones.
    loginSourcesListStateChanged(new java.awt.event.ItemEvent(m_loginSourcesTree, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, m_loginSourcesList.getItem(0), ItemEvent.SELECTED));
  } // jbInit()

  /**
   * This method is called when the state of the items in the m_loginSourcesList changes.
   * This method ensures that the login source detail box reflects the selected items
   * privileges, and also initializes the m_defaultPrivEdit.
   */
  private void loginSourcesListStateChanged(java.awt.event.ItemEvent ie)
  {
    if (ie.getStateChange() == ItemEvent.SELECTED)
    {
      int nIndex = m_loginSourcesTree.getSelectedIndex();
      if (nIndex > -1)
      {
        CheckBoxItem cbi = (CheckBoxItem)ie.getItem();

        if (!isReadOnly() && !isDisallowed(ConfigItemType.LOGINSOURCE) )
        {
          // Up needs a row above and down a row below; with one row both stay off. For example,
          // with 6 rows, index 0 enables only down and index 5 enables only up.
          boolean enableMoveUp = nIndex > 0 && m_loginSourcesList.getRows() > 1;
          boolean enableMoveDown = nIndex < m_loginSourcesList.getRows() - 1 && m_loginSourcesList.getRows() > 1;
          m_loginSourcesMoveUpState = enableMoveUp;
          m_loginSourcesMoveDownState = enableMoveDown;
          m_loginSourcesMoveUp.checkState();
          m_loginSourcesMoveDown.checkState();
        }
        int nChecked = m_loginSourcesTree.getState(cbi);
        if (nChecked == 1)
          nChecked = ItemEvent.SELECTED;
        else
          nChecked = ItemEvent.DESELECTED;
        // The event id 1 marks this event as raised here rather than by the user.
        loginSourcesCheckBoxStateChanged(new java.awt.event.ItemEvent(m_loginSourcesTree, 1,
                                                                      cbi, nChecked));
      } // if
    } // if
  } // loginSourcesListStateChanged()

  /**
   * This method handles when a CheckBoxItem is checked/unchecked.  This method
   * is also called when a CheckBoxItem is selected (although that should not do
   * much since the item does not change state when the user selects it, only when
   * the user checks/unchecks it).
   */
  private void loginSourcesCheckBoxStateChanged(java.awt.event.ItemEvent ie)
  {
    String loginSourceDetailTitle = I18n.getStr(this, "SOURCE_DETAIL", " Source Detail ");
    if (ie.getStateChange() == ItemEvent.SELECTED)
    {
      if (m_loginSourcesTree.getSelectedIndex() > -1)
      {
        // Update the current LoginSource settings.

        CheckBoxItemAdaptor cbi = (CheckBoxItemAdaptor)ie.getItem();
        m_loginSourceDetail.setTitle(loginSourceDetailTitle + "-" + " " + cbi + " ");

        if (!isReadOnly() && !isDisallowed(ConfigItemType.LOGINSOURCE))
        {
          m_autoCreateUsers.setEnabled(true);
          m_defaultPrivLabel.setEnabled(true);
        }

        // Show the default privileges and the auto create user setting.

        LoginSource ls = (LoginSource)cbi.getUserObject();
        m_autoCreateUsers.setState(ls.isAutoCreateUsers());

        if (ls.getDefaultPrivileges() != null)
          m_defaultPrivEdit.setText(ls.getDefaultPrivileges().toString());
        else
          m_defaultPrivEdit.setText(LoginSource.DEFAULT_PRIVILEGE_SET.toString());

        if (!isReadOnly() && !isDisallowed(ConfigItemType.LOGINSOURCE))
        {
          boolean enableIt = m_autoCreateUsers.getState();
          m_defaultPrivEdit.setEnabled(enableIt);
          m_defaultPrivBrowse.setEnabled(enableIt);


          // Only events that did not come from loginSourcesListStateChanged() mark the dialog modified.

          if (ie.getID() != 1)
            setModified(true);
        }
      } // if
    } // if
    else if (ie.getStateChange() == ItemEvent.DESELECTED)
    {
      if (m_loginSourcesTree.getSelectedIndex() > -1)
      {
        // The item has been de-selected.  Set the title, disable all the check boxes, and set the default privileges.

        m_loginSourceDetail.setTitle(loginSourceDetailTitle);
        m_autoCreateUsers.setEnabled(false);
        m_defaultPrivLabel.setEnabled(false);
        m_defaultPrivEdit.setEnabled(false);
        m_defaultPrivBrowse.setEnabled(false);

        // Show the default privileges and the auto create user setting.

        LoginSource ls = (LoginSource)((CheckBoxItemAdaptor)ie.getItem()).getUserObject();
        m_autoCreateUsers.setState(ls.isAutoCreateUsers());

        if (ls.getDefaultPrivileges() != null)
          m_defaultPrivEdit.setText(ls.getDefaultPrivileges().toString());
        else
          m_defaultPrivEdit.setText(LoginSource.DEFAULT_PRIVILEGE_SET.toString());

        if (!isReadOnly() && !isDisallowed(ConfigItemType.LOGINSOURCE))
        {
          // Only events that did not come from loginSourcesListStateChanged() mark the dialog modified.

          if (ie.getID() != 1)
            setModified(true);
        }
      } // if
    } // else if
    // Runs for every event, including selection-only ones, so the owner always holds the current
    // checked sources in list order. Their order sets the priority that the move buttons change.
    if (!isReadOnly() && !isDisallowed(ConfigItemType.LOGINSOURCE))
      updateLoginSources();
  } // loginSourcesCheckBoxStateChanged()

  /**
   * Handles moving the item up in the m_loginSourcesList.
   */
  public void loginSourcesMoveUpClicked()
  {
    int nIndex = m_loginSourcesTree.getSelectedIndex();

    // Index 0 cannot move up; -1 (no selection) also fails this test.
    if (nIndex > 0)
    {
      String text = m_loginSourcesList.getItem(nIndex).toString();
      m_loginSourcesList.swapItems(nIndex, nIndex - 1);
      m_loginSourcesTree.redraw();
      // Selection follows the moved item, and the forced state change refreshes the buttons for
      // its new position.
      m_loginSourcesTree.select(--nIndex);

      loginSourcesListStateChanged(new java.awt.event.ItemEvent(m_loginSourcesTree, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, m_loginSourcesList.getItem(nIndex), ItemEvent.SELECTED));
      setModified(true);
    } // if
  } // loginSourcesMoveUpClicked()

  /**
   * Handles moving the item down in the m_loginSourcesList.
   */
  public void loginSourcesMoveDownClicked()
  {
    int nIndex = m_loginSourcesTree.getSelectedIndex();

    // A -1 index with no selection passes this test and reaches swapItems. Only the disabled
    // button state, which depends on a selection, guards that path.
    if ( nIndex < (m_loginSourcesList.getRows() - 1) )
    {
      String text = m_loginSourcesList.getItem(nIndex).toString();
      m_loginSourcesList.swapItems(nIndex, nIndex + 1);
      m_loginSourcesTree.redraw();
      m_loginSourcesTree.select(++nIndex);

      loginSourcesListStateChanged(new java.awt.event.ItemEvent(m_loginSourcesTree, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, m_loginSourcesList.getItem(nIndex), ItemEvent.SELECTED));
      setModified(true);
    } // if
  } // loginSourcesMoveDownClicked()

  /**
   * Examine the vector m_dialogOwner.getLoginSources().  If it contains
   * login sources, then return a CheckBoxList containing them, followed by
   * the predefined login sources not already in it.  Otherwise, return a
   * CheckBoxList containing the predefined login sources.
   */
  private CheckBoxList getDefaultLoginSourcesList()
  {
    CheckBoxList lsList = new CheckBoxList(6);

    // If there are existing login sources, then return them.  Else,
    // return a list of predefined login sources for the user to select
    // from.

    if (m_dialogOwner != null)
    {
      Vector loginSources = m_dialogOwner.getLoginSources();
      if (loginSources != null && loginSources.size() > 0)
      {
        for (int i = 0; i < loginSources.size(); i++)
        {
          LoginSource loginSource = (LoginSource)loginSources.elementAt(i);

          // Attempt to get the displayed login source name.

          String editedLoginSourceName = loginSource.getLoginSourceName();
          String displayLoginSourceName = LoginSourceNames.getLoginSourceNames().lookUpDisplayName(editedLoginSourceName);
          if (displayLoginSourceName != null)
          {
            // Correct the login source name using the default privileges and the
            // auto create users flag from the loginSource object.

            loginSource = new LoginSource(displayLoginSourceName, loginSource.isAutoCreateUsers(), loginSource.getDefaultPrivileges());
          } // if
          // Each source is rebuilt under its display name when one is known, keeping its
          // auto-create flag and default privileges; otherwise the stored name is kept as is.
          lsList.addItem(new CheckBoxItemAdaptor(loginSource.getLoginSourceName(), loginSource), 0);
        } // for()

        // Set the array that will be used to specify the items that are selected.

        m_selectedObjects = new CheckBoxItemAdaptor[lsList.getRows()];
        for (int i = 0; i < lsList.getRows(); i++)
        {
          m_selectedObjects[i] = (CheckBoxItemAdaptor)lsList.getItem(i);
        } // for()

        // Keep adding the predefined login sources that do not exist in lsList to the bottom of the lsList.

        Vector clientPredefinedLs = new Vector(6);
        TreeItemList stloginSources = getPreDefinedLoginSources();
        for (int i = 0; i < stloginSources.getRows(); i++)
        {
          CheckBoxItem cbi = (CheckBoxItem)stloginSources.getItem(i);
          String itemText = cbi.getString();
          boolean added = false;

          // Check to see if this item has already been added.  If so,  don't
          // bother adding it to the end of the list.

          for (int j = 0; j < lsList.getRows(); j++)
          {
            CheckBoxItem cji = (CheckBoxItem)lsList.getItem(j);
            // Case-insensitive matching keeps a predefined source that is already present under a
            // different case from being listed twice.
            if (itemText.equalsIgnoreCase(cji.getString()))
            {
              added = true;
              break;
            } // if
          } // for()

          // The item has not been added, append it to the list.

          if (!added)
            clientPredefinedLs.addElement(stloginSources.getItem(i));
        } // for()

        // Add the items one by one to the list.

        for (int i = 0; i < clientPredefinedLs.size(); i++)
          lsList.addItem((CheckBoxItem)clientPredefinedLs.elementAt(i), 0);
      } // if
      else
      {
        // With no saved sources, all six predefined entries are shown and none is checked.
        lsList = getPreDefinedLoginSources();
      } // else
    } // if
    else
    {
      // Without an owner dialog, use the predefined login sources.

      lsList = getPreDefinedLoginSources();
    } // else
    return(lsList);
  } // getDefaultLoginSourcesList()

  /**
   * Build the list of predefined login sources.
   */
  private CheckBoxList getPreDefinedLoginSources()
  {
    CheckBoxList lstLoginSources = new CheckBoxList(6);
    // The display names are looked up by internal name.

    LoginSource hostSource = new LoginSource(LoginSourceNames.getLoginSourceNames().lookUpDisplayName("HOST"), false, LoginSource.DEFAULT_PRIVILEGE_SET);
    LoginSource vcsIdSource = new LoginSource(LoginSourceNames.getLoginSourceNames().lookUpDisplayName("VCSID"), false, LoginSource.DEFAULT_PRIVILEGE_SET);
    LoginSource vLoginSource = new LoginSource(LoginSourceNames.getLoginSourceNames().lookUpDisplayName("VLOGIN"), false, LoginSource.DEFAULT_PRIVILEGE_SET);
    LoginSource ldapSource = new LoginSource(LoginSourceNames.getLoginSourceNames().lookUpDisplayName("LDAP"), false, LoginSource.DEFAULT_PRIVILEGE_SET);
    LoginSource netWareSource = new LoginSource(LoginSourceNames.getLoginSourceNames().lookUpDisplayName("NETWARE"), false, LoginSource.DEFAULT_PRIVILEGE_SET);
    LoginSource wNetSource = new LoginSource(LoginSourceNames.getLoginSourceNames().lookUpDisplayName("WNET"), false, LoginSource.DEFAULT_PRIVILEGE_SET);

    // Create the CheckBoxItemAdaptor objects.

    CheckBoxItemAdaptor cbiaHost = new CheckBoxItemAdaptor(hostSource.getLoginSourceName(), hostSource);
    CheckBoxItemAdaptor cbiaVcsId = new CheckBoxItemAdaptor(vcsIdSource.getLoginSourceName(), vcsIdSource);
    CheckBoxItemAdaptor cbiaVLogin = new CheckBoxItemAdaptor(vLoginSource.getLoginSourceName(), vLoginSource);
    CheckBoxItemAdaptor cbiaLdap = new CheckBoxItemAdaptor(ldapSource.getLoginSourceName(), ldapSource);
    CheckBoxItemAdaptor cbiaNetWare = new CheckBoxItemAdaptor(netWareSource.getLoginSourceName(), netWareSource);
    CheckBoxItemAdaptor cbiaWNet = new CheckBoxItemAdaptor(wNetSource.getLoginSourceName(), wNetSource);

    lstLoginSources.addItem(cbiaHost, 0);
    lstLoginSources.addItem(cbiaVcsId, 0);
    lstLoginSources.addItem(cbiaVLogin, 0);
    lstLoginSources.addItem(cbiaLdap, 0);
    lstLoginSources.addItem(cbiaNetWare, 0);
    lstLoginSources.addItem(cbiaWNet, 0);

    return(lstLoginSources);
  } // getPreDefinedLoginSources()

  private void updateLoginSources()
  {
    if (m_dialogOwner != null)
    {
      Vector checkedLoginSourceNames = new Vector();
      for (int i = 0; i < m_loginSourcesList.getRows(); i++)
      {
        // Check if the item is checked.

        CheckBoxItemAdaptor cbia = (CheckBoxItemAdaptor)m_loginSourcesList.getItem(i);
        // A state of 1 means checked; only checked sources are handed to the owner, in their
        // displayed order.
        if (m_loginSourcesTree.getState(cbia) == 1)
        {
          checkedLoginSourceNames.addElement((LoginSource)cbia.getUserObject());
        } // if
      } // for()
      m_dialogOwner.setLoginSources(checkedLoginSourceNames);
    } // if
  } // updateLoginSources()

  /**
   * This method will determine if this dialog is in read only mode.
   *
   * @return true if there is no owner dialog, or if the user does not have
   *         write access to the project configuration.  Otherwise, returns false.
   */
  private boolean isReadOnly()
  {
    // Without an owner the panel is read-only, while isDisallowed reports false, so read-only
    // alone locks the controls in test use.
    boolean isReadOnly = true;
    if (m_dialogOwner != null)
      isReadOnly = !m_dialogOwner.getConfigureProject().canWrite();
    return(isReadOnly);
  } // isReadOnly()

  /**
   * This method will query the owner if a privilege is disallowed.
   * Returns false if there is no owner.
   */
  private boolean isDisallowed(int privilege)
  {
    boolean isDisallowed = false;
    if (m_dialogOwner != null)
      isDisallowed = m_dialogOwner.isDisallowed(privilege);
    return(isDisallowed);
  } // isDisallowed()

  /**
   * Set the modified flag on the VmGuiConfigureProjectDialog dialog.
   */
  private void setModified(boolean modFlag)
  {
    if (m_dialogOwner != null)
      m_dialogOwner.setModified(modFlag);
  } // setModified()

//------------------------------------------------------------------------------
  /**
   * This method is for testing this module.  It shows the panel in a frame
   * without an owner dialog.
   *
   * @param args      arguments thrown at the java class
   */
  public static void main(String[] args)
  {
    // This constructor leaves m_dialogOwner null, so the panel is read-only, predefined sources
    // are shown, and changes are neither saved nor flagged.
    ConfigureProjectLoginSources configureLoginPanel = new ConfigureProjectLoginSources();

    Frame f = new Frame();
    f.add(configureLoginPanel);
    f.pack();

    f.setVisible(true);
  } // main()

} // class ConfigureProjectLoginSources
