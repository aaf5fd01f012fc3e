/*
 * Works out where check-in and check-out place files on disk. getPathFlags reads the
 * WORKING_FOLDER, USE_WORKPATH_ATTRIBUTE, WORK_ITEM_IS_TARGET and BASE_PROJECT_PATH properties
 * once for a selection, checks that the selection fits them, and returns a PathFlags pair. That
 * pair holds a match prefix (the base project's work path or entity path) and an alternate prefix
 * (the working folder). getWorkItem is then called for each entity with those flags and returns a
 * WorkPath. The result is either the working folder alone, the entity's own work path, or the
 * alternate prefix plus the part of the path below the match prefix, followed by the entity's
 * name.
 */
package pvcs.vm.servlet;

import java.io.File;
import java.util.Enumeration;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.WorkPathAttribute;
import pvcs.util.MixedFilePath;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.CheckInOptions;
import pvcs.vm.param.CheckOutOptions;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

public class WorkPathHelper {

	  /**
	   * Returns null for options that are neither CheckOutOptions nor CheckInOptions; the defaults
	   * are to use the work path attribute and not to treat the work item as the target.
	   */
	  public static PathFlags getPathFlags(PvcsSelectionSet sel, PvcsOptions op) {
	    String workingFolder=null;
	    boolean useWorkPathAttribute=true;
	    boolean workItemIsTarget=false;
	    String baseProjectPath=null;
	    if (op instanceof CheckOutOptions ){
	      CheckOutOptions co=(CheckOutOptions)op;
	      workingFolder=co.getStringPropertySafe("WORKING_FOLDER");
	      useWorkPathAttribute = co.getBooleanPropertySafe("USE_WORKPATH_ATTRIBUTE", true);
	      workItemIsTarget = co.getBooleanPropertySafe("WORK_ITEM_IS_TARGET", false);
	      baseProjectPath=co.getStringPropertySafe("BASE_PROJECT_PATH");
	    } else if (op instanceof CheckInOptions ){
	      CheckInOptions ci=(CheckInOptions)op;
	      workingFolder=ci.getStringPropertySafe("WORKING_FOLDER");
	      useWorkPathAttribute = ci.getBooleanPropertySafe("USE_WORKPATH_ATTRIBUTE", true);
	      workItemIsTarget = ci.getBooleanPropertySafe("WORK_ITEM_IS_TARGET", false);
	      baseProjectPath=ci.getStringPropertySafe("BASE_PROJECT_PATH");
	    }else {
	       return null;
	    }
	    // With no working folder, flags holding two nulls make getWorkItem use each entity's own
	    // work path; without the attribute there is no way to place files, so the request is
	    // rejected.
	    if (workingFolder==null) {
	      if (useWorkPathAttribute) {
	        return new PathFlags(null, null);
	      } else {
	        throw new IllegalArgumentException(I18n.getStr(WorkPathHelper.class,"CHECK_IN_OUT_NOWORKITEM_NOUSEWORKPATHATTR", "Not able to find work items.  Must specifiy workItem or use WorkPath attribute."));
	      }
	    } else if (workItemIsTarget) {
	      //Only a single file may be selected when workingFolder is set.  
	      if (VmSelectionHelper.hasOnlyOneVersionedItem(sel))
	        return new PathFlags(null, null);
	      // Reached when the selection is not exactly one versioned item.
	      throw new IllegalArgumentException(I18n.getStr(WorkPathHelper.class,"CHECK_IN_OUT_SELECTIONSET_WRONG_FOR_WORKITEMTARGET", "Only a single versioned file must be selected when specifying an alternate location"));
	    } else {
	      PvcsEntity project=null;
	      if (baseProjectPath==null) {
	        // Without a base path, the selection must be exactly one project or exactly one
	        // folder, and that entity becomes the base.
	        if (!setContainsOnlyOne(sel, VmTypeManager.VM_PROJECT_ATTRID) && 
	            !setContainsOnlyOne(sel, VmTypeManager.VM_FOLDER_ATTRID)) 
	          throw new IllegalArgumentException(I18n.getStr(WorkPathHelper.class,"CHECK_IN_OUT_SELECTIONSET_WRONG_FOR_BASEPROJECTPATH", "A selection set for check in or check out must contain only one project when baseProjectPath equals null."));
	        project=(PvcsEntity) sel.getFirst(); 
	      } else {
	        // The base project is looked up by path from the root reached through the first
	        // selected entity's locator.
	        project= ((PvcsEntity)sel.getFirst()).getId().getLocator().getRoot().getEntityByPath(baseProjectPath);
	      }
	      String path=null;
	      if (useWorkPathAttribute) {
	         path=computePath(project);
	      } else {
	         path=project.getEntityPath();
	      }
	      // The constructor takes the match prefix first, so the working folder becomes the
	      // alternate prefix.
	      return new PathFlags(path, workingFolder);
	    }
	  }

