/*
 * Prepares a frame page. It decodes the request URI, derives the project tree path from it and
 * picks a tracker link, falling back to a fixed page when the servlet has none. It then forwards
 * to the display page.
 */
package pvcs.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.html.URLUTF8Codec;

public class FrameJspHelper extends BaseJspHelper {
	public
		static final String PROJECT_TREE_PATH = "PROJECT_TREE_PATH";
	public
		static final String URI_PATH = "URI_PATH";
	public
		static final String URL_SEPARATOR = "/";
	public final static String TRACKERLINK_PATH = "TRACKERLINK_PATH";
	public final static String DEFAULT_TRACKERLINK_PATH = "/vminet_images/notracker.htm";

	/////////////////////////////////////////////////////////////////////////
	public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet) throws ServletException, IOException {
		String uri = request.getRequestURI();
                // Decoding happens before both attributes are set, so both hold the decoded form.
                uri = URLUTF8Codec.decode(uri);
		request.setAttribute(PROJECT_TREE_PATH, getProjectTreePath(uri));
		request.setAttribute(URI_PATH, uri);
		String trackerURL =  servlet.getTrackServerURL();
		if (trackerURL == null || trackerURL.length() == 0) {
			trackerURL = DEFAULT_TRACKERLINK_PATH;
		}
		request.setAttribute(TRACKERLINK_PATH, trackerURL);
		super.displayPage(request, response, servlet);
	}

	public
		static String getProjectTreePath(String uri) {
			String projectTreePath = uri;
			// Searching from index 1 skips the leading slash, so the first path segment is
			// dropped: "/pvcs/proj/a" gives "/proj/a". "/pvcs", which has no later slash, gives
			// "/".
			int index = uri.indexOf(URL_SEPARATOR, 1);
			if (index > -1) {
				projectTreePath = uri.substring(index);
			} else {
				projectTreePath = URL_SEPARATOR;
			}
			return projectTreePath;
		}
}
