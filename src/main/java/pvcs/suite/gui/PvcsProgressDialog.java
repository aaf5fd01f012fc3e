package pvcs.suite.gui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageField;
import pvcs.indius.common.ProgressBar;
import pvcs.indius.common.StatusLine;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridDimensions;
import pvcs.util.IntVector;
import pvcs.util.PvcsBasePanel;
import pvcs.util.TreeLock;
import pvcs.util.WhichOS;

/**
 * Modeless progress dialog showing the progress.
 * Not only showing the progress of the operation currently dispatched but also how many items were processed and how many warnings and errors occurred.
 * The details view lists the result of each processed item.
 */
public class PvcsProgressDialog
    extends SuiteDialog
    implements PvcsResultsListener
{
    /** Icon indicating information */
    public static Image c_infoImage = ImageCache.getImage("Information Icon.gif");

    /** Icon indicating a warning */
    public static Image c_warningImage = ImageCache.getImage("Exclamation Icon.gif");

    /** Name of progress dialog form */
    protected final static String PROGRESS_DIALOG_FORM = "Progress";

    /** Name of details form and view */
    protected final static String PROGRESS_DETAILS_FORM = "ResultOfAction";

    /** The dialog name */
    protected final static String DIALOG_NAME = "PvcsProgressDialog";

    /** Title of the stop button when the user can cancel the processing */
    protected static final String STOP_BUTTON_TITLE = I18n.getStr(PvcsProgressDialog.class.getName(), "STOP_BUTTON", "Stop");

    /** Action performed on clicking the stop button */
    protected static final String STOP_CMD = "stopButtonClick";

    /** Title of the close button once the operation has finished */
    protected static final String CLOSE_BUTTON_TITLE = I18n.getStr(PvcsProgressDialog.class.getName(), "CLOSE_BUTTON", "Close");

    /** Action performed on clicking the close button */
    protected static final String CLOSE_CMD = "closeClick";

    /** Title of the button displaying details */
    protected static final String MORE_DETAILS_BUTTON_TITLE = I18n.getStr(PvcsProgressDialog.class.getName(), "MORE_DETAILS_BUTTON", "Details >>");

    /** Title of the button hiding the details */
    protected static final String LESS_DETAILS_BUTTON_TITLE = I18n.getStr(PvcsProgressDialog.class.getName(), "LESS_DETAILS_BUTTON", "<< Details");

    /** Command string for displaying the details */
    protected static final String DETAILS_CMD = "detailsClick";

    /** Command string for copying the results to the clipboard */
    protected static final String COPY_CMD = "copyClick";

    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(PROGRESS_DIALOG_FORM, ProgressForm.HELPIDS),
    };

    /** The lock object for handling show/hide details */
    protected static Object c_showDetailsLock = new Object();

    /** The results handler we must communicate with */
    protected PvcsResultsHandler m_handler;

    /** The command options this dialog was created with */
    protected ResultsOfActionCmdOptions m_options;

    /** Font metrics of the current font */
    protected FontMetrics m_fontMetrics;

    /** Widths of the first 256 characters */
    protected int[] m_charWidths;

    /** Maximum width of text column */
    protected int m_maxColumnWidth;

    /** Container of the control view */
    protected Container m_controlView;

    /** The button that shows/hides the details */
    protected Button m_detailsButton;

    /** Panel containing the displayed progress */
    protected PvcsBasePanel m_progressPanel;

    /** Currently processed file name */
    protected Label m_currentFileLabel;

    /** The progress bar displayed */
    protected ProgressBar m_progressBar;

    /** Panel containing the error or completion message */
    protected PvcsBasePanel m_messagePanel;

    /** Image icon for completion or error */
    protected ImageField m_imageField;

    /** Completion message */
    protected MultiLineCanvas m_messageText;

    /** A status line displaying the number of processed items, warnings and errors */
    protected StatusLine m_statusBar;

    /** Flag indicating if we are showing the details */
    protected boolean m_showingDetails;

    /** A visually neutral view which is shown in place of the details view while the details are hidden */
    protected PvcsBasePanel m_dummyView = new PvcsBasePanel();

    /** Container of the details view */
    protected PvcsBasePanel m_detailView;

    /** The view showing the processing results */
    protected PvcsSelectGridView m_gridView;

    /** Grid containing all records */
    protected ResultsGrid m_resultsGrid;

    /** Appearance of the results grid */
    protected ResultsGridAppearance m_gridAppearance;

    /** Grid dimensions of the unfiltered results grid */
    protected GridDimensions m_gridDimensions;

    /** Filter combobox containing filtering options */
    protected Choice m_filterCombobox;

    /** Current filter type */
    protected int m_filterType;

    /** Is the completion message already shown? */
    protected boolean m_showingMessage;

    /** Tells if we are able of processing processing related messages */
    protected boolean m_dialogReady;

    /** Indicate that we are toggling the view into/out of details mode */
    protected boolean m_togglingView = false;

    /** The "Successful" label */
    protected String m_succeededLabel;

    /** The "Failed" label */
    protected String m_failedLabel;

    /** Last min/max height of dialog */
    protected int m_lastMinimumHeight = -1, m_lastMaximumHeight = -1;

    /** Current height of dialog, -1 indicates that we can't use it. */
    protected int m_currentHeight = -1;

    /**
     * Creates a progress dialog with no results handler and default result options.
     */
    public PvcsProgressDialog()
    {
        this(null, new ResultsOfActionCmdOptions());
    }

    /**
     * Creates a progress dialog.
     * $(resultsListener)  the results handler we must communicate with
     * $(options)   command options this dialog was created with
     */
    public PvcsProgressDialog(PvcsResultsHandler resultsListener, ResultsOfActionCmdOptions options)
    {
        super(PvcsFocus.getActiveFrame(), null, null);
        m_options = options;
        setTitle(m_options.getCommandString());
        setName(DIALOG_NAME);

        m_succeededLabel = I18n.getStr(this, "SUCCEEDED_LABEL", "Succeeded.");
        m_failedLabel = I18n.getStr(this, "FAILED_LABEL", "Failed.");
        m_handler = resultsListener;
        m_showingDetails = false;
        m_showingMessage = false;
        m_dialogReady = false;
        m_filterType = 0;

        m_fontMetrics = getFontMetrics(PvcsSettings.getFont());
        m_charWidths = m_fontMetrics.getWidths();
        // Text in the result column wraps at half the screen width. computeNumberOfRows uses this
        // limit, and setGrid uses it plus 4 as the column width.
        m_maxColumnWidth = Toolkit.getDefaultToolkit().getScreenSize().width / 2;

        setResizable(true);
        initDialog();
        // Register for results only when a results handler was given.
        if (m_handler != null)
            m_handler.addResultsListener(this);
    }

    /**
     * Cleans up the reference to the results handler.
     */
    public void dispose()
    {
        if (m_handler != null)
        {
            m_handler.removeResultsListener(this);
            m_handler = null;
        }

        m_options = null;

        super.dispose();
    }

    /**
     * Creates the dialog with its buttons and forms.
     *
     * <p>The buttons are created first, then the forms, then the button panel is laid out
     * and the tabs are created.</p>
     */
    protected void initDialog()
    {
        // Setup the buttons before any views get added
        createDialogButtons();

        init();

        // Stop sits on top and Details below it, 4 pixels lower. Both stretch horizontally to the
        // same width.
        m_buttonPanel.setLayout(new GridBagLayout());
        m_buttonPanel.add(m_cancelButton, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTH, GridBagConstraints2.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_buttonPanel.add(m_detailsButton, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints2.SOUTH, GridBagConstraints2.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
        // Setup the views after the buttons already exist
        createTabs();
    }

    /**
     * Creates this dialog's Stop and Details buttons.
     */
    protected void createDialogButtons()
    {
        m_cancelButton = addButton(STOP_BUTTON_TITLE, STOP_CMD);
        m_detailsButton = addButton(MORE_DETAILS_BUTTON_TITLE, DETAILS_CMD);
        // Stop later turns into Close, so the default button stays enabled, while Details may be
        // disabled.
        m_defaultButton = m_cancelButton; // One of these buttons will remain enabled
    }


    /**
     * Lays out the views, the button panel, the placeholder view and the status bar in the dialog.
     */
    protected void addViewsToDialog()
    {
        // This method can be called again when the layout is rebuilt. The flag stops components
        // from being added twice unless the caller clears it first, as showDetailsUNIX does.
        if (m_viewsAddedToDialog)
            return;
        m_viewsAddedToDialog = true;

        int row = 0;
        if (m_toolBar != null)
        {
            add(m_toolBar, new GridBagConstraints2(0, row++, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTH, GridBagConstraints2.BOTH, new Insets(6, 8, 0, 6), 0, 0));
        }

        if (m_singleView && !m_forceTabView)
        {
            add((Component)m_views.firstElement(), new GridBagConstraints2(0, row, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH, new Insets(8, 8, 0, 8), 0, 0));
        }
        else
        {
            m_tabView.setTabIndex(0);
            add(m_tabView, new GridBagConstraints2(0, row, 1, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH, new Insets(6, 8, 0, 6), 0, 0));
            // Size the tab view to the form size right away
            m_tabView.setSize(formSize());
        }
        add(m_buttonPanel, new GridBagConstraints2(1, row, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTH, GridBagConstraints2.BOTH, new Insets(8, 0, 0, 8), 0, 0));

        // Dummy empty spot
        add(m_dummyView, new GridBagConstraints2(0, row + 1, 2, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Put the status bar at the bottom, spanning the entire dialog.
        add(m_statusBar, new GridBagConstraints2(0, row + 2, 2, 1, 1.0, 0.0, GridBagConstraints2.SOUTH, GridBagConstraints2.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0));

        // Set the dialog size initially
        pack();

        // While toggling, the view size check and re-centering are skipped so the dialog does not
        // jump on screen. The remembered height still applies through dialogSize.
        if (!m_togglingView)
            checkViewSize(m_buttonPanel);
        setSize(dialogSize());
        if (!m_togglingView)
            center();

        // Completion events are ignored until the layout exists. If the operation already finished
        // before then, the final message is shown here instead.
        m_dialogReady = true;
        if (!m_togglingView && m_handler != null && m_handler.isFinished())
        {
            endProcessing();
        }
    }


    /**
     * The clicked routine executed when the user clicks on the close button
     */
    public void closeClick()
    {
        // A value of 1 records that the dialog was left through Close.
        m_buttonClicked = 1;
        dispose();
    }

    /**
     * Event handler for details button.
     * The name is assigned in createDialogButtons().
     */
    public void detailsClick()
    {
        showDetails(!m_showingDetails);
    }

    /**
     * Event handler for copy button.
     * The name is assigned in initDetails().
     */
    public void copyClick()
    {
        Grid grid = m_gridView.getGrid();

        StringBuffer buffer = new StringBuffer();
        IntVector selectedRows = m_gridView.getSelectedRows();
        // With nothing selected, every visible row is copied. The rows come from the grid
        // currently shown, so an active filter limits what is copied.
        if (selectedRows.isEmpty())
        {
            for (int i = 0, rows = grid.getRows(); i < rows; i++)
            {
                copyRow(grid, i, buffer);
            }
        }
        else
        {
            for (int i = 0, size = selectedRows.size(); i < size; i++)
            {
                copyRow(grid, selectedRows.getValue(i), buffer);
            }
        }
        // Clipboard failures are ignored; the copy simply does not happen.
        try
        {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
            new StringSelection(buffer.toString()), null);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Utility function for copying row values.
     * $(grid)  grid 
     * $(row)  row number 
     * $(buffer)  string buffer to fill 
     */
    protected void copyRow(Grid grid, int row, StringBuffer buffer)
    {
        // Each line holds column 0 and column 1 separated by a comma and a space.
        buffer.append(grid.getValue(row, 0));
        buffer.append(", ");
        buffer.append(grid.getValue(row, 1));
        buffer.append("\n");
    }

    /**
     * Sets the combobox to change our displayed records
     * $(itemName)  name of component changed
     */
    protected void onOptionClick(String itemName, boolean selected)
    {
        if (itemName.equals("FILTER_COMBOBOX"))
            toggleRecordDisplay(m_filterCombobox.getSelectedIndex());
    }

    /**
     * The clicked routine executed when the user clicks on the cancel button
     *
     * <p>Does nothing; the Stop button cancels the operation instead.</p>
     */
    public void cancelButtonClick()
    {

    }

    /**
     * Clicked routine executed when the user clicks on the stop button.
     */
    public void stopButtonClick()
    {
        m_handler.cancelOperation();
    }


    /**
     * Initialize the form and set any controls that need setting before the form is shown
     */
    protected void init()
    {
        m_controlView = (Container) appendView(PROGRESS_DIALOG_FORM,
        I18n.getStr(this, "GeneralTabLabel", "General"),
        I18n.getStr(this, "ProgressForm", "pvcs.suite.gui.forms.Progress"));

        m_progressPanel = (PvcsBasePanel) getComponent(PROGRESS_DIALOG_FORM, "PROGRESS_PANEL");
        m_currentFileLabel = (Label) getComponent(PROGRESS_DIALOG_FORM, "CURRENT_FILE_LABEL");
        m_progressBar = (ProgressBar) getComponent(PROGRESS_DIALOG_FORM, "PROGRESS_BAR");
        m_messagePanel = (PvcsBasePanel) getComponent(PROGRESS_DIALOG_FORM, "MESSAGE_PANEL");
        m_imageField = (ImageField) getComponent(PROGRESS_DIALOG_FORM, "IMAGE_FIELD");
        m_messageText = (MultiLineCanvas) getComponent(PROGRESS_DIALOG_FORM, "MESSAGE_TEXT");

        // Set the initial values, a little off, but it doesn't really matter
        setProgress(I18n.getStr(this, "STARTING_ACTION_TEXT", "Preparing for action..."), 0, -1);

        registerHelpIds(HELP_ID_LIST);

        // Initialize the status bar, and add a field to it for command status.
        m_statusBar = new MyStatusLine(this);
        // Leave room for the status bar
        m_extraHeight = m_statusBar.getPreferredSize().height + 45;

        super.init();
    }

    /**
     * Event handler invoked when a result arrives.
     * <p>
     * <i>This function is invoked from a thread of the background operation.
     * It updates the progress and, if the details are shown, adds the new
     * row to the results grid while holding the AWT tree lock.<i>
     *
     * $(resultEvent) The results event received from the running command.
     */
    public void resultAvailable(PvcsCmdResultEvent resultEvent)
    {
        if (m_options == null) // shoud never happen
            return;

        Vector results = m_options.getResults();
        int last = results.size() - 1;

        int rowCountBefore = m_resultsGrid != null
            ? m_resultsGrid.getRows()
            : 0             // results grid may be null in case of dispose()
        ;
        // The newest record is taken to be the last element of the results vector, so this assumes
        // the vector is not empty when the event arrives.
        ResultsOfActionRecord result = (ResultsOfActionRecord)results.elementAt(last);
        String currentFile = result.getFileName();
        int size = resultEvent.getSize();
        // When the event reports no total size, the position falls back to the number of records
        // collected so far.
        int current = size > 0 ? resultEvent.getCurrent() : last + 1;

        // The counters above are still computed, but while the layout is being rebuilt for the
        // details toggle, nothing is drawn.
        if (m_togglingView)
            return;

        if (WhichOS.isWindows())
        {
            setProgress(currentFile, current, size);
            updateStatus();
        }
        else
        {
            try
            {
                setProgress(currentFile, current, size);
                updateStatus();
            }

            // shoud never happen, but sometimes it happens that the m_statusBar is null
            catch (NullPointerException exc)
            {
            }
        }

        if (!m_showingDetails)
        {
            return;
        }

        // Grid changes are made on the background thread, so they are done under the AWT tree lock
        // to stay ordered with layout and painting.
        synchronized (TreeLock.getTreeLock())
        {
            // The record may already be in the grid if showDetails built a fresh ResultsGrid from
            // all results after rowCountBefore was read. Adding the row only when the count has
            // not changed keeps it from being counted twice.
            if (rowCountBefore == m_resultsGrid.getRows())
            {
                m_resultsGrid.rowAdded();

                setRowHeight(last, result.getResultString());
                // Only the new last row is sized and announced to the view. This avoids rebuilding
                // the whole grid for every result.
                m_gridView.rowCountChanged(1, last - 1);
            }
            return;
        }
    }

    /**
     * Invoked when an exception was thrown by the run command.
     * The Event contains the source command and the exception that has been thrown.
     * <i>This function is invoked from a thread of the background operation.
     * It updates the results grid while holding the AWT tree lock.</i>
     *
     * $(resultEvent) The event containing the source command and the exception thrown.
     */
    public void exceptionOccurred(PvcsCmdResultEvent resultEvent)
    {
        if (m_options == null) // shoud never happen
        {
            return;
        }

        Vector results = m_options.getResults();
        int last = results.size() - 1;

        int rowCountBefore = m_resultsGrid != null
            ? m_resultsGrid.getRows()
            : 0             // results grid may be null in case of dispose()
        ;
        ResultsOfActionRecord result = (ResultsOfActionRecord)results.elementAt(last);
        String currentFile = result.getFileName();
        int size = resultEvent.getSize();
        // Same fallback as in resultAvailable: with no total size, the record count becomes the
        // position.
        int current = size > 0 ? resultEvent.getCurrent() : last + 1;

        if (m_togglingView)
        {
            return;
        }

        if (WhichOS.isWindows())
        {
            setProgress(currentFile, current, size);
            updateStatus();
        }
        else
        {
            try
            {
                setProgress(currentFile, current, size);
                updateStatus();
            }

            // shoud never happen, but sometimes it happens that the m_statusBar is null
            catch (NullPointerException exc)
            {
            }
        }

        if (!m_showingDetails)
        {
            return;
        }

        synchronized (TreeLock.getTreeLock())
        {
            // Same duplicate-row guard as in resultAvailable.
            if (rowCountBefore == m_resultsGrid.getRows())
            {
                m_resultsGrid.rowAdded();

                setRowHeight(last, result.getResultString());
                m_gridView.rowCountChanged(1, last - 1);
            }
            return;
        }
    }

    /**
     * Invoked for progress-only events, so no results or errors on files, only updates progress bar.
     *
     * $(resultEvent) The progress event received from the running command.
     */
    public void progressOnly(PvcsCmdResultEvent resultEvent)
    {
        Object result = resultEvent.getResult();
        String currentFile = null;
        int current = resultEvent.getCurrent();
        int size = resultEvent.getSize();

        if (result != null)
            currentFile = result.toString();
        else
            currentFile = I18n.getStr(this, "STARTING_ACTION_TEXT", "Preparing for action...");

        if (WhichOS.isWindows())
        {
            setProgress(currentFile, current, size);
            updateStatus();
        }
        else
        {
            try
            {
                setProgress(currentFile, current, size);
                updateStatus();
            }

            // shoud never happen, but sometimes it happens that the m_statusBar is null
            catch (NullPointerException exc)
            {
            }
        }
    }

    /**
     * Called to indicate to the dialog that processing is complete
     */
    public void endProcessing()
    {
        // Before addViewsToDialog has run, the panels cannot be updated. That method calls
        // endProcessing itself once the dialog is ready and the handler has finished.
        if (!m_dialogReady)
            return;

        String allDoneMessage = null;
        int total = m_handler.getResultCount();
        int warningCount = m_handler.getWarningCount();
        int errorCount = m_handler.getErrorCount();
        boolean cancel = m_handler.isCancelled();

        // When nothing was processed, there are no results to show, so Details is disabled.
        if (total == 0)
        {
            allDoneMessage = I18n.getStr(this, "NO_ACTION_PERFORMED", "Action was not performed because there were no items to process.");
            if (WhichOS.isWindows())
            {
                updateStatus();
                setMessage(allDoneMessage, c_warningImage);
                Toolkit.getDefaultToolkit().beep();
                showMessage(true);
            }
            else
            {
                try
                {
                    updateStatus();
                    setMessage(allDoneMessage, c_warningImage);
                    Toolkit.getDefaultToolkit().beep();
                    showMessage(true);
                }

                // shoud never happen, but sometimes it happens that the m_statusBar is null
                catch (NullPointerException exc)
                {
                }
            }


            // Turn off the details button
            m_detailsButton.setEnabled(false);
        }
        else if ((errorCount == 0) && (warningCount == 0))
        {
            if (cancel)
            {
                allDoneMessage = I18n.getStr(this, "ACTION_CANCELLED", "Action cancelled.");
            }
            else
            {
                allDoneMessage = I18n.getStr(this, "ACTION_COMPLETED", "Action completed successfully.");
            }

            if (WhichOS.isWindows())
            {
                updateStatus();
                setMessage(allDoneMessage, c_infoImage);
                showMessage(true);
            }
            else
            {
                try
                {
                    updateStatus();
                    setMessage(allDoneMessage, c_infoImage);
                    showMessage(true);
                }

                // shoud never happen, but sometimes it happens that the m_statusBar is null
                catch (NullPointerException exc)
                {
                }
            }

            if (m_options == null) // shoud never happen
                return;
            // Auto-dismiss applies only to a clean run, and only when the user is not looking at
            // the details.
            if (m_options.getAutoDismiss() && !m_showingDetails)
            {
                // Put a slight pause so the user notices something happened
                try
                {
                    // The pause runs on the calling thread before dispose, so that thread is
                    // blocked for half a second.
                    Thread.currentThread().sleep(500);
                }
                catch (InterruptedException e)
                {
                }
                dispose();
            }
        }
        else
        {
            if (cancel)
            {
                if (errorCount > 0)
                {
                    allDoneMessage = I18n.getStr(this, "ACTION_CANCELLED_WITH_ERRORS", "Action cancelled with errors. See details below for more information.");
                }
                else
                {
                    allDoneMessage = I18n.getStr(this, "ACTION_CANCELLED_WITH_WARNINGS", "Action cancelled with warnings. See details below for more information.");
                }
            }
            else
            {
                if (errorCount > 0)
                {
                    allDoneMessage = I18n.getStr(this, "ACTION_COMPLETED_WITH_ERRORS", "Action completed with errors. See details below for more information.");
                }
                else
                {
                    allDoneMessage = I18n.getStr(this, "ACTION_COMPLETED_WITH_WARNINGS", "Action completed with warnings. See details below for more information.");
                }
            }

            if (WhichOS.isWindows())
            {
                updateStatus();
                setMessage(allDoneMessage, c_warningImage);
                Toolkit.getDefaultToolkit().beep();
                showMessage(true);
            }
            else
            {
                try
                {
                    updateStatus();
                    setMessage(allDoneMessage, c_warningImage);
                    Toolkit.getDefaultToolkit().beep();
                    showMessage(true);
                }

                // shoud never happen, but sometimes it happens that the m_statusBar is null
                catch (NullPointerException exc)
                {
                }
            }

            // After warnings or errors, the details open by themselves. The dialog is hidden
            // around the resize so the layout change is not seen half-done.
            if (!m_showingDetails)
            {
                setVisible(false);
                showDetails(true);
                setVisible(true);
            }
        }
    }

    /**
     * Make this dialog modeless so the user can take other actions while the main dialog works
     */
    public void showDialog()
    {
        setResizable(false);
        showModeless();
    }

    /**
     * Shows the a message on the dialog
     *
     * $(relayout)  if true, then the dialog is relaid out which can be time consuming!
     */
    public void showMessage(boolean relayout)
    {
        if (!m_showingMessage)
        {
            // The same button is reused: it becomes Close and its action command is switched to
            // closeClick.
            m_cancelButton.setLabel(CLOSE_BUTTON_TITLE);
            m_cancelButton.setActionCommand(CLOSE_CMD);

            // Filtering stays disabled while results are still arriving. It is enabled only once
            // the completion message shows.
            if (m_showingDetails)
                m_filterCombobox.setEnabled(true);

            m_progressPanel.setVisible(false);
            m_messagePanel.setVisible(true);

            if (relayout)
            {
                validate();
                if (m_gridView != null)
                {
                    m_gridView.redraw();
                    m_gridView.updateScrollBars();
                }
            }

            m_showingMessage = true;

            // Force a repaint of the message panel on these Windows versions
            if (WhichOS.isWindows2000() || WhichOS.isWindowsXP() || WhichOS.isWindows2003())
            {
                m_messagePanel.setVisible(false);
                m_messagePanel.setVisible(true);
            }
        }
    }

    /**
     * Shows or hides the details view
     * $(show)  if true the details are shown, else hidden
     */
    public void showDetails(boolean show)
    {
        synchronized (TreeLock.getTreeLock())
        {
            // Asking for the state that is already shown does nothing. This also stops the
            // remembered heights from being overwritten.
            if ((show && m_showingDetails) || (!show && !m_showingDetails))
            {
                return;
            }

            // On systems other than Windows, the dialog is rebuilt instead of swapping visibility.
            if (!WhichOS.isWindows())
            {
                showDetailsUNIX(show);
                return;
            }

            Dimension dim = null;
            dim = getSize();
            if (show)
            {
                try
                {
                    if (m_detailView == null)
                    {
                        initDetails();
                    }

                    // The collapsed height is saved so that hiding the details can restore it. A
                    // height saved from an earlier expansion is reused when there is one.
                    m_lastMinimumHeight = dim.height;
                    dim.height = m_lastMaximumHeight != -1 ? m_lastMaximumHeight : dim.height + m_detailView.getSize().height;

                    m_dummyView.setVisible(false);
                    m_detailView.setVisible(true);
                    setSize(dim);
                    validate();
                    if (m_handler != null)
                    {
                        m_filterCombobox.setEnabled(m_handler.isFinished());
                    }
                }
                catch (Throwable exc)
                {
                    MsgProcessor.getMsgProcessor().log(exc, MsgProcessor.ERROR);
                }
                m_showingDetails = true;

                synchronized (TreeLock.getTreeLock())
                {
                    if (m_options == null) // shoud never happen
                        return;

                    // The grid is rebuilt from every result collected so far, since rows are added
                    // one by one only while the details are showing.
                    m_resultsGrid = new ResultsGrid(m_options.getResults());
                    setGrid(m_resultsGrid, null, true);
                    m_gridDimensions = m_gridView.getDimensions();
                    m_gridView.updateScrollBars();
                }

            }
            else
            {
                m_showingDetails = false;
                // The expanded height is saved so that the next expansion can reuse it.
                m_lastMaximumHeight = dim.height;
                dim.height = m_lastMinimumHeight != -1
                ? m_lastMinimumHeight
                : dim.height - m_detailView.getSize().height;
                m_dummyView.setVisible(true);
                m_detailView.setVisible(false);
                setSize(dim);
                validate();
            }

            // The dialog can be resized only while the details are showing.
            setResizable(m_showingDetails);

            if (m_showingDetails)
            {
                m_detailsButton.setLabel(LESS_DETAILS_BUTTON_TITLE);
            }
            else
            {
                m_detailsButton.setLabel(MORE_DETAILS_BUTTON_TITLE);
            }
            return;
        }
    }

    /**
     * Shows or hides the details view on non-Windows systems by rebuilding the dialog layout.
     * $(show)  if true the details are shown, else hidden
     */
    public void showDetailsUNIX(boolean show)
    {
        try
        {
            setResizable(true);
            Dimension dim = null;
            dim = getSize();
            m_togglingView = true;
            if (show)
            {
                // The smallest collapsed height seen so far is kept, so repeated toggles do not
                // make the collapsed dialog grow.
                m_lastMinimumHeight = m_lastMinimumHeight < 0 ? dim.height : Math.min(dim.height, m_lastMinimumHeight);
                remove(m_dummyView);
                validate();
                if (m_detailView == null)
                {
                    initDetails();
                }
                else
                {
                    add(m_detailView, new GridBagConstraints2(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                }
                dim.height = (m_lastMaximumHeight != -1) ? m_lastMaximumHeight : dim.height + m_detailView.getSize().height;
                // A positive m_currentHeight overrides the height from dialogSize, so later
                // relayouts keep this size.
                m_currentHeight = dim.height; // Disable smart size code
                setSize(dim);
                validate();

                m_filterCombobox.setEnabled(m_handler.isFinished());
                m_showingDetails = true;

                synchronized (TreeLock.getTreeLock())
                {
                    if (m_options == null) // shoud never happen
                        return;

                    m_resultsGrid = new ResultsGrid(m_options.getResults());
                    setGrid(m_resultsGrid, null, true);
                    m_gridDimensions = m_gridView.getDimensions();
                    m_gridView.updateScrollBars();
                }
            }
            else
            {
                m_showingDetails = false;
                m_lastMaximumHeight = dim.height;
                dim.height = m_lastMinimumHeight != -1 ? m_lastMinimumHeight : dim.height - m_detailView.getSize().height;
                m_currentHeight = dim.height;  // Disable smart size code, remembering last size
                // Collapsing removes everything and lays the dialog out again from scratch.
                // m_viewsAddedToDialog is cleared so addViewsToDialog will actually run.
                removeAll();
                validate();
                m_viewsAddedToDialog = false;
                addViewsToDialog();
                validate();
            }

            if (m_showingDetails)
            {
                m_detailsButton.setLabel(LESS_DETAILS_BUTTON_TITLE);
            }
            else
            {
                m_detailsButton.setLabel(MORE_DETAILS_BUTTON_TITLE);
            }
        }
        finally
        {
            // The finally block always clears the toggling flag and makes resizability match the
            // details state, even if the rebuild throws.
            setResizable(m_showingDetails);
            m_togglingView = false;
        }
    }


    /**
     * Catches OutOfMemoryError and NoClassDefFoundError and displays an error message in that case.
     */
    public void validate()
    {
        try
        {
            super.validate();
        }
        catch (java.lang.OutOfMemoryError e)
        {
            // OutOfMemoryError and NoClassDefFoundError during layout are reported to the user
            // instead of being passed to the caller.
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
        }
        catch (java.lang.NoClassDefFoundError e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
        }
    }

    /**
     * Returns the dialog size, using the remembered height if one is set.
     */
    protected Dimension dialogSize()
    {
        Dimension dim = super.dialogSize();
        if (m_currentHeight > 0)
            dim.height = m_currentHeight;
        return dim;
    }

    /**
     * Initializes the details form.
     */
    protected void initDetails()
    {
        m_detailView = (PvcsBasePanel) createForm(PROGRESS_DETAILS_FORM,
        I18n.getStr(this, "ResultsOfActionForm", "pvcs.suite.gui.forms.ResultsOfAction"));
        initForm(m_detailView);

        m_filterCombobox = (Choice) getComponent(PROGRESS_DETAILS_FORM, "FILTER_COMBOBOX");
        // The filter starts out disabled. It is enabled once processing has finished.
        m_filterCombobox.addItemListener(this);
        m_filterCombobox.setEnabled(false);

        m_gridView = (PvcsSelectGridView) getComponent(PROGRESS_DETAILS_FORM, "RESULTS_LISTBOX");

        m_gridView.setRowLabelsWidth(0);
        m_gridView.setMultiSelect();
        m_gridAppearance = new ResultsGridAppearance(m_gridView);
        m_gridView.setAppearance(m_gridAppearance);
        m_gridAppearance.setBackgroundColor(SystemColor.window);
        m_gridAppearance.setColor(SystemColor.windowText);
        m_gridAppearance.setFont(PvcsSettings.getFont());

        // The grid starts out empty. showDetails fills it from the collected results.
        m_resultsGrid = new ResultsGrid(new Vector(0));
        setGrid(m_resultsGrid, null, false);
        // Wire the copy button
        ((Button) getComponent(PROGRESS_DETAILS_FORM, "COPY_BUTTON")).setActionCommand(COPY_CMD);

        // The details view takes the same cell as m_dummyView: row 1, spanning both columns.
        add(m_detailView, new GridBagConstraints2(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Method that toggles displayed records depending on the new index
     * $(index)  index of selected filtration method in the combobox
     */
    protected void toggleRecordDisplay(int index)
    {
        // Selecting the current filter again does nothing, so the grid is not rebuilt.
        if (index == m_filterType)
        {
            return;
        }

        // Remember the selected filter
        m_filterType = index;

        // The easy case
        if (m_filterType == 0)
        {
            // put in grid information
            setGrid(m_resultsGrid, m_gridDimensions, false);
            m_gridView.redraw();
            m_gridView.updateScrollBars();
            return;
        }

        // Find which filter to apply
        int type = 0;
        // Combobox positions 1, 2 and 3 map to filter types 1, 4 and 2. Any other index uses type
        // 0.
        switch (m_filterType)
        {
            case 1:
                type = 1;
                break;

            case 2:
                type = 4;
                break;

            case 3:
                type = 2;
                break;

            default:
                break;
        }

        // Filter the records
        ResultsGrid filteredGrid = new ResultsGrid(m_resultsGrid, type);

        // Put the new information into the grid
        setGrid(filteredGrid, new GridDimensions(m_gridView), true);
        m_gridView.redraw();
        m_gridView.updateScrollBars();
    }

    /**
     * Centers the dialog horizontally and places it somewhat above the vertical center of the screen.
     */
    public void center()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle frameSize = getBounds();

        frameSize.x = (int) Math.floor((screenSize.width - frameSize.width) / 2.0);
        // The 300 pixels are subtracted before halving, so the dialog sits 150 pixels above true
        // vertical center.
        frameSize.y = (int) Math.floor((screenSize.height - frameSize.height - 300) / 2.0);

        setBounds(frameSize);
    }

    /**
     * Set our progress bar
     *
     * $(currentFile)  currently processed file string
     * $(current)      current item number
     * $(size)         number of all items
     */
    public void setProgress(String currentFile, int current, int size)
    {
        m_currentFileLabel.setText(currentFile);
        m_progressBar.setValue(current);
        // The range is set only when it changes, which avoids needless updates for every event.
        if (m_progressBar.getRange() != size)
            m_progressBar.setRange(size);
        m_progressBar.redraw();
    }

    /**
     * Show Message
     *
     * $(message)  message string indicating the state of the dialog
     * $(image)    icon shown next to the message
     */
    public void setMessage(String message, Image image)
    {
        m_messageText.setLabel(message);
        m_imageField.setImage(image);
    }

    /**
     * Updates the status bar with the counts of processed items, warnings and errors
     */
    public void updateStatus()
    {
        int total = m_handler.getResultCount();
        int warningCount = m_handler.getWarningCount();
        int errorCount = m_handler.getErrorCount();
        final StringBuffer sb = new StringBuffer();
        sb.append(I18n.getStr(this, "FILE_SUMMARY", "{0} item(s) processed", String.valueOf(total)));
        sb.append(I18n.getStr(this, "WARNING_SUMMARY", "; {0} warning(s)", String.valueOf(warningCount)));
        sb.append(I18n.getStr(this, "ERROR_SUMMARY", "; {0} error(s)", String.valueOf(errorCount)));
        m_statusBar.updateField(0, sb.toString());
    }

    /**
     * Assigns a new grid to the list view. Default heights are also
     * assigned to the rows.
     * $(grid)             grid to set
     * $(dim)              grid dimensions to set
     * $(updateColumnWidth) if true, then a default column width is assigned, otherwise the column width remains the old
     */
    protected void setGrid(ResultsGrid grid, GridDimensions dim, boolean updateColumnWidth)
    {
        if (dim != null)
        {
            m_gridView.setDimensions(dim);
        }
        else
        {
            dim = m_gridView.getDimensions();
        }

        if (updateColumnWidth)
        {
            // Column 0 is fixed at 150 pixels. Column 1 is the wrap width plus 4, so wrapped text
            // fits the row heights computed below.
            dim.setWidth(0, 150);
            dim.setWidth(1, m_maxColumnWidth + 4);
            final Enumeration elements = grid.getObjects();
            // Row heights are assigned in the order of the grid's objects, so that order must
            // match the row order.
            for (int i = 0; elements.hasMoreElements(); i++)
            {
                final ResultsOfActionRecord result = (ResultsOfActionRecord) elements.nextElement();
                setRowHeight(i, result.getResultString());
            }
        }
        m_gridView.setGrid(grid);
    }

    /**
     * Special routine that adapts the row height
     *
     * $(row) The row to be adapted.
     * $(s)   A string contained in that row.
     */
    protected void setRowHeight(int row, String s)
    {
        int noRows = computeNumberOfRows(s);
        // A string that fits on one line gets a fixed height of 20; only multi-line text is sized
        // by the font height, plus 2 pixels of padding. For example, with a font height of 15,
        // three lines give 3 * 15 + 2 = 47.
        m_gridView.setHeight(row, noRows > 1 ? noRows * m_fontMetrics.getHeight() + 2 : 20);
    }

    /**
     * Computes the number of screen rows a certain
     * string needs for its proper display. We assume
     * that the rest of the row is empty.
     * $(s)  the string to be processed
     * $returns the number of lines needed to display this string.
     */
    protected int computeNumberOfRows(String s)
    {
        // Number of rows counted so far
        int noRows = 0;
        // reusable character array for computing the width of a single character
        char[] oneChar = new char[1];
        /* Start of the text that remains to be printed from the
           current string (the actual start in the string, not
           the actual printed start in the string which can be
           moved due to line breaks).
        */
        int startOfLine = 0;
        // The width so far
        int curWidth = 0;
        /* Line break position, i.e. the position of the last space character since
           the last line break. This becomes a break position when curWidth becomes > m_maxColumnWidth.
        */
        int startOfFirstSpace = -1;
        // Loop over the string
        for (int i = 0, endOfText = s.length(); i < endOfText;)
        {
            // Both a space and a tab mark a possible break position. Only the last one before the
            // width overflows is used.
            char ch = s.charAt(i);
            if ((ch == ' ') || (ch == '\t'))
            {
                // Remember the position of the space
                startOfFirstSpace = i;
            }
            if (ch == '\n')
            {
                // Set a line break and continue
                noRows++;
                // A newline closes the current row and starts a fresh one right after it. Its own
                // width is never added.
                startOfLine = ++i;
                curWidth = 0;
                startOfFirstSpace = -1;
                continue;
            }
            // Set the current width to the one detected by the font metrics.
            if (ch < 256)
                curWidth += m_charWidths[ch];
            else
            {
                oneChar[0] = ch;
                curWidth += m_fontMetrics.stringWidth(new String(oneChar));
            }
            /* If the maximum column width is reached, the size of the row
               is increased by the vertical extent of another line.
            */
            if (curWidth > m_maxColumnWidth)
            {
                // Case a single character at the start of a line does not fit
                if (i == startOfLine)
                {
                    // A single glyph wider than the column still takes one row of its own, and the
                    // scan moves past it. Without this the loop would retry the same character
                    // forever.
                    noRows++;
                    startOfLine = ++i;
                }
                // Case no word ends before the maximum width reached. Cut it.
                if (startOfFirstSpace == -1)
                {
                    // No space or tab since the line start means there is no word boundary, so the
                    // line is cut at the current character. That character is measured again as
                    // the first character of the next line.
                    noRows++;
                    startOfLine = i;
                }
                else
                {
                    // The line breaks after the last space or tab, and the scan restarts at the
                    // character after it. The characters of the partial word are therefore
                    // measured again on the new line.
                    noRows++;
                    startOfLine = startOfFirstSpace + 1;
                    i = startOfLine;
                }
                // Reset values
                curWidth = 0;
                startOfFirstSpace = -1;
                continue;
            }
            i++;
        }
        // Make sure that the last word is displayed, too
        if (startOfLine < s.length())
        {
            // Text after the last break still needs a row. An empty string, or one that ends in a
            // newline, adds nothing here, so an empty string returns 0.
            noRows++;
        }
        // Needed rows
        return noRows;
    }

    /**
     * Status line of the progress dialog with a single field.
     */
    static class MyStatusLine
    extends StatusLine
    {
        private final PvcsProgressDialog owner;

        MyStatusLine(PvcsProgressDialog progDialog)
        {
            owner = progDialog;

            setFont(PvcsSettings.getFont());
            // The status line has a single field, index 0, which is the one updateStatus writes
            // to.
            defineRemainingField(0, true);
        }
    }
}
