<%@ page import="pvcs.vm.servlet.*,pvcs.http.*,pvcs.html.HtmlString" %>
<%
  VersionedFileBean file = (VersionedFileBean) request.getAttribute(VersionedFileBean.class.getName());
  TextSelections selections = (TextSelections) request.getAttribute(TextSelections.class.getName());
%>
<html><head><title></title></head><body>
<% if (file != null) { %><p><%= HtmlString.encode(file.getDisplayName()) %> <%= HtmlString.encode(file.getDefaultRevision()) %></p><% } %>
<% if (request.getAttribute(ViewEditJspHelper.SHOW_CHECKOUT_DIALOG) != null) { %><p><a href="?jsp=checkout">checkout</a></p><% } %>
<% if (selections != null) { %>
<applet code="pvcs.applet.ui.CommandResults" codebase="<%= request.getContextPath() %>/vminet_images/" archive="vmi660.jar" name="CommandResults" width="400" height="200">
<%= pvcs.servlet.ServletBuildNumber.getStandardAppletParms() %>
<param name="COMMAND" value="<%= HtmlString.encode(request.getParameter("viewmode")) %>">
<param name="Base_Entity_Path" value="<%= HtmlString.encode(selections.getBaseEntityPath()) %>">
<% for (int i = 0; i < selections.getSize(); i++) { SelectionElement e = (SelectionElement) selections.getSelection(i); %>
<param name="<%= e.getName() %>" value="<%= HtmlString.encode(e.getValue()) %>">
<% } %>
</applet>
<% } %>
</body></html>
