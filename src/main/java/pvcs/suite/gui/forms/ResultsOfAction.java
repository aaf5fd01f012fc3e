/*
 * Builds an AWT panel that shows action results in a select grid, with a filter choice and a copy
 * button in the row below it. The constructor runs jbInit once. jbInit sizes the panel from
 * getPreferredSize and puts the grid inside a bordered ILayoutContainer that spans both columns of
 * the top row. The nested grid view hands data cells in column 1 to a multi-line painter, and it
 * clears its cached dimensions whenever the row count changes. The choice entries and the button
 * label come from I18n, with English defaults, and no listeners are attached here.
 */
package pvcs.suite.gui.forms;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.indius.grid.GridValueMultiPainter;
import pvcs.indius.grid.GridValuePainter;
import pvcs.suite.gui.PvcsSelectGridView;
import pvcs.util.PvcsBasePanel;

public
class ResultsOfAction
extends PvcsBasePanel
{

   /**
    * Grid view for the results list: one GridValueMultiPainter is created with the view and reused
    * for every column-1 data cell.
    */
   static
   class ResultsSelectGridView
   extends PvcsSelectGridView
   {
      protected GridValueMultiPainter m_multiLinePainter;

      ResultsSelectGridView(ResultsOfAction resultOfAction)
      {
         super();
         m_multiLinePainter = new GridValueMultiPainter();
      }
      /**
       * Get the painter for the cell at row, column. Data cells in column 1
       * use the multi-line painter.
       */
      protected GridValuePainter getValuePainter(int row, int column, Object obj)
      {
         // Row -1 stays with the inherited painter, so (3, 1) gets the multi-line painter while
         // (-1, 1) and (3, 0) fall through to super.
         if (row != -1 && column == 1) {
            // The shared painter is reloaded with this cell's value before it is returned, so each
            // call retargets the same object.
            m_multiLinePainter.setValue(m_grid, row, column, obj);
            return m_multiLinePainter;
         }
         else {
            return super.getValuePainter(row, column, obj);
         }
      }
      /**
       * The changed row range is not used; m_keyDown is cleared and the dimension cache dropped in
       * every case.
       */
      public
      void rowCountChanged(int startingRow, int endingRow)
      {
         m_keyDown = false;
         if (!isShowing()) {
            m_dimensions.invalidateCache();
         }
         else {
            m_dimensions.invalidateCache();
            // Repainting and scroll-bar updates happen only while the view is on screen.
            redraw();
            updateScrollBars();
         }
      }

   }

   //Declaration of members
   protected ResultsSelectGridView       m_RESULTS_LISTBOX    = new ResultsSelectGridView(this);
   protected Choice                      m_FILTER_COMBOBOX    = new Choice();
   protected Button                      m_copyButton         = new Button();

   protected GridBagLayout           m_layout             = new GridBagLayout();
   /**
    * Field initializers run before the constructor body, so every component and m_i18n already
    * exist when jbInit runs.
    */
   protected I18nBorland             m_i18n               = new I18nBorland(this);
   protected ILayoutContainer            m_listboxContainer;

   //Construct the panel
   public ResultsOfAction()
   {
      // An exception from jbInit is printed and swallowed, so construction still succeeds with
      // whatever parts were already added.
      try {

         jbInit();
      }
      catch (Exception e) {

         e.printStackTrace();
      }
   }
   //Get the desired size of the dialog.
   public
   Dimension getPreferredSize()
   {
      // Size is worked out by m_i18n from a base of 380 by 300.
      return m_i18n.getPreferredSize(380,300);
   }
   public
   Dimension getMinimumSize()
   {
      // Minimum and preferred size are the same, so asking for the minimum gets the full preferred
      // size.
      return getPreferredSize();
   }
   //Initialize the dialog
   public
   void jbInit()
   throws Exception
   {
      setSize(getPreferredSize());
      setBackground(SystemColor.control);
      setLayout(m_layout);


      // RESULTS_LISTBOX
      //
      m_listboxContainer = new ILayoutContainer();
      ILayout listBoxLayoutManager = new ILayout(m_listboxContainer);
      listBoxLayoutManager.setFrameWidth(2);
      listBoxLayoutManager.setSpacing(4);
      listBoxLayoutManager.setColumnWidth(0, 100, 1);

      m_RESULTS_LISTBOX.setName("RESULTS_LISTBOX");
      listBoxLayoutManager.add(0, 0, 100, 1, m_RESULTS_LISTBOX, IndiusBorder.loweredFrame());

      // Cell (0,0) spans two columns with weights 1 and 1 and BOTH fill, so extra space goes to
      // the grid; the controls below have zero weights.
      this.add(m_listboxContainer, new GridBagConstraints2(0, 0, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(8,8,0,8), 0, 0));

      // FILTER_COMBOBOX
      //
      m_FILTER_COMBOBOX.add(I18n.getStr(this, "SHOW_ALL_RESULTS","Show all results"));
      // Entry order fixes the choice indexes: 0 all, 1 succeeded, 2 warnings, 3 errors.
      m_FILTER_COMBOBOX.add(I18n.getStr(this, "SHOW_SUCCEED_ONLY","Show succeeded only"));
      m_FILTER_COMBOBOX.add(I18n.getStr(this, "SHOW_WARNING_ONLY","Show warnings only"));
      m_FILTER_COMBOBOX.add(I18n.getStr(this, "SHOW_ERRORS_ONLY","Show errors only"));

      m_FILTER_COMBOBOX.setName("FILTER_COMBOBOX");
      add(m_FILTER_COMBOBOX, new GridBagConstraints2(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 10, 0, 8), 0, 0));

      // COPY_BUTTON
      //
      m_copyButton.setName("COPY_BUTTON");
      // The spaces padding the default label widen the button.
      m_copyButton.setLabel(I18n.getStr(this, "COPY_BUTTON","    Copy    "));
      add(m_copyButton, new GridBagConstraints2(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(4, 10, 0, 8), 0, 0));
   }
   public static void main(String args[]) {
      ResultsOfAction cp = new ResultsOfAction();
      Frame frame = new Frame();
      frame.add(cp);
      frame.pack();
      frame.setVisible(true);
   }
}
