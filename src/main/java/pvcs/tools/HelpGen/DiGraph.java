package pvcs.tools.HelpGen;

import java.util.Enumeration;

import pvcs.i18n.I18n;

/**
 * This class inherits from Graph since it uses some of the Graph
 * stuff to get things done.  It uses its own versions of deleteEdge
 * and insertEdge, so edges are directed.
 */
public class  DiGraph extends Graph {
    
    /**
     * Construct an empty DIGRAPH.
     */
    public DiGraph() {
		super();
    }

    /**
     * delete vertex (and all associated edges) from  the DIGRAPH
     * @param v  The vertex to delete
     */
    public  void deleteVertex(Vertex v) {
		// The edges that lead to v are taken out of every vertex's list.
		for( Vertex u = m_gHead; u != null; u = u.next() ) {
	    	removeCell(u, v);
		}
		// v's own edges go with it.
		v.edge(null);
		// The vertex list is singly linked, so a non-head vertex is unlinked through its
		// predecessor.
		if( m_gHead == v) {
	    	m_gHead = m_gHead.next();
		}
		else {
	   	 Vertex current = m_gHead;
	   	 // Assumes v is in the graph; a vertex not in the list runs off the end and throws
	   	 // NullPointerException.
	   	 while( current.next() != v ) {
				current = current.next();
	    	}
	    	current.next(current.next().next());
		}
    }

    /**
     * delete (disconnect) edge (v1,v2) from the DIGRAPH
     * @param v1 A vertex
     * @param v2 A vertex
     */
    public  void  deleteEdge( Vertex v1, Vertex v2) {
		// Only v1's list is touched, since an edge here runs one way, from v1 to v2.
		if( adjacent(v1, v2) ) {
	    	removeCell(v1, v2);
		}
    }

    /**
     * insert edge (v1,v2) to the graph
     */
    public void insertEdge(Vertex v1, Vertex v2) {
		// Both ends must already be in the graph, and an existing edge is not added again, so no
		// edge is duplicated.
		if( find(v1) != null && find(v2) != null && !adjacent(v1, v2)) {
	    	// Only v1 records the edge; unlike Graph.insertEdge, v2 gets no reverse entry.
	    	v1.insertEdge(v2);
		}
    }   


    //  Recursive deletion of an edge in an edge list.  This is possible
    //  because of the unrolled linked list (the edge class) implementation
    //  of the edges in the graph.
    protected void deleteCell(Edge p, Vertex v) {

		if( p != null) {
    		// Reassigning the local p does not relink the caller's list; the match ends the
    		// recursion there.
    		if ( p.vertex() == v) {
    			Edge tmp;
    	    	tmp = p;
    	    	p = p.next();
	    	}
    		else {
    			// Recursion depth grows with the length of the edge list.
    			deleteCell(p.next(), v);
    		}
		}
    }


    /**
      * demonstrates the DiGraph class
      */
    public static void main(String [] args) {
		DiGraph g;
		g = new DiGraph();

		// The class object is looked up once and cached in diGraphClass for later calls; the key
		// and default text are handed to I18n.getStr.
		System.out.println(I18n.getStr(diGraphClass == null ? (diGraphClass = classForName("pvcs.tools.HelpGen.DiGraph")) : diGraphClass 
    		, "HG_STR_IS", "Initial Size: {0}", new Object[] { Integer.toString(g.size()) }));

		Vertex v1 = new Vertex( I18n.getStr( diGraphClass == null ? (diGraphClass = classForName("pvcs.tools.HelpGen.DiGraph")) : diGraphClass
    		, "DG_STR_ONE", "One" ));
		
		Vertex v2 = new Vertex( I18n.getStr(diGraphClass == null ? (diGraphClass = classForName("pvcs.tools.HelpGen.DiGraph")) : diGraphClass
    		, "DG_STR_TWO", "Two"));
    	
		Vertex v3 = new Vertex(I18n.getStr( diGraphClass == null ? (diGraphClass = classForName("pvcs.tools.HelpGen.DiGraph")) : diGraphClass 
    		, "DG_STR_THR", "Three" ));
    	
		Vertex v4 = new Vertex( I18n.getStr(diGraphClass == null ? (diGraphClass = classForName("pvcs.tools.HelpGen.DiGraph")) : diGraphClass
    		, "DG_STR_FR", "Four"));
		
		g.insertVertex(v1);
		g.insertVertex(v2);
		g.insertVertex(v3);
		g.insertVertex(v4);
		g.insertEdge (v1, v2);
		g.insertEdge (v2, v3);
		g.insertEdge (v1, v4);
		g.insertEdge (v1, v3);

		System.out.println( I18n.getStr( diGraphClass == null ? (diGraphClass = classForName("pvcs.tools.HelpGen.DiGraph")) : diGraphClass 
    		, "DG_STR_SZ", "Size: {0}", new Object[] { Integer.toString(g.size()) }));

		System.out.println(g);
		System.out.println(I18n.getStr( diGraphClass == null ? (diGraphClass = classForName("pvcs.tools.HelpGen.DiGraph")) : diGraphClass 
    		, "DG_STR_EN", "Enumerate over the list ")); 
		Enumeration e = g.vertices();
		while( e.hasMoreElements() ) {
	    	System.out.println( e.nextElement() );
		}
    }      

   /** Class used as the lookup key for localized strings. */
	static Class diGraphClass;
	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so it can be used inside
	 * expressions.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} 
		catch (java.lang.ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}

}
