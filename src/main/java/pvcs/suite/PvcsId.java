package pvcs.suite;

/** *****************************************************************************
 * Interface:
 * Represents an instance Id that carries a locator.
 *
 */
public interface PvcsId
{
    /**
     * Pairs an identifier with a mutable locator.
     */
    public PvcsLocator getLocator();
    public void setLocator(PvcsLocator locator);
}
