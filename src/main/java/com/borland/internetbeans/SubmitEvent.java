/*
 * Carries the servlet request, response and session of a page submit as read-only properties, with
 * the source passed to EventObject.
 */
package com.borland.internetbeans;

import java.util.EventObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Event describing a page submit, carrying the request, response and session.
 */
public class SubmitEvent extends EventObject {
  private HttpSession session;
  private HttpServletResponse response;
  private HttpServletRequest request;

  public HttpSession getSession() {
    return this.session;
  }

  public HttpServletResponse getResponse() {
    return this.response;
  }

  public HttpServletRequest getRequest() {
    return this.request;
  }

  public SubmitEvent(Object source,
                     HttpServletRequest req,
                     HttpServletResponse resp,
                     HttpSession session) {
    // EventObject rejects a null source with IllegalArgumentException; request, response and
    // session are stored without any check.
    super(source);
    this.request = req;
    this.response = resp;
    this.session = session;
  }
}
