/*
 * Connects one page producer to the servlet API by sending every GET and POST to it.
 */
package example;

import com.borland.internetbeans.IxPageProducer;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves one page producer: a GET shows the page, a POST takes the posted form and shows the page
 * again.
 */
public class PageServlet extends HttpServlet {
  /**
   * One producer serves every request to this servlet, so concurrent requests share it.
   */
  protected final IxPageProducer producer;

  public PageServlet(IxPageProducer producer) {
    this.producer = producer;
  }

  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    producer.servletGet(this, request, response);
  }

  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
    producer.servletPost(this, request, response);
    // After the post is applied, the page is rendered again in the same response, so a post shows
    // the updated values without a redirect.
    producer.servletGet(this, request, response);
  }
}
