package pvcs.indius.grid;

/**
 * marker interface for indicating that rows in the grid are meant as
 * parent rows.
 */
public interface GridParentRow {
}
