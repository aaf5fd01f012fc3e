/*
 * Receives a service registrar's attribute changes; PvcsServiceAttributeEvent passes one of these
 * three names as its method name, chosen by its type (0 added, 1 removed, 2 replaced).
 */
package pvcs.system;

import pvcs.event.PvcsEventListener;

/**
 * Told when a service registrar's attributes change (see BaseServiceRegistrar).
 */
public interface PvcsServiceAttributeListener extends PvcsEventListener
{
   /**
    * Each value spells out the matching method name below.
    */
   String ATTRIBUTE_ADDED = "serviceAttributeAdded";
   String ATTRIBUTE_REMOVED = "serviceAttributeRemoved";
   String ATTRIBUTE_REPLACED = "serviceAttributeReplaced";

   void serviceAttributeAdded(PvcsServiceAttributeEvent event);
   void serviceAttributeRemoved(PvcsServiceAttributeEvent event);
   void serviceAttributeReplaced(PvcsServiceAttributeEvent event);
}
