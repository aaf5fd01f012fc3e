package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * The attribute bits of an archive, as stored in the archive's attribute record
 * (one word). Each bit is represented by a <CODE>Flag</CODE>; bit n of the word is
 * the flag with id n.
 */
public class ArchiveInfoFlags extends Flags implements Serializable
{
    public static Flag WRITEPROTECT      = new Flag(0, "WRITEPROTECT", "NOWRITEPROTECT");
    public static Flag CHECKLOCK         = new Flag(1, "CHECKLOCK", "NOCHECKLOCK");
    public static Flag EXCLUSIVELOCK     = new Flag(2, "EXCLUSIVELOCK", "NOEXCLUSIVELOCK");
    /** Set when keywords are NOT expanded. */
    public static Flag EXPANDKEYWORDS    = new Flag(3, "NOEXPANDKEYWORDS", "EXPANDKEYWORDS");
    /** Set when line ends are NOT translated. */
    public static Flag TRANSLATE         = new Flag(4, "NOTRANSLATE", "TRANSLATE");
    public static Flag COMPRESSDELTA     = new Flag(5, "COMPRESSDELTA", "NOCOMPRESSDELTA");
    public static Flag COMPRESSWORKIMAGE = new Flag(6, "COMPRESSWORKIMAGE", "NOCOMPRESSWORKIMAGE");
    public static Flag NOGENERATEDELTA   = new Flag(7, "NOGENERATEDELTA", "GENERATEDELTA");

    /** @param flags the attribute word read from the archive */
    public ArchiveInfoFlags(int flags)
    {
        super();
        initFlags();
        setFlags(flags);
    }

    private void initFlags()
    {
        addFlag(WRITEPROTECT);
        addFlag(CHECKLOCK);
        addFlag(EXCLUSIVELOCK);
        addFlag(EXPANDKEYWORDS);
        addFlag(TRANSLATE);
        addFlag(COMPRESSDELTA);
        addFlag(COMPRESSWORKIMAGE);
        addFlag(NOGENERATEDELTA);
    }
}
