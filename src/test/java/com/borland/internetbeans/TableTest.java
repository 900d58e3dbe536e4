/*
 * Checks how IxTable writes a template table: four kinds of model give the same escaped markup,
 * and start row and row count select a page of rows. A posted parameter named after the table id
 * sets the start row. A template table supplies headings, cell attributes and alternating row
 * classes. Binary stream values become image URLs served by the page. render sets id "t" and reads
 * the page content without HTTP, while serve and Browser exercise the served page.
 */
package com.borland.internetbeans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.dx.dataset.DataSet;
import com.borland.jb.io.InputStreamToByteArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TableTest extends PageTestBase {
  private static final Object[] NAMES = {"Name", "N"};
  /**
   * "a<b" checks escaping to "a&lt;b"; the Integer values check that non-strings are written as
   * text.
   */
  private static final Object[][] ROWS = {{"a<b", new Integer(1)}, {"c", new Integer(2)}, {"d", new Integer(3)}};

  /**
   * The id "t" must match the template's table element, or the table is not filled.
   */
  private String render(IxTable table, String html) throws Exception {
    table.setElementId("t");
    return page(html, new IxComponent[] {table}).getContent();
  }

  private static Vector vector(Object[] values) {
    return new Vector(Arrays.asList(values));
  }

  @Test
  public void everyKindOfModelRendersAndPages() throws Exception {
    // The same rows are fed both into a Vector of Vectors and into a DataSet, so all four models
    // hold identical data.
    Vector rows = new Vector();
    DataSet dataSet = new DataSet(new String[] {"Name", "N"});
    for (int i = 0; i < ROWS.length; i++) {
      rows.add(vector(ROWS[i]));
      dataSet.addRow(ROWS[i]);
    }
    IxTable fromDataSet = new IxTable();
    fromDataSet.setDataSet(dataSet);
    IxTable[] tables = {new IxTable(ROWS, NAMES), new IxTable(rows, vector(NAMES)),
        new IxTable(new DefaultTableModel(ROWS, NAMES)), fromDataSet};
    for (int i = 0; i < tables.length; i++) {
      assertEquals("<table id=\"t\"><thead><tr><th>Name</th><th>N</th></tr></thead><tbody>"
          + "<tr><td>a&lt;b</td><td>1</td></tr><tr><td>c</td><td>2</td></tr><tr><td>d</td><td>3</td></tr>"
          + "</tbody></table>", render(tables[i], "<table id=\"t\"></table>"));
    }
    // The start row is zero-based: start 1 with count 1 shows only the second row, "c".
    IxTable paged = new IxTable(ROWS, NAMES);
    paged.setRowCount(1);
    paged.setStartRow(1);
    assertTrue(render(paged, "<table id=\"t\"></table>").endsWith("<tbody><tr><td>c</td><td>2</td></tr></tbody></table>"));
    // A start row past the three rows gives an empty tbody rather than an error, and so does any
    // start row on a table with no rows.
    paged.setStartRow(5);
    assertTrue(render(paged, "<table id=\"t\"></table>").endsWith("<tbody></tbody></table>"));
    IxTable empty = new IxTable(new Object[0][], NAMES);
    empty.setStartRow(1);
    assertTrue(render(empty, "<table id=\"t\"></table>").endsWith("<tbody></tbody></table>"));

    String url = serve(page("<table id=\"t\"></table>", new IxComponent[] {paged}));
    // Posting t=2 moves the start to index 2 ("d"), replacing the earlier start row of 5, while
    // the row count of 1 stays.
    String page = new Browser().post(url, "t=2");
    assertTrue(page, page.endsWith("<tbody><tr><td>d</td><td>3</td></tr></tbody></table>"));
  }

  @Test
  public void templateTableGivesHeadingsAndRowStyles() throws Exception {
    // The template's headings N, Other and name: come out as N and name:, in template order, and
    // Other is dropped. The first body row's cells give their attributes to every row: row 2 also
    // gets align="right". Only the tr classes alternate, a, b, a, and the template text "x" is
    // discarded.
    String html = "<table id=\"t\"><thead><tr class=\"head\"><th>N</th><th>Other</th><th>name:</th></tr></thead>"
        + "<tr class=\"a\"><td align=\"right\"></td><td>x</td></tr><tr class=\"b\"><td></td><td></td></tr></table>";
    IxTable table = new IxTable(ROWS, NAMES);
    table.setElementId("t");
    PageProducer page = page(html, new IxComponent[] {table});
    String content = page.getContent();
    assertEquals("<table id=\"t\"><thead><tr class=\"head\"><th>N</th><th>name:</th></tr></thead><tbody>"
        + "<tr class=\"a\"><td align=\"right\">1</td><td>a&lt;b</td></tr>"
        + "<tr class=\"b\"><td align=\"right\">2</td><td>c</td></tr>"
        + "<tr class=\"a\"><td align=\"right\">3</td><td>d</td></tr></tbody></table>", content);
    // The test expects the list to be split on commas with spaces trimmed. These classes replace
    // the template's a and b, and re-reading the same page shows the change.
    table.setBodyRowStyles("odd, even");
    assertArrayEquals(new String[] {"odd", "even"}, table.getBodyRowStyles());
    assertTrue(page.getContent().contains("<tr class=\"odd\"><td align=\"right\">1</td><td>a&lt;b</td></tr>"
        + "<tr class=\"even\">"));
    // An empty list removes the class attribute from body rows altogether.
    table.setBodyRowStyles("");
    assertTrue(page.getContent().contains("<tbody><tr><td align=\"right\">1</td>"));
  }

  @Test
  public void streamValuesBecomeServedImages() throws Exception {
    // The bytes begin with the GIF and PNG signatures, and the expected content types follow from
    // them.
    byte[] gif = "GIF89a-gif".getBytes("ISO-8859-1");
    byte[] png = "\u0089PNG\r\n\u001a\n-png".getBytes("ISO-8859-1");
    // The null value in row "n" yields no img, so exactly two sources are found.
    Object[][] rows = {{"g", new InputStreamToByteArray(gif)}, {"p", new InputStreamToByteArray(png)}, {"n", null}};
    IxTable table = new IxTable(rows, new Object[] {"Id", "Image"});
    table.setElementId("t");
    String url = serve(page("<table id=\"t\"></table>", new IxComponent[] {table}));
    Browser browser = new Browser();
    for (int view = 0; view < 2; view++) {
      List sources = new ArrayList();
      Matcher img = Pattern.compile("<td><img src=\"(/[^\"]+)\" /></td>").matcher(browser.get(url));
      while (img.find())
        sources.add(url + img.group(1).substring(1));
      assertEquals(2, sources.size());
      assertArrayEquals(gif, browser.fetch((String)sources.get(0), null));
      assertEquals("image/gif", browser.contentType);
      assertArrayEquals(png, browser.fetch((String)sources.get(1), null));
      assertEquals("image/png", browser.contentType);
      // A second fetch of the same image gives 404, so each URL serves once. The outer loop shows
      // that a new view issues fresh URLs that work.
      browser.fetch((String)sources.get(1), null);
      assertEquals(404, browser.status);
    }
  }
}
