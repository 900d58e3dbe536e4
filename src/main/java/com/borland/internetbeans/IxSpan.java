package com.borland.internetbeans;

import java.util.Map;

public class IxSpan extends AbstractIxDataWidget {
  private boolean elementEmpty;
  private String elementType;
  private String[] closureTags;

  /**
   * Reuses the merged tag name as both element and closing tag, so merging a div writes and closes
   * a div.
   */
  public void mergeTag(String s, Map map, boolean flag) {
    elementType = s;
    closureTags = new String[] {s};
    elementEmpty = flag;
    super.mergeTag(s, map, flag);
  }

  protected String[] getClosureTags() {
    return closureTags;
  }

  protected void assembleElementBody(OutputWrapper oswrapper) {
    // The body is the bound value.
    oswrapper.output(getValue());
  }

  protected boolean isElementEmpty() {
    return elementEmpty;
  }

  /**
   * No attributes are written.
   */
  protected void assembleTagAttributes(OutputWrapper oswrapper) {}

  protected String getElementType() {
    return elementType;
  }
}
