<%@ page import="pvcs.vm.servlet.VmServletViewer" %>
<% VmServletViewer viewer = (VmServletViewer) request.getAttribute(VmServletViewer.class.getName()); %>
<html><head><title></title></head><body>
<p><a href="<%= viewer.getNetscapeInstallCodebaseUrl() %>"><%= viewer.getNetscapeInstallCodebaseUrl() %></a></p>
<p><a href="<%= request.getContextPath() %>/vminet_images/<%= viewer.getHelpUrl() %>"><%= viewer.getHelpUrl() %></a></p>
</body></html>
