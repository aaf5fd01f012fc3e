<% String servlet = request.getContextPath() + request.getAttribute("servletpath"); %>
<html><head><title></title></head>
<frameset rows="*,40">
<frameset cols="30%,*">
<frame name="browselabelnavigation" src="<%= servlet %>?jsp=browselabelnavigation">
<frame name="browselabelcontent" src="<%= servlet %>?jsp=browselabelcontent">
</frameset>
<frame name="browselabelstatus" src="<%= servlet %>?jsp=browselabelstatus">
</frameset>
</html>
