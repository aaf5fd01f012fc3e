package pvcs.vm;

/**
 * The LabelInfo class is a simple container class that holds a label string
 * and a number of revisions.
 */
class LabelInfo
{
   /**
    * Contains the label string.
    */
   public String m_string = "";

   /**
    * Contains the number of revisions.
    */
   public int m_numRevs;
}
