package pvcs.vm.param;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.io.Serializable;
import java.text.Collator;
import java.util.Vector;

/**
 * This class consists of a PromotionModelPair collection with methods that are used
 * for adding, retrieving, updating and deleting the items in the collection.
 */
public class PromotionModel implements Serializable
    {
    /**
     * Promotion model node reference to top node.
     */
    private PromotionModelNode m_topNode;
    /**
     * A vector of PromotionModelPair items.  The items in this vector are automatically
     * cloned when sent to the PromotionModel.
     */
    private Vector m_pairList;
    /**
     * A vector of development nodes.
     */
    private Vector m_devNodes = new Vector();
    /**
     * A vector of the names of development nodes.
     */
    private Vector m_devNodeNames = new Vector();
    /**
     * A vector of the names of all nodes.
     */
    private Vector m_allNodeNames = new Vector();
    
    /**
     * List of all nodes.
     */
    private Vector m_Nodes = new Vector();
    
    /**
     * Constructor.
     * @param theList a vector of promotion model pairs, typically passed from a
     * user's model.  The list maintained by an instantiated PromotionModel is not
     * linked with the list passed to the constructor -- the constructor makes a clone
     * of the list so that changes to one list are not automatically reflected in the
     * other list.
     */
    public PromotionModel(Vector theList)
        {
        // Clone to avoid unwanted side-effects.
        m_pairList = (Vector)theList.clone();
        
        // The top group is the first 'to' group that never appears as a 'from' group; if several
        // qualify, the earliest pair in the list wins.
        boolean foundTop = false;
        
        // If one of the promotion groups is not found as a 'from' promotion group
        // then it must be the top item.
        for (int i = 0; !foundTop && i < m_pairList.size(); i++)
            {
            String curTopGroup = 
                ((PromotionModelPair)m_pairList.elementAt(i)).getToPromoGroup();
        
            // A matchFound boolean is used to avoid early exits from the nested loop
            // implemented below.            
            boolean matchFound = false;
            
            for (int j = 0; !matchFound && j < m_pairList.size(); j++)
                {
                // Group names are matched case-insensitively here, unlike
                // PromotionModelPair.equals and getNodeByName.
                if ( curTopGroup.equalsIgnoreCase(
                    ((PromotionModelPair)m_pairList.elementAt(j)).getFromPromoGroup()) )
                    {
                    matchFound = true;
                    }
                }
                
            if (!matchFound)
                {
                // This node wasn't found as a 'from' node.
                m_topNode = new PromotionModelNode(curTopGroup);
                foundTop = true;
                }
            }
        
        // An empty pair list, or one where every 'to' group is also a 'from' group (a cycle),
        // leaves foundTop false.
        if (foundTop)
            {
            // Building the tree fills the node and name vectors; they stay empty when no top is
            // found.
            buildSubNodes(m_topNode);
            
            java.text.Collator collator = java.text.Collator.getInstance();
            // SECONDARY strength ignores case differences but keeps accent differences when
            // sorting names.
            collator.setStrength( java.text.Collator.SECONDARY );
            
            // Orders the node names by the collator.
            BinaryPredicate cmp =
                new BinaryPredicate()
                    {
                    public boolean execute(Object obj1, Object obj2)
                        {
                        // Strict less-than ordering, as the sort predicate expects; equal names
                        // return false.
                        return collator.compare(
                            (String)obj1, (String)obj2) < 0 ? true : false;
                        }
                    };

            // Only the name vectors are sorted; m_devNodes and m_Nodes stay in tree-building
            // order.
            Sorting.sort( new VectorArray(m_devNodeNames), cmp );
            Sorting.sort( new VectorArray(m_allNodeNames), cmp );
            }
        else
            {
            // No top node indicates that the promotion model is empty.
            m_topNode = new PromotionModelNode("");
            }
        }
    /**
     * Obtains the top node.
     * @return the top node.
     */
    public PromotionModelNode getTopNode()
        {
        return m_topNode;
        }
    /** 
     * Obtains the top node's promotion group.
     * @return the top node's promotion group, which is a String.
     */   
    public String getTopNodeName()
        {
        return (m_topNode.getNodeName());
        }
    /** 
     * Obtains a vector that consists of all of the node names.
     * @return A vector of strings that contains the names of all of the nodes in
     * this PromotionModel.
     */   
    public Vector getAllNodeNames()
        {
        // Returns a copy so callers cannot reorder or alter the sorted list.
        return (Vector)(m_allNodeNames.clone());
        }
    /** 
     * Obtains a vector that consists of all of the development node names.
     * @return A vector of strings that contains the names of all of the development
     * nodes in this PromotionModel.
     */   
    public Vector getDevNodeNames()
        {
        return (Vector)(m_devNodeNames.clone());
        }
    /**
     * Obtains a vector that consists of all of the development nodes (vertex names.)
     * @return A vector of promotion model nodes that represents all of the development
     * nodes in this promotion model.
     */   
    public Vector getDevNodes()
        {
        // Unlike the name getters, this returns the internal vector itself, so changes by the
        // caller affect this model.
        return m_devNodes;
        }
    
    
    /**
     * Recursively adds a child for every pair whose 'to' group matches this node, then records the
     * node after its children (post-order). A cycle below the top recurses without end; a group
     * reachable by two paths is added once per path.
     */
    private void buildSubNodes(PromotionModelNode node)
        {
        String nodeName = node.getNodeName();        
        boolean isDevNode = true;
                
        for (int i = 0; i < m_pairList.size(); i++)
            {
            if (nodeName.equalsIgnoreCase(
                ((PromotionModelPair)m_pairList.elementAt(i)).getToPromoGroup()))
                {
                isDevNode = false;
                
                String subNodeName = 
                    ((PromotionModelPair)m_pairList.elementAt(i)).getFromPromoGroup();
                    
                PromotionModelNode subNode = 
                    new PromotionModelNode(subNodeName, node);
                                        
                node.addSubNode(subNode);                
                buildSubNodes(subNode);                                
                }
            }
            
        // A node with no incoming pair is a leaf and counts as a development node.
        if (isDevNode)
            {
            m_devNodes.addElement(node);
            m_devNodeNames.addElement(nodeName);
            }
            
        m_allNodeNames.addElement(nodeName);
        m_Nodes.addElement(node);
        }
        
    public boolean equals(Object obj)
        {
        if (obj == null)
            {
            return false;
            }
        
        if (!(obj instanceof PromotionModel))
            {
            // can only compare PromotionModel instances.
            return false;
            }
        
        PromotionModel that = (PromotionModel)obj;
        
        // Size check plus containment: lists with the same pairs in any order compare equal, using
        // PromotionModelPair.equals.
        if (this.m_pairList.size() != that.m_pairList.size())
            {
            return false;
            }
            
        for (int i = 0; i < this.m_pairList.size(); i++)
            {
            if (!that.m_pairList.contains(this.m_pairList.elementAt(i)))
                {
                return false;
                }
            }
        
        return true;
        }
     
    public String toString()
        {
        // Just use the base PromotionModelNode's toString().
        return m_topNode.toString();
        }
        
    /**
     * Gets the parent node for the node with the given name.
     * @param nodeName the name of the node for which a parent is desired.
     * @return a PromotionModelNode that is the parent of the node with the
     * given name, <code>null</code> if there is no such node or no parent, the
     * latter implying that this is the top node.
     */    
    public PromotionModelNode getParentNode(String nodeName)
    	{
    	PromotionModelNode node = getNodeByName(nodeName);
    	if(node != null)
    		return node.getParentNode();
    	else
    		return null;
    	}
    	
    public PromotionModelNode getNodeByName(String nodeName)
    	{
        if (m_Nodes != null)
        	{
        	int size = m_Nodes.size();
            for (int i = 0; i < size; i++)
            	{
            	PromotionModelNode node = (PromotionModelNode)m_Nodes.get(i);
                // Exact, case-sensitive match; returns the first node in post-order if a name
                // occurs more than once.
                if(node.getNodeName().equals(nodeName))
                	{
                    return node;                	
                	}
              }
        	}
        return null;
    	}
    }
