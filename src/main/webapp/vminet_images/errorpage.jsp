<%@ page import="pvcs.servlet.ErrorOptions,pvcs.html.HtmlString" %>
<% ErrorOptions error = (ErrorOptions) request.getAttribute(ErrorOptions.class.getName()); %>
<html><head><title><%= error == null ? "" : HtmlString.encode(error.getTitle()) %></title></head><body>
<% if (error != null) { %><p><img src="<%= request.getContextPath() %><%= error.getImageUrl() %>"> <%= HtmlString.encode(error.getMessage()) %></p><% } %>
</body></html>
