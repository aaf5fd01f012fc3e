package pvcs.applet.util;

import java.io.IOException;

/** The JVMSecureContext
 * interface is used to wrap code requiring
 * extra privileges so that it can be run through
 * the JVM environment's secure section.
 */
public interface JVMSecureContext {

    /** The code to run with extra privileges.
     */
     public Object doSecureSection() throws IOException;
}
