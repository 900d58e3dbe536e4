package com.borland.internetbeans;

import java.util.Map;

/**
 * <p>Web control that represents an HTML textarea.
 *
 * <p>Beyond standard properties, this control adds rows and cols for its size.
 *
 */
public class IxTextArea extends AbstractIxControl {
  private int cols = 0;
  private int rows = 0;
  /**
   * The textarea body runs from its opening tag up to the first later tag with one of these names,
   * such as the closing textarea tag or the next form control.
   */
  private static final String[] CLOSURE_TAGS = {"textarea", "input", "select", "form"};
  private static final String COLS_ATTRIBUTE = "cols";
  private static final String ROWS_ATTRIBUTE = "rows";
  public static final String TAG_NAME = "textarea";

  /**
   * Gets the <code><b>cols</b></code> attribute of this component.
   * @return the width of the component in characters, as an int.
   */
  public int getCols() {
    return cols;
  }

  /**
   * Sets the <code><b>cols</b></code> attribute of this component.
   * @param value the width of the component in characters, as an int.
   */
  public void setCols(int value) {
    // A negative width is stored as 0, and 0 means no cols attribute is written.
    cols = Math.max(value, 0);
  }

  /**
   * Gets the <code><b>rows</b></code> attribute of this component.
   * @return the height of the component in characters, as an int.
   */
  public int getRows() {
    return rows;
  }

  /**
   * Sets the <code><b>rows</b></code> attribute of this component.
   * @param value the height of the component in characters, as an int.
   */
  public void setRows(int value) {
    rows = Math.max(value, 0);
  }

  protected String[] getClosureTags() {
    return CLOSURE_TAGS;
  }

  protected void assembleElementBody(OutputWrapper output) {
    output.output(getValue());
  }

  protected boolean isElementEmpty() {
    // A textarea always renders with both an opening and a closing tag, even when its value is
    // empty.
    return false;
  }

  /**
   * Extends <code>IxComponent</code> implementation to set rows and cols as appropriate.
   */
  public void mergeTag(String tagName, Map attributes, boolean empty) {
    // handle rows and cols
    String attributeValue = (String)attributes.remove(ROWS_ATTRIBUTE);
    // A template size applies only when no positive size was set in code. The attribute is removed
    // either way so the superclass does not copy it, and a non-numeric value is ignored.
    if (attributeValue != null &&
      getRows() <= 0) {
        try {
          setRows(Integer.parseInt(attributeValue));
        }
        catch (NumberFormatException e) {
          ;
        }
    }
    attributeValue = (String)attributes.remove(COLS_ATTRIBUTE);
    if (attributeValue != null &&
      getCols() <= 0) {
        try {
          setCols(Integer.parseInt(attributeValue));
        }
        catch (NumberFormatException e) {
          ;
        }
    }

    super.mergeTag(tagName, attributes, empty);
  }
  protected void assembleTagAttributes(OutputWrapper output) {
    appendTagAttribute(
     output,
      pairAttribute(
       "name",
        getControlName()));
    // Zero means unset, so no rows attribute is written.
    if (getRows() > 0)
      appendTagAttribute(
        output, pairAttribute(ROWS_ATTRIBUTE, getRows()));
    if (getCols() > 0)
      appendTagAttribute(
        output, pairAttribute(COLS_ATTRIBUTE, getCols()));
  }
  protected String getElementType() {
    return "textarea";
  }
}
