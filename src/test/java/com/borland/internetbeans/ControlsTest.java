/*
 * Serves pages of form controls through Jetty and checks their markup on a GET and after POSTs
 * from a Browser that keeps its cookie. Each test builds a template, names its controls with the
 * named helper and checks substrings with assertContains. Posted values replace the session's
 * control values, data-bound controls write back to their DataSet, and submit buttons call
 * listeners once the posted values are in place.
 */
package com.borland.internetbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.borland.dx.dataset.DataSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The form controls, rendered by a page and posted to it as a servlet does.
 */
public class ControlsTest extends PageTestBase {
  /**
   * The control name is what the page matches against the template's name attribute; a null value
   * leaves the control's value alone, so the template's or the data set's value shows.
   */
  private static AbstractIxControl named(AbstractIxControl control, String name, String value) {
    control.setControlName(name);
    if (value != null)
      control.setValue(value);
    return control;
  }

  private static void assertContains(String expected, String content) {
    // The message includes the whole page, so a failure shows what was actually rendered.
    assertTrue(expected + " in " + content, content.contains(expected));
  }

  @Test
  public void textInputsShowAndTakeValues() throws Exception {
    String html = "<form><input type=\"text\" name=\"user\" maxlength=\"8\" class=\"narrow\">"
        + "<input type=\"password\" name=\"pw\"><input type=\"hidden\" name=\"token\" value=\"t0\"></form>";
    AbstractIxControl user = named(new IxTextField(), "user", "ann");
    // wide replaces the template's narrow, because mergeTag keeps attributes already set in code.
    user.setCssClass("wide");
    String url = serve(page(html, new IxComponent[] {user, named(new IxPassword(), "pw", "secret"),
        named(new IxHidden(), "token", null)}));
    Browser browser = new Browser();
    String first = browser.get(url);
    // type, name and value come from the control, then maxlength and class from the merged
    // attributes.
    assertContains("<input type=\"text\" name=\"user\" value=\"ann\" maxlength=\"8\" class=\"wide\" />", first);
    assertContains("<input type=\"password\" name=\"pw\" value=\"secret\" />", first);
    // token has no value in code, so the template's t0 shows.
    assertContains("<input type=\"hidden\" name=\"token\" value=\"t0\" />", first);
    // + decodes to a space and %3C, %3E to < and >, so user posts "bob <1>" and is rendered
    // escaped.
    String second = browser.post(url, "user=bob+%3C1%3E&pw=x&token=t1");
    assertContains("name=\"user\" value=\"bob &lt;1&gt;\"", second);
    assertContains("name=\"pw\" value=\"x\"", second);
    assertContains("name=\"token\" value=\"t1\"", second);
  }

  @Test
  public void checkBoxAndRadioGroupFollowTheirValue() throws Exception {
    // One row: news is TRUE and size is m; both controls read the current row.
    DataSet prefs = new DataSet(new String[] {"news", "size"});
    prefs.addRow(new Object[] {Boolean.TRUE, "m"});
    AbstractIxControl news = named(new IxCheckBox(), "news", null);
    AbstractIxControl size = named(new IxRadioButton(), "size", null);
    news.setDataSet(prefs);
    news.setColumnName("news");
    size.setDataSet(prefs);
    size.setColumnName("size");
    String html = "<form><input type=\"checkbox\" name=\"news\" value=\"yes\">"
        + "<input type=\"radio\" name=\"size\" value=\"s\" checked><input type=\"radio\" name=\"size\" value=\"m\">"
        + "<input type=\"radio\" name=\"size\" value=\"l\"><input type=\"text\" name=\"note\"></form>";
    String url = serve(page(html, new IxComponent[] {news, size, named(new IxTextField(), "note", "kept")}));
    Browser browser = new Browser();
    String first = browser.get(url);
    // The template's checked on radio s is dropped and only m, equal to the bound value, is
    // checked; the checkbox value is the bound Boolean's text, not the template's yes.
    assertContains("<input type=\"checkbox\" name=\"news\" value=\"true\" checked />"
        + "<input type=\"radio\" name=\"size\" value=\"s\" /><input type=\"radio\" name=\"size\" value=\"m\" checked />"
        + "<input type=\"radio\" name=\"size\" value=\"l\" />", first);
    // news is absent from the post, so the checkbox counts as unchecked and false is written to
    // the data set, while l becomes the checked radio.
    String second = browser.post(url, "size=l");
    assertContains("<input type=\"checkbox\" name=\"news\" value=\"false\" />"
        + "<input type=\"radio\" name=\"size\" value=\"s\" /><input type=\"radio\" name=\"size\" value=\"m\" />"
        + "<input type=\"radio\" name=\"size\" value=\"l\" checked />", second);
    // The written-back value is the string "false", not a Boolean.
    assertEquals("false", prefs.getObject("news"));
    // note is not posted, so it keeps its value from code.
    assertContains("name=\"note\" value=\"kept\"", second);
    // Posting news=yes turns the checkbox back on, and it shows value true.
    assertContains("name=\"news\" value=\"true\" checked", browser.post(url, "news=yes&size=l"));
  }

