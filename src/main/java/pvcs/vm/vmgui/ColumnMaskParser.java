/*
 * Parses a comma-separated list of "start-stop" column ranges into a ColumnMask. A range may end
 * with a "*" or "(" marker, which sets the range's flag. Any malformed or invalid token makes the
 * whole result null, as do null input and input with no tokens.
 */
package pvcs.vm.vmgui;

import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.vm.param.ColumnMask;

public class ColumnMaskParser
{
    public static ColumnMask parseRange(String s)
    {
        Vector v;

        ColumnMask result = null;
        boolean goodRange = true;

        v = new Vector(19);

        if(s != null)
        {
            s = s.trim();
            StringTokenizer st = new StringTokenizer(s, ",");

            while(st.hasMoreTokens())
            {
                String token = st.nextToken();
                // With no dash, dashPos is -1 and substring(0, -1) throws; the RuntimeException
                // handler marks the range bad.
                int dashPos = token.indexOf("-".charAt(0));
                // "*" is searched first and "(" only if there is no "*"; text after the marker is
                // ignored. For example, "5-10*" becomes Range(5, 10, true).
                int exPos = token.indexOf("*".charAt(0));
                if(exPos == -1)
                    exPos = token.indexOf("(".charAt(0));
                int start = 0;
                int stop = 0;
                try
                {
                    start = Integer.parseInt((token.substring(0, dashPos)).trim());
                    if(exPos < 0)
                        stop = Integer.parseInt((token.substring(dashPos + 1)).trim());
                    else
                        stop = Integer.parseInt((token.substring(dashPos + 1, exPos)).trim());
                    // Both ends must be at least 1 and start must not exceed stop: "3-3" is
                    // accepted, while "0-4" and "7-2" are rejected.
                    if(start <= 0 || stop <= 0 || (start > stop))
                    {
                        goodRange = false;

                    }
                    else
                        v.addElement(new ColumnMask.Range(start, stop, (exPos >= 0)));
                }
                catch(NumberFormatException ex)
                {
                    goodRange = false;
                }
                catch(RuntimeException ex)
                {
                    goodRange = false;
                }
            }
        }
        else
        {
            goodRange = false;

        }
        // Parsing continues after a bad token, but the result is still null; "" and "," also give
        // null because no range is collected.
        if(goodRange == true && v.size() > 0)
        {
            result = new ColumnMask(v);
        }
        return result;
    }
}
