/*
 * Tests file names against a wildcard expression held in an FMatch, which setFilter rebuilds only
 * when the new expression differs from the stored one ignoring case; accept looks at the name
 * alone, never the directory, and rejects every name while the last expression failed to compile.
 */
package pvcs.applet;

import java.io.File;
import java.io.FilenameFilter;

import pvcs.applet.util.WhichOS;
import pvcs.util.FMatch;
import pvcs.util.IllegalRegularExprException;

class WildcardFilter implements FilenameFilter 
{
  private FMatch m_fMatch;
  protected String    m_expression;

  WildcardFilter (String expr) {
    setFilter (expr);
  }

  public void setFilter (String expr) {	
    // On the first call m_expression is still null, so equalsIgnoreCase returns false and the
    // expression is always compiled.
    if (!expr.equalsIgnoreCase (m_expression)) {
      m_expression = expr;
      try {		
        m_fMatch = new FMatch (expr, WhichOS.isWindows());
      } catch (IllegalRegularExprException e) {
        m_fMatch = null;
        System.out.println (e.getMessage());
      }
    }
  }

  public boolean accept (File dir, String name) {
    boolean accept;
    try {
      // If the current pattern failed to compile, m_fMatch is null and no name is accepted.
      accept = m_fMatch != null && m_fMatch.matchName (name);
    } catch (IllegalRegularExprException e) {
      accept = false;
      System.out.println (e.getMessage());
    }
    return accept;
  }

  public String toString() {
    return m_expression;
  }
}
