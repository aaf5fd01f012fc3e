/*
 * Keeps one lazily created PvcsHelp instance holding the pluggable help viewer provider, along
 * with names and relative paths of help resources.
 */
package pvcs.gui;

/**
 * This class provides access to the Help and it's Provider, while the Help viewer
 * itself is provided by the setProvider () method.
 */
public class PvcsHelp
{
    private static PvcsHelp c_pvcsHelp = null;
    private HelpViewerProvider m_helpProvider = null;

    public static final String APP_HELP              = "vmApplicationHelp";

    public static final String USING_HELP_NAME       = "help/content/vm_help.htm";

    public static final String HELP_INDEX_HTML_NAME  = "help/idx.html";
    public static final String HELP_GLOSSARY_HTML_NAME  = "help/gloss.html";
    public static final String HELP_TOC_NAME         = "help/vmtoc.toc";
    public static final String SEARCH_NAME           = "help/content/jobjects/search2.htm";
    public static final String NOT_AVAILABLE_NAME    = "help/content/not_available.html";

    /**
     * The constructor stores itself in c_pvcsHelp, so constructing the object is what publishes
     * the shared instance.
     */
    private PvcsHelp ()
    {
        c_pvcsHelp = this;
    }

    public static PvcsHelp getHelp ()
    {
        // Fast path without locking; only when no instance exists yet does the call go through the
        // synchronized creator.
        if (c_pvcsHelp != null)
        {
            return c_pvcsHelp;
        }
        else
            return createPvcsHelp ();
    }

    private static synchronized PvcsHelp createPvcsHelp ()
    {
        // Checked again under the class lock, so two threads that both missed the fast path still
        // end up with one instance.
        if (c_pvcsHelp != null)
        {
            return c_pvcsHelp;
        }
        else
            return new PvcsHelp ();
    }

    public HelpViewerProvider getProvider ()
    {
        return m_helpProvider;
    }

    public synchronized void setProvider (HelpViewerProvider a_provider)
    {
        m_helpProvider = a_provider;
    }
}
