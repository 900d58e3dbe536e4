/*
 * Checks template handling by PageProducer and IxPageProducer directly, without a server.
 * Untouched template text must pass through byte for byte while components replace only their
 * elements. The tests also cover how components are found by element id or by form and control
 * name, and how attributes are re-escaped. The remaining cases are output to different writer
 * types and the parser's cache, which is refreshed only when the file's modification time changes.
 */
package com.borland.internetbeans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.borland.dx.dataset.DataSet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;

import javax.servlet.jsp.JspWriter;

import org.junit.Test;

public class PageProducerTest extends PageTestBase {
  /**
   * The span replaces the template element with this id and shows value as its body.
   */
  private static IxSpan span(String id, String value) {
    IxSpan span = new IxSpan();
    span.setElementId(id);
    span.setValue(value);
    return span;
  }

  @Test
  public void templatePassesThroughButForComponents() throws Exception {
    // A doctype, a comment holding tags, a bare <, a self-closed br, an unknown tag with a bare
    // attribute and an unclosed tag must all come back unchanged; only the span's body changes.
    String html = "<!DOCTYPE html>\n<html><!-- a <b>comment</b> --><body class=\"main\">\n"
        + "<p>1 < 2 &amp; <br/>x</p><span id=\"who\">someone</span>\n"
        + "<custom-tag a='1' b>t</custom-tag><unclosed </body></html>\n";
    assertEquals(html.replace("someone", "Ann"),
                 page(html, new IxComponent[] {span("who", "Ann")}).getContent());
  }

  @Test
  public void missingTemplate() throws Exception {
    // With no template set, the content is a fixed error text rather than an exception, whereas
    // setHtmlFile fails at once for a missing file.
    assertEquals("Error reading template file", new PageProducer().getContent());
    try {
      new PageProducer().setHtmlFile(new File(folder.getRoot(), "none.html").getPath());
      fail();
    }
    catch (FileNotFoundException expected) {
    }
  }

  @Test
  public void registryByIdAndControlName() throws Exception {
    // The second form is named, so its user input is a different control with no component and
    // stays as template text, as does the select pick.
    String html = "<p id=\"a\">x</p><form><input name=\"user\"><select name=\"pick\"></select></form>"
        + "<form name=\"second\"><input name=\"user\"></form>";
    IxSpan span = span("a", "A");
    IxTextField user = new IxTextField();
    user.setControlName("user");
    user.setValue("bob");
    PageProducer page = page(html, new IxComponent[] {span, user});
    assertEquals("<p id=\"a\">A</p><form><input type=\"text\" name=\"user\" value=\"bob\" />"
        + "<select name=\"pick\"></select></form><form name=\"second\"><input name=\"user\"></form>",
        page.getContent());
    assertEquals(Arrays.asList(new IxComponent[] {span, user}), Arrays.asList(page.getObjects()));
    // Only user is an AbstractIxControl.
    assertArrayEquals(new IxComponent[] {user}, page.getObjectsByClass(AbstractIxControl.class));
    // pick is listed although no component was added for it; it comes from the template.
    assertArrayEquals(new String[] {"pick", "user"}, page.getControlNames());
    // Element ids appear as they are, and control names are keyed by form number, so the two user
    // fields differ only by forms 0 and 1; both arrays are sorted, so order is not tested.
    String[] sources = {"a", AbstractIxControl.controlName(0, "pick"),
        AbstractIxControl.controlName(0, "user"), AbstractIxControl.controlName(1, "user")};
    Arrays.sort(sources);
    assertArrayEquals(sources, page.getSourceObjects());

    page.removeObject(span);
    page.removeObject(user);
    // After both are removed, the template comes back exactly.
    assertEquals(html, page.getContent());
    assertEquals(0, page.getObjects().length);
  }

  @Test
  public void spanShowsCurrentRowOfBoundColumn() throws Exception {
    DataSet names = new DataSet(new String[] {"id", "name"});
    names.addRow(new Object[] {new Integer(1), "Ann"});
    names.addRow(new Object[] {new Integer(2), "Bea"});
    IxSpan span = span("d", "own");
    span.setDataSet(names);
    span.setColumnName("name");
    PageProducer page = page("<div id=\"d\">old <b>text</b></div>!", new IxComponent[] {span});
    // Row index 1 is the second row, so the bound column shows Bea, replacing both the span's own
    // value and the template's body.
    names.goToRow(1);
    assertEquals("<div id=\"d\">Bea</div>!", page.getContent());
  }

