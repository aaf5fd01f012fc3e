package pvcs.vm.vmgui;

import java.awt.Image;

import pvcs.gui.FsFileGrid;
import pvcs.indius.common.ImageCache;

/**
 * The file grid of the archive file browser: files are shown as archives.
 */
class ArchiveFileGrid extends FsFileGrid
{
    static protected Image c_archiveImage = ImageCache.getImage("archive.gif");

    public Image getFileImage(int row, int col, Object value)
    {
        if (isFile(row))
            return c_archiveImage;
        return super.getFileImage(row, col, value);
    }
}
