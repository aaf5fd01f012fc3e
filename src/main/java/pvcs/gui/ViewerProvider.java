package pvcs.gui;

/**
 * An interface to a file viewer component.
 */
public interface ViewerProvider
{
    /**
     * Loads the indicated file into the viewer.
     */
    void load(String filePath, boolean deleteOnClose);
    /**
     * Closes the viewer.
     */
    void close();
}
