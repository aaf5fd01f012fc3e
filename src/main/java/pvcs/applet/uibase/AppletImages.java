/*
 * Names the GIF artwork used by the tree nodes and loads it through ImageCache, with magenta as
 * the mask color. getProjectImage treats a project's selection, writable, validity and version
 * flags as bits of an index, choosing one of sixteen table entries.
 */
package pvcs.applet.uibase;

import java.awt.Color;
import java.awt.Image;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;

/**
 * class AppletImages
 *
 */
public class AppletImages {

    /**
     * Passed with each name to ImageCache.getBitmap as the mask color for that image.
     */
    protected static final Color c_maskColor = Color.magenta;
    /**
     * Constants used to identify artwork.
     */
    public static final int SELECTED = 1;
    /**
     * These two values are the selection argument of getProjectImage, added directly into its
     * index.
     */
    public static final int UNSELECTED = 0;

    public static final String ALL_DATABASES = "all.gif";
    public static final String ALL_DATABASES_SELECTED = "all_s.gif";
    public static final String PROJECT_DATABASE_65 = "domain.gif";
    public static final String PROJECT_DATABASE_65_SELECTED = "domain_s.gif";
    public static final String PROJECT_DATABASE_65_REMOTE= "domain_remote.gif";
    public static final String PROJECT_DATABASE_65_REMOTE_SELECTED= "domain_remote_s.gif";
    public static final String PROJECT_65 = "project.gif";
    public static final String PROJECT_65_SELECTED = "project_s.gif";
    public static final String PROJECT_65_CFG = "project_cfg.gif";
    public static final String PROJECT_65_CFG_SELECTED = "project_cfg_s.gif";
    public static final String PROJECT_65_X = "project_x.gif";
    public static final String PROJECT_65_X_SELECTED = "project_x_s.gif";
    public static final String PROJECT_53 = "project53.gif";
    public static final String PROJECT_53_SELECTED = "project53_s.gif";
    public static final String PROJECT_53_CFG = "project53_cfg.gif";
    public static final String PROJECT_53_CFG_SELECTED = "project53_cfg_s.gif";
    public static final String PROJECT_53_X = "project53_x.gif";
    public static final String PROJECT_53_X_SELECTED = "project53_x_s.gif";
    public static final String FOLDER_53 = "folder53.gif";
    public static final String FOLDER_53_SELECTED = "folder53_s.gif";
    public static final String WORKSPACE_PRIVATE = "workspace_private.gif";
    public static final String WORKSPACE_PRIVATE_SELECTED = "workspace_private_s.gif";
    public static final String WORKSPACE_PUBLIC = "workspace_public.gif";
    public static final String WORKSPACE_PUBLIC_SELECTED = "workspace_public_s.gif";
    public static final String WORKSPACE_ROOT = "workspace_root.gif";
    public static final String WORKSPACE_ROOT_SELECTED = "workspace_root_s.gif";
    public static final String FOLDER = "folder.gif";
    public static final String FILE = "file.gif";
    public static final String FILE_SELECTED = "file_s.gif";
    public static final String PARENT_DIRECTORY = "parentfolder.gif";
    public static final String NEW_DIRECTORY = "newfolder.gif";


    /**
     * Get the specified image
     */
    public static Image getImage(String name) {
        // Fetches the bitmap from the cache with the mask color and returns its AWT Image.
        return ImageCache.getBitmap(name, c_maskColor).getImage();
    }



    /**
     * Get the specified bitmap
     */
    public static Bitmap getBitmap(String name) {
        return ImageCache.getBitmap(name, c_maskColor);
    }


    /**
     * Get the image for a project
     */
    public static Image getProjectImage(int selection, boolean isWriteable,
                boolean is65, boolean isValid) {

        // Ordered by the index bits computed below: bit 0 selected, bit 1 writable, bit 2 invalid,
        // bit 3 the 65 artwork. Invalid projects map to the X artwork whether writable or not, and
        // writable valid projects map to the CFG artwork.
        String ImageNames[] = {
            PROJECT_53,
            PROJECT_53_SELECTED,
            PROJECT_53_CFG,
            PROJECT_53_CFG_SELECTED,
            PROJECT_53_X,
            PROJECT_53_X_SELECTED,
            PROJECT_53_X,
            PROJECT_53_X_SELECTED,
            PROJECT_65,
            PROJECT_65_SELECTED,
            PROJECT_65_CFG,
            PROJECT_65_CFG_SELECTED,
            PROJECT_65_X,
            PROJECT_65_X_SELECTED,
            PROJECT_65_X,
            PROJECT_65_X_SELECTED
        };

        // Example: a selected, writable, valid 65 project gives 1 + 2 + 0 + 8 = 11,
        // PROJECT_65_CFG_SELECTED. selection must be UNSELECTED or SELECTED; other values pick a
        // different entry or run past the sixteen entries.
        int index = 0;
        index += (1 * (selection));
        index += ((2 * (isWriteable ? 1 : 0)));
        index += ((4 * (isValid ? 0 : 1)));
        index += ((8 * (is65 ? 1 : 0)));

        return getImage(ImageNames[index]);

    }

}
