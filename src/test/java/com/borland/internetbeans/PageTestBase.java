/*
 * Gives tests a page producer over a temporary template, served by the example Jetty server on a
 * free local port, and a Browser that keeps its cookie. template writes the HTML, page adds the
 * given components, serve starts the server, and stopServer stops it after each test. Browser
 * sends GETs and form POSTs with HttpURLConnection and replays the session cookie, so successive
 * requests share one session's components.
 */
package com.borland.internetbeans;

import example.ExampleServer;
import example.PageServlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Template files, a page served by Jetty on localhost as the example serves it, and a browser with
 * its own cookies.
 */
public abstract class PageTestBase {
  /**
   * JUnit creates the folder before each test and deletes it afterwards.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private Server server;

  File template(String html) throws IOException {
    // newFile picks a unique name, so a test can write several templates.
    File file = folder.newFile();
    Files.write(file.toPath(), html.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  IxPageProducer page(String html, IxComponent[] components) throws IOException {
    IxPageProducer page = new IxPageProducer();
    page.setHtmlFile(template(html).getPath());
    for (int i = 0; i < components.length; i++)
      page.addObject(components[i]);
    return page;
  }

  /**
   * Serves the page and gives its URL.
   */
  String serve(IxPageProducer page) throws Exception {
    // Port 0 lets the system pick a free port; the real port is read back from the first
    // connector.
    server = ExampleServer.start(0, new PageServlet(page));
    return "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/";
  }

  @After
  public void stopServer() throws Exception {
    // Tests that never call serve leave server null.
    if (server != null)
      server.stop();
  }

  static class Browser {
    String cookie;
    String contentType;
    int status;

    String get(String url) throws IOException {
      return new String(fetch(url, null), StandardCharsets.UTF_8);
    }

    String post(String url, String form) throws IOException {
      return new String(fetch(url, form), StandardCharsets.UTF_8);
    }

    byte[] fetch(String url, String form) throws IOException {
      HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      // Replaying the cookie keeps requests in one session, so posted values persist between them.
      if (cookie != null)
        connection.setRequestProperty("Cookie", cookie);
      if (form != null) {
        // setDoOutput makes HttpURLConnection send a POST; the caller supplies the form already
        // URL-encoded.
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.close();
      }
      status = connection.getResponseCode();
      contentType = connection.getContentType();
      String setCookie = connection.getHeaderField("Set-Cookie");
      if (setCookie != null)
        cookie = setCookie.split(";")[0];
      if (status >= 400)
        return new byte[0];
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Copies until read returns -1 at the end of the stream.
      for (int count; (count = in.read(buffer)) > 0;)
        bytes.write(buffer, 0, count);
      in.close();
      return bytes.toByteArray();
    }
  }
}
