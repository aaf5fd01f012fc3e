<%@ page import="pvcs.suite.*,pvcs.suite.servlet.*,pvcs.vm.servlet.*,pvcs.html.HtmlString" %>
<% ContentManager content = (ContentManager) request.getAttribute(ContentManager.class.getName()); %>
<html><head><title></title></head><body>
<% if (content != null) { PageIteratorBean items = content.getPageIterator(); PageIndexBean index = content.getPageIndexBean(); %>
<p><a href="<%= request.getContextPath() %><%= HtmlString.encode(content.getReturnURL()) %>"><%= HtmlString.encode(content.getDisplayName()) %></a> <%= request.getAttribute("RevisionCount") %></p>
<table>
<tr><th><a href="?jsp=revision&col=revision_revision&ord=d">revision_revision</a></th>
<th><a href="?jsp=revision&col=revision_author&ord=a">revision_author</a></th>
<th><a href="?jsp=revision&col=revision_date_modified&ord=d">revision_date_modified</a></th>
<th><a href="?jsp=revision&col=revision_locked_by&ord=a">revision_locked_by</a></th>
<th><a href="?jsp=revision&col=revision_description&ord=a">revision_description</a></th></tr>
<% for (int i = 0; i < items.getItemCount(); i++) { RevisionBean revision = (RevisionBean) items.getItem(i); String[] lockers = revision.getLockedBy(); %>
<tr><td><%= HtmlString.encode(revision.getDisplayName()) %></td>
<td><%= HtmlString.encode(revision.getAuthor()) %></td>
<td><%= HtmlString.encode(revision.getDateModifiedAsString()) %></td>
<td><% for (int j = 0; lockers != null && j < lockers.length; j++) { %><%= HtmlString.encode(lockers[j]) %> <% } %></td>
<td><%= HtmlString.encode(revision.getChangeDescription()) %></td></tr>
<% } %>
</table>
<% for (int i = 1; i <= index.getPageCount(); i++) { %><a href="?jsp=revision&page=<%= i %>"><%= HtmlString.encode(index.getFirstItem(i)) %> - <%= HtmlString.encode(index.getLastItem(i)) %></a> <% } %>
<% } %>
</body></html>
