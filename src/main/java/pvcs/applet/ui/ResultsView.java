/*
 * Shows the progress and results of a command in one AWT panel, in two phases. While the command
 * runs, callers feed setProgress, setMessage2 and addResultLine, and each result line is appended
 * to a shared vector that backs the results grid and is tallied as info, warning or error.
 * endProcessing swaps the progress panel for a summary message, relabels the single Cancel button
 * as Close and enables the filter choice. Close and cancel notify their registered listeners, and
 * copy puts the selected or all grid rows on the system clipboard. Row heights come from a
 * word-wrap estimate done in computeNumberOfRows.
 */
package pvcs.applet.ui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.applet.ResultsCancelListener;
import pvcs.applet.ResultsCloseListener;
import pvcs.applet.i18n.I18n;
import pvcs.applet.uibase.AppletImages;
import pvcs.applet.uibase.AppletSettings;
import pvcs.applet.uibase.GridBagConstraints2;
import pvcs.applet.util.Debug;
import pvcs.applet.util.WhichOS;
import pvcs.http.ResultCmdResponse;
import pvcs.indius.common.ImageField;
import pvcs.indius.common.ProgressBar;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridDimensions;
import pvcs.util.IntVector;
import pvcs.util.PvcsBasePanel;

public class ResultsView extends PvcsBasePanel implements ItemListener, ActionListener
{
	public static final boolean SHOW_TIMES = false;

    /**
     * Names given to the child components; itemStateChanged recognises the filter choice by
     * comparing the event source's name with FILTER_COMBOBOX.
     */
    public final static String PROGRESS_PANEL   = "PROGRESS_PANEL";
    public final static String CURRENT_FILE_LABEL = "CURRENT_FILE_LABEL";
    public final static String PROGRESS_BAR     = "PROGRESS_BAR";
    public final static String MESSAGE_PANEL    = "MESSAGE_PANEL";
    public final static String IMAGE_FIELD      = "IMAGE_FIELD";
    public final static String MESSAGE_TEXT     = "MESSAGE_TEXT";
    public final static String MESSAGE2_TEXT    = "MESSAGE2_TEXT";
    public final static String SUMMARY_LABEL    = "SUMMARY_LABEL";
    public final static String FILTER_COMBOBOX  = "FILTER_COMBOBOX";
    public final static String RESULTS_GRID     = "RESULTS_GRID";

    protected static final String CLOSE_CMD = "closeAction";
    protected static final String CANCEL_CMD = "cancelAction";
    /**
     * Only this command is set on a button; the close/cancel button is told apart by
     * m_processing_ended instead.
     */
    protected static final String COPY_CMD = "copyAction";

    protected static ResultsView c_view = null;

    /**
     * Holds the current-file label, progress bar and second message label; endProcessing hides it
     * and removes it from the layout.
     */
    protected PvcsBasePanel m_progress_panel = new PvcsBasePanel();
       protected Label         m_current_file_lb = new Label();
    protected ProgressBar   m_progress_bar    = new ProgressBar();

    /**
     * Stays empty until endProcessing adds the image field and message text to it.
     */
    protected PvcsBasePanel m_messagePanel = new PvcsBasePanel();

    protected ImageField    m_imageField      = null;
    protected Label         m_messageText     = null;
    protected Label         m_messageText2    = null;

    protected ResultsGrid       m_results_grid;
    protected ResultsGridAppearance m_gridAppearance;
    protected ResultsGridSelectView m_results_grid_view;
	/**
	 * Shared with m_results_grid, which is built over this same vector, so addResultLine only
	 * appends here and then notifies the grid and view.
	 */
	protected Vector          m_results = new Vector(100);
    protected Choice        m_results_choice  = new Choice();
    protected Label         m_summary_lb      = new Label();

    /**
     * One button serves both roles: it cancels until endProcessing runs and closes afterwards.
     */
    protected Button        m_closeCancel_btn = new Button();
    protected Button        m_copyButton      = new Button();

    /**
     * Choice index of the view currently shown, starting at 0 (all results); toggleRecordDisplay
     * ignores a selection equal to it.
     */
    protected int                   m_filterType;

