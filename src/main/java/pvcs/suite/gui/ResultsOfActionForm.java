package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

/**
 * This is the interface that a form that displays the results of some
 * action should implement.
 *
 * @see ResultsOfActionRecord
 */
public interface ResultsOfActionForm extends PvcsForm
{
   /**
    * This is the preferred height of the form in pixels.
    */
   int PREFERRED_HEIGHT = 300;


   /**
    * The help ids used by the results form.
    */
   String RESULTS_LISTBOX      = "RESULTS_LISTBOX";
   /**
    * These help ids are also listed in helpIds. A new id must be added to both.
    */
   String FILTER_COMBOBOX      = "FILTER_COMBOBOX";
   String COPY_BUTTON          = "COPY_BUTTON";

   String[] helpIds = { RESULTS_LISTBOX, FILTER_COMBOBOX, COPY_BUTTON };
}
