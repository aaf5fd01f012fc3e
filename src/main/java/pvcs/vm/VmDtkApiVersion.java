/*
 * Registers this component with VersionList on construction and reports a fixed name plus a
 * version string fetched from the VmServices interface through PvcsSystem. The first and last
 * characters of that string are removed before it is returned.
 */
package pvcs.vm;

import java.text.BreakIterator;

import pvcs.cmd.PvcsVersion;
import pvcs.cmd.VersionList;
import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsSystem;
import pvcs.vm.param.VmException;
import pvcs.vm.services.VmServices;

/**
 *
 * Registers the version of the Version Manager Services with the version list.
**/
public class VmDtkApiVersion extends PvcsVersion
{
    private static final String VMDTK_API_NAME = "Version Manager Services";
    /**
     * Starts null and is filled by lookupClass the first time getComponentVersion runs, then
     * reused.
     */
    static Class vmServicesClass;

    public VmDtkApiVersion()
    {
        VersionList.addVersion(this);
    }

    public String getComponentName()
    {
        return VMDTK_API_NAME;
    }

    public String getComponentVersion()
    {
        String result = null;
        VmServices vmServices = null;

        try
        {
            vmServices
                = (VmServices)
                    PvcsSystem.getSystem().getInterface((vmServicesClass == null ?
                        (vmServicesClass = lookupClass("pvcs.vm.services.VmServices")) : vmServicesClass));
            result = vmServices.getVersion();

            // Strip the first and last characters of the version string
            BreakIterator bi = BreakIterator.getCharacterInstance();
            bi.setText(result);
            // next() gives the end of the first character and preceding(last()) the start of the
            // last, so "(8.0)" becomes "8.0".
            result = result.substring(bi.next(), bi.preceding(bi.last()));

        }
        catch(VmException e)
        {
            // After the error is shown, null is returned.
            MsgProcessor.getMsgProcessor().showWithStack(e, MsgProcessor.ERROR);
        }

        return result;
    }

    static Class lookupClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // Rethrows as an unchecked error, so callers need no checked-exception handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
