<%@ page import="pvcs.servlet.ErrorOptions,pvcs.vm.servlet.*,pvcs.html.HtmlString" %>
<%
  ErrorOptions error = (ErrorOptions) request.getAttribute(ErrorOptions.class.getName());
  VersionLabelContents contents = (VersionLabelContents) request.getAttribute(VersionLabelContents.class.getName());
%>
<html><head><title></title></head><body>
<% if (error != null) { %><p><%= HtmlString.encode(error.getMessage()) %></p><% } %>
<% if (contents != null) { %>
<p><%= HtmlString.encode(contents.getEntity().getEntityPath()) %></p>
<table>
<tr><th><a href="?jsp=browselabel&col=name&ord=a">name</a></th></tr>
<% for (int i = 0; i < contents.getChildCount(); i++) { %><tr><td><%= HtmlString.encode(String.valueOf(contents.getChildAt(i))) %></td></tr><% } %>
</table>
<% } %>
</body></html>
