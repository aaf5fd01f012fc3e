/*
 * Common contract for XML data nodes: cloneable, keyed, and either a pair or a store.
 */
package pvcs.suite;

interface XmlDataObject extends Cloneable
{
  public Object clone();

  public boolean isPair();
  public boolean isStore();

  public void setKey(String key);

  public String getKey();

  public String toString();
}
