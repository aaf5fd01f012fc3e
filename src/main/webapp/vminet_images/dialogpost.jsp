<%@ page import="pvcs.html.HtmlString" %>
<% String forward = (String) request.getAttribute("forward_url"); %>
<html><head><title></title></head><body>
<% if (forward != null) { %><p><a href="<%= request.getContextPath() %><%= HtmlString.encode(forward) %>"><%= HtmlString.encode(forward) %></a></p><% } %>
</body></html>
