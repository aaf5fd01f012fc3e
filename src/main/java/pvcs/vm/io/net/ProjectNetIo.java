/*
 * Network project IO whose getVmsContext hands out a NetVmsContext wrapping this project, while
 * getLocalVmsContext exposes the inherited context that NetVmsContext delegates to.
 */
package pvcs.vm.io.net;

import pvcs.vm.io.ProjectIo;
import pvcs.vm.param.VmsContext;

//-----------------------------------------------------------------------------
public class ProjectNetIo extends ProjectIo
//-----------------------------------------------------------------------------
{
public VmsContext getVmsContext(boolean isForUpdate)
{
	return new NetVmsContext(this, isForUpdate);
}
VmsContext getLocalVmsContext(boolean isForUpdate)
{
	return super.getVmsContext(isForUpdate);
}
}
