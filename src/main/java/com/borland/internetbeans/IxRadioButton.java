/*
 * A radio button whose own value comes from the tag's value attribute. It is checked when that
 * value equals the bound value; for example, value="red" with a bound "red" is checked.
 */
package com.borland.internetbeans;

import java.util.Map;

public class IxRadioButton extends AbstractIxBooleanInput {
  protected String controlValue;
  public static final String INPUT_TYPE = "radio";

  /**
   * Each render gets a copy, falling back to this object when cloning is refused.
   */
  public IxComponent getRenderDelegate() {
    try {
      return (IxComponent)clone();
    } catch (CloneNotSupportedException ex) {
      return this;
    }
  }

  public String getValue() {
    return controlValue;
  }

  public void mergeTag(String tagName, Map attributes, boolean closed) {
    controlValue = (String)attributes.get("value");
    super.mergeTag(tagName, attributes, closed);
  }

  protected String getInputType() {return INPUT_TYPE;}

  public boolean isChecked() {
    return controlValue != null && controlValue.equals(super.getValue());
  }
}
