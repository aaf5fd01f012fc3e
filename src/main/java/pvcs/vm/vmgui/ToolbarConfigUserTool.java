/*
 * Toolbar tool entry that holds a 21x19 bitmap for its button and starts from a shared default
 * image. Each setImage overload builds a Bitmap from its input. If no image results, it shows an
 * error and keeps the current bitmap; otherwise it stores the bitmap and its pixels as the item's
 * custom toolbar image. The copy constructor reuses the source item's settings and loads its
 * custom pixels when there are any.
 */
package pvcs.vm.vmgui;

import java.awt.Image;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;
import pvcs.suite.PvcsToolbarItem;

public class ToolbarConfigUserTool extends PvcsToolbarItem
{
    /**
     * Loaded once for the class and shared by every instance until setImage succeeds on that
     * instance.
     */
    static Bitmap c_toolbar_user_default = ImageCache.getBitmap("tool_user_default.gif");
    static int TOOL_IMAGE_WIDTH = 21;
    static int TOOL_IMAGE_HEIGHT = 19;

    public Bitmap m_bitmap = c_toolbar_user_default;

    public ToolbarConfigUserTool()
    {
        // A blank tool gets a localized untitled name, an empty command, empty arguments and an
        // empty tooltip, with all three display flags true.
        super(I18n.getStr(ToolbarConfigUserTool.class, "UNTITLED_TOOL", "[Untitled]"), "", "", "", true, true, true, null);
    }

    public ToolbarConfigUserTool(PvcsToolbarItem tool)
    {
        super(tool.getName(), 
              tool.getCommand(), 
              tool.getCommandArgs(), 
              tool.getTooltipText(), 
              tool.getDisplayOnToolbar(),
              tool.getDisplayOnToolMenu(),
              tool.getSubProjectsInEventProjectFile(),
              null);
        int[] toolbarImage = tool.getCustomToolbarImage();
        // A null or empty pixel array keeps the default bitmap, so a tool without a custom image
        // shows no error.
        if (toolbarImage != null && toolbarImage.length > 0)
        {
            setImage(tool.getCustomToolbarImage());
        }
    }

    public Bitmap getBitmap()
    {
        return m_bitmap;
    }

    public Image getImage()
    {
        return m_bitmap.getImage();
    }

    public boolean setImage(String fileName)
    {
        Bitmap bmp = new Bitmap(fileName, TOOL_IMAGE_WIDTH, TOOL_IMAGE_HEIGHT);
        if (bmp.getImage() == null)
        {
            MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "BAD_IMAGE_FILE_ERROR", 
                                        "Please select a valid GIF or JPEG file."),
                                        MsgProcessor.ERROR);
            return false;
        }

        m_bitmap = bmp;
        // The pixels read from the file, not the file name, become the custom toolbar image.
        setCustomToolbarImage(m_bitmap.getImagePixels());
        return true;
    }

    public boolean setImage(int[] imagePixels)
    {
        Bitmap bmp = new Bitmap(imagePixels, TOOL_IMAGE_WIDTH, TOOL_IMAGE_HEIGHT);
        if (bmp.getImage() == null)
        {
            MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "BAD_IMAGE_DATA_ERROR", 
                                        "Using default image because ChangeMan Version Manager could not read image data for tool \"{0}\".",
                                        getName()),
                                        MsgProcessor.ERROR);
            // On failure m_bitmap keeps its previous value, which is the default for a freshly
            // copied tool.
            return false;
        }

        m_bitmap = bmp;
        setCustomToolbarImage(imagePixels);
        return true;
    }
}
