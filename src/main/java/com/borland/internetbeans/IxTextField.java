package com.borland.internetbeans;

import java.util.Map;

/**
 * <p>Web control that represents an HTML text field.
 *
 * <p>Beyond standard properties, this control adds a maximum size field.
 *
 */
public class IxTextField extends AbstractIxInput {
  /**
   * A value of 0 or less means no maxlength attribute is written.
   */
  private int maxLength = 0;
  private static final String MAXLENGTH_ATTRIBUTE = "maxlength";
  public static final String INPUT_TYPE = "text";

  /**
   * Gets the <code><b>maxlength</b></code> attribute of this component.
   * @return the maximum length of the component value as an int.
   */
  public int getMaxLength() {
    return maxLength;
  }

  /**
   * Sets the <code><b>maxlength</b></code> attribute of this component.
   * @param value the maximum length of the component value as an int.
   */
  public void setMaxLength(int value) {
    maxLength = value;
  }

  /**
   * Extends <code>IxComponent</code> implementation to set maxlength as appropriate.
   */
  public void mergeTag(String tagName, Map attributes, boolean empty) {
    String attributeValue = (String)attributes.remove(MAXLENGTH_ATTRIBUTE);
    // A template value only fills an unset length, so a value set in code wins. The attribute is
    // removed so the superclass does not copy it, and a non-numeric value is ignored.
    if (attributeValue != null &&
     getMaxLength() <= 0) {
        try {
          setMaxLength(Integer.parseInt(attributeValue));
        }
        catch (NumberFormatException e) {
          ;
        }
    }

    super.mergeTag(tagName, attributes, empty);
  }

  protected void assembleTagAttributes(OutputWrapper output) {
    super.assembleTagAttributes(output);
    if (getMaxLength() > 0)
      appendTagAttribute(
        output, pairAttribute(MAXLENGTH_ATTRIBUTE, getMaxLength()));
  }
  protected String getInputType() {
    return INPUT_TYPE;
  }
}
