<%@ page import="pvcs.html.HtmlString" %>
<% Object file = request.getAttribute("File") != null ? request.getAttribute("File") : request.getAttribute("StaticHtmlFile"); %>
<html><head><title></title></head><body>
<% if (file != null) { %><iframe src="<%= HtmlString.encode(file.toString()) %>"></iframe><% } %>
</body></html>
