/*
 * Decides for each entity whether the revision its version label points to differs from the one
 * its promotion group points to, so that only differing files are listed. execute looks up both
 * revisions in the item's archive. When climbing is enabled and the group has no revision, it
 * walks up the promotion model until an ancestor group does. A revision containing "*" is replaced
 * by the tip. Then one of four modes picked by showFileDifferByIndex decides the result. Results
 * from all four modes pass through returnFlag, which inverts them when the reverse flag is set.
 */
package pvcs.vm;

import java.util.Date;
import java.util.Enumeration;

import pvcs.exception.PvcsException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.PromotionModelNode;
import pvcs.vm.servlet.RevisionContents;

/**
 * Predicate for listing files of version label and promotion group
 */

public class VersionLabelPromotionGroupFilterPredicate implements PvcsEntityUnaryPredicate
{
    private String versionlabel     = null;
    private String promotionGroup   = null;
    /**
     * Only "0" to "3" are recognized by execute; any other value makes execute return false
     * whatever the reverse flag says.
     */
    private String showFileDifferByIndex = "0";
    private boolean climbPromotionModel = false;
    private boolean reverseFilter   = false;
    
    /**
     * Constructor for this predicate class
     *
     * @param versionlabel  version label
     * @param promotionGroup   promotion group
     * @param showFileDifferByIndex   show only those files with different revision, content, or timestamp
     * @param reverseFilterFlag   reverse the predicate
     * @param climbFlag   climb the promotion model
     */
    public VersionLabelPromotionGroupFilterPredicate(String versionlabel, String promotionGroup,
                                                     String showFileDifferByIndex,
                                                     String reverseFilterFlag,
                                                     String climbFlag)
    {
        this.versionlabel = versionlabel;
        this.promotionGroup = promotionGroup;
        
        if (showFileDifferByIndex != null) {
            this.showFileDifferByIndex = showFileDifferByIndex;
        }
        
        // Only the exact string "true" sets either flag; null or any other text leaves it false.
        if (reverseFilterFlag != null && reverseFilterFlag.equals("true")) {
            reverseFilter = true;
        }
        
        if (climbFlag != null && climbFlag.equals("true")) {
            climbPromotionModel = true;
        }
    }
    
    private boolean returnFlag(boolean flag) {
        if (reverseFilter) {
            return (!flag);
        }
        else {
            return flag;
        }
    }
    
    private boolean checkModifiedTime(VmVersionedItem item, String versionLabelRevision, String promotionGroupRevision) 
    {
        Date versionLabelModifiedTime = null;
        Date promotionGroupModifiedTime = null;
        
        RevisionContents revisionContents = new RevisionContents(item);
        for (Enumeration ee = revisionContents.getChildren(); ee.hasMoreElements();) {
            RevisionItem revisionItem = (RevisionItem) ee.nextElement();
            // Because of the else-if, only the label date would be set if both names were the
            // same, and the method would then return false.
            if (revisionItem.getName().equals(versionLabelRevision)) {
                versionLabelModifiedTime = revisionItem.getModDate();
            }
            else if (revisionItem.getName().equals(promotionGroupRevision)) {
                promotionGroupModifiedTime = revisionItem.getModDate();
            }
        }
        
        // A revision without a found date counts as not matching, so mode "1" lists the file and
        // mode "2" lists it without comparing contents.
        if (versionLabelModifiedTime == null || promotionGroupModifiedTime == null) {
            return false;
        }
        
        return versionLabelModifiedTime.equals(promotionGroupModifiedTime);
    }
    
    private boolean checkRevisionContents(VmVersionedItem item, String versionLabelRevision, String promotionGroupRevision) 
    {
        try {
            // Compares the same archive with itself at the two revisions.
            VmIsDifferentCmdOptions options = new VmIsDifferentCmdOptions(
                      null, null, null,
                      item.getArchive().getName(),
                      item.getArchive().getName(),
                      versionLabelRevision,
                      promotionGroupRevision,
                      false, 0, "");
                      
            boolean bIsDifferent = ((VersionedItem) item).isDifferent(options);
            return bIsDifferent;
        }
        catch (Exception e) {
            // Any failure during the comparison is treated as "not different".
            return false;
        }
    }
    
    private PromotionModel getPromotionModel(VmVersionedItem item) 
    {
        PromotionModel promotionModel = null;
        
        try {
            VmCmdSet vmCmdSet = VmCmdSet.getCmdSet();
            // Stays null on PvcsException; execute then does no climbing.
            promotionModel = vmCmdSet.getPromotionModel(item);
        }
        catch (PvcsException e) {
        
        }
        
        return promotionModel;
    }
    
