package pvcs.util;

/**
 * Doubly linked list in which m_lastUsed is the head and m_leastRecentlyUsed is the tail. Both are
 * null exactly when the list is empty.
 */
public class LRUControl
{
	//	member data
	protected Node m_lastUsed;
	protected Node m_leastRecentlyUsed;

	public LRUControl()
	{
		m_lastUsed = null;
		m_leastRecentlyUsed = m_lastUsed;
	}

	public LRUControl(Node node)
	{
		m_lastUsed = node;
		m_leastRecentlyUsed = m_lastUsed;
	}

	/**
	 * Add node to doubly linked list
	 * @param node The new node to add.
	 */
	public void add(Node node)
	{
		// get current list head
		Node head = m_lastUsed;

		// reset new head to node
		m_lastUsed = node;

		// links are now...  null <- node -> head
		//									... -> head -> ...
		node.setPrev(null);				// link to a null ref
		node.setNext(head);				// link to head
		if(head != null)
			head.setPrev(node);
		else
			// if we have no head this must be the first node in so set this to the end
			m_leastRecentlyUsed = m_lastUsed;
	}

	/**
	 * Moves the node to the head of the doubly linked list.
	 * @param node The node which we want to bring to the front.
	 */
	public void markAsLastUsed(Node node)
	{
		// Already at the head, so nothing moves.
		if(m_lastUsed == node) return;
		remove(node);
		add(node);
	}

	/**
	 * Remove the least recently used node.
	 * @return The node removed from the list.
	 */
	public Node removeLeastRecentlyUsed()
	{
		// Returns null when the list is empty. Caller LRUCache.add only calls this when the cache
		// is full.
		Node tail = m_leastRecentlyUsed;

		if(tail == null) return tail;

		Node newTail = tail.getPrev();
		if(newTail != null)
			newTail.setNext(null);
		else
			m_lastUsed = null;

		m_leastRecentlyUsed = newTail;
			
		return tail;
	}

	/**
	 * Remove a given link from the list.
	 * @param node The node to remove
	 */
	public void remove(Node node)
	{
		Node prev = node.getPrev();
		Node next = node.getNext();
		if(prev != null)
			prev.setNext(next);
		else
			m_lastUsed = next;

		if(next != null)
			next.setPrev(prev);
		else
			m_leastRecentlyUsed = prev;
	}

	/**
	 * Remove any links left in the list.
	 */
	public void clear() {
		m_lastUsed = null;
		m_leastRecentlyUsed = m_lastUsed;
	}

	/**
	 * String version of the list.
	 */
	public String toString() {
		String str = "List={";
		Node cur = m_lastUsed;
		while (cur != null) {
			str = str + cur.toString();
			cur = cur.getNext();
		}
		return str + "}";
	}

	/**
	 * Get the last used node.
	 */
	public Node getLastUsed() { return m_lastUsed; }

	/**
	 * Get the least recently used node.
	 */
	public Node getLeastRecentlyUsed() { return m_leastRecentlyUsed; }
}
