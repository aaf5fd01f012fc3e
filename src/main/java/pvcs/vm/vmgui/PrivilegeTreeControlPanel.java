/*
 * Builds an AWT panel for choosing privileges. It has an upper check-box tree of named privilege
 * sets, a lower tree of individual privileges grouped into composites, and a read-only text area
 * that summarizes what is checked. jbInit runs from a constructor and creates the models, the
 * views and the two default sets. Those default sets stay at rows 0 and 1 of the sets model, which
 * sorting and renaming skip. Both trees share one PrivilegeSelection model, and their selection
 * listeners redraw the trees and rebuild the summary through updatePrivilegeText. Callers load
 * sets with setPrivilegeSets, check items with selectPrivileges or selectPrivilegeSet, and read
 * the checked names back with getSelections.
 */
package pvcs.vm.vmgui;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.gui.CheckBoxItem;
import pvcs.gui.CheckBoxList;
import pvcs.gui.CheckBoxTreeView;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.HashedCheckBoxList;
import pvcs.gui.PvcsPanel;
import pvcs.gui.TreeItem;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.suite.gui.CompositePrivilege;
import pvcs.suite.gui.CustomPrivilege;
import pvcs.suite.gui.Privilege;
import pvcs.suite.gui.PrivilegeSelection;
import pvcs.util.FastString;
import pvcs.vm.param.CorePrivileges;
import pvcs.vm.param.PrivilegeSetInfo;

/**
 * AWT panel holding the two privilege trees and the summary text; an optional
 * PrivilegeTreeControlPanelOptions supplies extra sets, initial checks and an OK button whose
 * enabled state follows the selection.
 */
public class PrivilegeTreeControlPanel extends PvcsPanel
{



// DATA MEMBERS
    // selection model to use for two lists
    protected   PrivilegeSelection      m_selectionModel;

    // model and view for privilege sets
    protected   HashedCheckBoxList      m_privilegeSetsModel;
    /**
     * Tree over m_privilegeSetsModel; its rows 0 and 1 are the Superuser and Unlimited sets, since
     * clearModel re-adds them first after every clear.
     */
    protected   CheckBoxTreeView        m_setsView;
	/**
	 * Holds m_setsView inside a lowered frame; showPrivilegeSetPanel hides it together with
	 * m_setsLabel.
	 */
	protected   ILayoutContainer        m_setsContainer;

    // model and view for privileges
    protected   HashedCheckBoxList      m_privilegesModel;
    /**
     * Three-level tree over m_privilegesModel; a negative item is keyed there by its non-negative
     * display name, so lookups of negative names must convert first.
     */
    protected   CheckBoxTreeView        m_baseView;
	protected   ILayoutContainer        m_baseContainer;

    // semantic privileges
    protected   Privilege               m_actionPriv;       // all action privileges
    protected   Privilege               m_archivePriv;      // all archive privileges
    /**
     * Superuser and Unlimited both hold m_actionPriv and m_archivePriv, so they differ only by
     * their labels.
     */
    protected   Privilege               m_adminPrivSet;
    protected   Privilege               m_unlimitedPrivSet;

    // labels and description
    protected   Label                   m_setsLabel;
    protected   Label                   m_baseLabel;
    protected   Label                   m_textLabel;
    protected   TextArea                m_privilegeText;
    /**
     * Mirrors the text of m_privilegeText and is what getPrivilegeText returns;
     * updatePrivilegeText rebuilds it, and clearModel and clearSelections empty it.
     */
    protected   StringBuffer            m_privilegeTextBuffer;

	/**
	 * Supplied by the options; stays null with the default constructor, so every enable or disable
	 * is guarded by a null check.
	 */
	protected   Button                  m_okButton = null;

    // flag for whether privilege sets panel is showing
    protected   boolean                 m_showingPrivilegeSetsPanel = true;

    // layout manager
	protected   GridBagLayout           m_layout;

	protected   I18nBorland             m_i18n;

    /**
     * Null with the default constructor, in which case jbInit skips the option-driven sets,
     * initial checks and OK button.
     */
    private     PrivilegeTreeControlPanelOptions m_options = null;

    /*********************************************************************************
    PrivilegeTreeControlPanel -- constructor. Initializes the panel appearance.
    *********************************************************************************/