    protected FontMetrics           m_fontMetrics;
    /**
     * Advance widths from FontMetrics.getWidths, indexed by character code for codes below 256;
     * other characters are measured with stringWidth.
     */
    protected int[]                 m_charWidths;
    /**
     * Wrap width in pixels used by computeNumberOfRows; column 1 of the grid is set 4 pixels wider
     * than this.
     */
    protected int                   m_maxColumnWidth;
    protected int                   m_messageWidth;
    protected CommandResults        m_commandResults;

	protected Clipboard             m_systemClipboard = null;
    /**
     * Becomes true the first time a filtered view is shown and never resets, so later switches
     * back to all results also reset widths and row heights.
     */
    private boolean          m_needToResizeGrid = false;

    Vector m_showOnCloseVect = new Vector();
    /**
     * Counted by status in addResultLine; their sum is the processed total, and the counts choose
     * the closing message and image.
     */
    private int m_errors   =0 ;
    private int m_warnings =0 ;
    private int m_infos    =0 ;
    /**
     * Set by cancelAction; it stops further cancel notifications and changes the wording chosen in
     * endProcessing.
     */
    private boolean m_actionCanceled = false;
    /**
     * Set by endProcessing; actionPerformed reads it to decide whether the button cancels or
     * closes.
     */
    private boolean m_processing_ended = false;
    private Vector m_closeListeners = new Vector();
    /**
     * Copy-on-write: add and remove replace the vector with a modified clone, so a reference taken
     * in fireResultsCancel never changes while it is iterated.
     */
    private transient Vector m_cancelListeners;
    private long             m_start=0;

    /**
     * Loaded once for the class; the info image goes with clean results and the warning image with
     * empty, warning or error outcomes.
     */
    public static final Image c_infoImage = AppletImages.getImage ("Information Icon.gif");
    public static final Image c_warningImage = AppletImages.getImage ("Exclamation Icon.gif");

    public ResultsView(CommandResults commandResults)
    {
    	m_commandResults = commandResults;
        m_fontMetrics = getFontMetrics(AppletSettings.getFont());
        m_charWidths = m_fontMetrics.getWidths();

        // Must be set before initResults, which sizes column 1 as this value plus 4, i.e. 304.
        m_maxColumnWidth = 300;

        initResults();

          // Read after initResults because the grid view and its dimensions exist only from then
          // on; at this point it is the initial 304.
          m_messageWidth = m_results_grid_view.getDimensions().getWidth(1);
    }

    /**
     * Sets the label text and the bar's value, and changes the bar's range only when max differs
     * from the current range.
     */
    public void setProgress (String currentFile, int progress, int max)
       {
        m_current_file_lb.setText (currentFile);
        m_progress_bar.setValue (progress);

        if (m_progress_bar.getRange() != max)
        {
            m_progress_bar.setRange (max);
        }

        m_progress_bar.redraw();
    }

    /**
     * Fills the label and image of the message panel, which endProcessing places on screen; it
     * relies on initResults having created both.
     */
    public void setMessage (String messageText, Image image)
    {
        m_messageText.setText (messageText);
        m_imageField.setImage (image);
    }

    public void setMessage2 (String messageText)
    {
        // Skips setText when the text is unchanged.
        if (!messageText.equals(m_messageText2.getText()))
        {
        	m_messageText2.setText (messageText);
        }
    }

	public void clearResults()
	{
	}

	/**
	 * Appends one result, sizes its row and tallies its status; commandStatus 0 counts as info, 1
	 * as warning and -1 as error, and any other value is stored and shown but counted nowhere.
	 */
	public void addResultLine(String resultFlag, String resultText, int commandStatus)
	{
        ResultCmdResponse result = new ResultRecord(resultFlag, resultText, commandStatus);
        m_results.addElement(result);

        // The new row's index is size minus 1; its height is written straight into the dimensions
        // before the grid and view are told a row was added.
        setRowHeightNoInvalidate(m_results.size()-1, result.getResult());

        m_results_grid.rowAdded();
        m_results_grid_view.rowAdded();
        if(commandStatus == 0)
        {
            m_infos++;
        }
        else if (commandStatus == 1)
	    {
            m_warnings++;
        }
	    else if(commandStatus == -1)
	    {
            m_errors++;
        }
        updateStatus();
    }

