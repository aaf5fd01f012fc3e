/*
 * Two checks. First, a report file is merged into an HTML template loaded by resource path, with
 * the title filled in and the report text escaped. Second, class-list text is parsed into class
 * names with its comments left out.
 */
package pvcs.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class MakeReportTest
{
    @Test
    public void templateTagsAreReplacedAndReportTextIsEncoded() throws Exception
    {
        File report = File.createTempFile("report", ".txt");
        File out = File.createTempFile("report", ".html");
        try
        {
            FileWriter w = new FileWriter(report);
            // The line holds <, &, > and double quotes; the first three are expected to be escaped
            // and the quotes left as they are.
            w.write("if (a < b && c > \"d\")\n");
            w.close();
            Properties p = new Properties();
            p.setProperty(MakeReport.REPORT_TITLE_PROPERTY, "Journal report");
            p.setProperty(MakeReport.REPORT_FILE_PROPERTY, report.getPath());

            // The template is named by a class-path resource path rather than a file path, and the
            // output is expected to contain no "subst" text at all.
            MakeReport.makeReport(out.getPath(), "pvcs/util/report-template.html", p);

            String html = new String(Files.readAllBytes(out.toPath()));
            assertTrue(html, html.contains("<html><head><title>Journal report</title></head>\n<body><pre>"));
            assertTrue(html, html.contains("if (a &lt; b &amp;&amp; c &gt; \"d\")"));
            assertTrue(html, html.contains("</pre></body></html>"));
            assertFalse(html, html.contains("subst"));
        }
        finally
        {
            report.delete();
            out.delete();
        }
    }

    @Test
    public void classListFilesSkipComments() throws Exception
    {
        // The input mixes a block comment spanning two lines, a line comment ending in CRLF, and
        // names with underscores and digits; only the two names outside comments remain, in their
        // order.
        Vector names = FileClassInstancer.readClassNames(new StringReader(
            "pvcs.util.Foo_Bar /* first\n pvcs.not.This */\n// pvcs.nor.This\r\npvcs.vm2.Baz\n"));
        assertEquals("[pvcs.util.Foo_Bar, pvcs.vm2.Baz]", names.toString());
    }
}
