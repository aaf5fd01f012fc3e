package pvcs.tools.HelpGen;

/**
 * The EDGE class holds a pointer to the adjacent vertex of some
 * vertex (called root).  This is an unrolled singly-linked list.
 * This edge class has an object that represents the next edge
 * (Edge) and an object which represents the data going in this
 * slot (vertex).  The Graph keeps a list of "head" vertices V1, ...Vn.
 * Each vertex is an unrolled list of EDGEs.
 */
public class Edge {

    /**
     * The other adjacent vertex.
     */
    private Vertex    m_vertex;

    /**
     * The list that connects the Edges.
     */
    private Edge m_next;

    /**
     * Construct an EDGE for the graph .
     */
    public Edge(Vertex vertex, Edge next) {
	// Setting next to an existing edge puts this edge in front of it, so a list grows at the head.
	vertex(vertex);
	next( next );
    }
    
    /**
     * Returns the vertex of this edge.
     */
    public Vertex vertex() {
		return m_vertex;
    }

    /**
     * Set the Vertex for this edge.
     */
    public void vertex(Vertex vertex) {
		m_vertex = vertex;
    }

    /**
     * Returns the next Edge
     */
    public Edge next() {
		return m_next;
    }

    /**
     * Set the next Edge for this edge.
     */
    public void next(Edge next){
		m_next = next;
    }
    
    
    /**
     * Returns the data of the adjacent vertex.
     */
    public String toString() {
		// Assumes the adjacent vertex holds a String; any other data type throws
		// ClassCastException.
		return (String)vertex().data();
    }

}
