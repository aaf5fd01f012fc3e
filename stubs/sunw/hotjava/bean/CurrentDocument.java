// Stand-in for sunw.hotjava.bean.CurrentDocument of the HotJava browser bean (no registry serves
// it): the document the browser is about to show, sent as the vetoable "currentDocument"
// property. documentString is its URL as text.
package sunw.hotjava.bean;

public class CurrentDocument {
    public String documentString;

    public CurrentDocument(String documentString) {
        this.documentString = documentString;
    }
}