  @Test
  public void selectListsShowTemplateOptions() throws Exception {
    // Options without end tags or values come back with both, and the comment between options is
    // dropped.
    String html = "<form><select name=\"many\" size=\"4\"><option value=\"1\">One<option value=\"2\" selected>Two"
        + "</select><select name=\"one\"><option>a</option><!-- none --><option>b</option></select></form>";
    String url = serve(page(html, new IxComponent[] {named(new IxListBox(), "many", "1"),
        named(new IxComboBox(), "one", "b")}));
    Browser browser = new Browser();
    // The combo box gains size="1", and the list box's value 1 moves selected from option 2 to
    // option 1.
    assertContains("<form><select name=\"many\" size=\"4\"><option value=\"1\" selected>One</option>"
        + "<option value=\"2\">Two</option></select><select name=\"one\" size=\"1\"><option value=\"a\">a</option>"
        + "<option value=\"b\" selected>b</option></select></form>", browser.get(url));
    // Each list's selection follows its posted value.
    String second = browser.post(url, "many=2&one=a");
    assertContains("<option value=\"1\">One</option><option value=\"2\" selected>Two</option>", second);
    assertContains("<option value=\"a\" selected>a</option><option value=\"b\">b</option>", second);
  }

  @Test
  public void textAreaWritesRowsColsAndValue() throws Exception {
    IxTextArea notes = (IxTextArea)named(new IxTextArea(), "notes", "Hello");
    notes.setCols(30);
    String html = "<form><textarea name=\"notes\" rows=\"4\" cols=\"10\">old</textarea></form>";
    // No server is needed: setCols(30) replaces the template's cols="10", and the value Hello
    // replaces the body old.
    assertEquals("<form><textarea name=\"notes\" rows=\"4\" cols=\"30\">Hello</textarea></form>",
                 page(html, new IxComponent[] {notes}).getContent());
  }

  @Test
  public void buttonsFireListenersAfterPostedValues() throws Exception {
    String html = "<form><input type=\"submit\" name=\"go\" value=\"Go\"><input type=\"text\" name=\"q\">"
        + "<input type=\"image\" name=\"pic\" src=\"p.png\" alt=\"Pic\"><input type=\"reset\" name=\"r\" value=\"Undo\">"
        + "<input type=\"button\" name=\"b\" value=\"Push\"></form>";
    final AbstractIxControl q = named(new IxTextField(), "q", null);
    IxSubmitButton go = (IxSubmitButton)named(new IxSubmitButton(), "go", null);
    IxSubmitButton pic = (IxSubmitButton)named(new IxImageButton(), "pic", null);
    // page is final so the anonymous listener can look up q's session copy.
    final IxPageProducer page = page(html, new IxComponent[] {q, go, pic, named(new IxResetButton(), "r", null),
        named(new IxPushButton(), "b", null)});
    final List seen = new ArrayList();
    SubmitListener listener = new SubmitListener() {
      public void submitPerformed(SubmitEvent event) {
        assertNotNull(event.getRequest());
        assertNotNull(event.getResponse());
        // The listener reads the session's copy of q, not q itself, which proves posted values are
        // set before listeners run.
        AbstractIxDataWidget sessionQ = (AbstractIxDataWidget)page.getSessionComponent(event.getSession(), q);
        seen.add(((AbstractIxControl)event.getSource()).getControlName() + ":" + sessionQ.getValue());
      }
    };
    go.addSubmitListener(listener);
    pic.addSubmitListener(listener);
    String url = serve(page);
    Browser browser = new Browser();
    String first = browser.get(url);
    assertContains("<input type=\"submit\" name=\"go\" value=\"Go\" />", first);
    assertContains("<input type=\"image\" name=\"pic\" src=\"p.png\" alt=\"Pic\" />", first);
    assertContains("<input type=\"reset\" name=\"r\" value=\"Undo\" /><input type=\"button\" name=\"b\" value=\"Push\" />", first);
    // go is posted, so go fires with q already set to one.
    browser.post(url, "go=Go&q=one");
    // An image button posts pic.x and pic.y instead of pic and still fires pic.
    browser.post(url, "q=two&pic.x=3&pic.y=4");
    // With no button in the post, nothing fires, so seen ends with two entries.
    browser.post(url, "q=three");
    assertEquals("[go:one, pic:two]", seen.toString());
  }

  @Test
  public void genericControlTakesItsKindFromTheTag() throws Exception {
    // A generic IxControl takes its element from the template tag: password input, textarea or
    // select; the input d without a type is absent from the rendered page.
    String html = "<form><input type=\"password\" name=\"a\"><textarea name=\"b\" rows=\"2\"></textarea>"
        + "<select name=\"c\" size=\"3\"><option>x</option></select><input name=\"d\"></form>";
    IxComponent[] controls = new IxComponent[4];
    for (int i = 0; i < controls.length; i++)
      controls[i] = named(new IxControl(), String.valueOf((char)('a' + i)), null);
    assertEquals("<form><input type=\"password\" name=\"a\" /><textarea name=\"b\" rows=\"2\"></textarea>"
        + "<select name=\"c\" size=\"3\"><option value=\"x\">x</option></select></form>",
        page(html, controls).getContent());
  }
}
