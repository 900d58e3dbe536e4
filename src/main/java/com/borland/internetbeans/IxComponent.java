/*
 * Renders a page element that takes the place of a template tag. render writes the start tag, then
 * the body and an end tag unless the element is empty. The start tag first takes the subclass's
 * own attributes from assembleTagAttributes, then every entry of customAttributes. mergeTag fills
 * customAttributes from the template without overwriting values already set in code. Subclasses
 * supply the element name, whether it is empty, its closure tags and its body. cloneForTupleModel
 * makes per-model copies that get their own attribute map but share every other field reference
 * with the original.
 */
package com.borland.internetbeans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the live components of a page. A component replaces a template tag: it renders the
 * element again from its own attributes, the template tag's attributes and its own body.
 */
public abstract class IxComponent implements Renderable, Cloneable {
  /**
   * The attributes written as they are: the template tag's and those set in code. Never null.
   */
  protected Map customAttributes = new HashMap();
  /**
   * The model this component reads from, or null; cloneForTupleModel points each copy at its own
   * model.
   */
  protected TupleModel tupleModel;
  /**
   * Null until setElementId is called, in which case getIdentifier also gives null.
   */
  private String elementId;

  protected abstract String getElementType();

  protected abstract boolean isElementEmpty();

  /**
   * The names of the tags that end this component's element in a template.
   */
  protected abstract String[] getClosureTags();

  protected abstract void assembleTagAttributes(OutputWrapper output);

  protected abstract void assembleElementBody(OutputWrapper output);

  /**
   * For example, an IxLink gives <a href="...">body</a>, while an empty element ends with its
   * self-closed start tag and writes nothing more.
   */
  public void render(OutputWrapper output) {
    renderStartTag(output);
    if (!isElementEmpty()) {
      assembleElementBody(output);
      output.output("</" + getElementType() + ">");
    }
  }

  /**
   * Writes the start tag, self-closed when the element is empty.
   */
  protected void renderStartTag(OutputWrapper output) {
    output.output("<" + getElementType());
    assembleTagAttributes(output);
    // Merged attributes come after the subclass's own, which is why the rendered inputs show type,
    // name and value before template attributes such as maxlength and class.
    assembleMergedAttributes(output);
    // Must agree with render's own isElementEmpty test, or an element would be self-closed and
    // still get a body and end tag, or get neither.
    output.output(isElementEmpty() ? " />" : ">");
  }

  protected void assembleMergedAttributes(OutputWrapper output) {
    for (Iterator it = customAttributes.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry)it.next();
      String name = (String)entry.getKey();
      // A null value writes the bare name, as for checked; otherwise the pair is written with its
      // value escaped.
      appendTagAttribute(output, entry.getValue() == null ? name
          : pairAttribute(name, (String)entry.getValue()));
    }
  }

  /**
   * Takes the template tag's attributes. Attributes already set, in code or by an earlier merge,
   * are kept.
   */
  public void mergeTag(String tagName, Map attributes, boolean empty) {
    for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry)it.next();
      // containsKey rather than get, so an attribute set in code to null, which is a bare
      // attribute, still blocks the template's value; for example, class="wide" set in code beats
      // the template's class="narrow".
      if (!customAttributes.containsKey(entry.getKey()))
        customAttributes.put(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Takes the template units between this component's tag and its closure tag; by default they are
   * dropped.
   */
  public void mergeBody(ParseUnit[] units, int firstIndex, int lastIndex) {
  }

  /**
   * The component that takes this one's place in the page.
   */
  public IxComponent getRenderDelegate() {
    return this;
  }

  /**
   * The key under which a page registers this component: its element id.
   */
  public String getIdentifier() {
    // Null until setElementId is called.
    return elementId;
  }

  public String getElementId() {
    return elementId;
  }

  public void setElementId(String elementId) {
    this.elementId = elementId;
  }

  /**
   * The flags of {@link Feature} that apply to this component.
   */
  public int getFeatures() {
    // No flags by default; IxSubmitButton returns Feature.SUBMIT.
    return 0;
  }

  /**
   * Takes the value posted under this component's identifier; ignored by default.
   */
  public void setRequestParameterValue(String value) {
  }

  /**
   * A copy bound to the given model, with its own attribute map.
   */
  protected IxComponent cloneForTupleModel(TupleModel newTupleModel) {
    try {
      IxComponent clone = (IxComponent)clone();
      // Object.clone copies fields shallowly, so without a fresh map a setAttribute on the copy
      // would also change the original.
      clone.customAttributes = new HashMap(customAttributes);
      clone.tupleModel = newTupleModel;
      return clone;
    }
    catch (CloneNotSupportedException cnse) {
      // Object.clone does not throw this for a Cloneable class; it is turned into an Error so
      // callers need not catch a checked exception.
      throw new InternalError(cnse.toString());
    }
  }

  public TupleModel getTupleModel() {
    return tupleModel;
  }

  public void setTupleModel(TupleModel tupleModel) {
    this.tupleModel = tupleModel;
  }

  /**
   * A null value writes the attribute without a value.
   */
  public void setAttribute(String name, String value) {
    customAttributes.put(name, value);
  }

  /**
   * Null when the attribute is not set.
   */
  protected Length getLengthAttribute(String name) {
    String value = (String)customAttributes.get(name);
    // The text is kept as written, so "50%" stays "50%".
    return value == null ? null : new Length(value);
  }

  protected int getIntAttribute(String name, int defaultValue) {
    try {
      // An unset attribute gives parseInt(null), which throws NumberFormatException, so unset and
      // non-numeric values both fall back: "12" gives 12, and "abc" or a missing value gives
      // defaultValue.
      return Integer.parseInt((String)customAttributes.get(name));
    }
    catch (NumberFormatException nfe) {
      return defaultValue;
    }
  }

  public String getCssClass() {
    return (String)customAttributes.get("class");
  }

  /**
   * A null class removes the attribute.
   */
  public void setCssClass(String value) {
    if (value == null)
      customAttributes.remove("class");
    else
      customAttributes.put("class", value);
  }

  protected void appendTagAttribute(OutputWrapper output, String attribute) {
    // The leading space separates each attribute from the element name or the attribute before it.
    output.output(' ');
    output.output(attribute);
  }

  /**
   * Gives <code>name="value"</code> with the value escaped; a null value is empty.
   */
  protected String pairAttribute(String name, String value) {
    // For example, pairAttribute("title", "say \"hi\"") gives title="say &quot;hi&quot;".
    return name + "=\"" + escapeMarkup(value == null ? "" : value) + '"';
  }

  /**
   * Digits need no escaping.
   */
  protected String pairAttribute(String name, int value) {
    return name + "=\"" + value + '"';
  }

  /**
   * Replaces the five markup-significant characters with entities, so bob <1> becomes bob
   * &lt;1&gt;; a null text throws NullPointerException at text.length().
   */
  protected static String escapeMarkup(String text) {
    // Sized for text with no entities; the buffer grows when replacements make the output longer.
    StringBuffer out = new StringBuffer(text.length());
    for (int ii = 0; ii < text.length(); ii++) {
      char chr = text.charAt(ii);
      switch (chr) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(chr);
      }
    }
    return out.toString();
  }
}
