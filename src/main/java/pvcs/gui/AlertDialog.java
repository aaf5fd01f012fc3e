package pvcs.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgLog;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageField;
import pvcs.util.PvcsBasePanel;
import pvcs.util.WhichOS;

/**
 * Dialog that alerts users of errors or exceptions.
 */
public class AlertDialog extends PvcsDialog{

    //--------------------
    //	Static Variables
    //--------------------

    /** Command identifier of ok button */
    protected final static String CMD_OK = "onOkPressed";
    /** Command identifier for more detail button */
    protected final static String CMD_DETAIL = "onDetailPressed";
    /** Displayed label for ok button */
    public final static String c_OK_Label = I18n.getStr(AlertDialog.class.getName(), "AlertDialog_OK", "OK");
    /** Displayed label for more detail button */
    public final static String c_MORE_DETAIL_Label = I18n.getStr(AlertDialog.class.getName(), "MORE_DETAILS_BUTTON", "Details >>");
    /** Displayed label for less detail button */
    public final static String c_LESS_DETAIL_Label = I18n.getStr(AlertDialog.class.getName(), "LESS_DETAILS_BUTTON", "<< Details");
    /** Synchronization object */
    protected static Object c_showDetailsLock = new Object();

    //--------------------
    //	Instance Variables
    //--------------------

    String m_message;
    /**
     * Null when the dialog shows only a message; then no details button exists and the stack is
     * never shown.
     */
    Throwable m_throwable;
    boolean  m_showStack;
    boolean m_showingDetails;
    /**
     * Heights are remembered across toggles so the dialog returns to the same sizes; -1 means not
     * yet recorded.
     */
    int m_lastMinimumHeight = -1;
    int m_lastMaximumHeight = -1;
    /**
     * A positive value overrides the height computed in dialogSize().
     */
    int m_currentHeight = -1;

    ImageField m_imageField;
    MultiLineCanvas m_msgText;
    Button m_detailsButton;
    PvcsBasePanel m_dummyView;
    TextArea m_detailView; // holds the stack trace information

    boolean m_togglingView = false;     // true while showDetailsUNIX toggles the detail view

    /**
     * Constructor
     * @param frame       Frame of the component.
     * @param title       Displayed title of the dialog.
     * @param th          Throwable that caused the exception to be displayed.
     * @param message     Displayed message of the dialog.
     * @param showStack   Whether to show stackTrace upon detail button click.
     */
    public AlertDialog(Frame frame, String title,
                       Throwable th, String message, boolean showStack)
    {
        super(frame);
        setTitle(title);
        m_throwable = th;
        m_message = null;
        // Both parts are joined with a blank line between them. If neither is given, m_message
        // stays null.
        if(th != null && message != null)
        {
            m_message = message + "\n\n" + MsgLog.getExceptionMessage(th);
        }
        else if(th != null)
        {
            m_message = MsgLog.getExceptionMessage(th);
        }
        else if(message != null)
        {
            m_message = message;
        }
        m_showStack = showStack;
        // The stack option is forced off without a throwable, because the details code reads
        // m_throwable.
        if(m_throwable == null)
        {
            m_showStack = false;
        }
        m_showingDetails = false;
        initDialog();  // Layout dialog with user defined contents.
    }

    /**
     * Processes ok button.
     */
    public void onOkPressed()
    {
        try
        {
            dispose();
        }
        catch(NullPointerException npe)
        {
            // Only swallowed for messages naming the runtime.
            if((m_message.indexOf("Example Runtime") == -1))
            {
               throw npe;
            }
        }
    }

    /**
     * Processes more detail button events.
     */
    public void onDetailPressed()
    {
        // Off Windows the detail view is removed and re-added; on Windows only its visibility is
        // toggled.
        if(!WhichOS.isWindows())
        {
            showDetailsUNIX(!m_showingDetails);
        }
        else
        {
            showDetails(!m_showingDetails);
        }
    }

