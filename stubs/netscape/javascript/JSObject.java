/*
 * Stand-in for the browser's JavaScript bridge (netscape.javascript.JSObject) that a
 * browser's Java plug-in handed to applets. No browser hosts the applets here, so there is
 * no window to reach: getWindow fails, as the plug-in did outside a browser page. The
 * JDK's own module jdk.jsobject no longer has getWindow(Applet); the build leaves that
 * module out (--limit-modules) so that this class is the one the applets compile against.
 */
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject
{
    public abstract Object call(String methodName, Object[] args);

    public abstract Object eval(String s);

    public abstract Object getMember(String name);

    public abstract void setMember(String name, Object value);

    public static JSObject getWindow(Applet applet)
    {
        throw new UnsupportedOperationException("No browser window hosts this applet");
    }
}
