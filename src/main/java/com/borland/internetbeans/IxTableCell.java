/*
 * Renders one table cell as a td, or as a th when flagged as a header. It acts as a CellRenderer
 * that stores the given value on itself and returns itself as the renderable. Because that value
 * lives on the instance, IxTable clones the renderer per column before use.
 */
package com.borland.internetbeans;

import java.util.HashMap;
import java.util.Map;

public class IxTableCell
    extends IxComponent
    implements CellRenderer {
  protected String value;
  protected boolean header;

  /**
   * The clone gets its own copy of customAttributes, so attributes set on it do not reach the
   * original; null is returned if cloning is refused.
   */
  public CellRenderer cloneRenderer() {
    IxTableCell clone;
    try {
      clone = (IxTableCell) clone();
      clone.customAttributes = new HashMap(customAttributes);
    }
    catch (CloneNotSupportedException cnse) {
      return null;
    }
    return clone;
  }

  public Renderable getCellRenderable(IxTable table, Object value, int row,
                                      int column) {
    // A null value renders as "null". Body text is escaped, so "a<b" becomes "a&lt;b", while
    // header text is output as given.
    String text = (value == null) ? "null" : value.toString();
    this.value = this.header ? text : escapeMarkup(text);
    return this;
  }

  static final String VALIGN_ATTR = "valign";
  static final String ALIGN_ATTR = "align";
  static final String COLSPAN_ATTR = "colspan";
  static final String ROWSPAN_ATTR = "rowspan";

  protected void assembleTagAttributes(OutputWrapper out) {
  }

  private static final String[] CLOSURE_TAGS = { IxTableCell.TAG_NAME,
      IxTableCell.HEADER_TAG, "tr", "tbody", "thead", "tfoot", "table" };

  protected String[] getClosureTags() {
    return CLOSURE_TAGS;
  }

  protected void assembleElementBody(OutputWrapper out) {
    out.output(value);
  }

  public static final String HEADER_TAG = "th";
  public static final String TAG_NAME = "td";

  protected String getElementType() {
    return this.header ? HEADER_TAG : TAG_NAME;
  }

  protected boolean isElementEmpty() {
    return false;
  }

  //convenience constructors
  public IxTableCell(Map attributes, boolean isHeader) {
    // Attributes are merged under the td tag name even for header cells.
    if (attributes != null) {
      mergeTag(TAG_NAME, attributes, false);
    }
    this.header = isHeader;
  }

  public IxTableCell(boolean isHeader) {
    this(null, isHeader);
  }

  public IxTableCell() {
    this(null, false);
  }

}
