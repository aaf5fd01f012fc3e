// Stand-in for sunw.hotjava.bean.AuthenticatorBean of the HotJava browser bean (no registry
// serves it): the hidden component that would ask for a password when a page needs one. The
// program's browsers show local help pages, which need none, so it is an empty component.
package sunw.hotjava.bean;

import javax.swing.JPanel;

public class AuthenticatorBean extends JPanel {
}