    /**
     * Beeps, then shows or hides this alert dialog.
     * @param visible  Whether the dialog is to be shown.
     */
    public void setVisible(boolean visible)
    {
        // Every call beeps, including calls that hide the dialog.
        Toolkit.getDefaultToolkit().beep();
        super.setVisible(visible);
    }

    /**
     * packs and positions the dialog.
     */
    protected void addViewsToDialog()
    {
        // The guard makes this run once, unless the flag is reset elsewhere.
        if (m_viewsAddedToDialog)
            return;
        m_viewsAddedToDialog = true;

        Component component = (Component)m_views.firstElement();
        // With a throwable, the empty dummy panel gets all the extra weight (1.0). It holds the
        // space the detail view later fills, so the message and buttons keep their size.
        if (m_throwable != null)
        {
            add( component, new GridBagConstraints2(GridBagConstraints.REMAINDER, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 1, 0, 1), 0, 0));
            add( m_buttonPanel, new GridBagConstraints2(GridBagConstraints.REMAINDER, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 1, 0, 1), 0, 0));
            if (m_dummyView == null)
            {
                m_dummyView = new PvcsBasePanel();
            }
            add( m_dummyView, new GridBagConstraints2(GridBagConstraints.REMAINDER, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
        else
        {
            // Without details, the message panel takes the extra space instead.
            add( component, new GridBagConstraints2(GridBagConstraints.REMAINDER, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 1, 0, 1), 0, 0));
            add( m_buttonPanel, new GridBagConstraints2(GridBagConstraints.REMAINDER, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 1, 0, 1), 0, 0));
        }

        // Adjust button sizes.
        Component[] cmp = m_buttonPanel.getComponents();
        Dimension d = new Dimension(m_buttonWidth, m_buttonHeight);
        for (int i = 0; i < cmp.length; i++)
        {
            // Adjust only buttons, not default button panel.
            if (cmp[i] instanceof Button)
            {
                // Buttons get the common width and height. Other components keep their width but
                // take the button height, so the row stays level.
                cmp[i].setSize(d);
            }
            else // Keep height the same, but use common width.
            {
                cmp[i].setSize(cmp[i].getSize().width, d.height);
            }
        }

        // We have added all the components we need to the dialog...pack the
        // dialog.
        pack();

        // If we are toggling view, do not adjust the size of dialog.
        if (!m_togglingView)
        {
            // The view size is not checked during a toggle, so the heights already worked out in
            // showDetailsUNIX are not overridden.
            checkViewSize(m_buttonPanel);
        }

        setSize(dialogSize());

