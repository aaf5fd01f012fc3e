package pvcs.suite;

import java.io.Serializable;

import pvcs.net.RemoteSelector;

/**
 * The client side of this class is responsible for creating an EntitySelectorKey
 * with the appropriate entity and aspect information requested by the client. This
 * server side function performs the function of returning the associated Object
 * that corresponds to the EntitySelectorKey.
 */

public class EntitySelector implements RemoteSelector, Serializable {

    public Object getRemoteSelection(Object object) {
	Object selection = null;
	// The argument must be an EntitySelectorKey, or the cast throws ClassCastException.
	EntitySelectorKey key = (EntitySelectorKey) object;
	PvcsId objectId = key.getId();
	PvcsTypeId typeId = key.getTypeId();
	PvcsLocator iLoc = objectId.getLocator();
	// A LOCATOR type id asks for the locator itself; any other type id is read as an attribute of
	// the active entity found through that locator.
	if (typeId.equals(PvcsTypeManager.LOCATOR)) {
	    selection = iLoc;
	} else {
	    selection = iLoc.findActiveEntity(objectId).getPvcsEntity().getPvcsAttributeHelper().getAttribute(typeId);
	}
	return selection;
    }

}
