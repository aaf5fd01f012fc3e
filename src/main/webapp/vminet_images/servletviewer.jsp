<%@ page import="pvcs.vm.servlet.VmServletViewer,pvcs.html.HtmlString" %>
<% VmServletViewer viewer = (VmServletViewer) request.getAttribute(VmServletViewer.class.getName()); %>
<html><head><title></title></head><body>
<table>
<% for (int i = 0; i < viewer.getServletRowCount(); i++) { %>
<tr><td><%= HtmlString.encode(viewer.getServletRowName(i)) %></td><td><a href="<%= viewer.getServletRowLink(i) %>"><%= HtmlString.encode(viewer.getServletRowLinkDisplayName(i)) %></a></td><td><%= viewer.getServletRowDescription(i) %></td></tr>
<% } %>
<% for (int i = 0; i < viewer.getSecureServletRowCount(); i++) { %>
<tr><td><%= HtmlString.encode(viewer.getSecureServletRowName(i)) %></td><td><a href="<%= viewer.getSecureServletRowLink(i) %>"><%= HtmlString.encode(viewer.getSecureServletRowLinkDisplayName(i)) %></a></td><td><%= viewer.getSecureServletRowDescription(i) %></td></tr>
<% } %>
</table>
<p><%= HtmlString.encode(viewer.getUserSummary()) %></p>
<p><a href="<%= viewer.getAppletInstallUrl() %>"><%= viewer.getAppletInstallUrl() %></a></p>
<p><a href="<%= request.getContextPath() %>/vminet_images/<%= viewer.getHelpUrl() %>"><%= viewer.getHelpUrl() %></a></p>
</body></html>