        // If we are toggling view, do not center the dialog.
        if (!m_togglingView)
        {
            // The dialog is not re-centred during a toggle, so it stays where the user placed it.
            center();
        }
    }

    /**
     * Creates Ok button and more detail button based on the detail
     * params.
     * It automatically maps commands to each button.
     */
    protected void createDialogButtons()
    {
        // OK is always created and is the default button. The details button exists only with a
        // throwable, which is why showDetails can use m_detailsButton.
        Button ok = addButton( c_OK_Label, CMD_OK );
        if(m_throwable != null)
        {
            m_detailsButton = addButton( c_MORE_DETAIL_Label, CMD_DETAIL );
        }
        setDefaultButton(ok);
    }

    /**
     * Initializes image, and text fields.
     */
    public void init()
    {
        // The message wraps at 500 pixels, or 400 on Windows.
        int maxWidth = 500;
        if (WhichOS.isWindows())
        {
            maxWidth = 400;
        }

        PvcsBasePanel pvcsBasePanel = new PvcsBasePanel();
        pvcsBasePanel.setLayout(new GridBagLayout());

        m_imageField = new ImageField(1,
            ImageCache.getBitmap("Exclamation Icon.gif"));
        pvcsBasePanel.add( m_imageField, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(16, 8, 0, 4), 0, 0));

        // A message is null only when both the throwable and the text were null.
        m_msgText = new MultiLineCanvas(m_message, 20, 20, maxWidth);
        m_msgText.setBackground(SystemColor.control);
        m_msgText.setForeground(SystemColor.controlText);
        m_msgText.setFont(PvcsSettings.getFont());

        // Force the calculation of the required height now
        m_msgText.calculateRequiredHeight();

        pvcsBasePanel.add(m_msgText, new GridBagConstraints2(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pvcsBasePanel.setSize(m_msgText.getPreferredSize());
        appendView(pvcsBasePanel, I18n.getStr(this, "GENERAL_TAB", "General"));
    }

    /**
     * Example: a base height of 300 becomes 280, unless m_currentHeight is set, for example to
     * 450, in which case 450 is used.
     */
    protected Dimension dialogSize()
    {
        Dimension size = super.dialogSize();
        // Shrink the default height; a known current height takes precedence.
        size.height -= 20;
        if (m_currentHeight > 0)
            size.height = m_currentHeight;
        return size;
    }


    /**
     * Shows/hides message details based on the input params.
     * @param showDetails  The whether to show or hide product details.
     */
    public void showDetails(boolean showDetails)
    {
        synchronized (c_showDetailsLock)
        {
            // A request for the state already shown does nothing, so a repeated call leaves the
            // remembered heights alone.
            if ((showDetails && m_showingDetails) || (!showDetails && !m_showingDetails))
            {
                return;
            }
            else
            {
                Dimension size = getSize();

                if (showDetails)
                {
                    // The detail view is built once and reused on later toggles.
                    if (m_detailView == null)
                    {
                        String displayInfo = null;
                        if (m_showStack)
                        {
                            ByteArrayOutputStream bas = new ByteArrayOutputStream();
                            PrintWriter pw = new PrintWriter(bas, false);
                            m_throwable.printStackTrace(pw);// add stack trace
                            pw.close();
                            pw = null;
                            displayInfo = bas.toString();
                            bas = null;
                        }
                        else
                        {
                            // Without the stack option, only the exception class name is shown
                            // here. showDetailsUNIX shows toString() instead.
                            displayInfo = m_throwable.getClass().getName();
                        }

                        m_detailView = new TextArea(displayInfo, 8, 120, TextArea.SCROLLBARS_BOTH);
                        m_detailView.setFont(PvcsSettings.getFont());
                        m_detailView.setEditable(false); // must be after all user provided text is set.
                        add(m_detailView, new GridBagConstraints2(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                    }

                    // The collapsed height is recorded before the dialog grows, so collapsing can
                    // restore it.
                    m_lastMinimumHeight = size.height;
                    if (m_lastMaximumHeight == -1)
                    {
                        // First time the dialog is made bigger
                        size.height += m_detailView.getPreferredSize().height;
                    }
                    else
                    {
                        // Later expansions restore the height the user last had while expanded.
                        size.height = m_lastMaximumHeight;
                    }

                    // This branch assumes m_dummyView exists, which addViewsToDialog ensures when
                    // there is a throwable.
                    m_dummyView.setVisible(false);
                    m_detailView.setVisible(true);

                    // don't change the width
                    setSize(size);
                    // force the size
                    validate();

                    m_showingDetails = true;
                }
                else
                {
                    m_showingDetails = false;
                    // The expanded height, including any resize by the user, is saved for the next
                    // expansion.
                    m_lastMaximumHeight = size.height;
                    // If no collapsed height was recorded, the detail view's current height is
                    // subtracted instead.
                    size.height = (m_lastMinimumHeight != -1) ? m_lastMinimumHeight : size.height - m_detailView.getSize().height;
                    m_dummyView.setVisible(true);
                    m_detailView.setVisible(false);

                    // don't change the width
                    setSize(size);
                    // force the size
                    validate();
                }

                if (m_showingDetails)
                {
                    m_detailsButton.setLabel(c_LESS_DETAIL_Label);
                }
                else
                {
                    m_detailsButton.setLabel(c_MORE_DETAIL_Label);
                }
            }
        }
    }


    /**
     * Shows/hides message details based on the input params.
     * Removes and re-adds the detail view instead of toggling its
     * visibility.
     * @param show The whether to show or hide product details.
     */
    public void showDetailsUNIX(boolean show)
    {
        synchronized (c_showDetailsLock)
        {
            if ((show && m_showingDetails) || (!show && !m_showingDetails))
            {
                return;
            }
            else
            {
                try
                {
                    // The dialog is made resizable only while toggling, so setSize takes effect;
                    // the finally block locks it again.
                    setResizable(true);
                    Dimension size = getSize();

                    // This stops addViewsToDialog from resizing and re-centring the dialog if it
                    // runs during the toggle.
                    m_togglingView = true;    // ignore addViewsToDialog

                    if (show)
                    {
                        // The smallest collapsed height seen so far is kept. Example: heights of
                        // 200 and then 210 keep 200.
                        m_lastMinimumHeight = (m_lastMinimumHeight < 0) ? size.height : Math.min(size.height, m_lastMinimumHeight);
                        // Remove it
                        remove(m_dummyView);
                        // The layout is revalidated after removal, before the detail view takes
                        // the same grid row.
                        validate();

                        if (m_detailView == null)
                        {
                            String displayInfo = null;
                            if (m_showStack)
                            {
                                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                                PrintWriter pw = new PrintWriter(bas, false);
                                m_throwable.printStackTrace(pw);// add stack trace
                                pw.close();
                                pw = null;
                                displayInfo = bas.toString();
                                bas = null;
                            }
                            else
                            {
                                // Display the exception here...include the string exception also
                                displayInfo = m_throwable.toString();
                            }

                            m_detailView = new TextArea(displayInfo, 8, 120, TextArea.SCROLLBARS_BOTH);
                            m_detailView.setFont(PvcsSettings.getFont());
                            m_detailView.setEditable(false); // must be after all user provided text is set.
                        }

                        // Add it back
                        add(m_detailView, new GridBagConstraints2(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

                        // don't change the width
                        size.height = (m_lastMaximumHeight != -1) ? m_lastMaximumHeight : size.height + m_detailView.getPreferredSize().height;
                        // Setting m_currentHeight makes dialogSize() return this height, not the
                        // packed default.
                        m_currentHeight = size.height;
                        setSize(size);
                        // force the size
                        validate();

                        m_showingDetails = true;
                    }
                    else
                    {
                        m_showingDetails = false;
                        // The expanded height is saved before collapsing, for the next expansion.
                        m_lastMaximumHeight = size.height;

                        size.height = (m_lastMinimumHeight != -1) ? m_lastMinimumHeight : size.height - m_detailView.getSize().height;
                        m_currentHeight = size.height;
                        // The detail view is removed, not hidden, and the dummy panel is added
                        // back to take up the space.
                        remove(m_detailView);
                        validate();
                        if (m_dummyView == null)
                        {
                            m_dummyView = new PvcsBasePanel();
                        }
                        add( m_dummyView, new GridBagConstraints2(GridBagConstraints.REMAINDER, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

                        setSize(size);
                        // force the size
                        validate();
                    }

                    if (m_showingDetails)
                    {
                        m_detailsButton.setLabel(c_LESS_DETAIL_Label);
                    }
                    else
                    {
                        m_detailsButton.setLabel(c_MORE_DETAIL_Label);
                    }
                }
                finally
                {
                    // The finally block runs even if layout throws, so the dialog is never left
                    // resizable or stuck in toggling mode.
                    setResizable(false);
                    m_togglingView = false;  // done with toggling
                }
            }
        }
    }

    /**
     * Testing purposes only.
     * @param args
     */
    public static void main(String[] args)
    {
        Frame frame = new Frame();

        // This is a sample exception for manual testing, shown with a message and a full stack
        // trace.
        FileNotFoundException ex = new FileNotFoundException(
                I18n.getStr(AlertDialog.class, "MSG_NF_AT",
                "The file \"coolness\" not found."));

        AlertDialog d1 = new AlertDialog(frame,
                I18n.getStr(AlertDialog.class, "MSG_AD_AT",
                        "Alert Test 1"), ex,
                I18n.getStr(AlertDialog.class, "MSG_MM_AT",
                        "more messages"), true);
        d1.show();
        // The process exits right after show() returns.
        System.exit(0);
    }
}
