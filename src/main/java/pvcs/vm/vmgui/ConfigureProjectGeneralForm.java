/*
 * Names the entries of the project configuration general panel as constants equal to their own
 * names, all of which carry help. Two containers and two option lists come in advanced and non
 * advanced forms. The remaining names form topics with subtopics: archive options, the promotion
 * model, security, workfiles and other settings.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the configure project general form panel; HELPIDS lists those that carry help.
 */
public interface ConfigureProjectGeneralForm extends PvcsForm
{
    /**
     * The container and options list pairs differ only in the _ADVANCED and _NON_ADVANCED suffix.
     */
    public final static String CONTAINER_ADVANCED         = "CONTAINER_ADVANCED";
    public final static String CONTAINER_NON_ADVANCED     = "CONTAINER_NON_ADVANCED";
    public final static String OPTIONS_LIST_ADVANCED      = "OPTIONS_LIST_ADVANCED";
    public final static String OPTIONS_LIST_NON_ADVANCED  = "OPTIONS_LIST_NON_ADVANCED";
    /**
     * Archive options has three subtopics: attributes, branching and locking.
     */
    public final static String ARCHIVE_OPTIONS            = "ARCHIVE_OPTIONS";
    public final static String ARCHIVE_OPTIONS_ATTRIBUTES = "ARCHIVE_OPTIONS_ATTRIBUTES";
    public final static String ARCHIVE_OPTIONS_BRANCHING  = "ARCHIVE_OPTIONS_BRANCHING";
    public final static String ARCHIVE_OPTIONS_LOCKING    = "ARCHIVE_OPTIONS_LOCKING";
    /**
     * The promotion model stands alone, with no subtopics.
     */
    public final static String PROMOTION_MODEL            = "PROMOTION_MODEL";
    /**
     * Security has five subtopics, the most of any topic here.
     */
    public final static String SECURITY                   = "SECURITY";
    public final static String SECURITY_ACCESSDB          = "SECURITY_ACCESSDB";
    public final static String SECURITY_JOURNAL           = "SECURITY_JOURNAL";
    public final static String SECURITY_LOGIN             = "SECURITY_LOGIN";
    public final static String SECURITY_LDAP_SERVERS      = "SECURITY_LDAP_SERVERS";
    public final static String SECURITY_LDAP              = "SECURITY_LDAP";
    /**
     * Workfiles has attributes, keyword and reference subtopics.
     */
    public final static String WORKFILES                  = "WORKFILES";
    public final static String WORKFILES_ATTRIBUTES       = "WORKFILES_ATTRIBUTES";
    public final static String WORKFILES_KEYWORD          = "WORKFILES_KEYWORD";
    public final static String WORKFILES_REFERENCE        = "WORKFILES_REFERENCE";
    /**
     * Other gathers archive path, command, semaphores and temporary subtopics.
     */
    public final static String OTHER                      = "OTHER";
    public final static String OTHER_ARCHIVE_PATH         = "OTHER_ARCHIVE_PATH";
    public final static String OTHER_COMMAND              = "OTHER_COMMAND";
    public final static String OTHER_SEMAPHORES           = "OTHER_SEMAPHORES";
    public final static String OTHER_TEMPORARY            = "OTHER_TEMPORARY";
    /**
     * Lists all twenty-four names, so every entry above carries help; an entry added above needs
     * its name added here to get help.
     */
    public final static String[] HELPIDS = {
        CONTAINER_ADVANCED,
        CONTAINER_NON_ADVANCED,
        OPTIONS_LIST_ADVANCED,
        OPTIONS_LIST_NON_ADVANCED,
        ARCHIVE_OPTIONS,
        ARCHIVE_OPTIONS_ATTRIBUTES,
        ARCHIVE_OPTIONS_BRANCHING,
        ARCHIVE_OPTIONS_LOCKING,
        PROMOTION_MODEL,
        SECURITY,
        SECURITY_ACCESSDB,
        SECURITY_JOURNAL,
        SECURITY_LOGIN,
        SECURITY_LDAP_SERVERS,
        SECURITY_LDAP,
        WORKFILES,
        WORKFILES_ATTRIBUTES,
        WORKFILES_KEYWORD,
        WORKFILES_REFERENCE,
        OTHER,
        OTHER_ARCHIVE_PATH,
        OTHER_COMMAND,
        OTHER_SEMAPHORES,
        OTHER_TEMPORARY
    };
}
