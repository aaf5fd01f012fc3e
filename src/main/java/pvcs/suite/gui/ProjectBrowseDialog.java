package pvcs.suite.gui;

import java.awt.Container;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsSecurityException;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsCopyMoveBackwardsMigrationException;
import pvcs.suite.PvcsCopyMoveDestinationIsChildOfSourceException;
import pvcs.suite.PvcsCopyMoveDestinationIsNonContainerException;
import pvcs.suite.PvcsCopyMoveNoDestinationException;
import pvcs.suite.PvcsCopyMoveNoSourceException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmdSet;
import pvcs.util.StringArray;

/**
 * Dialog that lets the user pick a destination project from an entity tree; OK only closes it when
 * the selected entities can be moved there.
 */
public class ProjectBrowseDialog extends EntityTreeDialog
{
    // Init stuff

    //| Command options

    private ProjectBrowseCmdOptions m_options; // Command options
    /**
     * Not read or written anywhere in this class; onOK builds its own local selection set instead.
     */
    private PvcsSelectionSet m_selectionSet;

    private Container m_generalView; // General gui view

    /**
     * Neither this field nor m_saveWorkPathText is read or written in this class.
     */
    private boolean m_modelInEffect;
    private String m_saveWorkPathText;

    private static final String PROJECT_BROWSE_GENERAL_TAB_FORM = "ProjectBrowseGeneral";
    private static final String DIALOG_NAME = "ProjectBrowseDialog";

    //| Online help stuff
    public static final HelpIdContainer[] HELP_ID_LIST =
        { new HelpIdContainer(PROJECT_BROWSE_GENERAL_TAB_FORM,
                              ProjectBrowseGeneralForm.HELPIDS) };

    /////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////

    public ProjectBrowseDialog(PvcsDialogListener listener, 
                               String                dialogName,
                               ProjectBrowseCmdOptions options)
    {
        // Parents the dialog to whatever frame currently has focus, per
        // PvcsFocus.getActiveFrame().
        this(PvcsFocus.getActiveFrame(), listener, dialogName, options);
    }

    public ProjectBrowseDialog(Frame                 parent, 
                               PvcsDialogListener    listener, 
                               String                dialogName,                               
                               ProjectBrowseCmdOptions options)
    {
        // Call super to do the work
        super(parent, listener, dialogName);
        // Initialize dialog data
        m_options = options;

        // Set dialog title
        setTitle(m_options.getTitle());

        // Set internal dialog name
        setName(DIALOG_NAME);
    
        // Initialize the dialog
        initDialog();

    } // end of dialog constructor

    /////////////////////////////////////////////////////
    // Initialization methods
    /////////////////////////////////////////////////////

    /**
     * Called before the dialog is made visible allowing all notebook
     * pages to be added to the dialog. You cannot call <a
     * href="#appendView()">appendView()</a> after <a
     * href="#setupDialog">setupDialog()</a> is called.
     *
     * <p><b>NOTE:</b> This method MUST be implemented by any class
     *  that extends this class to make the actual dialog notebook
     *  pages.
     * @see Card */
    public void init()
    {
        // Add 'general' view as first Card
        m_generalView = (Container)appendView(PROJECT_BROWSE_GENERAL_TAB_FORM,
         I18n.getStr(this,"GeneralTabLabel","General"),
         I18n.getStr(this,"ProjectBrowseGeneralForm",
         "pvcs.suite.gui.forms.ProjectBrowseGeneral"));

        // Set default values
        setDefaultValues(m_generalView);

        // Register context-sensitive help
        registerHelpIds(HELP_ID_LIST);

        // Do not enable Back button for button style 5
        if (m_options.getButtonStyle() == 5)
            m_backButton.setEnabled(false);

        // Runs after the general view exists and the Back button is adjusted, so the base class
        // sees the finished page.
        super.init();

    } // end of init method


