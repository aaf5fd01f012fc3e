package pvcs.suite.gui;

import java.io.File;

import pvcs.util.IslvIni;

/**
 * Switches and bookkeeping of the product's marketing pages (the banner, "What's New" and "What's
 * Coming"). Each page can be switched off with a system property; a page counts as new to a user
 * until the ini file records its current modification time.
 */
public class Marketing
{
    /**
     * Ini section that records the modification time of each page the user has seen.
     */
    protected static final String SECTION = "Marketing";

    public static boolean isMarketingBannerDisabled()
    {
        return Boolean.getBoolean("pvcs.marketing.banner.disabled");
    }

    public static boolean isWhatsNewMenuDisabled()
    {
        return Boolean.getBoolean("pvcs.marketing.whatsnew.disabled");
    }

    public static boolean iswWhatsComingMenuDisabled()
    {
        return Boolean.getBoolean("pvcs.marketing.whatscoming.disabled");
    }

    /**
     * True when the page exists and the ini file does not hold its current modification time.
     */
    public static boolean isNew(String path, IslvIni iniFile)
    {
        File page = new File(path);
        if (!page.exists())
            return false;
        String seen = iniFile.getStringValue(SECTION, path);
        return !String.valueOf(page.lastModified()).equals(seen);
    }

    /**
     * Records the page's current modification time, so isNew is false until the page changes.
     */
    public static void makeOld(String path, IslvIni iniFile)
    {
        iniFile.setStringValue(SECTION, path, String.valueOf(new File(path).lastModified()));
        iniFile.save();
    }
}
