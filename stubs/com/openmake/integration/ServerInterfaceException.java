// Stand-in for com.openmake.integration.ServerInterfaceException, the error of the client API of
// an outside build server (no registry serves it; the server itself is not rebuilt). The build
// wizard in pvcs.vm.vmgui and pvcs.vm.servlet catches it when a build job cannot be run.
package com.openmake.integration;

public class ServerInterfaceException extends Exception {
    public ServerInterfaceException() {
    }

    public ServerInterfaceException(String message) {
        super(message);
    }
}
