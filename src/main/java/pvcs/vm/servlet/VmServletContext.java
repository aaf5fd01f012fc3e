/*
 * Servlet context for the VM servlet, with static helpers that return an existing context as this
 * type, either from the request attribute set by VmServlet.initRequest or from a given context.
 */
package pvcs.vm.servlet;

import javax.servlet.http.HttpServletRequest;

import pvcs.exception.PvcsRuntimeException;
import pvcs.servlet.PvcsServletContext;
import pvcs.suite.servlet.SuiteServletContext;

public class VmServletContext extends SuiteServletContext {
	public static VmServletContext getVmServletContext(HttpServletRequest request) {
		PvcsServletContext sc =
			(PvcsServletContext)request.getAttribute(PvcsServletContext.class.getName());
		return getVmInterface(sc);
	}
	/**
	 * Throws PvcsRuntimeException for null or any other context type.
	 */
	public static VmServletContext getVmInterface(PvcsServletContext sc) {
		if (sc instanceof VmServletContext)
		return (VmServletContext)sc;
		throw new PvcsRuntimeException("VmServlet.init PvcsServletContext is not a VmServletContext");
	}
	public String toString() {
		StringBuffer b = new StringBuffer();
    	b.append("VmServletContext(\n");
    	b.append(super.toString());
		b.append(")\n");
		return b.toString();
	}

}
