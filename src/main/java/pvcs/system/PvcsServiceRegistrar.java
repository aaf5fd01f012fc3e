package pvcs.system;

import pvcs.net.PvcsNetException;

/**
 * The registrar is the service used to register (publish) a PVCS remote service with a URL consisting of a name,
 * and a location.
 */
public interface PvcsServiceRegistrar extends PvcsSystemInterface
{
   /**
    * Returns the remote service published under the given system name.
    */
   PvcsRemoteService lookupSystem(String systemName) throws PvcsNetException;
   /**
    * Publishes this system and returns its remote service.
    */
   PvcsRemoteService registerSystem() throws PvcsNetException;
   
   boolean isSupportedURL(String url);
   String getSystemURL(String systemName);
   String getLocationFromURL(String url);
   String getNameFromURL(String url);
   
   boolean areServiceAttributesSupported();
   
   Object createServicePropertyAttribute(Object key, Object value);

   void addServiceAttribute(Object attribute); 
   boolean removeServiceAttribute(Object attribute); 
   /**
    * The add flag controls what happens when the old attribute is not present.
    */
   void replaceServiceAttribute(Object oldAttribute, Object newAttribute, boolean add); 
   Object[] getServiceAttributes();
   
   void addServiceAttributeListener(PvcsServiceAttributeListener listener);
   void removeServiceAttributeListener(PvcsServiceAttributeListener listener);
}
