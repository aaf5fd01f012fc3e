/*
 * Value painter that also takes a row's indent, selection and focus.
 */
package pvcs.indius.grid;

public interface GridRowPainter extends GridValuePainter
{
  void setIndent(int indent);
  void setSelected(boolean selected);
  void setFocus(boolean focus);
}