    /**
     * Builds the summary from the counters with the shown default text; for example, 5 infos, 2
     * warnings and 1 error give 8 items processed, 2 warnings and 1 error.
     */
    public void updateStatus()
    {
        String statusText = null;


        statusText = I18n.getStr (this, "STATUS_TEXT", "{0} item(s) processed; {1} warning(s); {2} error(s)",
        						  new Object[]{
        						  String.valueOf(m_errors+m_warnings+m_infos),
        						  String.valueOf(m_warnings),
        						  String.valueOf(m_errors)});
        m_summary_lb.setText(statusText);
    }

    /**
     * Closes only when no warning and no error was counted, so a run with nothing but infos, or
     * with no results at all, closes.
     */
    public void closeIfSuccessful()
    {
        if(m_errors ==0 && m_warnings == 0)
        {
            closeAction();
        }
    }

	/**
	 * Acts only on SELECTED events whose source is a component named FILTER_COMBOBOX, and passes
	 * the choice's selected index to toggleRecordDisplay.
	 */
	public void itemStateChanged(ItemEvent e)
	{
        Debug.println ("Choice changed");
        boolean result = false;
        if(e.getStateChange() == ItemEvent.SELECTED)
        {
            result = true;
        }
		Object  source = e.getSource();
		String  name = null;
		if (source instanceof Component)
		{
			name = ((Component)source).getName();
		}

		if (result && name != null && name.equals(ResultsView.FILTER_COMBOBOX))
		{
			toggleRecordDisplay(m_results_choice.getSelectedIndex());
		}
	}

	/**
	 * Handles the copy button and the close/cancel button; any action other than copy cancels
	 * while processing runs and closes once endProcessing has run.
	 */
	public void actionPerformed(ActionEvent e)
	{
    	Debug.println ("actionedPerformed (" + e + ")");

        if (COPY_CMD.equals(e.getActionCommand()))
        {
          copyAction();
        }
       else if (!m_processing_ended)
        {
          cancelAction();
        }
        else
        {
          closeAction();
        }
    }

    /**
     * First tells every close listener, then builds the close address and navigates the current
     * frame to it.
     */
    public void closeAction()
    {
      	String baseUrl = m_commandResults.getBaseUrl();
        String closeUrl = baseUrl+"?jsp=close";

        int n = m_closeListeners.size();
        for(int i =0; i < n; i++)
        {
            ResultsCloseListener crl = (ResultsCloseListener)m_closeListeners.elementAt(i);
            crl.resultsClose();
        }

        n = m_showOnCloseVect.size();

        for(int i =0; i < n; i++)
        {
           // Each registered entry is appended as "&|" plus the entry, so base B with entries x
           // and y gives B?jsp=close&|x&|y.
           closeUrl += "&|"+(String)m_showOnCloseVect.elementAt(i);
        }

        // stop() is called on commandResults only when WhichOS.isJREPlugin reports false, and
        // always before showDocument.
        if(!WhichOS.isJREPlugin())
        {
         m_commandResults.stop();
        }

        m_commandResults.showDocument(closeUrl, "_self",false);

    }

    /**
     * Only the first call fires the cancel listeners; later calls just leave the flag set.
     */
    public void cancelAction()
    {
      if(!m_actionCanceled)
      {

        fireResultsCancel();
      }
      m_actionCanceled = true;

    }

