package pvcs.util;

import java.io.Serializable;
import java.util.Vector;

/**
 * A list of PvcsExecutableCommands to execute in serial order.
 */
public interface PvcsCommandQueue extends Serializable, PvcsExecutableCommand
{
    public void add(PvcsExecutableCommand command);
    public boolean remove(PvcsExecutableCommand command);
    public Vector getCommands();
}
