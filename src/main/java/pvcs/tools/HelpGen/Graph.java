package pvcs.tools.HelpGen;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 *
 * A Graph class. This implementation maintains a list of vertices
 * where each vertex is a list of edges adjacent to that Vertex.
 */

public class Graph {

    /**
     * List of vertices.
     */
    protected Vertex m_gHead;
        
    /**
     * Set to null here and not changed elsewhere; vertices are added only at m_gHead.
     */
    protected Vertex m_tail;

    /**
     * Create an empty graph.
     */
    public Graph() {
	m_gHead =  null;
	m_tail = null;
	m_stack = new Stack();
    }

    /**
     * number of vertices in the graph.
     * @return the number of vertices
     */
    public int size() {
	// Counts by walking the list, so it takes time linear in the number of vertices.
	int x=0;

	Vertex current = m_gHead;
	while( current != null ) {
	    ++x;
	    current = current.next();
	}
	return x;
    }
    
    /**
     * test adjacency of two vertices.
     * @param v1 vertex to test against
     * @param v2 vertex to test against
     * @return Boolean
     */
    public boolean adjacent(Vertex v1, Vertex v2) {
	// find scans every vertex, so even checking one edge takes time linear in the graph size.
	if( find(v1) != null ) {
	    Edge p = v1.edge();
	    // Edges are compared by reference to v2.
	    while( p != null && p.vertex() != v2) {
		p = p.next();
	    }
	    return p != null;
	}
	else {
	    return false;
	}
    }
    
    /**
     * delete vertex (and all associated edges) from  the graph
     * @param v vertex to delete
     */
    public  void deleteVertex(Vertex v) {
	Edge p;  // A simple unrolled linked list

	p = v.edge();
	while( p!= null ) {
	    /* take v out of the neighbour's adjacency list, */
	    /* then drop the edge from v's own list */
	    removeCell(p.vertex(), v);
	    // Drops the first cell of v's list each pass, so the loop ends when v has no edges left.
	    v.edge(v.edge().next());
	    p = v.edge();
	}
	if( m_gHead == v) {
	    m_gHead = m_gHead.next();
	}
	else {
	    Vertex current = m_gHead;
	    // Assumes v is in the list; otherwise this reaches null and throws NullPointerException.
	    while( current.next() != v ) {
		current = current.next();
	    }
	    current.next(current.next().next());
	}
    }
    
    /**
     * delete (disconnect) edge (v1,v2) from the graph
     * @param v1 vertex to delete
     * @param v2 vertex to delete
     */
    public  void  deleteEdge(Vertex v1, Vertex v2) {
	if( adjacent(v1, v2) ) {
	    /* delete both ends of this edge */
	    removeCell(v1, v2);
	    // Edges are stored at both ends, so both lists are updated.
	    removeCell(v2, v1);
	}
    }
    
    /**
     * insert a vertex to the graph
     * @param o object to add to graph
     */
    public void insertVertex(Object o) {
	Vertex v = new Vertex(o);
	// New vertices go in at the head, so the enumeration order is the reverse of insertion order.
	v.next( m_gHead) ; m_gHead = v;   
    }

    /**
     *  insert a vertex to the graph
     * @param v vertex to add to graph
     */
    public void insertVertex(Vertex v) {
	// Any earlier next link in v is overwritten; inserting a vertex twice would tie the list into
	// a cycle.
	v.next( m_gHead) ; m_gHead = v;   
    }
    
    /**
     *  insert edge (v1,v2) to the graph
     * @param v1 vertex to insert into graph
     * @param v2 vertex to insert into graph
     */
    public void insertEdge(Vertex v1, Vertex v2) {
	// A missing vertex or an existing edge leaves the graph as it is.
	if( find(v1) != null && find(v2) != null && !adjacent(v1, v2)) {
	    v1.insertEdge(v2);
	    // Storing the edge at both ends makes the graph undirected.
	    v2.insertEdge(v1);
	}
    }   

    //  Recursive deletion of an edge in an edge list.  This is possible
    //  because of the unrolled linked list (the edge class) implementation
    //  of the edges in the graph.
    protected void deleteCell(Edge p, Vertex v) {
	if( p != null) {
	    // Reassigning the parameter p does not change the list the caller holds.
	    if ( p.vertex() == v) {
		p = p.next();
	    }
	    else {
		deleteCell(p.next(), v);
	    }
	}
    }
    
