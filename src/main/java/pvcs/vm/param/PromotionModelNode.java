package pvcs.vm.param;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents an individual promotion model node.
 * @see PromotionModelPair 
 */
public class PromotionModelNode implements Serializable
    {
    /**
     * Promotion group name of this node.
     */
    private String m_nodeName;
    /**
     * Parent of PromotionModelNode.
     */
    private PromotionModelNode m_parent;
    /** 
     * Children of PromotionModelNode.
     */
    private Vector m_subNodes;
    
    /**
     * @param nodeName node name of PromotionModelNode.
     */
    public PromotionModelNode(String nodeName)
        {
        setNodeName(nodeName);
        m_parent = null;
        // Root node: no parent and an empty child list, so getParentNode returns null.
        m_subNodes = new Vector();
        }
   
    /**
     * @param nodeName node name of PromotionModelNode.
     * @param parent the parent node of this PromotionModelNode.
     */
    public PromotionModelNode(String nodeName, PromotionModelNode parent)
        {
        setNodeName(nodeName);
        m_parent = parent;
        m_subNodes = new Vector();
        }
    /**
     * Gets the node name.
     */
    public String getNodeName()
        {
        return m_nodeName;
        }
    /**
     * Sets the node name.
     * @param nodeName node name of promotion model node.
     */
    public void setNodeName(String nodeName)
        {
        m_nodeName = nodeName;
        }

    /** 
     * This method simplifies constructing paths to the root promotion group.
     * @return the parent promotion model node if the current node is not the top
     * node, <code>null</code> otherwise.
     */
    public PromotionModelNode getParentNode()
      {
      return m_parent;
      }

    /**
     * Gets the sub-nodes from this node.
     * @return the enumeration of sub-nodes.
     */
    public Enumeration getSubNodes()
        {
        // Live enumeration over the child vector; adding sub-nodes while enumerating may affect
        // it.
        return m_subNodes.elements();
        }
    
    /**
     * Adds a sub-node to this node.
     * @param subNode the new sub-node.
     */
    protected void addSubNode(PromotionModelNode subNode)
        {
        // Only sets the child side; the child's parent must already be given by its constructor,
        // as buildSubNodes does.
        m_subNodes.addElement(subNode);
        }

    public String toString()
        {
        // The root is printed without indent; children start at depth 1.
        String out = this.getNodeName() + "\n";
        Enumeration e = this.getSubNodes();
        while (e.hasMoreElements())
            {
            PromotionModelNode curNode =
                (PromotionModelNode)e.nextElement();

            out += curNode.toString(1);
            }
        return out;
        }
    
    /** 
     * Allows recursive calls to the node's subnodes.
     * @param count the indentation depth of this node.
     * @return this node's name and those of its subnodes, indented by depth.
     */
    private String toString(int count)
        {
        String work = "";
        
        // Two spaces per level, e.g. depth 2 gives four spaces before the name.
        for (int i = 0; i < count; i++)
            {
            work += "  ";
            }
            
        String out = work + this.getNodeName() + "\n";
        Enumeration e = this.getSubNodes();
        while (e.hasMoreElements())
            {
            PromotionModelNode curNode =
                (PromotionModelNode)e.nextElement();

            out += curNode.toString(count+1);
            }
        return out;
        }
    }