    /**
     * Copies one line per row, written by copyRow; it uses the grid the view currently shows, so a
     * filtered view copies only its own rows.
     */
    public synchronized void copyAction()
    {
        Grid grid = m_results_grid_view.getGrid();

        StringBuffer buf = new StringBuffer();
        IntVector selectedRows = m_results_grid_view.getSelectedRows();

        // With no selection every row is copied, otherwise only the selected row indexes in the
        // order getSelectedRows returns them.
        if(selectedRows.isEmpty())
        {
			int rows = grid.getRows();
			for (int i=0; i<rows; i++)
			{
				copyRow(grid,i,buf);
			}
        }
		else
		{
			int size = selectedRows.size();
			for (int i=0; i<size; i++)
			{
				copyRow(grid,selectedRows.getValue(i),buf);
			}
		}


		// The clipboard is looked up on first use and cached; if it cannot be obtained or
		// setContents throws, a message is printed and nothing is copied.
		try
		{
			if (m_systemClipboard == null)
				m_systemClipboard = JVMEnvironmentAccessor.getDefaultEnv().getSystemClipboard();

			if (m_systemClipboard == null)
			{
				System.out.println("Unable to obtain the system clipboard to copy");
			}
			else
			{
				StringSelection  copyContent = new StringSelection(buf.toString());
				m_systemClipboard.setContents(copyContent,null);
			}
		}
		catch (Exception e)
		{
			System.out.println("Unable to obtain the system clipboard to copy");
			e.printStackTrace();
		}
    }

    /**
     * Reads the ResultRecord in column 0 and writes its string and result joined by ", " plus a
     * newline; a null cell is written as "null result".
     */
    protected void copyRow(Grid grid, int rowIndex, StringBuffer buf)
    {
        ResultRecord result = (ResultRecord)grid.getValue(rowIndex,0);

    	if(result == null)
    	{
    		buf.append("null result");
    	}
    	else
    	{
    		buf.append(result.getString());
    		buf.append(", ");
    		buf.append(result.getResult());
    	}
    	buf.append("\n");
    }

    /**
     * Builds the grid view over m_results, then lays out the panel on a GridBag: progress panel
     * and close/cancel button in row 0, grid spanning both columns in row 2, filter choice and
     * copy button in row 3, summary in row 4. Row 1 is left for the message panel that
     * endProcessing adds.
     */
    protected void initResults()
    {
		m_results_grid_view = new ResultsGridSelectView();
        m_results_grid      = new ResultsGrid(m_results);
		m_results_grid_view.setGrid(m_results_grid);

        m_gridAppearance = new ResultsGridAppearance(m_results_grid_view);

        m_gridAppearance.setBackgroundColor(SystemColor.window);
        m_gridAppearance.setColor(SystemColor.windowText);
        m_gridAppearance.setFont(AppletSettings.getFont());

		m_results_grid_view.setAppearance(m_gridAppearance);

        // A row-label width of 0 hides the row labels; multi-select lets copyAction work on
        // several rows.
        m_results_grid_view.setRowLabelsWidth(0);

        m_results_grid_view.setMultiSelect();

        GridDimensions dims = new GridDimensions(m_results_grid_view);
        // Column 0 gets a fixed 150 pixels, and column 1, which holds the wrapped text, is the
        // elastic column.
        dims.setWidth(0, 150);
        dims.setWidth(1, m_maxColumnWidth + 4);
        dims.setElasticColumn(1);
        m_results_grid_view.setDimensions(dims);

        setBackground (SystemColor.control);
        setLayout(new GridBagLayout());

          m_progress_panel.setName (PROGRESS_PANEL);
          m_progress_panel.setLayout(new GridBagLayout());

        m_current_file_lb.setName (CURRENT_FILE_LABEL);
        m_progress_panel.add(m_current_file_lb, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0,
                                                                 GridBagConstraints2.NORTHWEST,
                                                                 GridBagConstraints2.HORIZONTAL,
                                                                 new Insets(4, 4, 0, 4), 0, 0));

        m_progress_bar.setName (PROGRESS_BAR);
          m_progress_panel.add(m_progress_bar,  new GridBagConstraints2(0, 1, 1, 1, 1.0, 0,
                                                                 GridBagConstraints2.NORTHWEST,
                                                                 GridBagConstraints2.HORIZONTAL,
                                                                 new Insets(4, 4, 4, 4), 0, 0));

        m_messageText2 = new Label();
        m_messageText2.setBackground (SystemColor.control);
        m_messageText2.setForeground (SystemColor.controlText);
        m_messageText2.setFont (AppletSettings.getFont());
        m_messageText2.setName (MESSAGE2_TEXT);
          m_progress_panel.add(m_messageText2, new GridBagConstraints2(0, 2, 1, 1, 1.0, 1.0,
                                                                 GridBagConstraints2.NORTHWEST,
                                                                 GridBagConstraints2.BOTH,
                                                                 new Insets(4, 4, 0, 4), 0, 0));

