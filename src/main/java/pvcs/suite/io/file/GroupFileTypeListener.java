package pvcs.suite.io.file;

import pvcs.suite.BaseTypeListener;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsTypeEvent;
import pvcs.suite.PvcsTypeManager;

public class GroupFileTypeListener extends BaseTypeListener {

  //set to the parent project before persisting begins
  public void postInit(pvcs.suite.PvcsTypeEvent event) {

    PvcsEntityCore core = event.getPvcsEntity().getCore();
    event.getArgs();

    PvcsEntity parentProject = core.getId().getLocator().getRoot();

    //set pointer to parent project
    core.loadAttribute(PvcsTypeManager.PARENTREF, parentProject);
    core.loadAttribute(PvcsTypeManager.PARENTPVCSID, parentProject.getId());
  }

}
