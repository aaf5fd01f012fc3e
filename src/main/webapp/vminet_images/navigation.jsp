<%@ page import="pvcs.suite.servlet.NavigationPageHelper,pvcs.html.HtmlString" %>
<% NavigationPageHelper navigation = (NavigationPageHelper) request.getAttribute(NavigationPageHelper.class.getName()); %>
<html><head><title></title></head><body>
<applet code="pvcs.applet.ui.ProjectTree" codebase="<%= request.getContextPath() %>/vminet_images/" archive="vmi660.jar" name="ProjectTree" width="300" height="500">
<%= pvcs.servlet.ServletBuildNumber.getStandardAppletParms() %>
<param name="ProjectDatabase" value="<%= HtmlString.encode(navigation.getPDBPath()) %>">
<param name="ProjectDatabaseName" value="<%= HtmlString.encode(navigation.getPDBName()) %>">
<param name="InitialPath" value="<%= request.getAttribute("PROJECT_TREE_PATH") == null ? "" : HtmlString.encode((String) request.getAttribute("PROJECT_TREE_PATH")) %>">
<param name="TargetFrame" value="content">
</applet>
</body></html>
