/*
 * Builds the AWT panel for the Event Triggers tab of the Configure Project dialog, where each
 * project event can be given unconditional, before and after trigger command lines. jbInit loads
 * one EventTriggerItem per EventTriggerInfo from the owner dialog into a CheckBoxList shown by a
 * tree view. Selecting a row runs eventsListStateChanged, which shows, enables and fills the three
 * edit rows from that item. Edits write straight back into the selected item's trigger info and
 * flag the owner modified. Browse buttons replace only the program path of a command line, and
 * parameter buttons insert placeholder tokens at the caret. The show-assigned check box swaps the
 * model between the full list and a filtered copy that holds the same item objects.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import pvcs.gui.CheckBoxList;
import pvcs.gui.FileBrowser;
import pvcs.gui.FocusChanger;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.TreeItemView;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.MixedFilePath;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.EventTriggerInfo;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

/**
 * This is the panel for the 'Event Triggers' tab in the 'Configure Project'
 * dialog.
 */
public class ConfigureProjectEventTriggers extends PvcsBasePanel
{
    protected Label                 m_eventsListLabel       = new Label();
    protected ILayoutContainer      m_eventsListContainer   = new ILayoutContainer();
    /**
     * Full list of every event built from the owner's triggers; jbInit replaces this initial
     * instance with the list from getDefaultEventsList.
     */
    protected CheckBoxList          m_allEventsList         = new CheckBoxList(15);
    /**
     * List currently shown by the tree view: either the same object as m_allEventsList or a
     * filtered list from getAssignedTriggersOnly. Row indexes from the tree view are always looked
     * up in this list, never in the full one.
     */
    protected CheckBoxList          m_eventsList            = new CheckBoxList(15);
    /**
     * Replaced in jbInit once the real list exists, because this instance is bound to the
     * placeholder list created above.
     */
    protected TreeItemView          m_eventsTreeView        = new TreeItemView(m_eventsList);
    protected PvcsGroupBox          m_eventDetail           = new PvcsGroupBox();
    protected Label                 m_uncondPreEventLabel   = new Label();
    protected TextField             m_uncondPreEventEdit    = new TextField();
    protected Button                m_uncondPreEventBrowse  = new Button();
    protected Button                m_uncondPreEventParam   = new Button();
    protected Label                 m_preEventLabel         = new Label();
    protected TextField             m_preEventEdit          = new TextField();
    protected Button                m_preEventBrowse        = new Button();
    protected Button                m_preEventParam         = new Button();
    protected Label                 m_postEventLabel        = new Label();
    protected TextField             m_postEventEdit         = new TextField();
    protected Button                m_postEventBrowse       = new Button();
    protected Button                m_postEventParam        = new Button();
    protected PvcsGroupBox          m_eventDesc             = new PvcsGroupBox();
    protected MultiLineCanvas       m_eventDescText         = new MultiLineCanvas("", 8, 8, 240);
    protected Checkbox              m_showAssignedOnly      = new Checkbox();
    protected GridBagLayout         m_layout                = new GridBagLayout();
    protected I18nBorland           m_i18n                  = new I18nBorland(this);
    /**
     * Parameter tokens shown in the popup, in a fixed order. An empty string is drawn as a
     * separator, and the position of each token is also the index into
     * EventTriggerInfo.getValidParams(), so entries must not be reordered or removed.
     */
    protected Vector                m_triggerParams         = new Vector();
    /**
     * Stays null with the no-arg constructor; then the events list is empty, isReadOnly reports
     * true and isDisallowed reports false.
     */
    private VmGuiConfigureProjectDialog    m_dialogOwner           = null;


