<%@ page import="pvcs.vm.servlet.StatusProperties,pvcs.html.HtmlString" %>
<% StatusProperties status = (StatusProperties) request.getAttribute(StatusProperties.class.getName()); %>
<html><head><title></title></head><body>
<% if (status != null) { String[] names = status.getPropertyNames(); %>
<table>
<% for (int i = 0; i < names.length; i++) { %><tr><td><%= names[i] %></td><td><%= HtmlString.encode(status.getStringPropertySafe(names[i])) %></td></tr><% } %>
</table>
<% } %>
</body></html>
