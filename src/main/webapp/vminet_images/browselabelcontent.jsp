<%@ page import="pvcs.servlet.ErrorOptions,pvcs.suite.*,pvcs.suite.servlet.*,pvcs.html.HtmlString" %>
<%
  ErrorOptions error = (ErrorOptions) request.getAttribute(ErrorOptions.class.getName());
  ContentManager content = (ContentManager) request.getAttribute(ContentManager.class.getName());
%>
<html><head><title></title></head><body>
<% if (error != null) { %><p><%= HtmlString.encode(error.getMessage()) %></p><% } %>
<% if (content != null) { PageIteratorBean items = content.getPageIterator(); %>
<p><%= HtmlString.encode(content.getEntityPath()) %></p>
<table>
<tr><th><a href="?jsp=browselabelcontent&col=name&ord=a">name</a></th></tr>
<% for (int i = 0; items != null && i < items.getItemCount(); i++) { ItemBean item = items.getItem(i); %><tr><td><%= HtmlString.encode(item.getDisplayName()) %></td></tr><% } %>
</table>
<% } %>
</body></html>
