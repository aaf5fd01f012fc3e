/*
 * Pairs a form name with the help ids attached to it; the id array is stored as given and may be
 * null.
 */
package pvcs.gui;

public class HelpIdContainer
{
  private String m_form;
  // Help ids associated with the form
  private String[] m_idList;

  public HelpIdContainer()
  {
    // The default has an empty form name and no id list.
    this("", (String[])null);
  }

  public HelpIdContainer(String form, String[] idList)
  {
    m_form = form;
    m_idList = idList;
  }

  public String getForm()
  {
    return m_form;
  }

  public String[] getIds()
  {
    return m_idList;
  }

  public void setForm(String form)
  {
    m_form = form;
  }

  public void setIds(String[] idList)
  {
    m_idList = idList;
  }

  public String toString()
  {
    // The result is the form name, a space, then each id followed by a newline; form "Main" with
    // ids {"a","b"} gives "Main a\nb\n", and a null list gives just "Main ".
    String str = m_form + " ";
    if (m_idList == null)
      return str;
    for (int i = 0; i < m_idList.length; i++)
      str += m_idList[i] + "\n";
    return str;
  }

}