    /////////////////////////////////////////////////////
    // Dialog Methods /buttons)
    /////////////////////////////////////////////////////

    
    /**
     * Handle clicking on the <strong>OK</strong> button.
     * Verifies that the selected entities can be moved to the selected destination.
     * @return true if the base class accepted the OK action, false otherwise. */
    public boolean onOK()
    {
    
        // Read options from gui
        getOptions(m_options);


        // Stays false unless verifyMove returns true, so any caught exception leaves the dialog
        // open.
        boolean tryAdd = false;
        
        // Verify the move; on failure the user is shown the error
        try
        {
            // The destination is wrapped in a one-element selection set because verifyMove takes
            // sets for both source and destination.
            PvcsSelectionSet selectionSet = new PvcsSelectionSet();

            // Uses the entity stored by getOptions just above, so the options must be read from
            // the GUI first.
            selectionSet.appendSelection(m_options.getSelectedEntity());
            
            // Sources are the entities currently selected in the main menu context, not anything
            // chosen in this dialog.
            tryAdd = SuiteCmdSet.verifyMove(PvcsMenuCmds.getSelectedEntities(),selectionSet);
    
        } // end of try
        catch (PvcsSecurityException e)
        {
            // Each failure is shown through the message processor with the same type, ERROR, and the
            // dialog then stays open.
            MsgProcessor.getMsgProcessor().show(e,MsgProcessor.ERROR);
        } // end of catch
        catch (PvcsCopyMoveNoSourceException e)
        {
            MsgProcessor.getMsgProcessor().show(e,MsgProcessor.ERROR);
        } // end of catch
        catch (PvcsCopyMoveNoDestinationException e)
        {
            MsgProcessor.getMsgProcessor().show(e,MsgProcessor.ERROR);
        } // end of catch
        catch (PvcsCopyMoveDestinationIsNonContainerException e)
        {
            MsgProcessor.getMsgProcessor().show(e,MsgProcessor.ERROR);
        } // end of catch
        catch (PvcsCopyMoveDestinationIsChildOfSourceException e)
        {
            MsgProcessor.getMsgProcessor().show(e,MsgProcessor.ERROR);
        } // end of catch
        catch (PvcsCopyMoveBackwardsMigrationException e)
        {
            MsgProcessor.getMsgProcessor().show(e,MsgProcessor.ERROR);
        } // end of catch
        
        // If we are sure then do this. Otherwise, they should have seen a warning
        if (tryAdd)
        {
            // Call base class to do its thang
            return super.onOK();        
        }
        else
        {
            // The user has already seen the reason in a message, so nothing more is reported here.
            return false;
        }

        
    } // end of onOK();

    /////////////////////////////////////////////////////
    // Setup Dialog Methods (special handling)
    /////////////////////////////////////////////////////

    /**
     * Reads the selected tree item and entity into the options.
     */
    public void getOptions(ProjectBrowseCmdOptions options)
    {      

        // Get selected items from tree
        EntityTreeView treeView = (EntityTreeView)getComponent(
                    PROJECT_BROWSE_GENERAL_TAB_FORM, ProjectBrowseGeneralForm.ENTITY_TREE);
    
        // Holds exactly one element, the path of the single selected tree item.
        Vector selectedItems = new Vector();
    
        // Assumes the tree has a selection; the path comes from the currently selected index.
        selectedItems.addElement(treeView.getTreePath(treeView.getSelectedIndex()).getPath());
    
        // The destination entity is stored separately just below, and that is what onOK checks.
        options.setSelectedItems(selectedItems);


        // Set selected entity as the destination option value
        options.setSelectedEntity(treeView.getSelectedEntity());        
  
    } // end of getOptionsMethod()

    /**
     * Replaces the options reference only; the tree already built in init is not rebuilt.
     */
    public void setOptions(ProjectBrowseCmdOptions options)
    {      
        m_options = options;
    } // end of setOptions method


