/*
 * Picks, from the root path, whether client-side or server-side remote IO mappings apply, then
 * forwards each later extender call to that choice. setPvcsRootPath must run first, because until
 * it selects an extender, initTypes and initHelpers do nothing.
 */
package pvcs.vm.io.net;

import pvcs.net.PvcsNetRegistry;
import pvcs.suite.PvcsAttributeSetNotFoundException;
import pvcs.suite.PvcsTypeExtender;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.system.PvcsServiceRegistrar;
import pvcs.system.PvcsSystem;

/**
 * This class extends the type manager to add extra RemoteIo class mappings for
 * remote support, delegating to a client or server extender.
 */
	
    public class VmNetTypeManager implements PvcsTypeExtender {

        /**
         * Stays null when neither the client nor the server case applies; a later setPvcsRootPath
         * call that matches neither case leaves any earlier choice in place.
         */
        PvcsTypeExtender m_realExtender;

        static Class serviceRegistrarClass;

        /* (non-Javadoc)
         * @see pvcs.suite.PvcsTypeExtender#setPvcsRootPath(java.lang.String)
         */
        public void setPvcsRootPath(String pvcsRootPath) {
            // The registrar is looked up from the system by its interface class on each call; if
            // none is returned, the client branch is skipped.
            PvcsServiceRegistrar serviceRegistry = (PvcsServiceRegistrar) PvcsSystem.getSystem().getInterface(
                    serviceRegistrarClass == null ? serviceRegistrarClass = classForName("pvcs.system.PvcsServiceRegistrar") : serviceRegistrarClass);

            // A URL the registrar supports means client mode, which takes priority over the server
            // check; for example, a supported URL picks the client even when the network registry
            // is enabled.
            if (serviceRegistry != null && serviceRegistry.isSupportedURL(pvcsRootPath)) {
                m_realExtender = new VmNetClientTypeManager();
            } else if (PvcsNetRegistry.enabled()) {
                m_realExtender = new VmNetServerTypeManager();
            }

            if (m_realExtender != null) {
                // The chosen extender receives the same root path before any of its other methods
                // can be reached.
                m_realExtender.setPvcsRootPath(pvcsRootPath);
            }
        }

        /* (non-Javadoc)
         * @see pvcs.suite.PvcsTypeExtender#initTypes(pvcs.suite.PvcsTypeManager)
         */
        public void initTypes(PvcsTypeManager typeManager) throws PvcsTypeNotFoundException, PvcsAttributeSetNotFoundException, ClassNotFoundException, InstantiationException, IllegalAccessException {
            if (m_realExtender != null) {
                m_realExtender.initTypes(typeManager);
            }
        }

        /**
         * Delegates helper registration to the selected extender, if any.
         */
        public void initHelpers(PvcsTypeManager typeManager) throws PvcsTypeNotFoundException {
            if (m_realExtender != null) {
                m_realExtender.initHelpers(typeManager);
            }
        }

        static Class classForName(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }

    }