        add(m_progress_panel, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0,
                                                 GridBagConstraints2.NORTHWEST,
                                                 GridBagConstraints2.HORIZONTAL,
                                                 new Insets(4, 4, 0, 4), 0, 0));

        // Starts disabled and labelled Cancel; setEnabledCancelClose or endProcessing enables it.
        m_closeCancel_btn.setLabel (I18n.getStr(this, "CANCEL_BUTTON", "Cancel"));
        m_closeCancel_btn.setEnabled (false);
        m_closeCancel_btn.addActionListener (this);
        add(m_closeCancel_btn, new GridBagConstraints2(1, 0, 1, 1, 0, 0,
                                                 GridBagConstraints2.NORTHWEST,
                                                 GridBagConstraints2.NONE,
                                                 new Insets(4, 4, 0, 4), 0, 0));

        m_results_grid_view.setName (RESULTS_GRID);
        add(m_results_grid_view, new GridBagConstraints2(0, 2, 2, 1, 1.0, 1.0,
                                                 GridBagConstraints2.NORTHWEST,
                                                 GridBagConstraints2.BOTH,
                                                 new Insets(0, 0, 0, 0), 0, 0));

        m_results_choice.setName (FILTER_COMBOBOX);
        // The order of these items fixes the indexes that toggleRecordDisplay maps: 0 all, 1
        // succeeded, 2 warnings, 3 errors.
        m_results_choice.addItem (I18n.getStr(this, "SHOW_ALL_RESULTS", "Show all results"));
        m_results_choice.addItem (I18n.getStr(this, "SHOW_SUCCEEDED_RESULTS", "Show succeeded only"));
        m_results_choice.addItem (I18n.getStr(this, "SHOW_WARNING_RESULTS", "Show warnings only"));
        m_results_choice.addItem (I18n.getStr(this, "SHOW_ERROR_RESULTS", "Show errors only"));
        // Stays disabled until endProcessing, so filtering is not possible while results are still
        // arriving.
        m_results_choice.setEnabled (false);
        m_results_choice.addItemListener (this);
        add(m_results_choice, new GridBagConstraints2(0, 3, 1, 1, 0.0, 0,
                                                 GridBagConstraints2.NORTHWEST,
                                                 GridBagConstraints2.NONE,
                                                 new Insets(4, 4, 0, 0), 0, 0));

        m_copyButton = new Button ();
        m_copyButton.setLabel (I18n.getStr(this, "COPY_BUTTON", "  Copy  "));
        add(m_copyButton, new GridBagConstraints2(1, 3, 1, 1, 0.0, 0,
                                                 GridBagConstraints2.NORTHEAST,
                                                 GridBagConstraints2.NONE,
                                                 new Insets(4, 4, 0, 20), 0, 0));

        m_copyButton.setActionCommand(COPY_CMD);
        m_copyButton.addActionListener(this);

        add(m_summary_lb, new GridBagConstraints2(0, 4, 2, 1, 1.0, 0,
                                                 GridBagConstraints2.NORTHWEST,
                                                 GridBagConstraints2.HORIZONTAL,
                                                 new Insets(4, 4, 4, 0), 0, 0));

        m_messagePanel.setName (MESSAGE_PANEL);
        m_messagePanel.setLayout(new GridBagLayout());

        // The image field and the message label are created here but only added to the layout by
        // endProcessing.
        m_imageField = new ImageField(1, c_infoImage);
        m_imageField.setName (IMAGE_FIELD);

        m_messageText = new Label();
        m_messageText.setBackground (SystemColor.control);
        m_messageText.setForeground (SystemColor.controlText);
        m_messageText.setFont (AppletSettings.getFont());
        m_messageText.setName (MESSAGE_TEXT);
    }

    /**
     * Switches the grid view between the full grid and a ResultsGrid built from it with a type
     * code mapped from the choice index.
     */
    protected void toggleRecordDisplay(int newType)
    {
        int resultsType = 0;

        // A repeat of the current selection does nothing, which also covers choosing index 0
        // before any filter was applied.
        if (newType == m_filterType)
            return;

        m_filterType = newType;

        // Index 0 puts back the original grid and keeps the view's current dimensions, resizing
        // them only if a filtered view was shown earlier.
        if (newType == 0)
        {
            setGrid(m_results_grid, null, m_needToResizeGrid);

            m_results_grid_view.redraw();
            m_results_grid_view.updateScrollBars();
        }
        else
        {
            // Maps choice index to type code: 1 to 1, 2 to 4, 3 to 2, and any other index to 0.
            switch (m_filterType)
            {
            default:
                resultsType = 0;
                break;

            case 1:
                resultsType = 1;
                break;

            case 2:
                resultsType = 4;
                break;

            case 3:
                resultsType = 2;
                break;
			}

            // A new grid is built on every filter change, and its row heights are recomputed
            // because its rows can differ from the full grid's.
            m_needToResizeGrid = true;

            setGrid(new ResultsGrid(m_results_grid, resultsType), m_results_grid_view.getDimensions(), m_needToResizeGrid);

            m_results_grid_view.redraw();
            m_results_grid_view.updateScrollBars();
        }
    }

    /**
     * Installs dims on the view when given, otherwise keeps the view's own; with resizeDimensions
     * it resets both column widths and recomputes each row height in the order the grid enumerates
     * its objects, before the grid is swapped in.
     */
    protected void setGrid(ResultsGrid grid, GridDimensions dims, boolean resizeDimensions)
    {
        if (dims != null)
            m_results_grid_view.setDimensions(dims);
        else
            dims = m_results_grid_view.getDimensions();

        if (resizeDimensions)
        {
		    dims.setWidth(0, 150);
		    dims.setWidth(1, m_maxColumnWidth + 4);
		    dims.setElasticColumn(1);

            Enumeration messages = grid.getObjects();
            ResultRecord result = null;
            int i = 0;

            // Row i is sized from the i-th enumerated record, so enumeration order has to match
            // the grid's row order.
            while (messages.hasMoreElements())
            {
                result = (ResultRecord)messages.nextElement();
                setRowHeight(i++, result.getResult());
            }
        }

		m_results_grid_view.setGrid(grid);
    }

	/**
	 * Rows that wrap to two or more lines get lines times font height plus 2 pixels, others a
	 * fixed 20; with font height 15, three lines give 47.
	 */
	protected void setRowHeight(int row, String data)
	{
        int tmpRows = computeNumberOfRows(data);

        // Zero or one line, including an empty string, gives the fixed 20 pixels.
        m_results_grid_view.setHeight(row, (tmpRows > 1) ? tmpRows * m_fontMetrics.getHeight() + 2 : 20);
	}

	protected void setRowHeightNoInvalidate(int row, String data)
	{
        int tmpRows = computeNumberOfRows(data);

        // Same height rule as setRowHeight, but written into the dimensions object directly
        // instead of through the view's setHeight.
        m_results_grid_view.getDimensions().setHeight(row, (tmpRows > 1) ? tmpRows * m_fontMetrics.getHeight() + 2 : 20);
	}

    /** Counts the display lines needed to show the text word-wrapped within the column width. */
    protected int computeNumberOfRows(String data)
    {
        // Walks the text while summing character widths; a newline ends a line, and going past
        // m_maxColumnWidth ends one at the last space or tab seen, or at the current character if
        // there was none. For example, "abc\ndef" counts one line at the newline and one for the
        // remaining text, giving 2.
        int numRows = 0;
        char[] actualCharacter = new char[1];

        int startColIndex = 0;
        int endColIndex = 0;
        int width = 0;
        int breakIndex = -1;
        int i = 0;
        // Data must not be null, since length() is called on it.
        int length = data.length();

        while (i < length)
		{
			char actualChar = data.charAt(i);

            if (actualChar == ' ' || actualChar == '\t')
            {
				breakIndex = i;
            }

            if (actualChar == '\n' )
			{
                numRows++;
                i++;
                startColIndex = i;
                width = 0;
                breakIndex = -1;
            }
			else
			{
                // Characters below 256 are looked up in the cached width table; others are
                // measured one at a time through stringWidth.
                if (actualChar < 256)
                    width += m_charWidths[actualChar];
                else
                {
                    actualCharacter[0] = actualChar;
                    width += m_fontMetrics.stringWidth(new String(actualCharacter));
                }

                if (width > m_maxColumnWidth)
                {
                	// A character that alone exceeds the column width is skipped past so the loop
                	// cannot stall on it.
                	if (i==startColIndex)// a single character is wider than the column
                	{
                		numRows++;
                		i++;
                		startColIndex = i;
                	}
                	// With no whitespace since the line started, the overflowing character begins
                	// the next line and is measured again because i is not advanced.
                	if (breakIndex==-1)// no white space to break at
                	{
                		numRows++;
                		startColIndex = i;
                	}
					else
					{
						// Breaking at whitespace restarts the scan just after the break character,
						// so the text past it is measured again on the new line.
						numRows++;
						endColIndex = breakIndex+1;
						i = endColIndex;
						startColIndex = endColIndex;
					}

					width = 0;
					breakIndex = -1;
				}
				else
					i++;
            }
        }

        // Counts the trailing partial line; text ending in a newline adds nothing here, so "abc\n"
        // yields 1.
        if (startColIndex < length)
            numRows++;
        return numRows;
    }

    /**
     * Switches to the finished state: the button becomes Close, the filter is enabled, the
     * progress panel is removed and a message chosen from the counters and the cancel flag is
     * shown.
     */
    public void endProcessing()
    {
        m_processing_ended = true;
        m_closeCancel_btn.setLabel(" "+I18n.getStr(this, "CLOSE_BUTTON", "Close")+" ");
        m_closeCancel_btn.setEnabled (true);
        m_results_choice.setEnabled (true);
          m_progress_panel.setVisible(false);
        remove(m_progress_panel);
        String messageText = null;

        // No counted result at all gives the no-items message with the warning image and a beep.
        if(m_errors + m_warnings +m_infos == 0)
        {
            messageText = I18n.getStr(this, "NO_ITEMS_TO_PROCESS", "Action was not performed because there were no items to process.");

            updateStatus();
            setMessage (showTimesIfNeeded(messageText), c_warningImage);
            Toolkit.getDefaultToolkit().beep();
        }
        else
        {
            // Only infos were counted: the text is success or cancelled, shown with the info image
            // and without a beep.
            if(m_errors == 0 && m_warnings == 0)
            {
            	if (m_actionCanceled)
            	{
                    messageText = I18n.getStr(this, "ACTION_CANCELLED", "Action cancelled.");
            	}
            	else
            	{
                    messageText = I18n.getStr(this, "ACTION_COMPLETED_SUCCESSFULLY", "Action completed successfully.");
            	}

                updateStatus();
                setMessage (showTimesIfNeeded(messageText), c_infoImage);
            }
            else
            {
            	// Any error makes the text mention errors; warnings are mentioned only when there
            	// are no errors. Both use the warning image and a beep.
            	if (m_actionCanceled)
            	{
            		if (m_errors > 0)
            		{
                        messageText = I18n.getStr(this, "ACTION_CANCELLED_WITH_ERRORS", "Action cancelled with errors. See details below for more information.");
            		}
            		else
            		{
                        messageText = I18n.getStr(this, "ACTION_CANCELLED_WITH_WARNINGS", "Action cancelled with warnings. See details below for more information.");
            		}
            	}
            	else
            	{
            		if (m_errors > 0)
            		{
                    	messageText = I18n.getStr(this, "ACTION_COMPLETED_WITH_ERRORS", "Action completed with errors. See details below for more information.");
            		}
            		else
            		{
                    	messageText = I18n.getStr(this, "ACTION_COMPLETED_WITH_WARNINGS", "Action completed with warnings. See details below for more information.");
            		}
            	}
				updateStatus();
            	setMessage (showTimesIfNeeded(messageText), c_warningImage);
                Toolkit.getDefaultToolkit().beep();
			}
        }
        // Internal padding of 30 pixels each way reserves room for the icon next to the message
        // text.
        m_messagePanel.add(m_imageField, new GridBagConstraints2(0, 0, 1, 1, 0, 1.0,
                                                                 GridBagConstraints2.NORTHWEST,
                                                                 GridBagConstraints2.NONE,
                                                                 new Insets(0, 0, 0, 0), 30, 30));
        Container tmpPanel = new PvcsBasePanel();
        tmpPanel.setLayout(new GridBagLayout());

        tmpPanel.add(m_messageText, new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0,
                                                                 GridBagConstraints2.NORTHWEST,
                                                                 GridBagConstraints2.BOTH,
                                                                 new Insets(0, 0, 0, 0), 0, 0));

        m_messagePanel.add(tmpPanel, new GridBagConstraints2(1, 0, 1, 1, 1.0, 1.0,
                                                                 GridBagConstraints2.NORTHWEST,
                                                                 GridBagConstraints2.BOTH,
                                                                 new Insets(0, 8, 0, 0), 0, 0));

        // An empty panel takes the grid cell at row 0, column 0 that the removed progress panel
        // used to hold.
        add (new PvcsBasePanel(), new GridBagConstraints2(0, 0, 1, 1, 1.0, 0,
                                                 GridBagConstraints2.NORTHWEST,
                                                 GridBagConstraints2.HORIZONTAL,
                                                 new Insets(4, 4, 0, 4), 0, 0));
        // The message panel spans both columns of row 1, between the button row and the grid.
        add(m_messagePanel, new GridBagConstraints2(0, 1, 2, 1, 1.0, 0,
                                                 GridBagConstraints2.NORTHWEST,
                                                 GridBagConstraints2.BOTH,
                                                 new Insets(0, 0, 0, 0), 2, 2));

        // validate lays out the changed children before the grid is redrawn and its scroll bars
        // updated.
        validate();
        if (m_results_grid_view != null)
        {
            m_results_grid_view.redraw();
            m_results_grid_view.updateScrollBars();
        }
    }

    /**
     * Close listeners are kept in order, duplicates included, and are all called by closeAction
     * before it navigates.
     */
    public void addResultsCloseListener(ResultsCloseListener rcl)
    {
        m_closeListeners.addElement(rcl);
    }

    /**
     * Each entry is appended to the close address by closeAction in the order it was added.
     */
    public void addShowOnClose(String url)
    {
        m_showOnCloseVect.addElement(url);
    }

    /**
     * Adds rcl to a clone of the listener list and swaps it in; a listener already present is not
     * added again.
     */
    public synchronized void addResultsCancelListener(ResultsCancelListener rcl)
    {
        Vector cancelListeners = (m_cancelListeners == null) ? new Vector(2) :
                                                       (Vector)m_cancelListeners.clone();
        if(!cancelListeners.contains(rcl))
        {
             cancelListeners.addElement(rcl);
             m_cancelListeners = cancelListeners;
        }
    }

    /**
     * Removes rcl from a clone of the listener list, so an iteration already in progress keeps its
     * own reference.
     */
    public synchronized void removeCmdResultListener(ResultsCancelListener rcl)
    {
        if(m_cancelListeners != null && m_cancelListeners.contains(rcl))
        {
            Vector cancelListeners = (Vector) m_cancelListeners.clone();
            cancelListeners.removeElement(rcl);
            m_cancelListeners = cancelListeners;
        }
    }


   /**
    * Calls every cancel listener registered at the moment of the call; cancelAction guarantees
    * this runs at most once.
    */
   protected void fireResultsCancel()
   {
       Debug.println("fireResultsCancel ()");
			 /* Prevent the listener vector from being modified while we were
			     iterating over it. (e.g. a listener unregistering itself inside the
			     resultsCancel method */
       if(m_cancelListeners != null)
       {
           Vector listeners = m_cancelListeners;
           int count = listeners.size();

           for(int i = 0; i< count; i++)
           {
               ((ResultsCancelListener)listeners.elementAt(i)).resultsCancel();
           }
       }
   }

   /**
    * Lets the caller enable the button while processing runs, when it acts as Cancel.
    */
   public void setEnabledCancelClose(boolean val)
   {
       m_closeCancel_btn.setEnabled(val);
   }

   /**
    * Every endProcessing message passes through here before being shown; the text is returned
    * unchanged.
    */
   protected String showTimesIfNeeded(String results)
   {
      return results;
   }
}