    /**
     * No-arg constructor.
     */
    public ConfigureProjectEventTriggers()
    {
        // Layout errors are printed and swallowed, so a failure leaves a partly built panel rather
        // than throwing.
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
     * @criteria Creates the 'Event Triggers' panel.
     * @condition None
     * @param dialogOwner
     * @result
     */
    public ConfigureProjectEventTriggers(VmGuiConfigureProjectDialog dialogOwner)
    {
        // Must be set before jbInit, because jbInit reads the owner's event triggers and write
        // permission.
        m_dialogOwner = dialogOwner;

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
     * @criteria Specifies the default size of this panel.
     * @condition None
     * @result Returns the default size of this panel.
     */
    @Override
    public Dimension getPreferredSize()
    {
        // The base size of 580 by 368 goes through the I18nBorland helper, which returns the size
        // actually used.
        return m_i18n.getPreferredSize(580, 368);
    }


    /**
     * @criteria Specifies the minimum size of this panel.
     * @condition None
     * @result Returns the minimum size of this panel.
     */
    @Override
    public Dimension getMinimumSize()
    {
        // Minimum equals preferred, so the layout manager gets no smaller size to shrink the panel
        // to.
        return getPreferredSize();
    }


    /**
     * @criteria Initializes the display GUI elements for this panel.
     * @condition None
     * @result
     */
    public void jbInit() throws Exception
    {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);

        // Tokens 0 to 2 and 4 to 10 are separated by the empty entries at positions 3 and 11,
        // which become popup separators.
        m_triggerParams.addElement("__EventParmFile__");
        m_triggerParams.addElement("__EventConfigFiles__");
        m_triggerParams.addElement("__EventMasterConfigFile__");
        m_triggerParams.addElement("");
        m_triggerParams.addElement("__EventUserID__");
        m_triggerParams.addElement("__EventPassword__");
        m_triggerParams.addElement("__EventProjectDB__");
        m_triggerParams.addElement("__EventProjectName__");
        m_triggerParams.addElement("__EventEntityPath__");
        m_triggerParams.addElement("__EventFolderPath__");
        m_triggerParams.addElement("__EventItemSelectionType__");
        m_triggerParams.addElement("");
        m_triggerParams.addElement("__EventName__");
        m_triggerParams.addElement("__EventArchive__");
        m_triggerParams.addElement("__EventArchiveName__");
        m_triggerParams.addElement("__EventWorkfile__");
        m_triggerParams.addElement("__EventFQPWorkfile__");
        m_triggerParams.addElement("__EventServerWorkfile__");
        m_triggerParams.addElement("__EventClientWorkfile__");
        m_triggerParams.addElement("__EventLock__");
        m_triggerParams.addElement("__EventRevision__");
        m_triggerParams.addElement("__EventVersion__");
        m_triggerParams.addElement("__EventGroup__");
        m_triggerParams.addElement("__EventChgDesc__");
        m_triggerParams.addElement("__EventJournalFile__");
        m_triggerParams.addElement("__EventJournalEntry__");
        m_triggerParams.addElement("__EventDate__");
        m_triggerParams.addElement("__EventTime__");

        // The list must be built after m_triggerParams and before the tree view is created, since
        // the view takes its model here.
        m_allEventsList = getDefaultEventsList();
        // Both fields now name the same object, so edits through m_eventsList change the items in
        // the full list too.
        m_eventsList = m_allEventsList;

        m_eventsListLabel.setText(m_i18n.getString("EVENT_TRIGGERS", "Event Triggers:"));
        add(m_eventsListLabel, new GridBagConstraints2(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(2, 4, 0, 4), 0, 0));

        // A new view is needed because the field initializer bound the old view to the list that
        // was just replaced.
        m_eventsTreeView = new TreeItemView(m_eventsList);
        m_eventsTreeView.getOutlinePainter().setImageWidth(19);
        m_eventsTreeView.setName("EVENTS_LIST");

        m_eventsListContainer.setName("EVENTS_CONTAINER");
        // Wraps the tree view in a container 144 pixels wide with a lowered frame; the column
        // takes 100 percent of that width.
        ILayout eventsListIndius = new ILayout(m_eventsListContainer, new Dimension(144, 0));
        eventsListIndius.setFrameWidth(2);
        eventsListIndius.setColumnWidth(0, 100, ILayout.PERCENT);
        eventsListIndius.add(0, 0, 100, ILayout.PERCENT, m_eventsTreeView, IndiusBorder.loweredFrame());
        // Spans grid rows 1 and 2 and stretches only vertically, so the detail and description
        // boxes to its right take the extra width.
        add(m_eventsListContainer, new GridBagConstraints2(0, 1, 1, 2, 0.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.VERTICAL, new Insets(2, 4, 4, 4), 0, 0));

        // All selection changes go through eventsListStateChanged, which is also called directly
        // with built events after the model changes.
        m_eventsTreeView.addItemListener
        (
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    eventsListStateChanged(e);
                }
            }
        );

        /* EVENT DETAILS */