    public PrivilegeTreeControlPanel()
    {
        // Any exception while building the panel, including from jbInit, is printed and swallowed,
        // leaving a partly built panel.
        try
        {
            m_privilegeText         = new TextArea("", 2, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
            m_privilegeTextBuffer   = new StringBuffer();

            m_setsLabel             = new Label();
            m_baseLabel             = new Label();
            m_textLabel             = new Label();

			m_okButton              = null;
            m_layout                = new GridBagLayout();

			m_showingPrivilegeSetsPanel = true;

			m_i18n                  = new I18nBorland(this);

            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * m_options is assigned before jbInit runs because jbInit reads it for the OK button, the
     * extra sets and the initial checks; only jbInit is inside the try here.
     */
    public PrivilegeTreeControlPanel(PrivilegeTreeControlPanelOptions options)
    {
        m_privilegeText         = new TextArea("", 2, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
        m_privilegeTextBuffer   = new StringBuffer();

        m_setsLabel             = new Label();
        m_baseLabel             = new Label();
        m_textLabel             = new Label();

		m_okButton              = null;
        m_options               = options;
        m_layout                = new GridBagLayout();

		m_showingPrivilegeSetsPanel = true;

		m_i18n                  = new I18nBorland(this);

        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Fixed size of 300 by 340; jbInit also applies it through setSize.
     */
    public java.awt.Dimension getPreferredSize()
    {
		return new java.awt.Dimension(300, 340);
    }



    /**
     * Reports the same 300 by 340 as the minimum.
     */
    public java.awt.Dimension getMinimumSize()
    {
		return getPreferredSize();
    }



	/**
	 * Builds everything in a fixed order: the base privilege hierarchy, then the two default sets
	 * and any option sets, then the grid layout and listeners, and finally the initial checks from
	 * the options. The views must exist before the listeners and the initial checks use them.
	 */
	public void jbInit() throws Exception
	{


        // Set size and layout
		this.setSize(getPreferredSize());
		this.setBackground(SystemColor.control);
		this.setLayout(m_layout);

		// The OK button is owned by the caller; this panel only toggles its enabled state.
		if (m_options != null)
			m_okButton = m_options.getOkButton();





		// Initialize the models for this control panel.

        // Initialize the selection model shared by both views
        m_selectionModel = new PrivilegeSelection();

        // initialize the list for base privilege items
        m_privilegesModel = new HashedCheckBoxList(101);

        // Shared lookup used for every conversion between internal names, display names and
        // negative or non-negative display names.
        CorePrivileges cp = CorePrivileges.getCorePrivileges();

		// Each atomic privilege carries its display label and its internal name, and is POSITIVE
		// unless built from a negative name below.
		Privilege getTip            = new Privilege(cp.lookUpDisplayName("GETTIP"), "GETTIP", Privilege.POSITIVE);
        Privilege getNonTip         = new Privilege(cp.lookUpDisplayName("GETNONTIP"), "GETNONTIP", Privilege.POSITIVE);
        Privilege putTrunk          = new Privilege(cp.lookUpDisplayName("PUTTRUNK"), "PUTTRUNK", Privilege.POSITIVE);
        Privilege putBranch         = new Privilege(cp.lookUpDisplayName("PUTBRANCH"), "PUTBRANCH", Privilege.POSITIVE);
        Privilege startBranch       = new Privilege(cp.lookUpDisplayName("STARTBRANCH"), "STARTBRANCH", Privilege.POSITIVE);
        Privilege lockTip           = new Privilege(cp.lookUpDisplayName("LOCKTIP"), "LOCKTIP", Privilege.POSITIVE);
        Privilege lockNonTip        = new Privilege(cp.lookUpDisplayName("LOCKNONTIP"), "LOCKNONTIP", Privilege.POSITIVE);
        Privilege unlock            = new Privilege(cp.lookUpDisplayName("UNLOCK"), "UNLOCK", Privilege.POSITIVE);
        Privilege breakLock         = new Privilege(cp.lookUpDisplayName("BREAKLOCK"), "BREAKLOCK", Privilege.POSITIVE);
        Privilege addVersion        = new Privilege(cp.lookUpDisplayName("ADDVERSION"), "ADDVERSION", Privilege.POSITIVE);
        Privilege modifyVersion     = new Privilege(cp.lookUpDisplayName("MODIFYVERSION"), "MODIFYVERSION", Privilege.POSITIVE);
        Privilege deleteVersion     = new Privilege(cp.lookUpDisplayName("DELETEVERSION"), "DELETEVERSION", Privilege.POSITIVE);
        Privilege addGroup          = new Privilege(cp.lookUpDisplayName("ADDGROUP"), "ADDGROUP", Privilege.POSITIVE);
        Privilege modifyGroup       = new Privilege(cp.lookUpDisplayName("MODIFYGROUP"), "MODIFYGROUP", Privilege.POSITIVE);
        Privilege deleteGroup       = new Privilege(cp.lookUpDisplayName("DELETEGROUP"), "DELETEGROUP", Privilege.POSITIVE);
        Privilege promote           = new Privilege(cp.lookUpDisplayName("PROMOTE"), "PROMOTE", Privilege.POSITIVE);
        Privilege viewAccessDb      = new Privilege(cp.lookUpDisplayName("VIEWACCESSDB"), "VIEWACCESSDB", Privilege.POSITIVE);
        Privilege initArchive       = new Privilege(cp.lookUpDisplayName("INITARCHIVE"), "INITARCHIVE", Privilege.POSITIVE);
        Privilege changeAccessList  = new Privilege(cp.lookUpDisplayName("CHANGEACCESSLIST"), "CHANGEACCESSLIST", Privilege.POSITIVE);
        Privilege changeCommentDelimiter    = new Privilege(cp.lookUpDisplayName("CHANGECOMMENTDELIMITER"), "CHANGECOMMENTDELIMITER", Privilege.POSITIVE);
        Privilege changeOwner               = new Privilege(cp.lookUpDisplayName("CHANGEOWNER"), "CHANGEOWNER", Privilege.POSITIVE);
        Privilege changeProtection          = new Privilege(cp.lookUpDisplayName("CHANGEPROTECTION"), "CHANGEPROTECTION", Privilege.POSITIVE);
        Privilege changeWorkFileName        = new Privilege(cp.lookUpDisplayName("CHANGEWORKFILENAME"), "CHANGEWORKFILENAME", Privilege.POSITIVE);
        Privilege modifyChangeDescription   = new Privilege(cp.lookUpDisplayName("MODIFYCHANGEDESCRIPTION"), "MODIFYCHANGEDESCRIPTION", Privilege.POSITIVE);
        Privilege modifyWorkFileDescription = new Privilege(cp.lookUpDisplayName("MODIFYWORKFILEDESCRIPTION"), "MODIFYWORKFILEDESCRIPTION", Privilege.POSITIVE);
        Privilege deleteRevTip              = new Privilege(cp.lookUpDisplayName("DELETEREVTIP"), "DELETEREVTIP", Privilege.POSITIVE);
        Privilege deleteRevNonTip           = new Privilege(cp.lookUpDisplayName("DELETEREVNONTIP"), "DELETEREVNONTIP", Privilege.POSITIVE);
        Privilege viewArchiveHeader         = new Privilege(cp.lookUpDisplayName("VIEWARCHIVEHEADER"), "VIEWARCHIVEHEADER", Privilege.POSITIVE);
        Privilege viewArchiveRev            = new Privilege(cp.lookUpDisplayName("VIEWARCHIVEREV"), "VIEWARCHIVEREV", Privilege.POSITIVE);
        Privilege archiveReferenced         = null;

		String negativeName = null;

		negativeName = cp.lookUpDisplayName("NOPROJECTNEWPROJECT");
        // Negative privileges carry NEGATIVE and are shown under their non-negative display name, which
        // is also their lookup key in the base model.
        Privilege noProjectNewProject       = new Privilege(cp.lookUpNonNegativeDisplayName(negativeName), "NOPROJECTNEWPROJECT", Privilege.NEGATIVE);

		// Same pattern as above: the negative display name is fetched first, then converted to the
		// non-negative label that becomes the item's text.
		negativeName = cp.lookUpDisplayName("NOFOLDERCHANGEFOLDER");
        Privilege noFolderChangeFolder      = new Privilege(cp.lookUpNonNegativeDisplayName(negativeName), "NOFOLDERCHANGEFOLDER", Privilege.NEGATIVE);

		negativeName = cp.lookUpDisplayName("NOPROJECTDELETEPROJECT");
        Privilege noProjectDeleteProject    = new Privilege(cp.lookUpNonNegativeDisplayName(negativeName), "NOPROJECTDELETEPROJECT", Privilege.NEGATIVE);

		negativeName = cp.lookUpDisplayName("NOPROJECTCOPYPROJECT");
        Privilege noProjectCopyProject      = new Privilege(cp.lookUpNonNegativeDisplayName(negativeName), "NOPROJECTCOPYPROJECT", Privilege.NEGATIVE);

		negativeName = cp.lookUpDisplayName("NOFOLDERCHANGEFOLDERMEMBERS");
        Privilege noFolderChangeFolderMembers   = new Privilege(cp.lookUpNonNegativeDisplayName(negativeName), "NOFOLDERCHANGEFOLDERMEMBERS", Privilege.NEGATIVE);

		negativeName = cp.lookUpDisplayName("NOPROJECTCONFIGUREPROJECT");
        Privilege noProjectConfigureProject = new Privilege(cp.lookUpNonNegativeDisplayName(negativeName), "NOPROJECTCONFIGUREPROJECT", Privilege.NEGATIVE);

		negativeName = cp.lookUpDisplayName("NOOPTIONSSECURITY");
        Privilege noOptionsSecurity         = new Privilege(cp.lookUpNonNegativeDisplayName(negativeName), "NOOPTIONSSECURITY", Privilege.NEGATIVE);

		negativeName = cp.lookUpDisplayName("NOACTIONSJOURNALREPORT");
        Privilege noActionsJournalReport    = new Privilege(cp.lookUpNonNegativeDisplayName(negativeName), "NOACTIONSJOURNALREPORT", Privilege.NEGATIVE);

        // create composite privileges
        Privilege get = new CompositePrivilege(cp.lookUpDisplayName("GET"), "GET", Privilege.POSITIVE);
        Privilege put = new CompositePrivilege(cp.lookUpDisplayName("PUT"), "PUT", Privilege.POSITIVE);
        Privilege lock = new CompositePrivilege(cp.lookUpDisplayName("LOCK"), "LOCK", Privilege.POSITIVE);
        // Version Label and Promotion Group take only a localized label and no internal name,
        // unlike GET, PUT and LOCK.
        Privilege versionLabel = new CompositePrivilege(m_i18n.getString("_VERSION_LABEL_PRIVILEGES_", "Version Label"), Privilege.POSITIVE);
        Privilege promotionGroup = new CompositePrivilege(m_i18n.getString("_PROMOTION_GROUP_PRIVILEGES_", "Promotion Group"), Privilege.POSITIVE);

        // add atomic privileges to composite privileges
		get.addPrivilege(getTip);
        get.addPrivilege(getNonTip);
        put.addPrivilege(putTrunk);
        put.addPrivilege(putBranch);
        lock.addPrivilege(lockTip);
        lock.addPrivilege(lockNonTip);
        versionLabel.addPrivilege(addVersion);
        versionLabel.addPrivilege(modifyVersion);
        versionLabel.addPrivilege(deleteVersion);
        promotionGroup.addPrivilege(addGroup);
        promotionGroup.addPrivilege(modifyGroup);
        promotionGroup.addPrivilege(deleteGroup);
        promotionGroup.addPrivilege(promote);

		// Another label-only composite with no internal name, grouping the five archive-property
		// changes.
		Privilege modifyArchiveProperties = new CompositePrivilege(m_i18n.getString("_MODIFY_ARCHIVE_PROPERTIES_PRIVILEGES_", "Modify Archive Properties"), Privilege.POSITIVE);

        // Create the composite privileges
        Privilege modifyDescription = new CompositePrivilege(cp.lookUpDisplayName("MODIFYDESCRIPTION"), "MODIFYDESCRIPTION", Privilege.POSITIVE);
        Privilege deleteRev = new CompositePrivilege(cp.lookUpDisplayName("DELETEREV"), "DELETEREV", Privilege.POSITIVE);
        Privilege viewArchive = new CompositePrivilege(cp.lookUpDisplayName("VIEWARCHIVE"), "VIEWARCHIVE", Privilege.POSITIVE);

        // add atomic privileges to composite privileges
		modifyArchiveProperties.addPrivilege(changeAccessList);
        modifyArchiveProperties.addPrivilege(changeCommentDelimiter);
        modifyArchiveProperties.addPrivilege(changeOwner);
        modifyArchiveProperties.addPrivilege(changeProtection);
        modifyArchiveProperties.addPrivilege(changeWorkFileName);
        modifyDescription.addPrivilege(modifyChangeDescription);
        modifyDescription.addPrivilege(modifyWorkFileDescription);
        deleteRev.addPrivilege(deleteRevTip);
        deleteRev.addPrivilege(deleteRevNonTip);

        viewArchive.addPrivilege(viewArchiveHeader);
        viewArchive.addPrivilege(viewArchiveRev);

		// Create the semantically composite privileges (action and archive)
        m_actionPriv = new CompositePrivilege(m_i18n.getString("_ACTION_PRIVILEGES_", "Action Privileges"), Privilege.POSITIVE);
		// The action group nests composites (GET, PUT, LOCK, Version Label, Promotion Group) next
		// to single privileges such as STARTBRANCH and UNLOCK.
		m_actionPriv.addPrivilege(get);
        m_actionPriv.addPrivilege(put);
        m_actionPriv.addPrivilege(startBranch);
        m_actionPriv.addPrivilege(lock);
        m_actionPriv.addPrivilege(unlock);
        m_actionPriv.addPrivilege(breakLock);
        m_actionPriv.addPrivilege(versionLabel);
        m_actionPriv.addPrivilege(promotionGroup);
        m_actionPriv.addPrivilege(viewAccessDb);

		m_archivePriv = new CompositePrivilege(m_i18n.getString("_ARCHIVE_PRIVILEGES_", "Archive Privileges"), Privilege.POSITIVE);
		m_archivePriv.addPrivilege(initArchive);
        m_archivePriv.addPrivilege(modifyArchiveProperties);
        m_archivePriv.addPrivilege(modifyDescription);
        m_archivePriv.addPrivilege(deleteRev);
        m_archivePriv.addPrivilege(viewArchive);

		// Create the negative privileges
        Privilege projectPrivileges = new CompositePrivilege(m_i18n.getString("_PROJECT_PRIVILEGES_", "Project Privileges"), Privilege.NEGATIVE);
        // The project group is itself NEGATIVE and holds the eight negative privileges built
        // above.
        projectPrivileges.addPrivilege(noProjectNewProject);
        projectPrivileges.addPrivilege(noFolderChangeFolder);
        projectPrivileges.addPrivilege(noProjectDeleteProject);
        projectPrivileges.addPrivilege(noProjectCopyProject);
        projectPrivileges.addPrivilege(noFolderChangeFolderMembers);
        projectPrivileges.addPrivilege(noProjectConfigureProject);
        projectPrivileges.addPrivilege(noOptionsSecurity);
        projectPrivileges.addPrivilege(noActionsJournalReport);

        // now add the privileges to the CheckBoxList object
        m_privilegesModel.addItem(m_actionPriv, 1);
        // The second argument is the item's depth (1 for the three top groups, 2 for their
        // members, 3 for members of a level-2 composite), and items are added in display order so
        // that each group is followed by its members, mirroring the composite nesting built above.
        m_privilegesModel.addItem(get, 2);
        m_privilegesModel.addItem(getTip, 3);
        m_privilegesModel.addItem(getNonTip, 3);
        m_privilegesModel.addItem(put, 2);
        m_privilegesModel.addItem(putTrunk, 3);
        m_privilegesModel.addItem(putBranch, 3);
        m_privilegesModel.addItem(startBranch, 2);
        m_privilegesModel.addItem(lock, 2);
        m_privilegesModel.addItem(lockTip, 3);
        m_privilegesModel.addItem(lockNonTip, 3);
        m_privilegesModel.addItem(unlock, 2);
        m_privilegesModel.addItem(breakLock, 2);
        m_privilegesModel.addItem(versionLabel, 2);
        m_privilegesModel.addItem(addVersion, 3);
        m_privilegesModel.addItem(modifyVersion, 3);
        m_privilegesModel.addItem(deleteVersion, 3);
        m_privilegesModel.addItem(promotionGroup, 2);
        m_privilegesModel.addItem(addGroup, 3);
        m_privilegesModel.addItem(modifyGroup, 3);
        m_privilegesModel.addItem(deleteGroup, 3);
        m_privilegesModel.addItem(promote, 3);
        m_privilegesModel.addItem(viewAccessDb, 2);
        m_privilegesModel.addItem(m_archivePriv, 1);
        m_privilegesModel.addItem(initArchive, 2);
        m_privilegesModel.addItem(modifyArchiveProperties, 2);
        m_privilegesModel.addItem(changeAccessList, 3);
        m_privilegesModel.addItem(changeCommentDelimiter, 3);
        m_privilegesModel.addItem(changeOwner, 3);
        m_privilegesModel.addItem(changeProtection, 3);
        m_privilegesModel.addItem(changeWorkFileName, 3);
        m_privilegesModel.addItem(modifyDescription, 2);
        m_privilegesModel.addItem(modifyChangeDescription, 3);
        m_privilegesModel.addItem(modifyWorkFileDescription, 3);
        m_privilegesModel.addItem(deleteRev, 2);
        m_privilegesModel.addItem(deleteRevTip, 3);
        m_privilegesModel.addItem(deleteRevNonTip, 3);
        m_privilegesModel.addItem(viewArchive, 2);
        m_privilegesModel.addItem(viewArchiveHeader, 3);
        m_privilegesModel.addItem(viewArchiveRev, 3);
        m_privilegesModel.addItem(projectPrivileges, 1);
        m_privilegesModel.addItem(noProjectNewProject, 2);
        m_privilegesModel.addItem(noFolderChangeFolder, 2);
        m_privilegesModel.addItem(noProjectDeleteProject, 2);
        m_privilegesModel.addItem(noProjectCopyProject, 2);
        m_privilegesModel.addItem(noFolderChangeFolderMembers, 2);
        m_privilegesModel.addItem(noProjectConfigureProject, 2);
        m_privilegesModel.addItem(noOptionsSecurity, 2);
        m_privilegesModel.addItem(noActionsJournalReport, 2);


		// Create two basic privilege sets and add them to their item model
        m_adminPrivSet = new CustomPrivilege(m_i18n.getString("__Superuser__", "Superuser"));
        // Both default sets receive the same two top-level composites.
        m_adminPrivSet.addPrivilege(m_actionPriv);
        m_adminPrivSet.addPrivilege(m_archivePriv);

        m_unlimitedPrivSet = new CustomPrivilege(m_i18n.getString("__Unlimited__", "Unlimited"));
        m_unlimitedPrivSet.addPrivilege(m_actionPriv);
        m_unlimitedPrivSet.addPrivilege(m_archivePriv);

        // Rows 0 and 1 of the sets model are these two defaults; later code starts at row 2 when
        // it sorts or renames user sets.
        m_privilegeSetsModel = new HashedCheckBoxList(2);
		m_privilegeSetsModel.addItem(m_adminPrivSet);
        m_privilegeSetsModel.addItem(m_unlimitedPrivSet);

		if (m_options != null)
		{
			// Each element is a PrivilegeSetInfo whose privilege names are internal names.
			Vector list = m_options.getList();

			//	Parse through privilege sets and add them to tree model
			for (int i = 0; i < list.size(); i++)
			{
				PrivilegeSetInfo info = (PrivilegeSetInfo)list.elementAt(i);

				// Unlike setPrivilegeSets, this path neither expands a SUPERUSER entry nor sorts
				// the sets, so option sets keep the list's order.
				Privilege setPriv = new CustomPrivilege(info.getName());

				Enumeration privileges = info.getPrivileges();
				while (privileges.hasMoreElements())
				{
					// Mapped as in setPrivilegeSets, to the key of its item in the base model.
					String privStr = toItemName((String)privileges.nextElement());

					// A name with no matching base item is dropped from the set without notice.
					Privilege priv = (Privilege)m_privilegesModel.getCheckBoxItem(privStr);

					if (priv != null)
						setPriv.addPrivilege(priv);
				}

				m_privilegeSetsModel.addItem(setPriv);
			}
		}


		// Continue layout of components

        m_setsLabel.setText(m_i18n.getString("PRIVILEGE_SETS", "Privilege sets:"));
		// Grid rows 0 to 5 are, in order: sets label, sets tree, base label, base tree, summary
		// label and summary text.
		this.add(m_setsLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 8), 0, 0));




		m_setsContainer = new ILayoutContainer();
		m_setsContainer.setName("PRIVILEGE_SETS_CONTAINER");

        // Shares m_selectionModel with m_baseView, so a selection made in either tree is visible
        // to both.
        m_setsView = new CheckBoxTreeView(m_privilegeSetsModel, m_selectionModel);
		m_setsView.setName("PRIVILEGE_SETS_TREE");

		ILayout setsLayout = new ILayout(m_setsContainer);
		setsLayout.setFrameWidth(2);
		// A single column at 100 percent width, so the tree fills the container.
		setsLayout.setColumnWidth(0, 100, ILayout.PERCENT);

		setsLayout.add(0, 0, 100, ILayout.PERCENT, m_setsView, IndiusBorder.loweredFrame());




		// Both tree containers get weight 1 on each axis, so they split extra space evenly.
		this.add(m_setsContainer, new GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 8, 8, 8), 0, 0));


	    m_setsView.addItemListener
		(
			new java.awt.event.ItemListener()
			{
				public void itemStateChanged(java.awt.event.ItemEvent e)
				{
				}
			}
		);

        m_setsView.addSelectionListener
        (
            new java.awt.event.ItemListener()
            {
                public void itemStateChanged(java.awt.event.ItemEvent e)
                {
                    // Any newly selected item enables OK.
                    if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
                    {
                        int index = m_setsView.getSelectedIndex();
                        CheckBoxItem checkItem = (CheckBoxItem)e.getItem();

						if (m_okButton != null)
							m_okButton.setEnabled(true);
                    }
                    else if (e.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
                    {
                        int index = m_setsView.getSelectedIndex();
                        CheckBoxItem checkItem = (CheckBoxItem)e.getItem();

                        // On deselection, OK is disabled only when either tree reports an empty or
                        // null selection; while both still hold something it stays as it was.
                        Object[] setsSelection = m_setsView.getSelection();
                        Object[] baseSelection = m_baseView.getSelection();

                        if
						(
							setsSelection == null || setsSelection.length == 0 ||
							baseSelection == null || baseSelection.length == 0
						)
						{
							if (m_okButton != null)
								m_okButton.setEnabled(false);
						}
                    }

                    // The sets tree is redrawn only while visible, the base tree always, and the
                    // summary text is rebuilt after every selection change.
                    if (m_showingPrivilegeSetsPanel == true)
						m_setsView.redraw();

                    m_baseView.redraw();
                    updatePrivilegeText();
                }
            }
        );




        // add the label and select all tree for all privileges
        m_baseLabel.setText(m_i18n.getString("ALL_PRIVILEGES", "All privileges:"));
		this.add(m_baseLabel, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 8), 0, 0));


		m_baseContainer = new ILayoutContainer();
		m_baseContainer.setName("BASE_PRIVILEGES_CONTAINER");

        // Built on the same selection model as the sets tree.
        m_baseView = new CheckBoxTreeView(m_privilegesModel, m_selectionModel);
		m_baseView.setName("BASE_PRIVILEGES_TREE");

		ILayout baseLayout = new ILayout(m_baseContainer);
		baseLayout.setFrameWidth(2);
		baseLayout.setColumnWidth(0, 100, ILayout.PERCENT);
		baseLayout.add(0, 0, 100, ILayout.PERCENT, m_baseView, IndiusBorder.loweredFrame());

		this.add(m_baseContainer, new GridBagConstraints2(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 8, 8, 8), 0, 0));


