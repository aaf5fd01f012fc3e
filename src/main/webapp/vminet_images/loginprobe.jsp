<%@ page import="pvcs.html.HtmlString" %>
<html><head><title></title></head><body>
<p><a href="<%= HtmlString.encode((String) request.getAttribute("servletpath")) %>?jsp=login"><%= HtmlString.encode((String) request.getAttribute("servletpath")) %></a></p>
</body></html>