        m_eventDetail.setName("EVENT_DETAIL_GB");
        // The same GridBagLayout instance is set on the panel and on both group boxes; each
        // component keeps its own constraints in it.
        m_eventDetail.setLayout(m_layout);
        add(m_eventDetail, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0));

        m_uncondPreEventLabel.setName("UNCONDPRE_LABEL");
        m_uncondPreEventLabel.setText(m_i18n.getString("UNCONDITIONAL", "Unconditional:"));
        m_eventDetail.add(m_uncondPreEventLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(12, 12, 0, 0), 0, 0));

        m_uncondPreEventEdit.setName("UNCONDPRE_EDIT");
        m_eventDetail.add(m_uncondPreEventEdit, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(12, 8, 0, 0), 0, 0));
        // Writes the trimmed text into the selected item's unconditional trigger, but only when it
        // differs from the stored string. When eventsListStateChanged loads a field with the
        // stored value, the strings match and nothing is flagged modified. With no row selected
        // (index -1) typing changes nothing.
        m_uncondPreEventEdit.addTextListener
        (
            new TextListener()
            {
                public void textValueChanged(TextEvent e)
                {
                    int selectedRow = m_eventsTreeView.getSelectedIndex();

                    if (selectedRow > -1)
                    {
                        EventTriggerItem item = (EventTriggerItem)m_eventsList.getItem(selectedRow);

                        String valueAsSeen = m_uncondPreEventEdit.getText().trim();

                        if ( !(item.getTriggerInfo().getUnconditionalPreTriggerAsString().equals( valueAsSeen )) )
                        {
                            item.getTriggerInfo().setUnconditionalPreTrigger( valueAsSeen );

                            // Redraw so the row reflects its new assigned state.
                            m_eventsTreeView.redraw();

                            // (intelligently set the 'show assigned only' check box)
                            m_showAssignedOnly.setEnabled( anyTriggersAssigned() || m_showAssignedOnly.getState() );

                            setModified(true);
                        }
                    }
                }
            }
        );

        m_uncondPreEventBrowse.setName("UNCONDPRE_BROWSE");
        m_uncondPreEventBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
        m_eventDetail.add(m_uncondPreEventBrowse, new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(12, 8, 0, 0), 0, 0));
        // Splits the current command line into program path and parameters, offers a file browser
        // opened at the old path, and puts the chosen path back in front of the old parameters.
        // For example, the field `run.bat __EventName__` with the choice `C:\My Dir\x.bat` becomes
        // `"C:\My Dir\x.bat" __EventName__`, with the caret placed after the closing quote.
        m_uncondPreEventBrowse.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    String cmdLine = m_uncondPreEventEdit.getText();

                    String oldTriggerName = getTriggerFromCmdLine(cmdLine);
                    String oldParams = getParamsFromCmdLine(cmdLine);

                    // getTriggerFromCmdLine never returns null, so these tests always take the
                    // MixedFilePath branch; an empty field gives an empty path.
                    String dirName = (oldTriggerName == null) ? null : MixedFilePath.getParent(oldTriggerName);
                    String fileName = (oldTriggerName == null) ? null : MixedFilePath.getLeaf(oldTriggerName);
                    String triggerName = FileBrowser.fullPathBrowse(I18n.getStr(this, "SELECT_UNCONDITIONAL_EVENT_TRIGGER", "Select Unconditional Event Trigger"), dirName, fileName, null, null, true, false);

                    // A null result leaves the field untouched, and focus still returns to the
                    // field below.
                    if (triggerName != null)
                    {
                        // Paths containing a space or tab are quoted so that getTriggerFromCmdLine
                        // and getParamsFromCmdLine split the line at the right place later.
                        if (triggerName.indexOf(" ") >= 0 || triggerName.indexOf("\t") >= 0)
                            triggerName = '"' + triggerName + '"';

                        // oldParams keeps its leading space or the text after the closing quote,
                        // so no separator has to be added here.
                        m_uncondPreEventEdit.setText(triggerName + oldParams);
                        m_uncondPreEventEdit.setCaretPosition(triggerName.length());
                    }

                    FocusChanger.requestFocus(m_uncondPreEventEdit);
                }
            }
        );

        m_uncondPreEventParam.setName("UNCONDPRE_PARAM");
        m_uncondPreEventParam.setLabel("( )");
        m_eventDetail.add(m_uncondPreEventParam, new GridBagConstraints2(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(12, 8, 0, 12), 0, 0));
        // Inserts a parameter token into the unconditional field; the popup offers this trigger
        // the tokens that apply to it.
        m_uncondPreEventParam.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    showParamPopup(m_uncondPreEventParam, m_uncondPreEventEdit);
                }
            }
        );

        m_preEventLabel.setName("PRE_LABEL");
        m_preEventLabel.setText(m_i18n.getString("BEFORE", "Before:"));
        m_eventDetail.add(m_preEventLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(12, 12, 0, 0), 0, 0));

        m_preEventEdit.setName("PRE_EDIT");
        m_eventDetail.add(m_preEventEdit, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(12, 8, 0, 0), 0, 0));
        // Same change-only write-back as the unconditional field, targeting the item's before
        // trigger.
        m_preEventEdit.addTextListener
        (
            new TextListener()
            {
                public void textValueChanged(TextEvent e)
                {
                    int selectedRow = m_eventsTreeView.getSelectedIndex();

                    if (selectedRow > -1)
                    {
                        EventTriggerItem item = (EventTriggerItem)m_eventsList.getItem(selectedRow);

                        String valueAsSeen = m_preEventEdit.getText().trim();

                        if ( !(item.getTriggerInfo().getPreTriggerAsString().equals( valueAsSeen )) )
                        {
                            item.getTriggerInfo().setPreTrigger( valueAsSeen );

                            m_eventsTreeView.redraw();

                            // (intelligently set the 'show assigned only' check box)
                            m_showAssignedOnly.setEnabled( anyTriggersAssigned() || m_showAssignedOnly.getState() );

                            setModified(true);
                        }
                    }
                }
            }
        );

        m_preEventBrowse.setName("PRE_BROWSE");
        m_preEventBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
        m_eventDetail.add(m_preEventBrowse, new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(12, 8, 0, 0), 0, 0));
        // Same path-replace flow as the unconditional browse button, applied to the before field.
        m_preEventBrowse.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    String cmdLine = m_preEventEdit.getText();

                    String oldTriggerName = getTriggerFromCmdLine(cmdLine);
                    String oldParams = getParamsFromCmdLine(cmdLine);

                    String dirName = (oldTriggerName == null) ? null : MixedFilePath.getParent(oldTriggerName);
                    String fileName = (oldTriggerName == null) ? null : MixedFilePath.getLeaf(oldTriggerName);
                    String triggerName = FileBrowser.fullPathBrowse(I18n.getStr(this, "SELECT_BEFORE_EVENT_TRIGGER", "Select Before Event Trigger"), dirName, fileName, null, null, true, false);

                    if (triggerName != null)
                    {
                        if (triggerName.indexOf(" ") >= 0 || triggerName.indexOf("\t") >= 0)
                            triggerName = '"' + triggerName + '"';

                        m_preEventEdit.setText(triggerName + oldParams);
                        m_preEventEdit.setCaretPosition(triggerName.length());
                    }

                    FocusChanger.requestFocus(m_preEventEdit);
                }
            }
        );

        m_preEventParam.setName("PRE_PARAM");
        m_preEventParam.setLabel(m_i18n.getString("PARENS", "( )"));
        m_eventDetail.add(m_preEventParam, new GridBagConstraints2(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(12, 8, 0, 12), 0, 0));
        // Popup tokens are inserted into the before field.
        m_preEventParam.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    showParamPopup(m_preEventParam, m_preEventEdit);
                }
            }
        );

        m_postEventLabel.setName("POST_LABEL");
        m_postEventLabel.setText(m_i18n.getString("AFTER", "After:"));
        m_eventDetail.add(m_postEventLabel, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(12, 12, 12, 0), 0, 0));

        m_postEventEdit.setName("POST_EDIT");
        m_eventDetail.add(m_postEventEdit, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(12, 8, 12, 0), 0, 0));
        // Same change-only write-back as the other fields, targeting the after trigger, which for
        // the [All Events] row is labelled Before / After.
        m_postEventEdit.addTextListener
        (
            new TextListener()
            {
                public void textValueChanged(TextEvent e)
                {
                    int selectedRow = m_eventsTreeView.getSelectedIndex();

                    if (selectedRow > -1)
                    {
                        EventTriggerItem item = (EventTriggerItem)m_eventsList.getItem(selectedRow);

                        String valueAsSeen = m_postEventEdit.getText().trim();

                        if ( !(item.getTriggerInfo().getPostTriggerAsString().equals( valueAsSeen )) )
                        {
                            item.getTriggerInfo().setPostTrigger( valueAsSeen );

                            m_eventsTreeView.redraw();

                            // (intelligently set the 'show assigned only' check box)
                            m_showAssignedOnly.setEnabled( anyTriggersAssigned() || m_showAssignedOnly.getState() );

                            setModified(true);
                        }
                    }
                }
            }
        );

        m_postEventBrowse.setName("POST_BROWSE");
        m_postEventBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
        m_eventDetail.add(m_postEventBrowse, new GridBagConstraints2(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(12, 8, 12, 0), 0, 0));
        // Same path-replace flow as the other browse buttons; only the browser title depends on
        // the selected row.
        m_postEventBrowse.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    String cmdLine = m_postEventEdit.getText();

                    String oldTriggerName = getTriggerFromCmdLine(cmdLine);
                    String oldParams = getParamsFromCmdLine(cmdLine);

                    String dirName = (oldTriggerName == null) ? null : MixedFilePath.getParent(oldTriggerName);
                    String fileName = (oldTriggerName == null) ? null : MixedFilePath.getLeaf(oldTriggerName);
                    String triggerName = null;

                    // The row index is used as is here, and the item's text is compared with the
                    // localized [All Events] label to choose the dialog title.
                    int selectedRow = m_eventsTreeView.getSelectedIndex();

                    EventTriggerItem item = (EventTriggerItem)m_eventsList.getItem(selectedRow);

                    if (item.getString().equalsIgnoreCase(m_i18n.getString("_ALL_EVENTS_", "[All Events]")))
                        triggerName = FileBrowser.fullPathBrowse(I18n.getStr(this, "SELECT_EVENT_TRIGGER", "Select Event Trigger"), dirName, fileName, null, null, true, false);
                    else
                        triggerName = FileBrowser.fullPathBrowse(I18n.getStr(this, "SELECT_AFTER_EVENT_TRIGGER", "Select After Event Trigger"), dirName, fileName, null, null, true, false);

                    if (triggerName != null)
                    {
                        if (triggerName.indexOf(" ") >= 0 || triggerName.indexOf("\t") >= 0)
                            triggerName = '"' + triggerName + '"';

                        m_postEventEdit.setText(triggerName + oldParams);
                        m_postEventEdit.setCaretPosition(triggerName.length());
                    }

                    FocusChanger.requestFocus(m_postEventEdit);
                }
            }
        );

        m_postEventParam.setName("POST_PARAM");
        m_postEventParam.setLabel(m_i18n.getString("PARENS", "( )"));
        m_eventDetail.add(m_postEventParam, new GridBagConstraints2(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(12, 8, 12, 12), 0, 0));
        // Popup tokens are inserted into the after field.
        m_postEventParam.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    showParamPopup(m_postEventParam, m_postEventEdit);
                }
            }
        );

        /* EVENT DETAILS DESCRIPTION */

        m_eventDesc.setName("EVENT_DESC_GB");
        m_eventDesc.setTitle(m_i18n.getString("EVENT_DESCRIPTION", " Event Description "));
        m_eventDesc.setLayout(m_layout);
        add(m_eventDesc, new GridBagConstraints2(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH, new Insets(4, 4, 4, 4), 0, 0));

        m_eventDescText.setName("EVENT_DESC_TEXT");
        // The description text fills the whole group box in both directions, with 8-pixel margins.
        m_eventDesc.add(m_eventDescText, new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints2.CENTER, GridBagConstraints2.BOTH, new Insets(8, 8, 8, 8), 0, 0));

        m_showAssignedOnly.setName("SHOW_ASSIGNED_ONLY_CB");
        m_showAssignedOnly.setLabel(m_i18n.getString("SHOW_ASSIGNED_TRIGGERS_ONLY", "Show Assigned Triggers Only"));
        // The initial enabled state uses the same rule as the text listeners: enabled when a
        // trigger is assigned or when the box is already checked.
        m_showAssignedOnly.setEnabled( anyTriggersAssigned() || m_showAssignedOnly.getState() );
        add(m_showAssignedOnly, new GridBagConstraints2(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(4, 4, 8, 4), 0, 0));
        // Swaps the shown model between the filtered list and the full list, keeping the same
        // event selected when it exists in the new list. Otherwise it selects row 0, or -1 when
        // the new list is empty, then refreshes the detail boxes.
        m_showAssignedOnly.addItemListener
        (
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    CheckBoxList newEventsListRef = null;
                    String oldSelectedTrigger = null;

                    int oldSelectedEventIndex = m_eventsTreeView.getSelectedIndex();
                    if (oldSelectedEventIndex > -1)
                    {
                        EventTriggerItem oldEventTrigger = (EventTriggerItem)m_eventsList.getItem(oldSelectedEventIndex);
                        oldSelectedTrigger = oldEventTrigger.getString();
                    }

                    // SELECTED builds a new filtered list from the list shown at that moment;
                    // DESELECTED returns to the full list. Any other state change leaves the model
                    // alone.
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        newEventsListRef = getAssignedTriggersOnly();
                    }
                    else
                    if (e.getStateChange() == ItemEvent.DESELECTED)
                    {
                        newEventsListRef = m_allEventsList;
                    }

                    if (newEventsListRef != null)
                    {
                        m_eventsList = newEventsListRef;

                        m_eventsTreeView.setModel(m_eventsList);
                        m_eventsTreeView.redraw();

                        // Row 0 is the fallback when the previously selected event is absent from
                        // the new list, for example an unassigned event after filtering.
                        int newSelectedEventIndex = 0;

                        if (m_eventsList.getRows() <= 0)
                            newSelectedEventIndex = -1;

                        if (oldSelectedTrigger != null)
                        {
                            for (int i=0; i < m_eventsList.getRows(); i++)
                            {
                                // Uses reference equality on the strings returned by getString.
                                // The filtered list holds the same item objects as the full list.
                                if (oldSelectedTrigger == ((EventTriggerItem)m_eventsList.getItem(i)).getString())
                                {
                                    newSelectedEventIndex = i;
                                    break;
                                }
                            }
                        }

                        m_eventsTreeView.select(newSelectedEventIndex);

                        // A built SELECTED event runs the same refresh path as a user click, so
                        // the titles, visibility and field texts match the new selection.
                        ItemEvent dummyEvent = new ItemEvent(m_eventsTreeView,
                                                                ItemEvent.ITEM_STATE_CHANGED,
                                                                    m_eventsList.getItem(newSelectedEventIndex),
                                                                        ItemEvent.SELECTED);

                        eventsListStateChanged(dummyEvent);
                    }
                }
            }
        );

        // Uses setEditable rather than setEnabled on the text fields. eventsListStateChanged
        // re-enables the before and after rows only when writing is allowed, so this block is what
        // keeps the panel read-only.
        if (isReadOnly() || isDisallowed(ConfigItemType.EVENTTRIGGER))
        {
            m_uncondPreEventLabel.setEnabled(false);
            m_uncondPreEventEdit.setEditable(false);
            m_uncondPreEventBrowse.setEnabled(false);
            m_uncondPreEventParam.setEnabled(false);
            m_preEventLabel.setEnabled(false);
            m_preEventEdit.setEditable(false);
            m_preEventBrowse.setEnabled(false);
            m_preEventParam.setEnabled(false);
            m_postEventLabel.setEnabled(false);
            m_postEventEdit.setEditable(false);
            m_postEventBrowse.setEnabled(false);
            m_postEventParam.setEnabled(false);
        }

        // Starts at the first row, or -1 for an empty list, and builds a selection event so the
        // detail boxes are filled before the panel is shown.
        int initialIndex = m_eventsList.getRows() > 0 ? 0 : -1;
        m_eventsTreeView.select(initialIndex);
        eventsListStateChanged(
            new ItemEvent(m_eventsTreeView,
                          ItemEvent.ITEM_STATE_CHANGED,
                          m_eventsList.getItem(initialIndex), ItemEvent.SELECTED));
     }


    /**
     * @criteria Called when an event item is highlighted by the user in the events list.
     * @condition None
     * @param e
     * @result
     */
    private void eventsListStateChanged(ItemEvent e)
    {
        // Handles only SELECTED events. With a selected row, it titles both group boxes after the
        // item, shows only the trigger rows the event supports, enables the before and after rows
        // when writing is allowed, and loads the stored command lines and usage text. With no
        // selected row, it clears everything, hides the unconditional row, and shows the before
        // and after rows disabled.
        String detailTitle = I18n.getStr(this, "EVENT_TRIGGER_DETAIL", " Event Trigger Detail ");
        String usageTitle = I18n.getStr(this, "USAGE", " Usage ");

        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            if (m_eventsTreeView.getSelectedIndex() > -1)
            {
                // The item comes from the event, not from the list; callers always pass the item
                // at the selected index.
                EventTriggerItem item = (EventTriggerItem)e.getItem();

                //# SET THE GROUP BOXEN TITLE
                m_eventDetail.setTitle( new StringBuffer().append(detailTitle).append("-").append(" ").append(item).append(" ").toString() );
                m_eventDesc.setTitle( new StringBuffer().append(" ").append(item).append(" ").append(usageTitle).toString() );

                // The [All Events] row is recognized by comparing its text with the localized
                // label, case-insensitively.
                if (item.getString().equalsIgnoreCase(m_i18n.getString("_ALL_EVENTS_", "[All Events]")))
                    m_postEventLabel.setText(m_i18n.getString("BEFORE_AND_AFTER", "Before / After:"));
                else
                    m_postEventLabel.setText(m_i18n.getString("AFTER", "After:"));

                m_eventDetail.repaint();

                boolean haveUnconditionalPreEvent = item.getTriggerInfo().canHaveUnconditionalPreTrigger();
                boolean havePreEvent  = item.getTriggerInfo().canHavePreTrigger();
                boolean havePostEvent = item.getTriggerInfo().canHavePostTrigger();

                m_uncondPreEventLabel.setVisible(haveUnconditionalPreEvent);
                m_uncondPreEventEdit.setVisible(haveUnconditionalPreEvent);
                m_uncondPreEventBrowse.setVisible(haveUnconditionalPreEvent);
                m_uncondPreEventParam.setVisible(haveUnconditionalPreEvent);
                m_preEventLabel.setVisible(havePreEvent);
                m_preEventEdit.setVisible(havePreEvent);
                m_preEventBrowse.setVisible(havePreEvent);
                m_preEventParam.setVisible(havePreEvent);
                m_postEventLabel.setVisible(havePostEvent);
                m_postEventEdit.setVisible(havePostEvent);
                m_postEventBrowse.setVisible(havePostEvent);
                m_postEventParam.setVisible(havePostEvent);

                // The unconditional row is not re-enabled here; its enabled and editable state is
                // only ever changed by the read-only block in jbInit.
                if (!isReadOnly() && !isDisallowed(ConfigItemType.EVENTTRIGGER))
                {
                    m_preEventLabel.setEnabled(true);
                    m_preEventEdit.setEnabled(true);
                    m_preEventEdit.setEditable(true);
                    m_preEventBrowse.setEnabled(true);
                    m_preEventParam.setEnabled(true);
                    m_postEventLabel.setEnabled(true);
                    m_postEventEdit.setEnabled(true);
                    m_postEventEdit.setEditable(true);
                    m_postEventBrowse.setEnabled(true);
                    m_postEventParam.setEnabled(true);
                }

                String uncondPreTrigger = item.getTriggerInfo().getUnconditionalPreTrigger();
                String preTrigger  = item.getTriggerInfo().getPreTrigger();
                String postTrigger = item.getTriggerInfo().getPostTrigger();
                String infoText = item.getTriggerInfo().getInfoText();

                // Setting the text may fire the text listeners, but the values equal the stored
                // strings, so the comparison there makes them do nothing.
                m_uncondPreEventEdit.setText(uncondPreTrigger);
                m_preEventEdit.setText(preTrigger);
                m_postEventEdit.setText(postTrigger);

                m_eventDescText.setLabel(infoText);
                m_eventDescText.repaint();
            }
            else
            {
                m_eventDetail.setTitle(detailTitle);
                m_eventDesc.setTitle(usageTitle);

                m_eventDescText.setLabel("");
                m_eventDescText.repaint();

                // Without a selection the before and after rows stay visible but disabled, so the
                // box does not collapse to nothing.
                boolean haveUnconditionalPreEvent = false;
                boolean havePreEvent = true;
                boolean havePostEvent = true;

                m_uncondPreEventLabel.setVisible(haveUnconditionalPreEvent);
                m_uncondPreEventEdit.setVisible(haveUnconditionalPreEvent);
                m_uncondPreEventBrowse.setVisible(haveUnconditionalPreEvent);
                m_uncondPreEventParam.setVisible(haveUnconditionalPreEvent);
                m_preEventLabel.setVisible(havePreEvent);
                m_preEventEdit.setVisible(havePreEvent);
                m_preEventBrowse.setVisible(havePreEvent);
                m_preEventParam.setVisible(havePreEvent);
                m_postEventLabel.setVisible(havePostEvent);
                m_postEventEdit.setVisible(havePostEvent);
                m_postEventBrowse.setVisible(havePostEvent);
                m_postEventParam.setVisible(havePostEvent);

                m_preEventLabel.setEnabled(false);
                m_preEventEdit.setEnabled(false);
                m_preEventEdit.setEditable(false);
                m_preEventBrowse.setEnabled(false);
                m_preEventParam.setEnabled(false);
                m_postEventLabel.setEnabled(false);
                m_postEventEdit.setEnabled(false);
                m_postEventEdit.setEditable(false);
                m_postEventBrowse.setEnabled(false);
                m_postEventParam.setEnabled(false);

                m_uncondPreEventEdit.setText("");
                m_preEventEdit.setText("");
                m_postEventEdit.setText("");
            }

            // validate is needed because the visibility changes alter the GridBag layout of the
            // detail box.
            validate();
            repaint();
        }
    }


    /**
     * @criteria Creates and shows the event trigger parameters popup menu.
     * @condition None
     * @param anchor Button used as the 'anchor' for the popup menu.
     * @param edit TextField into which the selected parameter will be inserted.
     * @result
     */
    private void showParamPopup(Button anchor, TextField edit)
    {
        // The popup opens at the button's top-right corner, using the button's location in its
        // parent's coordinates, which is the origin passed to show.
        Point buttonLoc = anchor.getLocation();
        Component buttonParent = anchor.getParent();

        int buttonWidth = anchor.getSize().width;

        int xPos = buttonLoc.x + buttonWidth;
        int yPos = buttonLoc.y;

        PopupMenu popup = new PopupMenu(m_i18n.getString("TRIGGER_PARAM_POPUP_TITLE", "Event Trigger Parameters"));

        // Without an owner there is no trigger array, and every token is offered.
        EventTriggerInfo[] tri = null;

        if (m_dialogOwner != null)
            tri = m_dialogOwner.getEventTriggers();

        int selIdx = m_eventsTreeView.getSelectedIndex();

        // The shown row is mapped to its index in the full list, because the valid-parameter flags
        // come from the owner's array, not from the filtered list.
        if (selIdx >= 0)
            selIdx = m_allEventsList.indexOfItem(m_eventsList.getItem(selIdx));

        for (int i=0; i < m_triggerParams.size(); i++)
        {
            String param = (String)m_triggerParams.elementAt(i);

            // Separators are always added, even when the tokens around them are filtered out.
            if (param.length() == 0)
            {
                popup.addSeparator();
            }
            else
            {
                boolean allowOnPopup = true;

                // tri is indexed by the selected event's row in the full list, which matches the
                // owner's trigger array in its original order.
                if (tri != null && selIdx >= 0)
                {
                    // The flag array is indexed by token position, separators included, so it has
                    // to be at least as long as m_triggerParams.
                    allowOnPopup = tri[selIdx].getValidParams()[i];

                    // special cases for the unconditional trigger of the second event
                    if (((selIdx == 1) && (anchor == m_uncondPreEventParam)))
                    {
                        // Going by m_triggerParams, positions 20 to 23 are __EventRevision__,
                        // __EventVersion__, __EventGroup__ and __EventChgDesc__, and 25 is
                        // __EventJournalEntry__; these overrides replace the event's flags for
                        // that trigger.
                        if (i == 20 || i == 21 || i == 22 || i == 23)
                            allowOnPopup = false;

                        if (i == 25)
                            allowOnPopup = true;
                    }
                }

                if (allowOnPopup)
                {
                    MenuItem mi = new MenuItem(param);
                    // The token's position is stored as the action command and read back in the
                    // listener to fetch the token.
                    mi.setActionCommand(Integer.toString(i));
                    mi.addActionListener
                    (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                                // Replaces any selected text with the token, adding a space on
                                // each side only when the neighbouring text is non-empty and has
                                // no space there. For example, `run.bat` with the caret at 7
                                // becomes `run.bat __EventName__` (13 characters plus 1 space
                                // inserted), and the caret moves to 7 + 14 = 21.
                                String cmd = ae.getActionCommand();

                                try
                                {   int paramIndex = Integer.parseInt(cmd);
                                    String p = (String)m_triggerParams.elementAt(paramIndex);
                                    int caretPos = edit.getCaretPosition();
                                    String text = edit.getText();

                                    // When text is selected, the selection is removed first and
                                    // its start becomes the insertion point.
                                    if (edit.getSelectionStart() < edit.getSelectionEnd())
                                    {
                                        caretPos = edit.getSelectionStart();
                                        text = text.substring(0, edit.getSelectionStart()) + text.substring(edit.getSelectionEnd());

                                        edit.setCaretPosition(caretPos);
                                    }

                                    String leftText = text.substring(0, caretPos);
                                    String rightText = text.substring(caretPos, text.length());

                                    StringBuffer sbNewText = new StringBuffer();

                                    int insertedLength = p.length();

                                    sbNewText.append(leftText);

                                    if (leftText.length() > 0 && !leftText.endsWith(" "))
                                    {
                                        sbNewText.append(" ");
                                        insertedLength++;
                                    }

                                    sbNewText.append(p);

                                    // A token inserted in front of existing text gets a space
                                    // after it, so it does not join the following word.
                                    if (rightText.length() > 0 && !rightText.startsWith(" "))
                                    {
                                        sbNewText.append(" ");
                                        insertedLength++;
                                    }

                                    sbNewText.append(rightText);

                                    edit.setText(sbNewText.toString());
                                    // insertedLength counts the token plus any added spaces, so
                                    // the caret lands just after the inserted text and its
                                    // trailing space.
                                    edit.setCaretPosition(caretPos + insertedLength);

                                    FocusChanger.requestFocus(edit);
                                }
                                catch(NumberFormatException nfe)
                                {
                                }
                            }
                        }
                    );

                    popup.add(mi);
                }
            }
        }

        // AWT requires the popup to be attached to the origin component or one of its ancestors
        // before show is called.
        buttonParent.add(popup);
        popup.show(buttonParent, xPos, yPos);
    }


    /**
     * @criteria Creates a list of default event trigger items. Note that this
     *           list is created so that it can be displayed in a CheckBoxList.
     * @condition None
     * @result Returns the default event trigger items.
     */
    private CheckBoxList getDefaultEventsList()
    {
        // One item is created per EventTriggerInfo from the owner, in array order, passing 0 as
        // the second argument of addItem. Without an owner the list is empty.
        CheckBoxList defaultEvents = new CheckBoxList(15);

        if (m_dialogOwner != null)
        {
            EventTriggerInfo[] tri = m_dialogOwner.getEventTriggers();

            for (int i=0; i < tri.length; i++)
                defaultEvents.addItem(new EventTriggerItem(tri[i]), 0);
        }

        return defaultEvents;
    }


    /**
     * @criteria Creates a list of assigned event trigger items from the current list.
     *           Note that this list is created so that it can be displayed in a CheckBoxList.
     * @condition None
     * @result Returns the assigned items in the current list.
     */
    private CheckBoxList getAssignedTriggersOnly()
    {
        // Filters the list shown at that moment, keeping the same item objects, so edits through
        // the filtered view also change the items in the full list.
        CheckBoxList assignedEvents = new CheckBoxList(15);

        for (int i=0; i < m_eventsList.getRows(); i++)
        {
            EventTriggerItem eti = (EventTriggerItem)m_eventsList.getItem(i);

            if (eti.getTriggerInfo().hasAssignedTrigger())
                   assignedEvents.addItem(eti);
        }

        return assignedEvents;
    }


    /**
     * @criteria Determines if any event triggers are assigned.
     * @condition None
     * @result Returns true if any triggers are assigned, false otherwise.
     */
    private boolean anyTriggersAssigned()
    {
        // Returns true at the first item of the shown list whose trigger info reports an assigned
        // trigger; an empty list gives false.
        boolean anyTriggersAssigned = false;

        for (int i=0; i < m_eventsList.getRows(); i++)
        {
            EventTriggerItem eti = (EventTriggerItem)m_eventsList.getItem(i);

            if (eti.getTriggerInfo().hasAssignedTrigger())
            {   anyTriggersAssigned = true;
                break;
            }
        }

        return anyTriggersAssigned;
    }


    /**
     * @criteria Used to enable/disable components based on read-only status.
     * @condition None
     * @result Returns true if the property is read-only, false otherwise.
     */
    private boolean isReadOnly()
    {
        // Read-only is the default when there is no owner, so the standalone main view cannot be
        // edited.
        boolean readOnly = true;

        // Writable only when the owner's project reports that it can be written.
        if (m_dialogOwner != null)
            readOnly = !m_dialogOwner.getConfigureProject().canWrite();

        return readOnly;
    }


    /**
     * @criteria Used to enable/disable components based on access level.
     * @condition None
     * @param selectiveControlPermission Access level to check.
     * @result Returns true if the given access level is disallowed, false otherwise.
     */
    private boolean isDisallowed(int selectiveControlPermission)
    {
        // Defaults to allowed without an owner; otherwise the owner decides for the given
        // configuration item type.
        boolean disallowed = false;

        if (m_dialogOwner != null)
            disallowed = m_dialogOwner.isDisallowed(selectiveControlPermission);

        return disallowed;
    }


    /**
     * @criteria Used to 'push up' modified status from child panel to owner dialog.
     * @condition None
     * @param modified Boolean denoting modified status of panel contents.
     * @result
     */
    private void setModified(boolean modified)
    {
        // Modified status is passed to the owner dialog only; with no owner the call does nothing.
        if (m_dialogOwner != null)
            m_dialogOwner.setModified(modified);
    }


    /**
     * @criteria Gets just the event trigger name portion from full event trigger command line.
     * @condition None
     * @param cmdLine The full event trigger command line.
     * @result Returns just the file name portion of the event trigger.
     */
    private String getTriggerFromCmdLine(String cmdLine)
    {
        // A leading quote means the path runs to the next quote, or to the end of the line if no
        // closing quote exists. Otherwise the path ends at the first space, not at a tab. For
        // example, `"C:\a b\t.bat" -x` gives `C:\a b\t.bat`, and `t.bat -x` gives `t.bat`.
        String rcStr = "";

        if (cmdLine.startsWith("\""))
        {
            int matchIndex = cmdLine.indexOf("\"", 1);

            if (matchIndex >= 0)
                rcStr = cmdLine.substring(1, matchIndex);
            else
                rcStr = cmdLine.substring(1);
        }
        else
        {
            int matchIndex = cmdLine.indexOf(" ");

            if (matchIndex >= 0)
                rcStr = cmdLine.substring(0, matchIndex);
            else
                rcStr = cmdLine;
        }

        rcStr.trim();

        return rcStr;
    }


    /**
     * @criteria Gets just the event trigger parameters portion from full event trigger command line.
     * @condition None
     * @param cmdLine The full event trigger command line.
     * @result
     */
    private String getParamsFromCmdLine(String cmdLine)
    {
        // Returns everything after the path that getTriggerFromCmdLine extracts. For an unquoted
        // line it keeps the leading space: `t.bat -x` gives ` -x`. A quoted line gives the text
        // after the closing quote, and an unclosed quote or a line without a space gives an empty
        // string.
        String rcStr = "";

        if (cmdLine.startsWith("\""))
        {
            int matchIndex = cmdLine.indexOf("\"", 1);

            if (matchIndex >= 0)
                rcStr = cmdLine.substring(matchIndex + 1);
        }
        else
        {
            int matchIndex = cmdLine.indexOf(" ");

            if (matchIndex >= 0)
                rcStr = cmdLine.substring(matchIndex);
        }

        return rcStr;
    }


    /**
     * @criteria Shows this panel as the root panel of a frame.
     * @condition None
     * @param args Not used.
     * @result
     */
    public static void main(String[] args)
    {
        // Uses the no-arg constructor, so the frame shows an empty, read-only panel.
        ConfigureProjectEventTriggers app = new ConfigureProjectEventTriggers();
        Frame frm = new Frame();
        frm.add( app );
        frm.pack();
        frm.setVisible(true);
    }

}
