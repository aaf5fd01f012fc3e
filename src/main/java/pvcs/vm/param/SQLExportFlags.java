/*
 * Option flags for SQL export: seven flags numbered 0 through 6 are registered with the Flags base
 * by both constructors, and the int constructor then applies the given state.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class SQLExportFlags extends Flags implements Serializable
{
  public static Flag CONTINUE = new Flag(0, "CONTINUE", "");
  public static Flag SQLDML_FORMAT = new Flag(1, "SQLDML FORMAT", "");
  public static Flag CSV_FORMAT = new Flag(2, "CSV FORMAT", "");
  public static Flag CSV_FORMAT_HEADERS = new Flag(3, "CSV FORMAT HEADERS", "");
  public static Flag GEN_VIEW_STMTS = new Flag(4, "GENERATE VIEW STATEMENTS", "");
  public static Flag GEN_DROP_STMTS = new Flag(5, "GENERATE DROP STATEMENTS", "");
  public static Flag GEN_UPDATE_STMTS = new Flag(6, "GENERATE UPDATE STATEMENTS", "");

  public SQLExportFlags()
  {
    initFlags();
  }

  public SQLExportFlags(int state)
  {
    initFlags();
    // Registration comes first so the state is applied to a flag set that already holds all seven
    // flags.
    setFlags(state);
  }

  private void initFlags()
  {
    addFlag(CONTINUE);
    addFlag(SQLDML_FORMAT);
    addFlag(CSV_FORMAT);
    addFlag(CSV_FORMAT_HEADERS);
    addFlag(GEN_VIEW_STMTS);
    addFlag(GEN_DROP_STMTS);
    addFlag(GEN_UPDATE_STMTS);
  }
}
