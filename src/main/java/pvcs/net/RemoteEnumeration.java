package pvcs.net;

import java.io.Serializable;
import java.util.Enumeration;

import pvcs.util.SerializableEnumeration;

/**
 * A server-side enumeration that is sent to the client over a network.
 * 
 * @see SerializableEnumeration
 */

public class RemoteEnumeration extends SerializableEnumeration implements Enumeration, Serializable {
	/**
	 * Creates a remote enumeration object which can be sent over a network to a
	 * client.
	 * 
	 * @param enumeration contains the set of Serializable objects to enumerate over.
	 */
	public RemoteEnumeration(Enumeration enumeration) {
		// Every element of the enumeration is expected to be Serializable so the whole object can
		// be sent to a client.
		super(enumeration);
	}
}
