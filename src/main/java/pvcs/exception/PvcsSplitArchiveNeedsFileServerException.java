package pvcs.exception;

import pvcs.i18n.I18n;

/**
* Thrown when a split archive can't be copied because the source
* or the target path isn't mapped by a file server. Both paths
* have to be mapped.
*/ 
public class PvcsSplitArchiveNeedsFileServerException
   extends PvcsIoException {
   /**
    * Filled on first use by the constructor; a race can only assign the same Class twice.
    */
   static Class cachedClass;



	public PvcsSplitArchiveNeedsFileServerException
	   (String srcPvcsPath,
		String tgtPvcsPath)
    {
		// The message key is looked up against this class; the English text is the fallback, with
		// {0} the source path and {1} the target path.
		super (I18n.getStr (cachedClass != null ? cachedClass : ( cachedClass = classForName("pvcs.exception.PvcsSplitArchiveNeedsFileServerException")) ,
			                "SPLIT_ARCHIVE_NEEDS_FS_E",
		                    "Unable to copy split archive <{0}> to <{1}> because each path must be mapped by a file server.",
							new Object [] {srcPvcsPath, tgtPvcsPath}));
		return;
    }

    
/**
 * A missing class is rethrown as an Error, so callers need not handle a checked exception.
 */
static Class classForName(String s) 
{
    try 
    {
        return Class.forName(s);
    } 
    catch (java.lang.ClassNotFoundException e) 
    {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
}

}
