package com.borland.internetbeans;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Parses an HTML template and renders it. A tag whose id or form-qualified name matches a
 * registered component is replaced by that component's output, and other markup passes through as
 * text.
 */
public class PageProducer implements Serializable, Cloneable, Renderable, Binder {
  private IxComponent[] components;
  private Renderable[] renderables;
  private volatile boolean built;
  protected Map ixObjects;
  protected Map cartList;
  /**
   * Set of names of form controls found when the HTML document was parsed.
   */
  private Set controlNames;
  /**
   * Set of id attributes and form-qualified control names found when the
   * HTML document was parsed.
   */
  private Set objectNames;

  /**
   * Hint for the size of generated content
   * measured in characters. Updated each time page is rendered so that
   * page producer buffers initially generated pages with sufficient capacity.
   */
  private int contentSizeHint;

  private HtmlParser parser = new HtmlParser();
  /**
   * Name of the HTML file; may be relative or absolute.
   */
  private String htmlFile;
  /**
   * The HTML file parse tree, as an array of {@link ParseUnit}s.
   */
  private ParseUnit[] units;

  /**
   * Finds the first tag after <code>start</code> whose name is one of
   * <code>closureTags</code>. Returns <code>start</code> if there are no
   * closure tags, or the number of units if none is found.
   * @param start index of the component's opening tag in units element array
   */
  private int findClosureIndex(int start, String[] closureTags) {
    // With no closure tags, the component owns only its own tag and has an empty body.
    if (closureTags.length == 0)
      return start;
    int lim = units.length;
    for (int index = start + 1; index < lim; ++index) {
      ParseUnit unit = units[index];
      if (unit.isTag()) {
        String name = unit.getTagName();
        for (int closureIndex = 0; closureIndex < closureTags.length; ++closureIndex) {
          if (name.equals(closureTags[closureIndex]))
            return index;
        }
      }
    }
    // With no closing tag, the component takes the rest of the page.
    return lim;
  }

  private int formIndex;
  private Map formNumbers;

  /**
   * Constructs render state for the current content. Each renderable permits
   * the output of the render() call to be adjusted to the table row
   * or other context.
   */
  private void buildComponents() {
    ArrayList list = new ArrayList();
    ArrayList ctList = new ArrayList();
    StringBuffer sb = new StringBuffer();
    // If no template has been parsed, the page renders only the read-error message from the
    // resource table.
    if (units == null) {
      // "Error reading template file"
      renderables = new Renderable[]{new TextFragment(Res.bundle.getString(1))};
      components = new IxComponent[0];
      return;
    }
    for (int i = 0; i < units.length; ++i) {
      ParseUnit unit = units[i];
      if (unit.isMainTag()) {
        IxComponent component = null;
        // process optional object id attribute
        String id = unit.getIdAttribute();
        if (id != null)
          component = (IxComponent)ixObjects.get(id);
        if (component == null) {
          //process data binding info.
          String name = unit.getNameAttribute();
          if (name != null) {
            int form;
            String formName = unit.getFormName();
            // name attributes live in the form namespace or are explicitly qualified with
            // a form name.  Explicit qualification must fully overide form namespace.
            if (formName != null &&
                formName.length() > 0) {
              // A value of -1 means no form number is known, so the numbered lookup below is
              // skipped.
              form = -1;
              component = (IxComponent)ixObjects.get(AbstractIxControl.controlName(formName, name));
              if (component == null) {
                // form numbers by name are recorded when the page is parsed
                Integer formNumber = (Integer) formNumbers.get(formName);
                if (formNumber != null)
                  form = formNumber.intValue();
              }
            } else {
              // An unqualified name uses the form number that indexForms stored on the unit.
              form = unit.getFormNumber();
            }
            if (component == null &&
                form > -1)
              component = (IxComponent)ixObjects.get(
                           AbstractIxControl.controlName(form, name));
          }
        }
        // Links with an href become IxLink components even when not registered, so they are
        // re-rendered rather than copied as text.
        if (component == null &&
            unit.getTagName().equals("a")) {
          if (unit.getAttribute("href") != null)
            component = new IxLink();
        }
        if (component == null)
          sb.append(unit);
        else {
          // found a component unit
          if (sb.length() > 0) {
            // close out text component
            TextFragment tf = new TextFragment(sb.toString());
            list.add(tf);
            sb.setLength(0);
          }
          // A copy of the attributes is passed because mergeTag removes the ones it consumes.
          component.mergeTag(unit.getTagName(), new HashMap(unit.getAttributes()), unit.isEmptyTag());
          if (!unit.isEmptyTag()) {
            int end = findClosureIndex(i, component.getClosureTags());
            component.mergeBody(units, i + 1, end);
            // Units up to and including end are consumed here, and the loop increment moves past
            // end.
            i = end;
          }
          // The render delegate, not the matched component, is what gets listed and rendered.
          component = component.getRenderDelegate();
          list.add(component);
          ctList.add(component);
        }
      }
      else
        sb.append(unit);
    }
    // last call may not have created a text segment
    if (sb.length() > 0) {
      TextFragment tf = new TextFragment(sb.toString());
      list.add(tf);
    }
    renderables = new Renderable[list.size()];
    list.toArray(renderables);
    components = new IxComponent[ctList.size()];
    ctList.toArray(components);
  }
  /**
   * Gets the text of the current page content, adjusted for the current state
   * of the data models.
   */
  public String getContent() {
    // Start from the largest page seen so far plus slack, so repeat renders rarely grow the
    // buffer. For example, a 30000-character page gives the next render a 31024-character buffer.
    StringBuffer sb = new StringBuffer(contentSizeHint + 1024);
    render(OutputWrapper.newWrapper(sb));
    // The hint only grows.
    contentSizeHint = Math.max(sb.length(), contentSizeHint);
    return sb.toString();
  }

