package pvcs.suite.gui;

import java.awt.Image;

import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageString;

/**
 * A single line in the results list: a file name plus a status that chooses its icon.
 */
public class ResultsOfActionRecord implements ImageString
{
   public static Image c_successImage = ImageCache.getImage("result_success.gif");
   public static Image c_warningImage = ImageCache.getImage("result_warning.gif");
   public static Image c_errorImage   = ImageCache.getImage("result_error.gif");

   /**
    * These correspond to the icons used for marking a line as
    * success, warning or error. The default INFO_STATUS corresponds
    * to the success image.
    */
   public final static int INFO_STATUS    =  0;
   /**
    * The status values are not bit flags. ResultsGrid maps them to its own filter bits.
    */
   public final static int ERROR_STATUS = -1;
   public final static int WARNING_STATUS =  1;

   /**
    * This represents the name of a versioned file.
    */
   protected String m_versionedFileName;

   /**
    * The text describing the result of the action on the file.
    */
   protected String m_resultString;

   /**
    * The status of the result, which selects the icon shown for
    * this <code>ResultsOfActionRecord</code>.
    */
   protected int m_resultStatus;

   /**
    * The default constructor with no arguments.
    */
   public ResultsOfActionRecord()
   {
      m_versionedFileName = null;
      m_resultString = null;
      m_resultStatus = INFO_STATUS;
   }

   /**
    * Constructor used to set all the fields of this object.
    * @param versionedFileName The name of the versioned file.
    * @param resultString The string which represents what was done to
    * a given versioned file.
    * @param resultStatus The result status of the action.
    */
   public ResultsOfActionRecord(String versionedFileName, String resultString,
                                int resultStatus)
   {
      m_versionedFileName    = versionedFileName;
      m_resultString       = resultString;
      m_resultStatus       = resultStatus;
   }

   /**
    * @return <code>m_versionedFileName</code>.
    */
   public String getFileName()
   {
      return m_versionedFileName;
   }

   /**
    * @param m_versionedFileName the m_versionedFileName to set
    */
   public void setFileName(String m_versionedFileName)
   {
      this.m_versionedFileName = m_versionedFileName;
   }

   /**
    * @return <code>m_resultString</code>.
    */
   public String getResultString()
   {
      return m_resultString;
   }

   /**
    * @param m_resultString the m_resultString to set
    */
   public void setResultString(String m_resultString)
   {
      this.m_resultString = m_resultString;
   }

   /**
    * @return <code>m_resultStatus</code>
    */
   public int getResultStatus()
   {
      return m_resultStatus;
   }

   /**
    * @param m_resultStatus the m_resultStatus to set
    */
   public void setResultStatus(int m_resultStatus)
   {
      this.m_resultStatus = m_resultStatus;
   }

////////////////////////////////////////////////////////////////////////////
    /**
    * Returns the string painted for this record: the versioned file name.
    */
   public String getString()
   {
      return this.m_versionedFileName;
   }

   /**
    * Returns the image painted for this record, chosen by its result status.
    */
   public Image getImage(int indexValue)
   {
      Image image = null;

      // Any status other than the three constants has no case, so it gets a null image.
      switch (m_resultStatus)
      {
         case WARNING_STATUS:
         {
            image = c_warningImage;
            break;
         }
         case INFO_STATUS:
         {
            image = c_successImage;
            break;
         }
         case ERROR_STATUS:
         {
            image = c_errorImage;
            break;
         }
      }

      return image;
   }

////////////////////////////////////////////////////////////////////////////
   /**
    * Overrided <code>Object.toString()</code>.
    */
   public String toString()
   {
      return m_versionedFileName;
   }
}
