/*
 * Binds a plain element such as a span to a data value. It keeps the tag name it was merged from,
 * closes with that same tag, and writes only the value as its body, with no attributes.
 */
package com.borland.internetbeans;

import java.util.Map;

public class IxSpan extends AbstractIxDataWidget {
  private boolean elementEmpty;
  private String elementType;
  private String[] closureTags;

  public void mergeTag(String tagName, Map attributes, boolean closed) {
    elementType = tagName;
    closureTags = new String[] {tagName};
    // A self-closed tag marks the element empty.
    elementEmpty = closed;
    super.mergeTag(tagName, attributes, closed);
  }

  protected String[] getClosureTags() {
    return closureTags;
  }

  protected void assembleElementBody(OutputWrapper oswrapper) {
    oswrapper.output(getValue());
  }

  protected boolean isElementEmpty() {
    return elementEmpty;
  }

  protected void assembleTagAttributes(OutputWrapper oswrapper) {}

  protected String getElementType() {
    return elementType;
  }
}
