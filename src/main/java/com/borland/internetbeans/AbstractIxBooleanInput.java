/*
 * Renders an input element whose checked attribute follows isChecked. It flags itself for boolean
 * posting, so a post that leaves it out clears it.
 */
package com.borland.internetbeans;

import java.util.Map;

/**
 * An input that is on or off. The browser leaves it out of a post when it is off, so a post
 * without it clears it.
 */
public abstract class AbstractIxBooleanInput extends AbstractIxInput {
  public abstract boolean isChecked();

  public int getFeatures() {
    return Feature.BOOLEAN_POST;
  }

  /**
   * The template's value and checked state are not the control's value.
   */
  public void mergeTag(String tagName, Map attributes, boolean empty) {
    // Removed before AbstractIxInput.mergeTag sees them, so the template's value never becomes the
    // own value.
    attributes.remove("value");
    attributes.remove("checked");
    super.mergeTag(tagName, attributes, empty);
  }

  protected void assembleTagAttributes(OutputWrapper output) {
    // The superclass writes type, name and value; checked is then added as a bare attribute.
    super.assembleTagAttributes(output);
    if (isChecked())
      appendTagAttribute(output, "checked");
  }
}