	    m_baseView.addItemListener
		(
			new java.awt.event.ItemListener()
			{
				public void itemStateChanged(java.awt.event.ItemEvent e)
				{
				}
			}
		);

        m_baseView.addSelectionListener
        (
            new java.awt.event.ItemListener()
            {
                public void itemStateChanged(java.awt.event.ItemEvent e)
                {
                    // Same OK-button rules as the sets tree listener, so either tree alone can
                    // toggle the button.
                    if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
                    {
                        int index = m_baseView.getSelectedIndex();
                        CheckBoxItem checkItem = (CheckBoxItem)e.getItem();
						if (m_okButton != null)
							m_okButton.setEnabled(true);
                    }
                    else if (e.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
                    {
                        int index = m_baseView.getSelectedIndex();
                        CheckBoxItem checkItem = (CheckBoxItem)e.getItem();

                        Object[] setsSelection = m_setsView.getSelection();
                        Object[] baseSelection = m_baseView.getSelection();

                        if
						(
							setsSelection == null || setsSelection.length == 0 ||
							baseSelection == null || baseSelection.length == 0
						)
						{
							if (m_okButton != null)
								m_okButton.setEnabled(false);
						}
                    }

					if (m_showingPrivilegeSetsPanel == true)
						m_setsView.redraw();

                    m_baseView.redraw();
                    updatePrivilegeText();
                }
            }
        );

        // add privilege text to describe the current selection in plaintext
        m_textLabel.setText(m_i18n.getString("SELECTED_PRIVILEGES", "Selected privileges:"));
		this.add(m_textLabel, new GridBagConstraints2(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 8), 0, 0));