    /**
     * Stuff entity tree with data.
     */
    private void setDefaultValues(Container generalView)
    {      
        // Get project databases from m_options
        Enumeration en = m_options.getProjectDatabases().elements();
    
        // Find the tree
        m_treeView = (EntityTreeView)getComponent(PROJECT_BROWSE_GENERAL_TAB_FORM,
                                           ProjectBrowseGeneralForm.ENTITY_TREE);
    
        // Disable popup
        m_treeView.setPopupEnabled(false);
    
        // Add local options to tree
        m_treeModel = new PvcsEntityTreeModel(PvcsEntityHelper.PROJECT_TREE_HELPER);    
    
        // Show root node
        m_treeModel.setRootVisible(true);
    
        // Turn off selection display for this tree
        m_treeModel.setShowSelection(false);
        
        // Each project database from the options becomes a top-level entry under the visible root.
        PvcsEntity entity;

        // An empty database list leaves only the root node in the tree.
        while (en.hasMoreElements())
        {
            entity = (PvcsEntity)en.nextElement();

            // Add the project database
            m_treeModel.addEntity(entity);
        } // end while
            
        // Stuff it in the tree view
        m_treeView.setModel(m_treeModel);
        // Expands the root and selects the first item so that getOptions has a selection even if
        // the user picks nothing.
        m_treeView.expandItem(0);
        m_treeView.selectFirstItem();
        
        // The dialog and the application-wide multicast both receive view events from this tree.
        m_treeView.addViewListener(this);
        m_treeView.addViewListener(PvcsApp.getApp().getViewListenerMulticast());
        
        
        // This is the same tree component as m_treeView, fetched again by name.
        EntityTreeView treeView = (EntityTreeView)getComponent(
                    PROJECT_BROWSE_GENERAL_TAB_FORM, ProjectBrowseGeneralForm.ENTITY_TREE);
 
        // If a path is given, the tree is opened to show the item and that item is selected.
        StringArray sa = m_options.getNodeToExpand();
        
        // With more than one element, the last one is dropped and the nearest parent is shown
        // instead. For example, a path of three elements expands only to the second.
        if (sa != null)
        {
            // Get the nearest parent here since we cannot expand the grid 
            if (sa.size() > 1) 
                sa.removeElementAt(sa.size()-1);
 
            // Expand to show the match 
            treeView.select(treeView.expandToShow(sa));
 
            // Refreshes the scroll bars and redraws, since expanding can change the visible extent
            // of the tree.
            treeView.updateScrollBars(); 
            treeView.redraw(); 
        } // end of if

        // Create a model and stuff it with the current root node.
        m_treeModel = new PvcsEntityTreeModel(PvcsEntityHelper.PROJECT_TREE_HELPER);


        // The root is fetched but not used. The fresh model and view created here replace the
        // m_treeModel and m_treeView fields, not the tree already on screen.
        EntityRootNode root = (EntityRootNode)m_treeModel.getRoot();


        // Create a view on the model.
        m_treeView = new EntityTreeView(m_treeModel); 

    

    } // end of setDefaultValues method

    /**
     * Creates the dialog buttons. */
    protected void createDialogButtons()
    {
        // Append default buttons
        if (m_options.getButtonStyle() == 6)
        {
            // Button style 6 gives a plain OK/Cancel/Help layout with OK as the default button.
            m_okButton     = addButton(PvcsDialog.c_okButton,"okButtonClick" );
            m_cancelButton = addButton(PvcsDialog.c_cancelButton,"cancelButtonClick");
            m_helpButton   = addButton(PvcsDialog.c_helpButton,"helpButtonClick");
            setDefaultButton(m_okButton);
        }

        // Create back/next/cancel buttons
        else
        {
            // Every other style gets wizard buttons with Next as the default; init disables Back
            // for style 5.
            m_backButton = addButton(PvcsDialog.c_backButton,"backButtonClick");
            m_nextButton = addButton(PvcsDialog.c_nextButton,"nextButtonClick");
            m_cancelButton = addButton(PvcsDialog.c_cancelButton,"cancelButtonClick");
            m_helpButton = addButton(PvcsDialog.c_helpButton,"helpButtonClick");
            setDefaultButton(m_nextButton);
        } // end if
    
    } // end of create dialog buttons method




} // end of ProjectBrowseDialog class