    // Unlinks the edges that lead to v from owner's edge list; the others keep their order.
    protected void removeCell(Vertex owner, Vertex v) {
	while( owner.edge() != null && owner.edge().vertex() == v ) {
	    owner.edge(owner.edge().next());
	}
	Edge p = owner.edge();
	while( p != null && p.next() != null ) {
	    if( p.next().vertex() == v ) p.next(p.next().next());
	    else p = p.next();
	}
    }

    /**
     * find a vertex in the graph and returns it if found
     * @param v vertex find in the graph
     * @return Vertex
     */
    protected Vertex find(Vertex v) {
	Enumeration e = vertices();
	while(e.hasMoreElements()){
	    Vertex g = (Vertex)e.nextElement();
	    // Uses Vertex.equals, whereas adjacent compares by reference.
	    if( g.equals(v) ) return g;
	}
	return null;
    }
    
    /**
     * For testing only. Shows the edge list
     * @return String
     */
    public  String toString() {
	String s = new String();
	Vertex current = m_gHead;
	while( current != null ) {
	    s+=current.toString()+"\n";
	    current = current.next();
	}
	return s;
    }
    
    /**
     * A depth first search useful for connected graphs.
     * @param start Vertex to start the search from.
     */
    public void depthFirstSearch(Vertex start) {
	System.out.println(start);
	// The visited flags are never reset here, so a second search from the same graph skips already
	// marked vertices.
	start.visited(true);
	Edge current = start.edge();
	while( current != null ) {
	    Vertex v = current.vertex();

	    // The check stops the recursion looping forever on cycles, which every undirected edge
	    // forms with its reverse.
	    if( !v.visited() ) {
		depthFirstSearch( v );
	    }
	    current = current.next();
	}
    }
    
    /**
     * Returns an enumeration of vertices. The ordering is
     * the order in which vertices appear
     * in the graph.
     * @return An Enumeration
     */
    public Enumeration vertices() {
	// Each call starts a fresh pass from the current head.
	return new GraphEnumerator(m_gHead);
    }

    // The stack used in the topsort method.
    protected Stack m_stack;

    class GraphEnumerator implements Enumeration {
	Vertex m_vertex;
	GraphEnumerator(Vertex v) { m_vertex=v; }
	public boolean hasMoreElements(){ return (m_vertex != null); }
	public Object nextElement() {
	    if( m_vertex != null) {
		Vertex v = m_vertex;
		// Moves ahead before returning, so deleting the returned vertex afterwards does not break
		// this pass.
		m_vertex = m_vertex.next();
		return v;
	    }
	    // Follows the Enumeration rule of throwing once the vertices are used up.
	    throw new NoSuchElementException("GraphEnumerator");
	}
    }

    /**
     * demonstrates the Graph class
     */
    public static void main(String args[]) {
	Graph g = new Graph();
	System.out.println("Initial Size: "+g.size());
	Vertex v1 = new Vertex("One");
	Vertex v2 = new Vertex("Two");
	Vertex v3 = new Vertex("Three");
	Vertex v4 = new Vertex("Four");
	g.insertVertex(v1);
	g.insertVertex(v2);
	g.insertVertex(v3);
	g.insertVertex(v4);
	g.insertEdge (v1, v2);
	g.insertEdge (v2, v3);
	g.insertEdge (v1, v4);
	g.insertEdge (v1, v3);
	System.out.println("Size: "+g.size());
	System.out.println(g);
		
	System.out.println("Enumerate over the list ");
	Enumeration e = g.vertices();
	while( e.hasMoreElements() ) {
	    System.out.println( e.nextElement() );
	}
    }      


    /**
     * Pushes the vertices adjacent to start onto the topsort stack.
     */
    private void topsort(Vertex start) {
	Edge current = start.edge();
	// Returns only when the edge list has been pushed and the stack is empty; a non-empty stack
	// after the last edge keeps the loop spinning.
	while( true ) {
	    if( current != null ) {
		m_stack.push(current.vertex());
		current = current.next();
	    }
	    else if( m_stack.empty() ) {
		return;
	    }
	}
    }
}
