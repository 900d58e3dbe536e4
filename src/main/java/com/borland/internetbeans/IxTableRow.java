/*
 * Writes only the tr start tag on render, taking its attributes from a template row's map or from
 * a class given to a constructor. The table writes the cells and then calls renderEndTag. The
 * attribute and body hooks are empty because every attribute lives in customAttributes.
 */
package com.borland.internetbeans;

import java.util.Map;

/**
 * A table row's tags: render writes the start tag with the row's attributes, renderEndTag the end
 * tag; the cells between are the table's.
 */
public class IxTableRow extends IxComponent {
  private static final String[] CLOSURE_TAGS = {"tr"};
  public static final String TAG_NAME = "tr";

  /**
   * Overrides IxComponent.render so neither body nor end tag is written; because isElementEmpty is
   * false, the start tag ends with > and is left open.
   */
  public void render(OutputWrapper output) {
    renderStartTag(output);
  }

  public void renderEndTag(OutputWrapper output) {
    // Callers must pair each render with one renderEndTag after the cells.
    output.output("</" + TAG_NAME + ">");
  }

  protected void assembleTagAttributes(OutputWrapper output) {
  }

  protected void assembleElementBody(OutputWrapper output) {
  }

  protected boolean isElementEmpty() {
    return false;
  }

  protected String[] getClosureTags() {
    return CLOSURE_TAGS;
  }

  protected String getElementType() {
    return TAG_NAME;
  }

  /**
   * A template row's attributes; null for a row without them.
   */
  public IxTableRow(Map attributes) {
    // The attribute map is still empty here, so mergeTag takes every template attribute.
    if (attributes != null)
      mergeTag(TAG_NAME, attributes, false);
  }

  public IxTableRow(String cssClass) {
    // A null class leaves the row with no class attribute.
    setCssClass(cssClass);
  }

  public IxTableRow() {
  }
}
