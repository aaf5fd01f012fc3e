/*
 * Declares how to store a value, or compute one, for a named attribute.
 */
package pvcs.suite;

public interface PvcsComputedAttribute
{
   public void setValue(String attrName, Object value);
   
   public Object computeValue(String attrName);
}
