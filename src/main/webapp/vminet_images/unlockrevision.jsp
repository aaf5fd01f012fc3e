<%@ page import="pvcs.servlet.*,pvcs.cmd.PvcsOptions,pvcs.http.*,pvcs.html.*" %>
<%!
  static String param(HttpServletRequest request, String name)
  {
    return request.getParameter(name) == null ? "" : HtmlString.encode(request.getParameter(name));
  }
%>
<%
  ErrorOptions error = (ErrorOptions) request.getAttribute(ErrorOptions.class.getName());
  CommandParameters parameters = (CommandParameters) request.getAttribute(CommandParameters.class.getName());
  AppletParameters applet = (AppletParameters) request.getAttribute(AppletParameters.class.getName());
  TextSelections selections = (TextSelections) request.getAttribute(TextSelections.class.getName());
%>
<html><head><title></title></head><body>
<% if (error != null) { %><p><%= HtmlString.encode(error.getMessage()) %></p><% } %>
<% if (parameters != null && applet == null) { PvcsOptions options = parameters.getOptions(); String[] names = options.getPropertyNames(); %>
<form method="post" action="<%= request.getContextPath() %><%= request.getAttribute("servletpath") %>?jsp=unlockrevision">
<% for (int i = 0; i < names.length; i++) { %>
<p><%= names[i] %> <input type="text" name="<%= names[i] %>" value="<%= HtmlString.encode(options.getStringPropertySafe(names[i])) %>"></p>
<% } %>
<input type="hidden" name="Base_Entity_Path" value="<%= param(request, "Base_Entity_Path") %>">
<input type="hidden" name="SelSetOverride" value="<%= param(request, "SelSetOverride") %>">
<input type="hidden" name="Project" value="<%= param(request, "Project") %>">
<input type="hidden" name="Folder" value="<%= param(request, "Folder") %>">
<input type="hidden" name="Workspace" value="<%= param(request, "Workspace") %>">
<input type="hidden" name="File" value="<%= param(request, "File") %>">
<input type="submit" value="OK">
</form>
<% } %>
<% if (applet != null) { String[] names = applet.getPropertyNames(); StringBuffer list = new StringBuffer(); %>
<applet code="pvcs.applet.ui.CommandResults" codebase="<%= request.getContextPath() %>/vminet_images/" archive="vmi660.jar" name="CommandResults" width="400" height="200">
<%= pvcs.servlet.ServletBuildNumber.getStandardAppletParms() %>
<param name="COMMAND" value="<%= HtmlString.encode(applet.getCommandName()) %>">
<% for (int i = 0; i < names.length; i++) { list.append(i == 0 ? "" : ",").append(names[i]); %>
<param name="<%= names[i] %>" value="<%= HtmlString.encode(URLUTF8Codec.encode(applet.getStringPropertySafe(names[i]))) %>">
<% } %>
<param name="AppletParameterNames" value="<%= list %>">
<% if (selections != null) { %>
<param name="Base_Entity_Path" value="<%= HtmlString.encode(selections.getBaseEntityPath()) %>">
<% for (int i = 0; i < selections.getSize(); i++) { SelectionElement e = (SelectionElement) selections.getSelection(i); %>
<param name="<%= e.getName() %>" value="<%= HtmlString.encode(e.getValue()) %>">
<% if (e.getWorkPathValue() != null) { %><param name="Workpath<%= e.getNumber() %>" value="<%= HtmlString.encode(e.getWorkPathValue()) %>"><% } %>
<% } } %>
</applet>
<% } %>
</body></html>
