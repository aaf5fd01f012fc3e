package pvcs.suite;

/** *****************************************************************************
 * This class contains the descriptions of the common properties for a 
 * PvcsIoProvider.
 */
public class PvcsIoProviderDesc
{
   /**
    * The constructor.
    */
   public PvcsIoProviderDesc(String name,double version,String info) {
      // A plain value holder; the version is a double, so a value like 2.1 compares numerically.
      m_providerName = name;
      m_providerInfo = info;
      m_providerVersion = version;
   }
   /**
    * Returns the IoProvider's name.
    */
   public String getName() {
      return m_providerName;
   }
   /**
    * Returns the IoProvider's description.
    */
   public String getDescription() {
      return m_providerInfo;
   }
   /**
    * Returns the IoProvider's version.
    */
   public double getVersion() {
      return m_providerVersion;
   }
   
   private String m_providerName;
   private String m_providerInfo;
   private double m_providerVersion;
}
