/*
 * Filters file names against a wildcard expression: setFilter builds a matcher from the
 * expression, and accept asks that matcher about each name, while directories are always included.
 * setFilter must run before accept, since the matcher starts unset.
 */
package pvcs.gui;

import java.io.File;

import pvcs.i18n.MsgProcessor;
import pvcs.io.file.PvcsFilenameFilter;
import pvcs.util.FMatch;
import pvcs.util.IllegalRegularExprException;
import pvcs.util.WhichOS;

class WildcardFilter implements PvcsFilenameFilter
   {
   private FMatch      m_fMatch;
   protected String    m_expression;

   public void setFilter(String s)
      {
      // The comparison ignores case, so a new expression that differs only in case keeps the
      // current matcher; the first call always builds one, since the stored expression starts
      // null.
      if ( !s.equalsIgnoreCase(m_expression) )
         {
         m_expression = s;

         try
            {
            // If this constructor throws, the new expression is still stored while the previous
            // matcher stays in place.
            m_fMatch = new FMatch(s, WhichOS.isWindows());
            }
         catch ( IllegalRegularExprException e )
            {
            // print error message.
            MsgProcessor msg = MsgProcessor.getMsgProcessor();
            msg.show(e, MsgProcessor.ERROR);
            }
         }
      }

   public String getFilterExpression()
      {
      return m_expression;
      }

   public boolean includeDirectory()
      {
      return true;
      }

   public boolean accept(File dir, String name)
      {
      boolean ok;

      try
         {
         ok = m_fMatch.matchName(name);
         }
      catch ( IllegalRegularExprException e )
         {
         // print error message.
         MsgProcessor msg = MsgProcessor.getMsgProcessor();
         msg.show(e, MsgProcessor.ERROR);
         // A name whose matching throws is rejected after the error is shown.
         ok = false;
         }

      return ok;
      }

   public String toString()
      {
      return m_expression;
      }
   }
