package pvcs.tools.HelpGen;

import java.util.NoSuchElementException;

/**
This class provides a linked list-based Vertex object for the graph.
*/
public class Vertex
{
   /** Construct a Vertex holding the given data with no next vertex and
   no edges.  The data object associated with the Vertex is arbitrary, the
   implementation only uses its toString() method. */
   public Vertex(Object data)
   {
      data(data);
      next(null);
      edge(null);
      visited(false);
   }

   /** Return the next vertex in the list. */
   public Vertex next()
   {
      return m_next;
   }

   /** Set the next vertex in the list. */
   public void next(Vertex next)
   {
      m_next = next;
   }

   /** Get the list of edges originating from this Vertex. */
   public Edge edge()
   {
      return m_head;
   }

   /** Set the head of the list of edges originating from this Vertex. */
   public void edge(Edge e)
   {
      m_head = e;
   }

   /** Return the data object associated with this Vertex. */
   public Object data()
   {
      return m_data;
   }

   /** Set the data object for this Vertex. */
   public void data(Object data)
   {
      m_data = data;
   }

   /** Return whether this Vertex has been visited in a scan. This method is
   used so that the graph does not have to maintain a list of visited
   Vertices.*/
   public boolean visited()
   {
      return m_visited;
   }

   /** Set whether this vertex has been visited in a scan. This method is
   used so that the graph does not have to maintain a list of visited
   Vertices.*/
   public void visited(boolean visited)
   {
      m_visited = visited;
   }

   public String toString()
   {
      String ret = data().toString() + ": ";
      for (Edge e = edge(); e != null; e = e.next()){
         ret = ret + e.vertex().data().toString() + " ";
      }
      return ret;
   }

   /** 
   Insert an edge to the Vertex specified at the head of the list. 
   */
   public void insertEdge(Vertex w)
   {
      reset();
      insert(w);
   }

   /** 
   Insert an edge to the Vertex specified in sorted order.  While the
   expression
   <br>
      <tt>c.compare(w.data(),cursor.data())</tt>
   <br>
   is false the cursor advances to the next element.  The Vertex is then
   inserted at the cursor, before the first element for which it is true.
   @param w     Vertex to add to list
   @param c     implementation of comparator class implementing BinaryCompare
   */
   public void insertSortedEdge(Vertex w, BinaryCompare c)
   {
      reset();
      // A scan for the first edge whose target compares greater than w. With c as a less-than test
      // this gives an ascending list that is stable for equal keys.
      while (hasMoreElements() && !c.compare(w.data(),currentElement().data()))
         nextElement();
      insert(w);
   }

   /** Reset the cursor element to null such that cursor points to head
   of list. */
   private void reset()
   {
      m_pre = null;
   }

   /** Insert an edge to the Vertex at the cursor position; afterwards the
   cursor points just past the new edge. */
   private void insert(Vertex w)
   {
      // The new edge points at the old cursor edge, splicing it in between m_pre and that edge.
      Edge e = new Edge(w,cursor());
      if (m_pre != null){
         m_pre.next(e);
         /* check if need to update m_tail */
         if (m_pre==m_tail)
            m_tail = e;
      } else {
         /* if there is no head then m_tail cursor is null */
         if (m_head==null)
            m_tail = e;
         m_head = e;
      }
      // Leaves the cursor just past the new edge, so a further insert without reset would go after
      // it.
      m_pre = e;
      len++;
   }

   /** Append a Vertex at the tail of the list. */
   private void append(Vertex w)
   {
      Edge e = new Edge(w,null);
      if (m_head==null){
         m_tail = e;
         m_head = e;
      }else {
         m_tail.next(e);
         m_tail = e;
      }
      len++;
   }

   /** Return the number of elements in this list. */
   public int size()
   {
      return len;
   }

   /** Cursor element for iterating over the list. This is the head
   if m_pre is null. */
   private Edge cursor()
   {
      if (m_pre == null)
         return m_head;
      else
         return m_pre.next();
   }

   private boolean hasMoreElements()
   {
      Edge e = cursor();
      return (e != null);
   }

   /**
    * This moves m_pre forward and returns the vertex now at m_pre, which is the element the cursor
    * was on before the move.
    */
   private Vertex nextElement()
   {
      if (m_pre == null)
         m_pre = m_head;
      else
         m_pre = m_pre.next();
      if (m_pre==null)
         throw new NoSuchElementException();
      return m_pre.vertex();
   }

   private Vertex currentElement()
   {
      Edge l = cursor();
      if (l==null)
         throw new NoSuchElementException();
      return l.vertex();
   }
   
   
   private Object m_data;
   private Vertex m_next;
   private boolean m_visited;
   
   private Edge m_head;
   private Edge m_tail;
   /**
    * The edge before the cursor; null means the cursor is at the head. Shared by every insert, so
    * edge insertion on one Vertex is not reentrant.
    */
   private Edge m_pre;
   private int len;
}
