/*
 * Serves a page per HTTP session. The first request in a session builds a RenderState holding a
 * replica of the shared tuple model and copies of the page's components, and stores it in the
 * session under this producer's key. A GET renders the session's copies inside a read bracket on
 * its model. A POST applies request parameters to the session's components inside a write bracket,
 * clears boolean controls that were not posted, and then fires at most one submit event. The kind
 * of model decides which of the session data set and data module getters can return a value.
 */
package com.borland.internetbeans;

import com.borland.dx.dataset.DataModule;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class IxPageProducer extends PageProducer {
  private String sessionKey;
  /**
   * Shared by all producers. nextId hands out 1, 2, 3 and so on under the class lock, so each
   * producer's key is distinct; for example, the 26th gets hex id "1a".
   */
  private static int instanceCount = 0;
  private DataModule dataModule;
  /**
   * Set by setTupleModel from the model's class. getSessionDataSet and getSessionDataModule read
   * it to know which cast applies.
   */
  private int tupleModelKind = 0;
  /**
   * The master model. Each session's replica is stored in its lookup map under this object, so
   * getSessionTupleModel finds the replica only while this field still holds the same model.
   */
  private TupleModel tupleModel;
  private static final int MODULE_KIND = 2;
  private static final int SET_KIND = 1;
  private static final int NONE_KIND = 0;

  private static synchronized int nextId() {
    return ++IxPageProducer.instanceCount;
  }

  /**
   * The shared model is inferred on first use. It is the data module if one is set, otherwise the
   * single distinct data set used by components. With zero or several data sets there is none, and
   * sessions get null. Sessions that start together infer it once.
   */
  private synchronized TupleModel createSessionTupleModel(RenderState sessionState) {
    if (this.tupleModel == null) {
      if (this.dataModule != null)
        setTupleModel(new DataModuleTupleModel(this.dataModule));
      else {
        DataSet[] dataSets = findDataSets();
        if (dataSets.length == 1)
          setTupleModel(new DataSetTupleModel(dataSets[0]));
      }
    }
    if (this.tupleModel != null) {
      // Each session gets its own replica, keyed by the master so that later lookups can find it.
      TupleModel tupleModel = this.tupleModel.replicate();
      sessionState.lookup.put(this.tupleModel, tupleModel);
      return tupleModel;
    } else
      return null;
  }

  public DataSet getSessionDataSet(HttpSession httpSession) {
    if (tupleModelKind == SET_KIND)
      return ((DataSetTupleModel)getSessionTupleModel(httpSession)).getDataSet();
    else
      return null;
  }

  private DataSet[] findDataSets() {
    // A set, so components that share a data set count once; for example, three controls on one
    // data set give a length of one.
    Set set = new HashSet();
    Iterator iterator = ixObjects.keySet().iterator();
    while (iterator.hasNext()) {
      Object ixObject = ixObjects.get(iterator.next());
      if (ixObject instanceof DataSetAware)
        set.add(((DataSetAware)ixObject).getDataSet());
    }
    // Components without a data set add null, which must not count as a data set.
    set.remove(null);
    return (DataSet[]) set.toArray(new DataSet[set.size()]);
  }

  public TupleModel getSessionTupleModel(HttpSession session) {
    try {
      // A session that has no state for this producer throws here, and the method returns null.
      return (TupleModel)((RenderState)session.getAttribute(sessionKey)).lookup.get(tupleModel);
    } catch (NullPointerException npe) {}
    return null;
  }

  public void setTupleModel(TupleModel tupleModel) {
    // Must not be null, because init is called on it at once.
    this.tupleModel = tupleModel;
    this.tupleModel.init(this);
    if (tupleModel instanceof DataModuleTupleModel)
      tupleModelKind = MODULE_KIND;
    else if (tupleModel instanceof DataSetTupleModel)
      tupleModelKind = SET_KIND;
    else
      tupleModelKind = NONE_KIND;
  }

  public DataModule getSessionDataModule(HttpSession session) {
    if (tupleModelKind == MODULE_KIND)
      return ((DataModuleTupleModel)getSessionTupleModel(session)).getDataModule();
    else
      return null;
  }

  public DataModule getDataModule() {
    return dataModule;
  }

  public void setDataModule(DataModule module) {
    dataModule = module;
  }

  public IxComponent getSessionComponent(HttpSession httpSession, IxComponent ixComponent) {
    Map map = getSessionMap(httpSession);
    if (map != null)
      return (IxComponent)map.get(ixComponent.getIdentifier());
    else
      return null;
  }

  private Map getSessionMap(HttpSession session) {
    try {
      return ((RenderState)session.getAttribute(sessionKey)).objects;
    } catch (NullPointerException npe) {}
    return null;
  }

  private Renderable[] getSessionContent(HttpSession session) {
    try {
      return ((RenderState)session.getAttribute(sessionKey)).renderables;
    } catch (NullPointerException npe) {}
    return null;
  }

  private void initSessionContent(RenderState sessionState, TupleModel tupleModel) {
    // Components are copied against the session model, passing the objects map that
    // getSessionComponent and postFields read by identifier.
    sessionState.renderables = this.replicateContentForTupleModel(tupleModel, sessionState.objects);
  }

  protected void postFields(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, HttpSession httpSession) {
    Enumeration enumeration = httpServletRequest.getParameterNames();
    Map map = getSessionMap(httpSession);
    // Starts with every session component and drops each one that appears in the request, leaving
    // those that were not posted.
    Set set = new HashSet(map.values());
    Submitable submitable = null;
    while (enumeration.hasMoreElements()) {
      String name = (String)enumeration.nextElement();
      // The name is looked up in its controlName(0, name) form first, then as posted.
      IxComponent ixComponent = (IxComponent)map.get(AbstractIxControl.controlName(0, name));
      if (ixComponent == null)
        ixComponent = (IxComponent)map.get(name);
      // An image button posts its click point as name.x and name.y.
      if (ixComponent == null && name.endsWith(".x"))
        ixComponent = (IxComponent)map.get(AbstractIxControl.controlName(0, name.substring(0, name.length() - 2)));
      if (ixComponent != null) {
        // Submit controls are only remembered; if several are posted, the last one enumerated is
        // the one fired.
        if (Feature.isSubmit(ixComponent.getFeatures()))
          submitable = (Submitable)ixComponent;
        else
         ixComponent.setRequestParameterValue(httpServletRequest.
                                              getParameter(name));
        set.remove(ixComponent);
      }
    }

    // Components that were not posted (e.g. unchecked boxes) are cleared
    IxComponent usedComponent;
    for (Iterator i = set.iterator(); i.hasNext();)
      if (Feature.isBooleanPost((usedComponent = (IxComponent)i.next()).getFeatures()))
        ((AbstractIxControl)usedComponent).setValue (null);

    // Fired after every field has been applied and cleared, so listeners see the whole posted
    // state.
    if (submitable != null)
      submitable.fireSubmitPerformed(new SubmitEvent(submitable,
    httpServletRequest, httpServletResponse, httpSession));
  }

  private void initSession(HttpSession session) {
    RenderState sessionState = new RenderState(null);
    // The model is replicated before the content, because the content copies are made against that
    // session model.
    initSessionContent(sessionState, createSessionTupleModel(sessionState));
    session.setAttribute(sessionKey, sessionState);
  }

  private HttpSession getOrCreateSession(HttpServletRequest httpServletRequest) {
    // A session is always created if missing; the state is built only when this producer's key is
    // absent from it.
    HttpSession httpSession = httpServletRequest.getSession(true);
    if (httpSession.getAttribute(sessionKey) == null)
      initSession(httpSession);
    return httpSession;
  }

  public void servletPost(HttpServlet httpServlet, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws IOException {
    HttpSession httpSession = getOrCreateSession(httpServletRequest);
    TupleModel tupleModel = getSessionTupleModel(httpSession);
    if (tupleModel == null)
      postFields(httpServletRequest, httpServletResponse, httpSession);
    else {
      // Field updates run between beginWrite and endWrite, and the finally block ends the write
      // even if a listener throws.
      tupleModel.beginWrite();
      try {
        postFields(httpServletRequest, httpServletResponse, httpSession);
      } finally {
        tupleModel.endWrite();
      }
    }
  }

  public void servletGet(HttpServlet httpServlet, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws IOException {
    HttpSession httpSession = getOrCreateSession(httpServletRequest);
    TupleModel tupleModel = getSessionTupleModel(httpSession);
    httpServletResponse.setContentType("text/html");
    OutputWrapper outputWrapper = OutputWrapper.newWrapper(httpServletResponse);
    if (tupleModel == null)
      render(outputWrapper, getSessionContent(httpSession));
    else {
      // Rendering runs between beginRead and endRead, which the finally block closes even on an
      // IOException.
      tupleModel.beginRead();
      try {
        render(outputWrapper, getSessionContent(httpSession));
      } finally {
        tupleModel.endRead();
      }
    }
  }

  public IxPageProducer() {
    // Each producer stores its session state under "<class name>#<hex id>"
    String hexId = Integer.toString(nextId(), 16);
    sessionKey = IxPageProducer.class.getName() + '#' + hexId;
  }
}
