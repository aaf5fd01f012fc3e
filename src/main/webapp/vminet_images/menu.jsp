<%@ page import="pvcs.suite.servlet.NavigationPageHelper,pvcs.vm.servlet.MenuJspHelper,pvcs.html.HtmlString" %>
<% NavigationPageHelper navigation = (NavigationPageHelper) request.getAttribute(NavigationPageHelper.class.getName()); %>
<html><head><title></title></head><body>
<p><%= HtmlString.encode(navigation.getPDBName()) %></p>
<% if ("true".equals(request.getAttribute(MenuJspHelper.SHOW_BANNER))) { %><p><a href="<%= request.getAttribute(MenuJspHelper.BANNER_HELP) %>"><%= request.getAttribute(MenuJspHelper.BANNER_HELP) %></a></p><% } %>
<% if (request.getAttribute(MenuJspHelper.WHATS_NEW_HELP) != null) { %><p><a href="<%= request.getAttribute(MenuJspHelper.WHATS_NEW_HELP) %>"><%= request.getAttribute(MenuJspHelper.WHATS_NEW_HELP) %></a></p><% } %>
<% if (request.getAttribute(MenuJspHelper.WHATS_COMING_HELP) != null) { %><p><a href="<%= request.getAttribute(MenuJspHelper.WHATS_COMING_HELP) %>"><%= request.getAttribute(MenuJspHelper.WHATS_COMING_HELP) %></a></p><% } %>
</body></html>
