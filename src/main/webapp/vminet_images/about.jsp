<%@ page import="pvcs.servlet.AboutJspHelper,pvcs.html.HtmlString" %>
<html><head><title></title></head><body>
<p><a href="<%= request.getAttribute(AboutJspHelper.PRODUCT_LINK) %>"><%= request.getAttribute(AboutJspHelper.PRODUCT_LINK) %></a></p>
<p><a href="<%= request.getAttribute(AboutJspHelper.SUPPORT_LINK) %>"><%= request.getAttribute(AboutJspHelper.SUPPORT_LINK) %></a></p>
<% if (request.getAttribute(AboutJspHelper.FILE_INFO_LIST) != null) { %><p><%= HtmlString.encode(request.getAttribute(AboutJspHelper.FILE_INFO_LIST).toString()) %></p><% } %>
</body></html>
