// Stand-in for sunw.hotjava.doc.ElementInfo of the HotJava browser bean (no registry serves it):
// what the mouse points at in a page. HotJavaBrowserBean sends it as the "indicatedElement"
// property; hrefURL is the link's target, or null when the mouse is not over a link.
package sunw.hotjava.doc;

public class ElementInfo {
    public String hrefURL;

    public ElementInfo(String hrefURL) {
        this.hrefURL = hrefURL;
    }
}