    /**
     * Recursively tries each ancestor of theNode, nearest first, and returns the first revision
     * found. For a chain A under B under C with only C assigned, a call on A checks B, then C, and
     * returns C's revision. It returns null once the root is passed.
     */
    private String climbPromotionModel(VmVersionedItem item, PromotionModelNode theNode)
        throws PvcsException
    {
        PromotionModelNode parentNode = theNode.getParentNode();
        if (parentNode != null) {
            String parentNodeRevision = null;
            parentNodeRevision = getPromotionGroupRevision(item, parentNode.getNodeName());
            if (parentNodeRevision != null) {
                return parentNodeRevision;
            }
            else {
                return climbPromotionModel(item, parentNode);
            }
        }
        
        return null;
    }
    
    private String getPromotionGroupRevision(VmVersionedItem item, String promotionGroup) 
       throws PvcsException
    {
        String rev = null;
        
        rev = item.getArchive().getRevByPromoGroup(null, promotionGroup);
        if (rev != null) {
            return rev;
        }
        else {
            return null;
        }
    }
    
    /**
     * Execution method of this predicate class
     *
     * @param entity
     *
     * @return true or false
     */
    public boolean execute(PvcsEntity entity)
    {
        boolean found = false;
        VmVersionedItem item = null;
        VmVersionedItem promotionGroupProjectItem = null;
        String versionLabelRevision = null;
        String promotionGroupRevision = null;
        
        try {
            item = VmTypeManager.getVmVersionedItem(entity);
            // Both variables come from the same entity, so revisions and tips are read from the
            // same item.
            promotionGroupProjectItem = VmTypeManager.getVmVersionedItem(entity);
            
            versionLabelRevision = item.getArchive().getRevByLabel(null, versionlabel);
            
            if (!climbPromotionModel) {
                // Without climbing, a group that has no revision leaves this null, and the file is
                // not listed.
                promotionGroupRevision = promotionGroupProjectItem.getArchive().getRevByPromoGroup(null, promotionGroup);
            }
            else {
                promotionGroupRevision = getPromotionGroupRevision(promotionGroupProjectItem, promotionGroup);
                if (promotionGroupRevision == null) {
                    PromotionModel model = getPromotionModel(promotionGroupProjectItem);
                    if (model != null) {
                        // The node returned for the group name is tried first; if it has no
                        // revision, its ancestors are tried next.
                        PromotionModelNode targetGroup = model.getParentNode(promotionGroup);
                        if (targetGroup != null) {
                            promotionGroupRevision = getPromotionGroupRevision(promotionGroupProjectItem, targetGroup.getNodeName());
                            if (promotionGroupRevision == null) {
                                promotionGroupRevision = climbPromotionModel(promotionGroupProjectItem, targetGroup);
                            }
                        }
                    }
                }
            }

            // Equal revisions, or a missing label or group revision, mean the file is not listed
            // (false before reversal).
            if (versionLabelRevision != null && promotionGroupRevision != null) {
                if (versionLabelRevision.equals(promotionGroupRevision)) {
                    return returnFlag(false);
                }
            }
            else {
                return returnFlag(false);
            }
                
            // A "*" revision is resolved to the tip. If the tip already equals the other revision,
            // both point to the same revision and the file is not listed.
            if (versionLabelRevision.indexOf("*") >= 0) {
                if (item.getTip().equals(promotionGroupRevision)) {
                    return returnFlag(false);
                }
                else {
                    versionLabelRevision = item.getTip();
                }
            }
            
            if (promotionGroupRevision.indexOf("*") >= 0) {
                if (promotionGroupProjectItem.getTip().equals(versionLabelRevision)) {
                    return returnFlag(false);
                }
                else {
                    promotionGroupRevision = promotionGroupProjectItem.getTip();
                }
            }
            
            // Mode "0": differing revision names are enough to list the file.
            if (showFileDifferByIndex.equals("0")) {
                return returnFlag(true);
            }
            else if (showFileDifferByIndex.equals("1")) {
                // Mode "1": the file is listed unless both modification dates were found and are
                // equal.
                if (checkModifiedTime(item, versionLabelRevision, promotionGroupRevision)) {
                    return returnFlag(false);
                }
                
                return returnFlag(true);
            }
            else if (showFileDifferByIndex.equals("2")) {
                // Mode "2": the file is listed when the dates differ. If they match, it is listed
                // only when the contents differ.
                if (!checkModifiedTime(item, versionLabelRevision, promotionGroupRevision)) {
                    return returnFlag(true);
                }
                
                if (checkRevisionContents(item, versionLabelRevision, promotionGroupRevision)) {
                    return returnFlag(true);
                }
                
                return returnFlag(false);
            }
            else if (showFileDifferByIndex.equals("3")) {
                // Mode "3": only a content difference lists the file.
                if (checkRevisionContents(item, versionLabelRevision, promotionGroupRevision)) {
                    return returnFlag(true);
                }
                
                return returnFlag(false);
            }
            else {
                return false;
            }
        }
        catch (Exception e) {
        }

        // Reached only after an exception, so failures return false and are never listed, even
        // with the reverse flag set.
        return found;
    }

    public boolean execute(Object o)
    {
        // Anything that is not a PvcsEntity causes a ClassCastException here.
        return execute((PvcsEntity) o);
    }
}
