/*
 * Names the controls of the project event triggers panel as constants equal to their own names.
 * The panel has an events list in a container, a detail group with three rows for unconditional
 * pre, pre and post triggers, a description group, and a check box to show assigned events only.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the configure project event triggers form panel; HELPIDS lists those that carry help.
 */
public interface ConfigureProjectEventTriggersForm extends PvcsForm
{
    public final static String EVENTS_LIST           = "EVENTS_LIST";
    public final static String EVENTS_CONTAINER      = "EVENTS_CONTAINER";
    public final static String EVENT_DETAIL_GB       = "EVENT_DETAIL_GB";
    public final static String UNCONDPRE_LABEL       = "UNCONDPRE_LABEL";
    /**
     * Each trigger row repeats the same four parts, label, edit, browse and parameter, for
     * unconditional pre, pre and post.
     */
    public final static String UNCONDPRE_EDIT        = "UNCONDPRE_EDIT";
    public final static String UNCONDPRE_BROWSE      = "UNCONDPRE_BROWSE";
    public final static String UNCONDPRE_PARAM       = "UNCONDPRE_PARAM";
    public final static String PRE_LABEL             = "PRE_LABEL";
    public final static String PRE_EDIT              = "PRE_EDIT";
    public final static String PRE_BROWSE            = "PRE_BROWSE";
    public final static String PRE_PARAM             = "PRE_PARAM";
    public final static String POST_LABEL            = "POST_LABEL";
    public final static String POST_EDIT             = "POST_EDIT";
    public final static String POST_BROWSE           = "POST_BROWSE";
    public final static String POST_PARAM            = "POST_PARAM";
    public final static String EVENT_DESC_GB         = "EVENT_DESC_GB";
    public final static String EVENT_DESC_TEXT       = "EVENT_DESC_TEXT";
    public final static String SHOW_ASSIGNED_ONLY_CB = "SHOW_ASSIGNED_ONLY_CB";
    /**
     * Twelve of the eighteen names carry help; the container, the two group boxes and the three
     * row labels are left out.
     */
    public final static String[] HELPIDS = {
        EVENTS_LIST,
        UNCONDPRE_EDIT,
        UNCONDPRE_BROWSE,
        UNCONDPRE_PARAM,
        PRE_EDIT,
        PRE_BROWSE,
        PRE_PARAM,
        POST_EDIT,
        POST_BROWSE,
        POST_PARAM,
        EVENT_DESC_TEXT,
        SHOW_ASSIGNED_ONLY_CB
    };
}