  @Test
  public void sameContentToEveryWriter() throws Exception {
    // The link has no IxLink component, so it passes through without URL encoding.
    String html = "<p id=\"a\">x</p> <a href=\"next.html\">next</a>";
    PageProducer page = page(html, new IxComponent[] {span("a", "A")});
    String expected = "<p id=\"a\">A</p> <a href=\"next.html\">next</a>";
    assertEquals(expected, page.getContent());
    StringWriter printed = new StringWriter();
    // A PrintWriter wrapper and a JspWriter wrapper must give the same text as getContent.
    page.render(OutputWrapper.newWrapper(new PrintWriter(printed)));
    assertEquals(expected, printed.toString());
    StringJspWriter jsp = new StringJspWriter();
    page.render(OutputWrapper.newWrapper(jsp));
    assertEquals(expected, jsp.out.toString());
  }

  @Test
  public void attributesAreDecodedThenEscapedAgain() throws Exception {
    // &#x3C; decodes to < and is written as &lt;; the single-quoted title comes back double-quoted
    // with its quotes escaped; text outside tags keeps its entities.
    String html = "<a href=\"list?a=1&amp;b=2&#x3C;\" title='say \"hi\"'>Go &amp; see</a>";
    String content = page(html, new IxComponent[0]).getContent();
    assertEquals(true, content.startsWith("<a href=\"list?a=1&amp;b=2&lt;\""));
    assertEquals(true, content.contains(" title=\"say &quot;hi&quot;\""));
    assertEquals(true, content.endsWith(">Go &amp; see</a>"));
  }

  @Test
  public void scriptAndStyleBodiesAreText() throws Exception {
    // Markup inside script and style is kept as text and not rewritten.
    String html = "<script>document.write('<a href=\"x\">');</script><style>p<a href=\"y\"{}</style>";
    assertEquals(html, page(html, new IxComponent[0]).getContent());
  }

  @Test
  public void fileIsParsedAgainOnlyAfterItChanges() throws Exception {
    File file = template("<p>one</p>");
    HtmlParser parser = new HtmlParser();
    ParseUnit[] first = parser.parse(file.getPath());
    assertSame(first, parser.parse(file.getPath()));
    Files.write(file.toPath(), "<p>two</p>".getBytes("UTF-8"));
    // Moving the time 2 seconds ahead makes the change visible even where file times are coarse;
    // until then the same array comes back.
    file.setLastModified(file.lastModified() + 2000);
    ParseUnit[] second = parser.parse(file.getPath());
    assertNotSame(first, second);
    // Units are <p>, two and </p>, so index 1 is the text.
    assertEquals("two", second[1].toString());
  }

  /**
   * A JSP writer over a string.
   */
  static class StringJspWriter extends JspWriter {
    StringWriter out = new StringWriter();

    StringJspWriter() {
      super(0, true);
    }

    /**
     * Writer's abstract write; the print methods write to out directly.
     */
    public void write(char[] chars, int offset, int length) {
      out.write(chars, offset, length);
    }

    public void newLine() {print('\n');}
    public void print(boolean b) {print(String.valueOf(b));}
    public void print(char c) {print(String.valueOf(c));}
    public void print(int i) {print(String.valueOf(i));}
    public void print(long l) {print(String.valueOf(l));}
    public void print(float f) {print(String.valueOf(f));}
    public void print(double d) {print(String.valueOf(d));}
    public void print(char[] s) {print(new String(s));}
    public void print(String s) {out.write(s);}
    public void print(Object o) {print(String.valueOf(o));}
    public void println() {newLine();}
    public void println(boolean x) {print(x); newLine();}
    public void println(char x) {print(x); newLine();}
    public void println(int x) {print(x); newLine();}
    public void println(long x) {print(x); newLine();}
    public void println(float x) {print(x); newLine();}
    public void println(double x) {print(x); newLine();}
    public void println(char[] x) {print(x); newLine();}
    public void println(String x) {print(x); newLine();}
    public void println(Object x) {print(x); newLine();}
    public void clear() {}
    public void clearBuffer() {}
    public void flush() {}
    public void close() {}
    public int getRemaining() {return 0;}
  }
}
