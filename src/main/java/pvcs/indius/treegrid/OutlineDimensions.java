/*
 * Lets an outline view reuse the base grid's sizing. Column widths, nominal sizes and the elastic
 * column go to the wrapped GridDimensions unchanged, while getHeight, setHeight and increaseHeight
 * first convert the row with the outline grid's baseRow. The base dimensions must be set before
 * use, because every method dereferences them.
 */
package pvcs.indius.treegrid;

import pvcs.indius.grid.GridDimensions;

public class OutlineDimensions extends GridDimensions
{
  OutlineGridView    m_outlineGridView;
  GridDimensions     m_baseDimensions;

  public OutlineDimensions (OutlineGridView parentGridView)
  {
    super (parentGridView);
    m_outlineGridView = parentGridView;
  }

  public void setBaseDimensions (GridDimensions baseDimensions)
  {
     m_baseDimensions = baseDimensions;
  }

  public GridDimensions getBaseDimensions ()
  {
    return m_baseDimensions;
  }

  public void setNominalHeight (int qheight)
  {
    m_baseDimensions.setNominalHeight (qheight);
  }

  public int getNominalHeight ()
  {
    return m_baseDimensions.getNominalHeight ();
  }

  /**
   * The row index is passed on as given, without the baseRow conversion that the height methods
   * below apply.
   */
  public int   getNominalHeight (int cRow)
  {
    return m_baseDimensions.getNominalHeight (cRow);
  }


  public void setNominalWidth (int qwidth)
  {
    m_baseDimensions.setNominalWidth (qwidth);
  }

  public int getNominalWidth ()
  {
    return m_baseDimensions.getNominalWidth ();
  }

  public int   getNominalWidth (int cColumn)
  {
    return m_baseDimensions.getNominalWidth (cColumn);
  }

  public void setElasticColumn (int icolumn)
  {
    m_baseDimensions.setElasticColumn (icolumn);
  }

  public int getElasticColumn ()
  {
    return m_baseDimensions.getElasticColumn ();
  }

  public int  getWidth (int icolumn)
  {
    return m_baseDimensions.getWidth (icolumn);
  }

  /**
   * Example: if the outline grid maps displayed row 2 to base row 7, the height stored for base
   * row 7 is returned.
   */
  public int  getHeight (int cRow)
  {
    return m_baseDimensions.getHeight
        (m_outlineGridView.getOutlineGrid ().baseRow (cRow));
  }

  public void setWidth (int icolumn, int width)
  {
    m_baseDimensions.setWidth (icolumn, width);
  }

  /**
   * The height is stored against the converted base row, so getHeight on the same displayed row
   * reads it back while the mapping is unchanged.
   */
  public void setHeight (int cRow, int height)
  {
    m_baseDimensions.setHeight
        (m_outlineGridView.getOutlineGrid ().baseRow (cRow), height);
  }

  public void increaseWidth (int icolumn, int width)
  {
    m_baseDimensions.increaseWidth (icolumn, width);
  }

  public void increaseHeight (int cRow, int height)
  {
    m_baseDimensions.increaseHeight
        (m_outlineGridView.getOutlineGrid ().baseRow (cRow), height);
  }

}
