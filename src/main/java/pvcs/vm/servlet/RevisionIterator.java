package pvcs.vm.servlet;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.suite.BaseEntityArray;
import pvcs.suite.CachedContainerContents;
import pvcs.suite.ContainerIterator;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsEntityRange;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.vm.VmTypeManager;

/**
 * This class returns the revision entities found by recursively walking the
 * children of a container.
 * 
 */
public class RevisionIterator extends ContainerIterator
{
	/**
	 * Starts with room for 20 entries and grows by 100.
	 */
	protected Vector	m_revisions = new Vector(20,100);

	/**
	 * Constructor that initializes the contents with the revision entities
	 * found below the container.
	 * 
	 * @param container	The container from which the children are retrieved 
	 */
	public RevisionIterator(PvcsContainer container)
	{
		super(container);
		getElements(container);
		m_entityArray = new BaseEntityArray(m_revisions, container.lastModifiedChildrenUnforced());
	}

	/**
	 * Constructor that initializes the contents with the revision entities
	 * found below the container.
	 * 
	 * @param container 	The container from which the children are retrieved
	 * @param unaryPred 	The predicate for returning only those children that match
	 * @param binaryPred 	The predicate for sorting the children elements
	 * @param range 		The range for returning a subset of the elements
	 */
	public RevisionIterator(PvcsContainer container, PvcsEntityUnaryPredicate unaryPred,
		                    PvcsEntityBinaryPredicate binaryPred, PvcsEntityRange range)
	{
		super(container, unaryPred, binaryPred, range);

		getElements(container);
		m_entityArray = new BaseEntityArray(m_revisions, container.lastModifiedChildrenUnforced());
	}
	
	// recursively create list of revision entities in row
	private void getElements(PvcsEntity entity)
	{
		Enumeration children = new CachedContainerContents(entity,false).getChildren();
		while(children!=null && children.hasMoreElements()){
			entity = (PvcsEntity)children.nextElement();
		    if(entity.isA(VmTypeManager.REVISIONITEM_TYPEID))
		        m_revisions.addElement(entity);
			getElements(entity);
		}
	}
}
