/*
 * Builds a demonstration page and serves it with embedded Jetty. createPage fills a three-row
 * in-memory data set and registers a span, four form controls, a submit button and a table with
 * one page producer; each is bound to a column or to the whole data set. picture draws each row's
 * image as PNG bytes. main wraps the producer in a PageServlet and passes it to start, which
 * mounts it at the root beside the image server, and then blocks until the server stops.
 */
package example;

import com.borland.dx.dataset.DataSet;
import com.borland.internetbeans.AbstractIxControl;
import com.borland.internetbeans.ImageServer;
import com.borland.internetbeans.IxCheckBox;
import com.borland.internetbeans.IxComboBox;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.IxSpan;
import com.borland.internetbeans.IxSubmitButton;
import com.borland.internetbeans.IxTable;
import com.borland.internetbeans.IxTextArea;
import com.borland.internetbeans.IxTextField;
import com.borland.jb.io.InputStreamToByteArray;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * The example web application: a page whose form, span and table are bound to an in-memory data
 * set, served by embedded Jetty on localhost. Arguments: the port, 8080 unless given.
 */
public class ExampleServer {
  /**
   * Starts Jetty on localhost with the page servlet at / and the image server at its path; port 0
   * takes a free port.
   */
  public static Server start(int port, HttpServlet pageServlet) throws Exception {
    // Binding to the name localhost accepts connections from this machine only.
    Server server = new Server(new InetSocketAddress("localhost", port));
    // SESSIONS turns on session handling for the context, so requests to both servlets can carry
    // an HttpSession.
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    context.addServlet(new ServletHolder(pageServlet), "/");
    // The pattern is the image prefix with a trailing wildcard, so the path info a request reaches
    // the image server with is a slash and the number that ImageServer.doGet parses, such as "/7".
    context.addServlet(new ServletHolder(new ImageServer()), ImageServer.getPath() + "*");
    server.setHandler(context);
    // start returns once the server is running; a caller that must wait for shutdown calls join,
    // as main does.
    server.start();
    return server;
  }

  static IxPageProducer createPage() throws IOException {
    // Every value but the pictures is a string, including the active flag that IxCheckBox reads as
    // true or false; the fifth column holds image streams.
    DataSet people = new DataSet(new String[] {"name", "active", "color", "notes", "picture"});
    people.addRow(new Object[] {"Ada", "true", "green", "Writes the programs.", picture(Color.GREEN)});
    people.addRow(new Object[] {"Charles", "false", "red", "Builds the engine.", picture(Color.RED)});
    people.addRow(new Object[] {"Mary", "true", "blue", "Checks the sums.", picture(Color.BLUE)});

    IxPageProducer page = new IxPageProducer();
    page.setHtmlFile("example/index.html");
    IxSpan current = new IxSpan();
    // With only this column bound, the span shows the name column of the data set's current row.
    current.setElementId("current");
    current.setDataSet(people);
    current.setColumnName("name");
    page.addObject(current);
    IxTextField name = new IxTextField();
    IxCheckBox active = new IxCheckBox();
    IxComboBox color = new IxComboBox();
    IxTextArea notes = new IxTextArea();
    IxSubmitButton save = new IxSubmitButton();
    // Each control takes its column name as its control name, so its key is "#0." plus the column,
    // such as "#0.name", and a post under that name writes the column in the current row.
    bind(page, name, people, "name");
    bind(page, active, people, "active");
    bind(page, color, people, "color");
    bind(page, notes, people, "notes");
    // The button is named but not bound to a column, so its value is its own rather than a
    // column's.
    save.setControlName("save");
    page.addObject(save);
    IxTable table = new IxTable();
    // The table gets the whole data set and no column name.
    table.setElementId("people");
    table.setDataSet(people);
    page.addObject(table);
    return page;
  }

  private static void bind(IxPageProducer page, AbstractIxControl control, DataSet dataSet, String column) {
    control.setControlName(column);
    control.setDataSet(dataSet);
    control.setColumnName(column);
    page.addObject(control);
  }

  /**
   * Draws a filled 24-pixel circle in the colour on the image's default black background, then
   * encodes it as PNG.
   */
  private static InputStreamToByteArray picture(Color color) throws IOException {
    BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
    Graphics graphics = image.getGraphics();
    graphics.setColor(color);
    graphics.fillOval(0, 0, 24, 24);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ImageIO.write(image, "png", bytes);
    // The bytes are returned as a stream, the form that ImageServer.cacheImage reads.
    return new InputStreamToByteArray(bytes.toByteArray());
  }

  public static void main(String[] args) throws Exception {
    // Without arguments the port is 8080; an argument of "9090" gives 9090, and a non-number makes
    // parseInt throw before anything starts.
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    Server server = start(port, new PageServlet(createPage()));
    System.out.println("Example page at http://localhost:" + port + "/");
    // join blocks the main thread until the server stops, which keeps the process alive.
    server.join();
  }
}
