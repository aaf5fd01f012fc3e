<%@ page import="pvcs.vm.servlet.VmServletViewer" %>
<% VmServletViewer viewer = (VmServletViewer) request.getAttribute(VmServletViewer.class.getName()); %>
<html><head><title></title></head><body>
<object classid="<%= viewer.getIeClassId() %>" codebase="<%= viewer.getIeCodeBase() %>"></object>
<p><a href="<%= request.getContextPath() %>/vminet_images/<%= viewer.getHelpUrl() %>"><%= viewer.getHelpUrl() %></a></p>
</body></html>
