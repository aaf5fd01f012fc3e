<%@ page import="pvcs.suite.servlet.NavigationPageHelper,pvcs.vm.servlet.MoverJspHelper,pvcs.html.HtmlString" %>
<% NavigationPageHelper navigation = (NavigationPageHelper) request.getAttribute(NavigationPageHelper.class.getName()); %>
<html><head><title></title></head><body>
<p><%= HtmlString.encode(navigation.getPDBName()) %> <%= request.getAttribute(MoverJspHelper.DEPLOY_ENABLED) %></p>
<% if ("true".equals(request.getAttribute(MoverJspHelper.DEPLOY_ENABLED))) { %>
<applet code="pvcs.applet.ui.DeployTreeApplet" codebase="<%= request.getContextPath() %>/vminet_images/" archive="vmi660.jar" name="DeployTreeApplet" width="300" height="500">
<%= pvcs.servlet.ServletBuildNumber.getStandardAppletParms() %>
<param name="ProjectDatabase" value="<%= HtmlString.encode(navigation.getPDBPath()) %>">
<param name="ProjectDatabaseName" value="<%= HtmlString.encode(navigation.getPDBName()) %>">
</applet>
<% } %>
</body></html>
