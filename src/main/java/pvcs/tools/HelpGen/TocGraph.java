/*
 * Builds and prints a help table of contents as a directed graph whose vertices carry TocItem
 * data. Items are added with insert. Then organize links each item to the vertex whose name equals
 * its parent string, and returns the first top-level item as the root. printTOC clears the visited
 * flags and walks depth-first from that root, writing either a nested HTML list or a
 * depth-numbered text list. It then reports each item the walk did not reach. m_depth is shared
 * state between the print walks.
 */
package pvcs.tools.HelpGen;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

/**
This class is a specialized Directed Graph to hold hypertext table of contents
items.  The nodes contain <tt>TocItem</tt> objects.
*/
class TocGraph extends DiGraph
{

   public TocGraph()
   {
      super();
   }
   
   /**
    * Says o comes before p exactly when o.compareTo(p) is negative; insertEdge passes it as the
    * ordering for a vertex's edge list.
    */
   public class LessToc
      implements BinaryCompare
   {
      public boolean compare(Object o, Object p)
      {
         return (((TocItem)o).compareTo((TocItem)p)<0) ;
      }
   }
   
   public void insert(TocItem m)
   {
      insertVertex(new Vertex(m));
   }
   
   /** Insert an edge from Vertex v to w if it doesn't already exist and
   both vertices exist. */
   public void insertEdge(Vertex v, Vertex w)
   {
      // The adjacent check keeps a parent from getting the same child twice; an edge touching a
      // vertex not in the graph is dropped without a message.
      if ((find(v) != null) && (find(w) != null) && (adjacent(v,w) == false))
         v.insertSortedEdge(w,new LessToc());
   }
   

   
   /**
    * Linear scan that returns the first vertex whose item name equals n exactly, case included. A
    * null n never matches, and neither do nameless content and header items, so null means no
    * parent.
    */
   public Vertex findParent(String n)
   {
      Enumeration e = vertices();
      while (e.hasMoreElements()){
         Vertex v = (Vertex)e.nextElement();
         TocItem t = (TocItem)v.data();
         String name = t.getName();
         if ((name != null) && (n != null))
            if (n.compareTo(name)==0)
               return v;
      }
      return null;
   }
   
   /** Link every item to its parent and return the top level item
   (type 1). */
   public Vertex organize()
   {
      boolean foundTop = false;
      Vertex ret = null;
      Enumeration e = vertices();
      while (e.hasMoreElements()){
         Vertex v = (Vertex)e.nextElement();
         TocItem t = (TocItem)v.data();
         // findParent scans every vertex, so organizing n items costs about n squared comparisons;
         // a top item's null parent yields null here.
         Vertex p = findParent(t.getParent());
         if (p != null)
            insertEdge(p,v);
         // Only the first TOP vertex in vertex order becomes the root; later ones are reported
         // but still kept in the graph.
         if (t.getType() == TOC_LEVEL.TOP){
            if (foundTop == false){
               foundTop = true;
               ret = v;
            } else {
               ErrorWriter.println("Multiple top level TOC entries.", 
                  ErrorWriter.ERROR);
            }
         }
         // Top items are exempt because they have no parent; an orphan stays in the graph and is
         // later reported as unused by printTOC.
         if ((p == null) && (t.getType() != TOC_LEVEL.TOP)){
            ErrorWriter.println("No parent called \"" + t.getParent() + "\" in file " +
               t.getFile() + ".", ErrorWriter.ERROR);
         }
      }
      if (foundTop == false)
         ErrorWriter.println("No top level TOC entry.", 
            ErrorWriter.ERROR);
      return ret;
   }
   
   public String toString()
   {
      String ret = new String();
      Enumeration e = vertices();
      while (e.hasMoreElements()){
         Vertex v = (Vertex)e.nextElement();
         ret = ret + v.toString() + ENDL;
      }
      return ret;
   }