		m_privilegeText.setName("PRIVILEGES_TEXT");
        m_privilegeText.setEditable(false);

		// The text area takes horizontal space but weight 0 vertically, so extra height goes to
		// the two trees.
		this.add(m_privilegeText, new GridBagConstraints2(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 8, 8, 8), 0, 0));

		// True once any option name matches an item; it decides whether OK starts enabled.
		boolean hasSelection = false;

		if (m_options != null)
		{
			// Initial set names are matched against set labels exactly; unknown names are ignored.
			String[] setsSelectionArray = m_options.getSelectedPrivilegeSets();
			if (setsSelectionArray != null)
			{
				for (int i = 0; i < setsSelectionArray.length; i++)
				{
					String setStr = setsSelectionArray[i];

					Privilege priv = (Privilege)m_privilegeSetsModel.getCheckBoxItem(setStr);

					if (priv != null)
					{
						m_setsView.setState(priv, 1);
						hasSelection = true;
					}
				}
			}
		}

		if (m_options != null)
		{
			// Each initial base name is tried in up to three ways: as a base item label, then
			// through lookUpNonNegativeDisplayName as a negative item's key, and, when that
			// returns null, as a set label whose match is checked in the base view.
			String[] baseSelectionArray = m_options.getSelectedBasePrivileges();
			if (baseSelectionArray != null)
			{
				for (int i = 0; i < baseSelectionArray.length; i++)
				{
					String baseStr = baseSelectionArray[i];
					Privilege priv = (Privilege)m_privilegesModel.getCheckBoxItem(baseStr);

					if (priv != null)
					{
						m_baseView.setState(priv, 1);
						hasSelection = true;
					}
					else
					{
						// baseStr is passed directly to lookUpNonNegativeDisplayName here, while
						// toItemName first converts it to a display name.
						String displayName = cp.lookUpNonNegativeDisplayName(baseStr);
						if (displayName != null)
						{
							Privilege negativePriv = (Privilege)m_privilegesModel.getCheckBoxItem(displayName);

							if (negativePriv != null)
							{
								m_baseView.setState(negativePriv, 1);
								hasSelection = true;
							}
						}
						else
						{
							priv = (Privilege)m_privilegeSetsModel.getCheckBoxItem(baseStr);

							if (priv != null)
							{
								m_baseView.setState(priv, 1);
								hasSelection = true;
							}
						}
					}
				}
			}
		}

		// With no matching initial names, OK starts disabled.
		if (m_okButton != null)
			m_okButton.setEnabled(hasSelection);

        // Selects the first row, Superuser, and builds the first summary.
        m_setsView.select(0);
		updatePrivilegeText();
   }



    /**
     * Searches user sets from row 2 for a label equal to origName, removes the first match, then
     * rebuilds from priv through setPrivilegeSets, which appends and re-sorts. When nothing
     * matches, priv is not applied at all. The newName argument is not read by this code.
     */
    public void renamePrivilegeSetInTree(String origName, String newName, Vector priv)
    {
        int rowNum = m_privilegeSetsModel.getRows();

        boolean match = false;

		int i = 2;
        TreeItem item = null;

        // The loop stops right after a match, so item is the matched row.
        while (match != true && i < rowNum)
        {
            item = (TreeItem)m_privilegeSetsModel.getItem(i);

            if (origName.equals(item.getString()))
            {
                match = true;
            }

            i++;
        }

        if (match == true && item != null)
        {
            m_privilegeSetsModel.removeItem(item);
            setPrivilegeSets(priv);
        }
    }



    /**
     * Clears both trees, then checks sets by label and base privileges by internal name. A null or
     * empty vector only clears, leaving the summary blank rather than showing Unlimited.
     */
    public void selectPrivileges(Vector privileges)
    {
        clearSelections();

        if (privileges != null && privileges.size() > 0)
        {
            String selection;

			// select privilege sets
            for (int i = 0; i < privileges.size(); i++)
            {
                selection = (String)privileges.elementAt(i);

				// A selection equal to the Superuser or Unlimited display name is passed through
				// lookUpDisplayName again; a null result skips that entry.
				String superuser = CorePrivileges.getCorePrivileges().lookUpDisplayName("SUPERUSER");
				String unlimited = CorePrivileges.getCorePrivileges().lookUpDisplayName("UNLIMITED");

				if (selection.equals(superuser) ||selection.equals(unlimited))
					selection = CorePrivileges.getCorePrivileges().lookUpDisplayName(selection);

				if (selection != null)
				{
					Privilege priv = (Privilege)m_privilegeSetsModel.getCheckBoxItem(selection);

					if (priv != null)
						m_setsView.setState(priv, 1);
				}
            }

			// select base privileges
            for (int i = 0; i < privileges.size(); i++)
            {
                // Second pass over the same names, this time for base privileges.
                selection = (String)privileges.elementAt(i);

				// Only names that have a display name are considered; others are skipped.
				String displayName = CorePrivileges.getCorePrivileges().lookUpDisplayName(selection);
				if (displayName != null)
				{
					Privilege priv = (Privilege)m_privilegesModel.getCheckBoxItem(displayName);

					if (priv != null)
					{
						m_baseView.setState(priv, 1);
					}
					else
					{
						// Falls back to the non-negative form, under which negative items are
						// keyed.
						String nonNegativeName = CorePrivileges.getCorePrivileges().lookUpNonNegativeDisplayName(displayName);

						if (nonNegativeName != null)
						{
							Privilege negativePriv = (Privilege)m_privilegesModel.getCheckBoxItem(nonNegativeName);

							if (negativePriv != null)
								m_baseView.setState(negativePriv, 1);
						}
						else
						{
							// When no non-negative form exists, the display name is tried as a set
							// label, and a match is checked through the base view.
							priv = (Privilege)m_privilegeSetsModel.getCheckBoxItem(displayName);

							if (priv != null)
								m_baseView.setState(priv, 1);
						}
					}
				}
            }

            // Redrawn and summarized only when the input was non-empty.
            m_setsView.redraw();
            m_baseView.redraw();
            updatePrivilegeText();
        }
    }



    /**
     * Appends one CustomPrivilege per PrivilegeSetInfo to the sets model without removing existing
     * sets, then sorts all user sets. privSetVector must not be null.
     */
    public void setPrivilegeSets(Vector privSetVector)
    {
		// parse through privilege set items and add them to tree model
		for (int i = 0; i < privSetVector.size(); i++)
		{
			PrivilegeSetInfo info = (PrivilegeSetInfo)privSetVector.elementAt(i);

			Privilege setPriv = new CustomPrivilege(info.getName());

			Enumeration privileges = info.getPrivileges();
			while (privileges.hasMoreElements())
			{
				// Converts the internal name to the label under which its base item is stored.
				String privStr = toItemName((String)privileges.nextElement());

				// A SUPERUSER entry gets both top-level composites, found again by their labels in
				// the base model. The entry itself is then also looked up as a base item below.
				if (privStr.equals(CorePrivileges.getCorePrivileges().lookUpDisplayName("SUPERUSER")))
				{
					// Add the semantically composite privileges (action and archive) to superuser manually
					Privilege topPriv = (Privilege)m_privilegesModel.getCheckBoxItem(m_actionPriv.getString());
					if (topPriv != null)
						setPriv.addPrivilege(topPriv);

					topPriv = (Privilege)m_privilegesModel.getCheckBoxItem(m_archivePriv.getString());
					if (topPriv != null)
						setPriv.addPrivilege(topPriv);
				}

				// Names with no base item are skipped.
				Privilege priv = (Privilege)m_privilegesModel.getCheckBoxItem(privStr);

				if (priv != null)
					setPriv.addPrivilege(priv);
			}

			m_privilegeSetsModel.addItem(setPriv);
		}



	    // Sorting rebuilds the sets model, and the view is then pointed at it again and redrawn.
	    sortPrivilegeSets();
        m_setsView.setModel(m_privilegeSetsModel);

		if (m_showingPrivilegeSetsPanel)
			m_setsView.redraw();

        m_setsView.updateScrollBars();
    }



    /**
     * Maps an internal name to its display name, then a negative display name to its non-negative
     * form, because negative items are keyed in the base model by that non-negative name. A name
     * with no display name is returned as given.
     */
    private static String toItemName(String privStr)
    {
		// For example, NOPROJECTNEWPROJECT becomes its display name and then the non-negative
		// label given to its item in jbInit. A display name for which lookUpNonNegativeDisplayName
		// returns null is kept as it is.
		String displayName = CorePrivileges.getCorePrivileges().lookUpDisplayName(privStr);
		if (displayName != null)
		{
			String nonNegativeName = CorePrivileges.getCorePrivileges().lookUpNonNegativeDisplayName(displayName);

			if (nonNegativeName != null)
				displayName = nonNegativeName;

			privStr = displayName;
		}
		return privStr;
    }

    /**
     * Sorts only the user sets (rows 2 and up) by label, ignoring case, so Superuser and Unlimited
     * stay first.
     */
    private void sortPrivilegeSets()
    {
		Vector vector = new Vector();

        // add items to a temp vector
        for (int i = 2; i < m_privilegeSetsModel.getRows(); i++)
		{
            vector.addElement(m_privilegeSetsModel.getItem(i));
		}

		// The JGL adapter wraps the same vector that is read back after the sort, so the sort's
		// reordering is what gets reinserted.
		VectorArray vectorArray = new VectorArray(vector);

		// sort the Vector of privilege sets
        Sorting.sort
		(
			vectorArray,

			new BinaryPredicate()
			{
				// A strict less-than on labels compared without case, as JGL's sort expects of its
				// predicate.
				public boolean execute(Object x, Object y)
				{
					return (FastString.compareToIgnoreCase(((CustomPrivilege)x).getString(), ((CustomPrivilege)y).getString()) < 0);
				}
			}
		);

        // clear sets view and reload with copied and sorted items
        clearModel();

        // clearModel has just emptied the model, restored the two defaults and blanked the
        // summary, so the sorted sets follow at rows 2 and up.
        for (Enumeration alphaSorted = vector.elements(); alphaSorted.hasMoreElements();)
            m_privilegeSetsModel.addItem((CheckBoxItem)alphaSorted.nextElement());


		// refresh the tree view
		if (m_showingPrivilegeSetsPanel)
			m_setsView.redraw();

		m_setsView.updateScrollBars();
    }



    /**
     * Returns the summary as last built, or empty after a clear.
     */
    public String getPrivilegeText()
    {
        return m_privilegeTextBuffer.toString();
    }



    public CheckBoxTreeView getPrivilegeSetsView()
    {
        return m_setsView;
    }



    public CheckBoxTreeView getAllPrivilegesView()
    {
        return m_baseView;
    }



    /**
     * Moves the sets tree's highlight only and leaves the checks unchanged.
     */
    public void selectPrivilegeSet(String setName)
    {
        selectPrivilegeSet(setName, false);
    }



    /**
     * Finds setName among all rows, defaults included, and highlights it if the sets tree is
     * visible. When selectInView is true, it also clears every check and checks only that set.
     */
    public void selectPrivilegeSet(String setName, boolean selectInView)
    {
        int rowNum = m_privilegeSetsModel.getRows();

        boolean match = false;

        int index = 0;
		CheckBoxItem current = null;

        // index passes the matching row by one before the loop exits, hence index - 1 below; for
        // Unlimited at row 1, index ends at 2.
        while (match == false && index < rowNum)
        {
            TreeItem treeItem = (TreeItem)m_privilegeSetsModel.getItem(index);
            if (setName.equals(treeItem.getString()))
            	match = true;

            index++;
        }

        if (match == true && m_showingPrivilegeSetsPanel == true)
        	m_setsView.select(index - 1);

		if (selectInView)
		{
            // Clearing first also empties the summary, which stays empty if setName is not found.
            clearSelections();

			current = m_privilegeSetsModel.getCheckBoxItem(setName);
			if (current != null)
			{
                m_setsView.setState(current, 1);

				if (m_showingPrivilegeSetsPanel == true)
				    m_setsView.redraw();

				m_baseView.redraw();
				updatePrivilegeText();
			}
		}
    }



	/**
	 * Hides or shows the sets tree and its label without rebuilding the summary; the Unlimited
	 * prefix rule changes on the next updatePrivilegeText.
	 */
	public void showPrivilegeSetPanel(boolean showingPrivilegeSets)
	{
		m_showingPrivilegeSetsPanel = showingPrivilegeSets;

		m_setsContainer.setVisible(showingPrivilegeSets);
		m_setsLabel.setVisible(showingPrivilegeSets);
	}



    /**
     * Empties the sets model, then re-adds the two default sets at rows 0 and 1, and blanks the
     * summary.
     */
    public void clearModel()
    {
		// Clear all items, then restore the two default privilege set items
        m_privilegeSetsModel.clear();
		m_privilegeSetsModel.addItem(m_adminPrivSet);
        m_privilegeSetsModel.addItem(m_unlimitedPrivSet);

        m_privilegeTextBuffer.setLength(0);
		m_privilegeText.setText("");
    }



    /**
     * Clears both trees and leaves the summary empty rather than rebuilding it.
     */
    public void clearSelections()
    {
        m_setsView.clearSelection();
        m_baseView.clearSelection();

		if (m_showingPrivilegeSetsPanel)
			m_setsView.redraw();

        m_baseView.redraw();

        m_privilegeTextBuffer.setLength(0);
        m_privilegeText.setText("");

    }



    /**
     * Returns checked sets by label, then checked base items, each mapped through
     * lookUpInternalName when that returns non-null. A base item is reported only if it is both
     * checked and present in the shared selection.
     */
    public Vector getSelections()
    {
        Vector vectorOfSelections = new Vector();

        PrivilegeSelection psm = (PrivilegeSelection)m_setsView.getSelectionModel();
        // The selection array is read once and used to filter base items below.
        Object[] baseViewSelection = psm.getSelection();

        CheckBoxList checkList = (CheckBoxList)m_setsView.getModel();
        for (int i = 0; i < checkList.getRows(); i++)
        {
            Privilege priv = (Privilege)checkList.getItem(i);
            // Any checked set is included, whether or not it is in the selection array.
            if (m_setsView.getState(priv) == 1)
			{
				String priviStr = priv.getString();
				String displayName = CorePrivileges.getCorePrivileges().lookUpInternalName(priviStr);
				if (displayName != null)
					priviStr = displayName;

                vectorOfSelections.addElement(priviStr);
			}
        }

        checkList = (CheckBoxList)m_baseView.getModel();
        for (int i = 0; i < checkList.getRows(); i++)
        {
            Privilege priv = (Privilege)checkList.getItem(i);
            if (m_baseView.getState(priv) == 1)
            {
                for (int j = 0; j < baseViewSelection.length; j++)
                {
                    if (priv == (Privilege)baseViewSelection[j])
                    {
						String priviStr = priv.getString();

						// A negative item's stored label is its non-negative form, so it is turned
						// back into the negative display name before the internal-name lookup.
						if (priv.isNegative())
							priviStr = CorePrivileges.getCorePrivileges().lookUpNegativeDisplayName(priviStr);

						String displayName = CorePrivileges.getCorePrivileges().lookUpInternalName(priviStr);
						if (displayName != null)
							priviStr = displayName;

                        vectorOfSelections.addElement(priviStr);
                        break;
                    }
                }
            }
        }

        return vectorOfSelections;
    }



    /**
     * Rebuilds the summary as a comma-and-space list: checked set labels first, then checked and
     * selected base items, and it counts positive entries to decide whether Unlimited is shown.
     */
    private void updatePrivilegeText()
    {
        m_privilegeTextBuffer.setLength(0);

        int numberPositivePrivilegesSet = 0;

        PrivilegeSelection psm = (PrivilegeSelection)m_setsView.getSelectionModel();
        // Only base items in this shared selection are listed.
        Object[] selections = psm.getSelection();

		HashedCheckBoxList view = (HashedCheckBoxList)m_setsView.getModel();
		for (int i = 0; i < view.getRows(); i++)
		{
			Privilege item = (Privilege)view.getItem(i);

			// Each checked set counts as a positive entry, and set labels keep their spaces.
			if (m_setsView.getState(item) == 1)
			{
				if (m_privilegeTextBuffer.length() > 0)
				{
					m_privilegeTextBuffer.append(",");
					m_privilegeTextBuffer.append(" ");
				}

				// must be sure to get the newly modified text of the privilege sets if there
				// has been any renaming for the privilege sets
				String labelText = item.getString();

				m_privilegeTextBuffer.append(labelText);
				numberPositivePrivilegesSet++;
			}
		}


		view = (HashedCheckBoxList)m_baseView.getModel();
		for (int i = 0; i < view.getRows(); i++)
		{
			Privilege item = (Privilege)view.getItem(i);
			// A base item needs both a checked state and membership in the selection array.
			if (m_baseView.getState(item) == 1)
			{
				for (int j = 0; j < selections.length; j++)
				{
					if (item == (Privilege)selections[j])
					{
						if (m_privilegeTextBuffer.length() > 0)
						{
							m_privilegeTextBuffer.append(",");
							m_privilegeTextBuffer.append(" ");
						}

						String labelText = item.getString();
						// Negative items are shown under their negative display name and do not
						// count as positive.
						if (item.isNegative())
							labelText = CorePrivileges.getCorePrivileges().lookUpNegativeDisplayName(labelText);
						else
							numberPositivePrivilegesSet++;

						// Replace spaces with underscores to make the labelText one token here
						char repChar = " ".charAt(0);
						// For example, a label such as Get Tip would become Get_Tip.
						labelText = labelText.replace(repChar, "_".charAt(0));

						m_privilegeTextBuffer.append(labelText);
						break;
					}
				}
			}
		}

        // Prefix the "Unlimited" label when the privilege sets panel is showing and no positive privilege is selected
        if (m_showingPrivilegeSetsPanel == true && numberPositivePrivilegesSet == 0)
        {
			// With the panel showing and only a negative item X listed, the result is the
			// Unlimited display name, then ", X"; with nothing listed, it is just the Unlimited
			// label.
			String unlimitedText = CorePrivileges.getCorePrivileges().lookUpDisplayName("UNLIMITED");

			if (m_privilegeTextBuffer.length() == 0)
			{
				m_privilegeTextBuffer.append(unlimitedText);
			}
			else
			{
				// Insert the "Unlimited, " prefix if only negative privileges are selected

				String privString = m_privilegeTextBuffer.toString();

				m_privilegeTextBuffer.setLength(0);

				m_privilegeTextBuffer.append(unlimitedText);
				m_privilegeTextBuffer.append(",");
				m_privilegeTextBuffer.append(" ");
				m_privilegeTextBuffer.append(privString);
			}
        }

        // Reached when the sets panel is hidden and nothing is listed, so the summary is never
        // left empty here.
        if (m_privilegeTextBuffer.length() == 0)
        {
            String unlimitedText = CorePrivileges.getCorePrivileges().lookUpDisplayName("UNLIMITED");
			m_privilegeTextBuffer.append(unlimitedText);
        }

        m_privilegeText.setText(m_privilegeTextBuffer.toString());
    }



    // FOR TEST
    public static void main(String[] args)
    {
        // Shows a panel built without options in a packed frame, so no option sets, initial checks
        // or OK button are involved.
        PrivilegeTreeControlPanel panel = new PrivilegeTreeControlPanel();
        Frame f = new Frame();
        f.add(panel);

        f.pack();
        f.setVisible(true);
    }

}
