/*
 * Pairs a setting key with its default value, both set at construction.
 */
package pvcs.util;

public class SettingField
{
  protected String m_key;
  protected Object m_value;

  public SettingField(String key, Object value)
  {
    m_key = key;
    m_value = value;
  }

  public String getKey()
  {
    return m_key;
  }

  public Object getDefault()
  {
    return m_value;
  }
}
