/*
 * Holds one table-of-contents entry: a top-level item, folder, content page or page header. Each
 * entry carries its label or header text, parent name, file, anchor and optional sort key. The
 * six-argument constructor picks the type from which of name, parent and label are given, while
 * the five-argument one always builds a header and takes its anchor from leading HTML tags. Stored
 * strings have CR and LF turned into spaces. toList and toHTML render the entry for TocGraph's two
 * outputs, and compareTo orders siblings.
 */
package pvcs.tools.HelpGen;

import pvcs.util.HTMLTag;
import pvcs.util.HTMLTagSyntaxException;

/**
<tt>TocItem</tt> objects are data items in nodes of a TocGraph.
Item types: 1 top level, 2 folder, 3 content, 4 header.
@see pvcs.tools.HelpGen.TocGraph
*/
public class TocItem
   implements Sortable
{
   public TocItem(String headerNumber, String headerString, String parentAnchor, int order, String file)
   {
      m_headerNum = null;
      m_headerStr = null;
      m_name      = null;
      m_parent    = null;
      m_label     = null;
      m_order     = order;
      m_sort      = null;
      m_anchor    = null;
      // Line breaks become spaces so each value prints on one line.
      if (headerNumber != null)
         m_headerNum = headerNumber.replace('\r',' ').replace('\n',' ');
      if (file != null)
         m_file = file.replace('\r',' ').replace('\n',' ');
      if (parentAnchor != null)
         m_parent= parentAnchor.replace('\r',' ').replace('\n',' ');
      if (headerString != null){
         String header = headerString;
         try {
            // Only leading markup is handled. Text up to and including the first tag is cut, and
            // if that tag is an a element its name parameter becomes m_anchor. A second tag, if
            // any, is cut too, so <a name=...><b>Setup leaves header text Setup.
            int s = header.indexOf("<");
            if (s != -1){
               int e = header.indexOf(">", s)+1;
               HTMLTag aTag = new HTMLTag(header.substring(s,e));
               if (aTag.type().equals("a"))
                  m_anchor  = aTag.paramValue("name");
               header = header.substring(e);
               s = header.indexOf("<");
               if (s != -1){
                  e = header.indexOf(">", s)+1;
                  new HTMLTag(header.substring(s,e));
                  header = header.substring(e);
               }
            }
            m_headerStr = header.replace('\r',' ').replace('\n',' ');
         }catch (HTMLTagSyntaxException syntax){
            // On a malformed tag, m_headerStr stays null.
            ErrorWriter.println(syntax.toString(), ErrorWriter.FATAL);
         }
      }
      // Header items never get a name, so findParent cannot pick them as parents.
      m_type = TOC_LEVEL.HEADER;
   }
   /**
    * The item type is chosen by which arguments are non-null: all three gives a folder, name and
    * label gives top level, parent and label gives content. Any other mix leaves m_type at
    * 0, and toList and toHTML then return "".
    */
   public TocItem(String name, String parent, String label, String sort, String file, String anchor)
   {
      m_sort      = null;
      m_anchor    = null;
      m_name      = null;
      m_parent    = null;
      m_label     = null;

      if (file != null)
         m_file = file.replace('\r',' ').replace('\n',' ');
      // An empty sort key counts as none, so compareTo falls back to the label.
      if ((sort != null) && (sort.length()!=0))
         m_sort = sort.replace('\r',' ').replace('\n',' ');
      if (anchor != null)
         m_anchor= anchor.replace('\r',' ').replace('\n',' ');
      if ((name != null) && (parent != null) && (label != null))
         addFolder(name, parent, label);
      else if ((name != null) && (label != null))
         addTop(name, label);
      else if ((parent != null) && (label != null))
         addContent(parent, label);
   }

   /**
    * Stores the name, parent and label of a folder item.
    */
   public void addFolder(String name, String parent, String label)
   {
      m_name = name.replace('\r',' ').replace('\n',' ');
      m_parent = parent.replace('\r',' ').replace('\n',' ');
      m_label = label.replace('\r',' ').replace('\n',' ');
      m_type   = TOC_LEVEL.FOLDER;
   }

   /**
    * A top level item has no parent.
    */
   public void addTop(String name, String label)
   {
      m_name = name.replace('\r',' ').replace('\n',' ');
      m_label = label.replace('\r',' ').replace('\n',' ');
      m_type   = TOC_LEVEL.TOP;
   }

   /**
    * Content items get no name, so they can only be leaves of the graph.
    */
   public void addContent(String parent, String label)
   {
      m_parent = parent.replace('\r',' ').replace('\n',' ');
      m_label = label.replace('\r',' ').replace('\n',' ');
      m_type   = TOC_LEVEL.CONTENT;
   }
   
   public int getType() 
   {
      return m_type;
   };
   
   /**
    * Null for a top item, which organize then treats as having no parent.
    */
   public String getParent() 
   {
      return m_parent;
   };
   
   public String getName() 
   {
      return m_name;
   };
   
   public String getAnchor() 
   {
      return m_anchor;
   };
   
   public String getFile() 
   {
      return m_file;
   };
   
   public String getSort() 
   {
      return m_sort;
   };
   
 
   /**
    * Top and folder items give their quoted label, and content items give the file then the quoted
    * label. Header items give the file, an optional #anchor, then the quoted header text, e.g.
    * intro.htm#s1 "Setup".
    */
   public String toList()
   {
      String ret = new String();
      switch (m_type){
         case TOC_LEVEL.TOP:
         case TOC_LEVEL.FOLDER:
            ret = ret + "\"" + m_label + "\"";
            break;
         case TOC_LEVEL.CONTENT:
            ret = ret + m_file;
            ret = ret + " \"" + m_label + "\"";
            break;
         case TOC_LEVEL.HEADER:
            ret = ret + m_file;
            if (m_anchor != null)
               ret = ret + "#" + m_anchor;
            ret = ret + " \"" + m_headerStr + "\"";
            break;
      }
      return ret;
   }
   
   /**
    * Top and folder items give their bare label; content and header items give an a element to the
    * file plus an optional #anchor, e.g. <a href="intro.htm#s1">Setup</a>.
    */
   public String toHTML()
   {
      String ret = new String();
      switch (m_type){
         case TOC_LEVEL.TOP:
         case TOC_LEVEL.FOLDER:
            ret = ret + m_label;
            break;
         case TOC_LEVEL.CONTENT:
            ret = ret + "<a href=\"" + m_file;
            if (m_anchor != null)
               ret = ret + "#" + m_anchor;
            ret = ret + "\">" + m_label + "</a>";
            break;
         case TOC_LEVEL.HEADER:
            ret = ret + "<a href=\"" + m_file;
            if (m_anchor != null)
               ret = ret + "#" + m_anchor;
            ret = ret + "\">" + m_headerStr + "</a>";
            break;
      }
      return ret;
   }
   
   /**
    * Prints the type's fields in brackets, followed by sort and file; item a in main prints Fld:
    * [Top] [Abcdefg] [] [1] [].
    */
   public String debugPrint()
   {
      String ret = new String();
      switch (m_type){
         case TOC_LEVEL.TOP:
            ret = ret + "Top: [";
            ret = ret + m_name + "] [" + m_label;
            break;
         case TOC_LEVEL.FOLDER:
            ret = ret + "Fld: [";
            ret = ret + m_parent + "] [" + m_name + "] [" + m_label;
            break;
         case TOC_LEVEL.CONTENT:
            ret = ret + "Cnt: [";
            ret = ret + m_parent + "] [" + m_label;
            break;
         case TOC_LEVEL.HEADER:
            ret = ret + "Hdr: [";
            ret = ret + m_parent + "] [" + m_headerStr + 
               "] [" + m_headerNum + "] [" + m_order;
            break;
         default:
            ret = ret + "Unknown Type: ";
            break;
      }
      ret = ret + "] [" + m_sort + "] [" + m_file + "]";
      return ret;
   }

   public int compareTo(Object t)
   {
      TocItem tocItem = (TocItem)t;
      int ret = 0;
      // ordering is based first on sort then label
      // case insensitively
      if ((m_sort==null) && (tocItem.m_sort==null))
         ret = m_label.toLowerCase().compareTo(tocItem.m_label.toLowerCase());
      else if (tocItem.m_sort==null){
         // When only one side has a sort key, that key is compared with the other side's label, so
         // keys and labels share one ordering; sort 1 against an empty label gives a positive
         // result.
         String l = tocItem.m_label.toLowerCase();
         ret = m_sort.toLowerCase().compareTo(l);
      } else if (m_sort==null){
         String l = m_label.toLowerCase();
         ret = l.compareTo(tocItem.m_sort.toLowerCase());
      } else {
         // Equal sort keys are broken by label.
         String l = m_label.toLowerCase();
         String s = tocItem.m_label.toLowerCase();
         ret = m_sort.toLowerCase().compareTo(tocItem.m_sort.toLowerCase());
         if (ret == 0)
            ret = l.compareTo(s);
      }
      return ret;
   }
   
   // A couple of main tests
   public static void main(String arg[])
   {
      // Each pair builds folder items under Top with an empty label, and name plays no part in
      // compareTo, so the sort keys alone decide each result. b1 and a2 have an empty key, which
      // counts as none.
      TocItem a = new TocItem("Abcdefg","Top","","1","","");
      TocItem b = new TocItem("Abc","Top","","1","","");
      compareTest(a,b);
      TocItem a1 = new TocItem("Abcdefg","Top","","1","","");
      TocItem b1 = new TocItem("Abcdefg","Top","","","","");
      compareTest(a1,b1);
      TocItem a2 = new TocItem("Abcdefg","Top","","","","");
      TocItem b2 = new TocItem("Abcdefg","Top","","1","","");
      compareTest(a2,b2);
      TocItem a3 = new TocItem("Abcdefg","Top","","1","","");
      TocItem b3 = new TocItem("Abc","Top","","2","","");
      compareTest(a3,b3);
      TocItem a4 = new TocItem("Abcdefg","Top","","z","","");
      TocItem b4 = new TocItem("Abcdefg","Top","","z","","");
      compareTest(a4,b4);
   }
   /**
    * Calls compareTo up to twice and prints greater, less or equal using debugPrint.
    */
   public static void compareTest(TocItem a, TocItem b)
   {
      if (a.compareTo(b)>0)
         System.out.println(a.debugPrint() + " is greater than " + b.debugPrint());
      else if (a.compareTo(b)<0)
         System.out.println(a.debugPrint() + " is less than " + b.debugPrint());
      else 
         System.out.println(a.debugPrint() + " is equal to " + b.debugPrint());
   }

  
   /**
    * Stays 0 when the six-argument constructor got no usable mix of arguments.
    */
   private int    m_type;
   /**
    * Read only by debugPrint.
    */
   private int    m_order;
   /**
    * Null when absent or empty.
    */
   private String m_sort;
   private String m_anchor;
   private String m_name;
   private String m_parent;
   private String m_label;
   private String m_file = null;
   private String m_headerNum;
   private String m_headerStr;

}
