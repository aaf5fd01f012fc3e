<%@ page import="pvcs.suite.*,pvcs.suite.servlet.*,pvcs.vm.servlet.*,pvcs.html.HtmlString" %>
<%
  ContentManager content = (ContentManager) request.getAttribute(ContentManager.class.getName());
  String servlet = request.getContextPath() + request.getAttribute("servletpath");
%>
<html><head><title></title></head><body>
<% if (content != null) { PageIteratorBean items = content.getPageIterator(); PageIndexBean index = content.getPageIndexBean(); %>
<p><%= HtmlString.encode(content.getEntityPath()) %> <%= request.getAttribute("FileCount") %></p>
<form method="post" action="<%= request.getContextPath() %><%= HtmlString.encode(content.getNavigationPath()) %>?jsp=content">
<input type="hidden" name="Base_Entity_Path" value="<%= HtmlString.encode(content.getEntityPath()) %>">
<table>
<tr><th></th>
<th><a href="?jsp=content&col=name&ord=a">name</a></th>
<th><a href="?jsp=content&col=date_checked_in&ord=a">date_checked_in</a></th>
<th><a href="?jsp=content&col=file_locked_by&ord=a">file_locked_by</a></th>
<th><a href="?jsp=content&col=checked_out_to_location&ord=a">checked_out_to_location</a></th></tr>
<% for (int i = 0; i < items.getItemCount(); i++) { ItemBean item = items.getItem(i); %>
<tr><td><input type="checkbox" name="File" value="<%= HtmlString.encode(item.getName()) %>"></td>
<% if (item instanceof VersionedFileBean) { VersionedFileBean file = (VersionedFileBean) item; String[] lockers = file.getLockedBy(); %>
<td><a href="<%= request.getContextPath() %><%= HtmlString.encode(file.getRevisionPageUrl()) %>"><%= HtmlString.encode(file.getDisplayName()) %></a></td>
<td><%= HtmlString.encode(file.getDateCheckedInAsString()) %></td>
<td><% for (int j = 0; lockers != null && j < lockers.length; j++) { %><%= HtmlString.encode(lockers[j]) %> <% } %></td>
<td><%= file.getCheckOutLocation() == null ? "" : HtmlString.encode(file.getCheckOutLocation()) %></td>
<% } else { %>
<td><a href="<%= request.getContextPath() %><%= HtmlString.encode(((ServletItemBean) item).getEntityUrl()) %>?jsp=content"><%= HtmlString.encode(item.getDisplayName()) %></a></td><td></td><td></td><td></td>
<% } %>
</tr>
<% } %>
</table>
<% for (int i = 1; i <= index.getPageCount(); i++) { %><a href="?jsp=content&page=<%= i %>"><%= HtmlString.encode(index.getFirstItem(i)) %> - <%= HtmlString.encode(index.getLastItem(i)) %></a> <% } %>
<input type="submit" value="OK">
</form>
<% } %>
</body></html>
