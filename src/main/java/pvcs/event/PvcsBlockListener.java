/*
 * Callbacks for block boundaries. Each string constant equals its method's name, which
 * PvcsBlockEvent stores as the method to call, so renaming a method means changing its constant
 * too.
 */
package pvcs.event;

public interface PvcsBlockListener extends PvcsEventListener
{
   public static final String BEGIN_BLOCK_METHOD = "beginBlock";
   public static final String END_BLOCK_METHOD = "endBlock";
   public static final String BEGIN_FIRST_BLOCK_METHOD = "beginFirstBlock";
   public static final String END_LAST_BLOCK_METHOD = "endLastBlock";

   public void beginBlock(PvcsBlockEvent e);
   public void endBlock(PvcsBlockEvent e);
   public void beginFirstBlock(PvcsBlockEvent e);
   public void endLastBlock(PvcsBlockEvent e);
}
