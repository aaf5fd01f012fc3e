/*
 * Common base for file command responses; both constructors just delegate to CmdResponse.
 */
package pvcs.http;

public abstract class FileResponse extends CmdResponse
{
    public FileResponse()
    {
    }

    public FileResponse(AppletCmdHandle handle)
    {
        super(handle);
    }
}
