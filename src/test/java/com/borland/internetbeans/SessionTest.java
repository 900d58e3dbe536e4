/*
 * Checks that a served page keeps separate state for each browser session, using independent
 * Browser instances as separate sessions. Helpers build a submit button whose listener saves the
 * posting session into postedSession, a text field bound to column "name", and one-column data
 * sets. Each test builds a page from HTML and components, serves it, drives it over HTTP, and then
 * uses postedSession to ask the page producer for that session's component, data set, tuple model
 * or data module. Those lookups must come after a post that fires the button, or postedSession is
 * still null.
 */
package com.borland.internetbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.borland.dx.dataset.DataModule;
import com.borland.dx.dataset.DataSet;

import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * Pages served by Jetty: each browser its own session.
 */
public class SessionTest extends PageTestBase {
  /**
   * The input names "name" and "go" match the control names that field() and go() set.
   */
  private static final String FORM = "<form><input name=\"name\"><input type=\"submit\" name=\"go\"></form>";
  /**
   * JUnit makes a new instance for each test, so this is null until a post in the same test fires
   * the button.
   */
  private HttpSession postedSession;

  /**
   * A submit button that keeps the session of the last post.
   */
  private IxSubmitButton go() {
    IxSubmitButton go = new IxSubmitButton();
    go.setControlName("go");
    // Overwritten on every submit, so it always holds the session of the most recent post.
    go.addSubmitListener(new SubmitListener() {
      public void submitPerformed(SubmitEvent event) {
        postedSession = event.getSession();
      }
    });
    return go;
  }

  /**
   * A null data set leaves the value in the field itself, as eachSessionHasItsOwnComponents relies
   * on.
   */
  private static IxTextField field(DataSet dataSet) {
    IxTextField name = new IxTextField();
    name.setControlName("name");
    name.setDataSet(dataSet);
    name.setColumnName("name");
    return name;
  }

  /**
   * Callers add any further rows themselves.
   */
  private static DataSet names(String name) {
    DataSet names = new DataSet(new String[] {"name"});
    names.addRow(new Object[] {name});
    return names;
  }

  @Test
  public void linksCarryTheSessionInTheirUrl() throws Exception {
    // No components are given, so any change to the page comes from session handling alone: the
    // href gains a jsessionid while its class and nested markup stay intact.
    String url = serve(page("<p><a href=\"next.html\" class=\"n\">Next <b>page</b></a></p>", new IxComponent[0]));
    String page = new Browser().get(url);
    // The dot is escaped, and the id must be non-empty and free of quotes.
    assertTrue(page, page.matches("<p><a href=\"next\\.html;jsessionid=[^\"]+\" class=\"n\">Next <b>page</b></a></p>"));
  }

  @Test
  public void eachSessionHasItsOwnComponents() throws Exception {
    IxTextField name = field(null);
    name.setValue("none");
    IxPageProducer page = page(FORM, new IxComponent[] {name, go()});
    String url = serve(page);
    Browser one = new Browser();
    Browser two = new Browser();
    // Browser two reads before and after one posts, which shows that one's post does not leak into
    // two's session.
    assertTrue(two.get(url).contains("value=\"none\""));
    assertTrue(one.post(url, "name=ann&go=Go").contains("value=\"ann\""));
    assertTrue(two.get(url).contains("value=\"none\""));
    assertTrue(one.get(url).contains("value=\"ann\""));
    // The session holds a copy of the field: it has the posted "ann", while the template field
    // keeps "none".
    IxTextField copy = (IxTextField)page.getSessionComponent(postedSession, name);
    assertNotSame(name, copy);
    assertEquals("ann", copy.getValue());
    assertEquals("none", name.getValue());
  }

  /**
   * The timeout turns a wait in beginWrite, after a failed request, into a test failure rather
   * than a hang.
   */
  @Test(timeout = 20000)
  public void oneDataSetIsWrittenThroughTheSessionModel() throws Exception {
    DataSet people = names("Ann");
    people.addRow(new Object[] {"Bea"});
    people.goToRow(1);
    IxSpan span = new IxSpan();
    span.setElementId("s");
    span.setDataSet(people);
    span.setColumnName("name");
    IxSubmitButton go = go();
    // A second listener on the same button rejects an empty name; it is used later to force a
    // failing post.
    go.addSubmitListener(new SubmitListener() {
      public void submitPerformed(SubmitEvent event) {
        if (event.getRequest().getParameter("name").length() == 0)
          throw new IllegalArgumentException("No name");
      }
    });
    // The span comes before the form, so the response can be checked with startsWith.
    IxPageProducer page = page("<span id=\"s\"></span>" + FORM, new IxComponent[] {span, field(people), go});
    String url = serve(page);
    assertTrue(new Browser().post(url, "name=Cid&go=Go").startsWith("<span id=\"s\">Cid</span>"));
    assertEquals("Cid", people.getObject(1, 0));
    assertEquals("Ann", people.getObject(0, 0));
    // Unlike the field, the data set is not copied: the session's data set and tuple model wrap
    // the same people object. A fresh session therefore sees "Cid" too.
    assertSame(people, page.getSessionDataSet(postedSession));
    assertSame(people, ((DataSetTupleModel)page.getSessionTupleModel(postedSession)).getDataSet());
    assertTrue(new Browser().get(url).contains("value=\"Cid\""));
    // A post or a view that fails leaves the data set free for the next request.
    TupleModel model = page.getSessionTupleModel(postedSession);
    Browser failing = new Browser();
    failing.post(url, "name=&go=Go");
    // The listener's IllegalArgumentException surfaces as status 500.
    assertEquals(500, failing.status);
    // A begin/end pair that completes shows that the failed post released the model.
    model.beginWrite();
    model.endWrite();
    // No "age" column exists, so the stub DataSet's columnIndex throws while rendering, which
    // makes the view fail.
    span.setColumnName("age");
    failing = new Browser();
    failing.get(url);
    assertEquals(500, failing.status);
    model.beginWrite();
    model.endWrite();
  }

  /**
   * The field initializer gives every new People its own one-row "Ann" data set, so separate
   * instances never share rows.
   */
  public static class People implements DataModule {
    private DataSet people = names("Ann");

    public DataSet getPeople() {
      return people;
    }
  }

  @Test
  public void eachSessionHasItsOwnDataModule() throws Exception {
    People shared = new People();
    IxTable table = new IxTable();
    table.setElementId("t");
    // The test expects this name to select the people data set of the session's data module.
    table.setTupleTableName("people");
    IxPageProducer page = page(FORM + "<table id=\"t\"></table>",
                               new IxComponent[] {field(shared.getPeople()), go(), table});
    // The field is bound to shared's data set when built, yet after the post each session shows
    // its own module's copy: "Cid" for one and "Ann" for two.
    page.setDataModule(shared);
    String url = serve(page);
    Browser one = new Browser();
    Browser two = new Browser();
    // Two's session exists before one posts, so the later read shows that the post did not reach
    // it.
    two.get(url);
    String posted = one.post(url, "name=Cid&go=Go");
    assertTrue(posted, posted.contains("value=\"Cid\"") && posted.contains("<td>Cid</td>"));
    String other = two.get(url);
    assertTrue(other, other.contains("value=\"Ann\"") && other.contains("<td>Ann</td>"));
    People mine = (People)page.getSessionDataModule(postedSession);
    assertNotSame(shared, mine);
    assertEquals("Cid", mine.getPeople().getObject(0, 0));
    assertEquals("Ann", shared.getPeople().getObject(0, 0));
  }
}