   /**
   Print the table of contents starting at root, then warn about items
   that were not reached.
   @param type    1 for an HTML page, 2 for a list numbered by depth
   */
   public void printTOC(Vertex root, Writer out, int type)
   {
      // Flags are cleared first so a repeated print starts fresh, and the unused check below sees
      // only this walk.
      Enumeration e = vertices();
      while (e.hasMoreElements()){
         ((Vertex)e.nextElement()).visited(false);
      }
      try {
         if (type == 1){
            out.write("<HTML>" + ENDL + 
                      "<HEAD>" + ENDL +
                      "<TITLE>Table of Contents</Title>" + ENDL +
                      "<LINK REL=STYLESHEET HREF=\"./Content/stylesht.css\" TYPE=\"text/css\">" + ENDL +
                      "</HEAD>" + ENDL + ENDL +
                      "<BODY BGCOLOR=\"#ffffee\">" + ENDL + ENDL +
                      "<H1>Table of Contents</H1>" + ENDL);
            dfsPrintHTML(root,out);
            out.write("</BODY>" + ENDL + "</HTML>" + ENDL);
            out.flush();
         } else if (type == 2) {
            // Any type other than 1 or 2 writes nothing, so every item is then reported unused.
            dfsPrintList(root,out);
         }
      }catch (IOException ex){
         ErrorWriter.println(ex.toString(), ErrorWriter.FATAL);
      }
      /* Check for unused TocItems */
      e = vertices();
      while (e.hasMoreElements()){
         Vertex v = (Vertex)e.nextElement();
         // Unvisited means no edge chain from root reaches the item, for example when its parent
         // name is misspelled.
         if (v.visited()==false){
            TocItem t = (TocItem)v.data();
            ErrorWriter.println("TocItem called \"" + t.getName() +
               "\" not used in file " + t.getFile() + ".",
               ErrorWriter.ERROR);
         }
      }
   }

   private void nrdfs(Vertex v, Writer out)
   {
      Vertex p = v;
      boolean done = false;
      m_stack.push(p);
      try {
         while(true){
            p = (Vertex)m_stack.pop();
            out.write("<DD>" + ENDL);
            TocItem i = (TocItem)p.data();
            out.write(i.toHTML());
            p.visited(true);
            Edge e = p.edge();
            if (e != null){
               out.write("<DL>" + ENDL);
               m_depth++;
            }
            while (e != null){
               Vertex q = e.vertex();
               if (!q.visited())
                  m_stack.push(q);
               e = e.next();
            }
            if(m_stack.empty()){
               done = true;
            } else {
               m_depth--;
               out.write("</DL>" + ENDL);
            }
            if (done)
               break;
         }
         out.flush();
      }catch (IOException ex){
      }
   }

   /**
    * Wraps each item in its own DL with its children nested inside. For example, root R with
    * children A (child C) and B gives DL DD R, DL DD A, DL DD C /DL /DL, DL DD B /DL /DL. Marking
    * visited before descending prints an item with two parents only once. Write errors are ignored
    * here.
    */
   private void dfsPrintHTML(Vertex v, Writer out)
   {
      try {
         out.write("<DL>" + ENDL);
         m_depth++;
         out.write("<DD>" + ENDL);
         TocItem i = (TocItem)v.data();
         out.write(i.toHTML());
         v.visited(true);
         for (Edge e = v.edge(); e != null; e = e.next()) {
            Vertex w = e.vertex();
            if (!w.visited())
               dfsPrintHTML(w,out);
         }
         m_depth--;
         out.write("</DL>" + ENDL);
         out.flush();
      }catch (IOException e){
      }
   }
   
   /**
    * Writes one line per item, prefixed by its depth with the root at 1, e.g. 1 "Help" then 2
    * intro.htm "Intro". The increment on entry and decrement on exit restore m_depth for siblings.
    */
   private void dfsPrintList(Vertex v, Writer out) 
   {
      try {
         m_depth++;
         out.write(m_depth + " ");
         TocItem i = (TocItem)v.data();
         out.write(i.toList() + ENDL);
         v.visited(true);
         for (Edge e = v.edge(); e != null; e = e.next()) {
            Vertex w = e.vertex();
            if (!w.visited())
               dfsPrintList(w,out);
         }
         m_depth--;
         out.flush();
      }catch (IOException e){
         ErrorWriter.println(e.toString(), ErrorWriter.FATAL);
      }
   }
   
   /**
    * Platform line separator used for every line written.
    */
   private static final String ENDL = System.getProperty("line.separator");
   /**
    * Current nesting level during a print walk; it starts at 0 and returns there after a walk that
    * ends normally.
    */
   private int m_depth = 0;

}
