/*
 * Holds the name, link, link text, description and highlight flag of one display row.
 */
package pvcs.vm.servlet;

class ServletRow {
    protected String m_name;

    protected String m_link;

    protected String m_linkDisplayName;

    protected String m_description;

    protected boolean m_highlighted = false;
}
