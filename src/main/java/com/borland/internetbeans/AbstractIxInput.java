/*
 * Renders a control as an empty input element. The type, name and value come from the control, and
 * they override the template's type and value.
 */
package com.borland.internetbeans;

import java.util.Map;

/**
 * An input element, of the type that getInputType gives.
 */
public abstract class AbstractIxInput extends AbstractIxControl {
  private static final String[] CLOSURE_TAGS = {};

  protected abstract String getInputType();

  /**
   * The template's value only fills an unset own value: a button's caption, or a field's default.
   */
  public void mergeTag(String tagName, Map attributes, boolean empty) {
    // The type is always the one getInputType gives, so the template's type is dropped.
    attributes.remove("type");
    String templateValue = (String)attributes.remove("value");
    // A value set before the merge wins: a template value of "Save" becomes the value only if
    // nothing has set one.
    if (templateValue != null && value == null)
      value = templateValue;
    super.mergeTag(tagName, attributes, empty);
  }

  /**
   * An empty value writes no value attribute.
   */
  protected void assembleTagAttributes(OutputWrapper output) {
    appendTagAttribute(output, pairAttribute("type", getInputType()));
    appendTagAttribute(output, pairAttribute("name", getControlName()));
    // For a bound control this is the column's value, not the template's.
    String value = getValue();
    // getValue here never returns null, but a subclass may override it, so the null check still
    // matters.
    if (value != null && value.length() > 0)
      appendTagAttribute(output, pairAttribute("value", value));
  }

  protected void assembleElementBody(OutputWrapper output) {
  }

  protected boolean isElementEmpty() {
    return true;
  }

  protected String[] getClosureTags() {
    return CLOSURE_TAGS;
  }

  protected String getElementType() {
    return "input";
  }
}
