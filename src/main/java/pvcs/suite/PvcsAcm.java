/*
 * Access-control contract that registers and removes entity-validation listeners, fires validation
 * events to them, and turns the control on or off.
 */
package pvcs.suite;

import java.io.Serializable;

public interface PvcsAcm extends Serializable{
	abstract public void addEntityValidateListener(EntityValidateListener evl);
	abstract public void remoteEntityValidateListener(EntityValidateListener evl);
	abstract public void fireEntityValidateEvent(EntityValidateEvent eventObj);
	abstract public void enableAccessControl(boolean enable);
}
