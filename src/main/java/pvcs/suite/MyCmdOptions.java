package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

/**
 * Options for MyCmd.
 *
 **/
public class MyCmdOptions extends PvcsCmdOptions
{
    /** -f1 flag. */
   protected boolean m_f1 = false;

    /** -f2 flag. */
   protected boolean m_f2 = false;

    /**
     * Constructor.
     */
   public MyCmdOptions()
   {
      super();
   }// end of constructor()


    /**
     * Return the -f1 flag.
     * @return The -f1 flag.
     */
   public boolean getF1()
   {
      // False unless -f1 was given on the command line.
      return m_f1;
   }// end of getF1()

    /**
     * Set the -f1 flag.
     * @param p_f1 - -f1 flag
     */
   public void setF1(final boolean p_f1)
   {
      m_f1 = p_f1;
   }// end of setF1()


    /**
     * Return the -f2 flag.
     * @return The -f2 flag.
     */
   public boolean getF2()
   {
      // False unless -f2 was given on the command line.
      return m_f2;
   }// end of getF2()

    /**
     * Set the -f2 flag.
     * @param p_f2 - -f2 flag
     */
   public void setF2(final boolean p_f2)
   {
      m_f2 = p_f2;
   }// end of setF2()

}// end of class
