/*
 * Relies entirely on inherited display and process forwarding and adds no attributes.
 */
package pvcs.servlet;

public class CloseJspHelper extends BaseJspHelper
{
    public CloseJspHelper()
        {}
}