  /**
  * Renders all renderables to OutputWrapper
  */
  protected void render(OutputWrapper output, Renderable[] list) {
    for (int i = 0; i < list.length; i++)
      list[i].render(output);
  }

  /**
   * Renders entire page to OutputWrapper.
   */
  public void render(OutputWrapper output) {
    ensureBuilt();
    render(output, renderables);
  }

  private void ensureBuilt() {
    // The second check stops two threads that both saw false from building twice.
    if(!built) {
      synchronized(this) {
        if (!built) {
          buildComponents();
          built = true;
        }
      }
    }
  }

  /**
   * Each tuple model gets its own component copies. Registered components are cloned once, stored
   * in componentMap under their identifier, and reused at their render positions. Other components
   * are cloned per position, and text fragments are shared.
   */
  protected Renderable[] replicateContentForTupleModel(
    TupleModel model, Map componentMap) {
    ensureBuilt();
    Renderable[] rVal = new Renderable[renderables.length];
    // first replicate anything known to binder;
    Map compPairs = new HashMap();
    for (Iterator it = ixObjects.keySet().iterator(); it.hasNext();) {
      Object key = it.next();
      IxComponent c = (IxComponent)ixObjects.get(key);
      IxComponent clone = c.cloneForTupleModel(model);
      componentMap.put(key, clone);
      compPairs.put(c, clone);
    }
    // follow with whatever else is being rendered;
    for (int index = 0; index < rVal.length; ++index) {
      Renderable r = renderables[index];
      if (r instanceof IxComponent) {
        if (compPairs.containsKey(r))
          rVal[index] = (IxComponent)compPairs.get(r);
        else
          rVal[index] = ((IxComponent)r).cloneForTupleModel(model);
      }
      else
        rVal[index] = renderables[index];
    }
    return rVal;
  }
  /**
   * Not supported here; always returns null.
   */
  public Map getObjectMapByClass(Class clazz) {
    return null;
  }

  /**
   * Not supported here; always returns null.
   */
  public Map getObjectMap() {
    return null;
  }

