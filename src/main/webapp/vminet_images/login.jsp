<%@ page import="pvcs.servlet.*,pvcs.cmd.PvcsOptions,pvcs.html.HtmlString" %>
<%
  ErrorOptions error = (ErrorOptions) request.getAttribute(ErrorOptions.class.getName());
  PvcsOptions options = ((CommandParameters) request.getAttribute(CommandParameters.class.getName())).getOptions();
%>
<html><head><title><%= HtmlString.encode(options.getStringProperty("PROJECT_NAME")) %></title></head><body>
<% if (error != null) { %><p><%= HtmlString.encode(error.getMessage()) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %><%= request.getAttribute("servletpath") %>?jsp=login">
<p><%= HtmlString.encode(options.getStringProperty("PROJECT_NAME")) %></p>
<p>USER_ID <input type="text" name="USER_ID" value="<%= HtmlString.encode(options.getStringProperty("USER_ID")) %>"></p>
<p>PASSWORD <input type="password" name="PASSWORD"></p>
<p>COMPRESSION_LEVEL <input type="text" name="COMPRESSION_LEVEL" value="<%= HtmlString.encode(options.getStringProperty("COMPRESSION_LEVEL")) %>"></p>
<p>COMPRESSION_DIAGNOSTICS <input type="text" name="COMPRESSION_DIAGNOSTICS" value="<%= HtmlString.encode(options.getStringProperty("COMPRESSION_DIAGNOSTICS")) %>"></p>
<input type="hidden" name="pvcsClientHome" value="">
<input type="submit" value="OK">
</form>
</body></html>