	  /**
	   * Returns true only for a selection of exactly one entity of the given type; an empty
	   * selection gives false.
	   */
	  public static boolean setContainsOnlyOne(PvcsSelectionSet sel, PvcsTypeId typeid) {
	    Enumeration e=sel.getSelections();
	    if (e.hasMoreElements()) {
	      PvcsEntity pe = (PvcsEntity) e.nextElement();
	      if (!pe.isA(typeid))
	        return false;
	      if (e.hasMoreElements()) {
	        return false;
	      } else {
	        return true;
	      }
	    }
	    return false;
	  }
	  public static String computePath(PvcsEntity entity) {
   	 	String path=(String) entity.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
   	 	return path;
	  }
	  public static WorkPath getWorkPath(PvcsEntity pe) {
	    String prefix=(String) pe.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID); 
	    Integer value=(Integer)pe.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.WORKPATH_NAMESPACE);
	    byte namespace;
	    // A missing namespace or a namespace of zero falls back to 1.
	    if (value==null || value.byteValue()==0) {
	       namespace=1;
	    } else {
	      namespace= value.byteValue();
	    }
	    return makeWorkPath(pe, prefix,namespace);
	  } 

	  public static PvcsWorkItem getWorkItem(PvcsEntity entity, PathFlags flags, PvcsOptions op) {
	    String workingFolder=null;
	    boolean useWorkPathAttribute=true;
	    boolean workItemIsTarget=false;
	    
	    if (op instanceof CheckOutOptions ){
	      CheckOutOptions co=(CheckOutOptions)op;
	      workingFolder=co.getStringPropertySafe("WORKING_FOLDER");
	      useWorkPathAttribute = co.getBooleanPropertySafe("USE_WORKPATH_ATTRIBUTE", true);
	      workItemIsTarget = co.getBooleanPropertySafe("WORK_ITEM_IS_TARGET", false);
	      co.getStringPropertySafe("BASE_PROJECT_PATH");
	    } else if (op instanceof CheckInOptions ){
	      CheckInOptions ci=(CheckInOptions)op;
	      workingFolder=ci.getStringPropertySafe("WORKING_FOLDER");
	      useWorkPathAttribute = ci.getBooleanPropertySafe("USE_WORKPATH_ATTRIBUTE", true);
	      workItemIsTarget = ci.getBooleanPropertySafe("WORK_ITEM_IS_TARGET", false);
	      ci.getStringPropertySafe("BASE_PROJECT_PATH");
	    }else {
	       return null;
	    }
	    // A WorkPath is built from the working folder alone, with no entity name or namespace,
	    // when the work item is the target or the entity has no parent.
	    if ((workingFolder!=null && workItemIsTarget) || entity.getParent()==null) {
		      return new WorkPath(workingFolder);
	    }
	    // An empty alternate prefix means getPathFlags returned flags with two nulls; flags itself
	    // must not be null.
	    if (flags.getPrefix()==null || flags.getPrefix().length()==0) {
	      return getWorkPath(entity);
	    }
	    
	    
	    // This is the interesting part.  We don't want to put the common prefix on the
	    // alternate prefix.
	    // For example:
	    //  file  alternate prefix is blah
	    //  /p1/subfolder/file   common prefix is  /p1
	    
	    String path=null;
	    byte namespace;
	    Integer value=(Integer)entity.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.WORKPATH_NAMESPACE);
	    if (value==null || value.byteValue()==0) {
	       namespace=1;
	    } else {
	      namespace= value.byteValue();
	    }
	    
	    int compare=0;
	    String matchPrefix=flags.getMatchPrefix();
	    if (useWorkPathAttribute) {
	      path = (String) entity.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
	      // A result of 0 keeps the entity's own work path; results of 1 and 2 swap in the
	      // alternate prefix below.
	      compare=MixedFilePath.compareFilePath(matchPrefix,path);
	      if (compare==0)
	        return makeWorkPath(entity, path, namespace );
	    } else {
	      // Without the attribute, the parent's entity path is compared, and a result of 0 falls
	      // through so that the alternate prefix is still joined to the full parent path.
	      String parentPath = entity.getParent().getEntityPath();
	      compare = MixedFilePath.compareEntityPath(matchPrefix, parentPath);
	      path=MixedFilePath.convertToFilePath(parentPath);
	    }
	    
	    if (compare==1) {
	      //The alternate prefix alone is used as the work path.
	      return makeWorkPath(entity, flags.getPrefix(), namespace);
	    } else if (compare==2){
	        // For example, with a result of 2, a path of /p1/subfolder and a match prefix of /p1:
	        // "/p1/" is 4 characters long, leaving "subfolder", which gives blah/subfolder/file
	        // for the prefix blah.
	        path=path.substring(MixedFilePath.appendTrailingSlash(matchPrefix).length());
	    } 
	    
	    // A leading separator is removed so that addLeaf receives a relative part to join onto the
	    // alternate prefix.
	    if (path!=null && (path.startsWith(File.separator) || path.startsWith("/")))
	      path=path.substring(1,path.length());
	    path = pvcs.util.MixedFilePath.addLeaf(flags.getPrefix(),path);
	    return makeWorkPath(entity, path, namespace);
	   }

	  public static WorkPath makeWorkPath(PvcsEntity pe, String prefix, byte namespace)
	  {
	    // The entity's own name is always the last element of the resulting work path.
	    return new WorkPath(pvcs.util.MixedFilePath.addLeaf(prefix, pe.getName()), namespace);
	  }

	  /**
	   * Pairs the match prefix, compared against each entity's path, with the alternate prefix
	   * that replaces it; the constructor is package-private, but both fields can be changed
	   * through the setters.
	   */
	  public static class PathFlags {
	    private String  m_prefix=null;
	    private String  m_matchPrefix=null;
	    
	    PathFlags(String matchPrefix, String prefix) {
	      m_matchPrefix=matchPrefix;
	      m_prefix=prefix;
	    }
	    public String getPrefix() {
	      return m_prefix;
	    }
	    public void setPrefix(String in) {
	      m_prefix=in;
	    }
	    public String getMatchPrefix() {
	      return m_matchPrefix;
	    }
	    public void setMatchPrefix(String in) {
	      m_matchPrefix=in;
	    }
	  }

}