  /**
   * Returns an array of objects of the class specified.
   * Any object for which at least one of the specified class, superclass, or
   * interface classes is an assignor should be returned.
   */
  public IxComponent[] getObjectsByClass(Class clazz) {
    ensureBuilt();
    // The array is sized for the case where every component matches, then trimmed to the match
    // count.
    IxComponent[] matches = new IxComponent[components.length];
    int ind = 0;
    for (int i=0; i<components.length; i++) {
      if (clazz.isAssignableFrom(components[i].getClass()))
        matches[ind++] = components[i];
    }
    IxComponent[] results = new IxComponent[ind];
    System.arraycopy(matches, 0, results, 0, ind);
    return results;
  }

  /**
   * Returns a array containing all components on the page.
   */
  public IxComponent[] getObjects() {
    ensureBuilt();
    return components;
  }

  public void removeObject(IxComponent object) {
    if (object != null &&
        ixObjects.remove(object.getIdentifier()) != null)
      needsRebuild();
  }

  public void addObject(IxComponent object) {
    if (object != null &&
      ixObjects.put(object.getIdentifier(), object) != object)
      needsRebuild();
  }

  protected void needsRebuild() {
    // force the page to be rebuilt when next needed.
    synchronized(this) {
     built = false;
    }
  }

  public String[] getControlNames() {
    String[] names = new String[controlNames.size()];
    controlNames.toArray(names);
    // The names are sorted so their order does not depend on set iteration.
    Arrays.sort(names);
    return names;
  }
  public String[] getSourceObjects() {
    String[] rVal = new String[objectNames.size()];
    objectNames.toArray(rVal);
    Arrays.sort(rVal);
    return rVal;
  }

  /**
   * Records the ids of all tags, the numbers of named forms, and the names
   * of controls within forms.
   */
  private void indexForms() {
    // Forms are numbered from 0 in document order, and -1 means no form has been seen yet.
    formIndex = -1;
    boolean computeFormNames = false;
    objectNames.clear();
    controlNames.clear();
    formNumbers.clear();

    for (int index = 0; index < units.length; ++index) {
      ParseUnit unit = units[index];
      if (unit.isTag()) {
      // a closing </form> ends the current form
      if (unit.isEndTag()) {
        if (unit.getTagName().equals("form")) {
          // Controls after a closing form tag are not recorded as form controls.
          computeFormNames = false;
        }
      } else {
        //a open tag
        String id = unit.getIdAttribute();
        if (id != null)
          objectNames.add(id);

        if (unit.getTagName().equals("form")) {
          formIndex++;
          String name = unit.getNameAttribute();
          if (name != null)
            formNumbers.put(name, new Integer(formIndex));
          computeFormNames = true;
        } else {
          if (computeFormNames) {
            String tagType = unit.getTagName();
            if (tagType.equals("input") ||
                tagType.equals("select") ||
                tagType.equals("textarea") ||
                tagType.equals("button")) {
              String name = unit.getNameAttribute();
              if (name != null) {
                controlNames.add(name);

                // This is the same form-qualified key that buildComponents looks up.
                id = AbstractIxControl.controlName(formIndex, name);
                objectNames.add(id);
                // buildComponents reads this number back to resolve an unqualified name.
                unit.setFormNumber(formIndex);
              }
            }
          }
        }
      }
      }
    }
  }

  /**
   * Sets the name of the html file to use; also parses it and causes the page
   * to be rebuilt.
   * @param filePath absolute or relative file path.
   */
  public void setHtmlFile(String filePath) throws FileNotFoundException {
    htmlFile = filePath;
    synchronized (this) {
      try {
        // A missing file propagates to the caller and leaves the old state. Other read errors are
        // only printed, the previous units are kept, and the page is still marked for rebuild.
        units = parser.parse(htmlFile);
        indexForms();
      } catch (FileNotFoundException exc) {
        throw exc;
      } catch (IOException myException) {
        myException.printStackTrace();
      }
      built = false;
    }
  }
  /**
   * Gets the absolute or relative path of the html file.
   */
  public String getHtmlFile() {
    return htmlFile;
  }

  public PageProducer() {
    built = false;
    ixObjects = new HashMap();
    cartList = new HashMap();
    objectNames = new HashSet();
    controlNames = new HashSet();
    formNumbers = new HashMap();
    formIndex = -1;
  }
}
