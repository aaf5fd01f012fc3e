<%@ page import="pvcs.servlet.FrameJspHelper,pvcs.html.HtmlString" %>
<% String servlet = request.getContextPath() + request.getAttribute("servletpath"); %>
<html><head><title></title></head>
<frameset rows="40,*,100">
<frame name="menu" src="<%= servlet %>?jsp=menu">
<frameset cols="30%,*">
<frame name="navigation" src="<%= servlet %>?jsp=navigation&PROJECT_TREE_PATH=<%= HtmlString.encode((String) request.getAttribute(FrameJspHelper.PROJECT_TREE_PATH)) %>">
<frame name="content" src="<%= servlet %><%= HtmlString.encode((String) request.getAttribute(FrameJspHelper.PROJECT_TREE_PATH)) %>?jsp=content">
</frameset>
<frame name="status" src="<%= servlet %>?jsp=status">
</frameset>
<noframes><a href="<%= HtmlString.encode((String) request.getAttribute(FrameJspHelper.TRACKERLINK_PATH)) %>"><%= HtmlString.encode((String) request.getAttribute(FrameJspHelper.TRACKERLINK_PATH)) %></a></noframes>
</html>
