/*
 * Unchecked exception raised when a server connection id no longer maps to a live server
 * connection; it carries that id.
 */
package pvcs.system;

import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;

public class PvcsInvalidConnectionException extends PvcsRuntimeException {
	private Long m_serverConnectionId;

	public PvcsInvalidConnectionException(Long serverConnectionId) {
		// The message uses PvcsNoInterfaceException's bundle name; a null id throws
		// NullPointerException here.
		super(I18n.getStr(PvcsNoInterfaceException.class.getName(),"NO_SERVER_CONNECTION","The connection \"{0}\" is no longer valid. Please re-connect.",serverConnectionId.toString()));
		m_serverConnectionId = serverConnectionId;
	}

	public Long getServerConnectionId() {
		return m_serverConnectionId;
	}
}
