<%@ page import="pvcs.servlet.ErrorOptions,pvcs.html.HtmlString" %>
<% ErrorOptions error = (ErrorOptions) request.getAttribute(ErrorOptions.class.getName()); %>
<html><head><title><%= HtmlString.encode(error.getTitle()) %></title></head><body>
<p><%= HtmlString.encode(error.getMessage()) %></p>
</body></html>
