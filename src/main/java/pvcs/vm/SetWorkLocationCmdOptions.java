package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;

/**
 * Attribute class for SetWorkLocationCmd.
 *
 */
public class SetWorkLocationCmdOptions extends PvcsCmdOptions
{
   /** The workfile location */
   private String m_workLocation;

   /**
	* Constructor.
	*/
   public SetWorkLocationCmdOptions()
   {
   }

   /**
	* Constructor.
	*
	* @param   workLocation   initial workfile location
	*/
   public SetWorkLocationCmdOptions(String workLocation)
   {
      // The value is stored as given; emptiness is checked only in
      // SetWorkLocationCmd.validateArgs.
      this.m_workLocation = workLocation;
   }

   /**
	* Gets the workfile location.
	*
	* @return workfile location
	*/
   public String getWorkLocation()
   {
      return m_workLocation;
   }

   /**
	* Sets the workfile location.
	*
	* @param workLocation      the workfile location
	*/
   public void setWorkLocation(String workLocation)
   {
      this.m_workLocation = workLocation;
   }

   /**
	* Dump values for debugging.
	*
	* @return String
	*/
   public String toString()
   {
      StringBuffer dumpBuffer = new StringBuffer();

      // Debug text only; the opening parenthesis is never closed and the last field ends with a
      // comma, so the result isn't meant to be parsed.
      dumpBuffer.append(this.getClass().getName()).append("").append("(\n");
      dumpBuffer.append("workLocation").append(" = ").append(m_workLocation).append(",\n");

      return dumpBuffer.toString();
   }
}
