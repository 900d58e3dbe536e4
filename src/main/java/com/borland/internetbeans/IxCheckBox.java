/*
 * Renders a checkbox input whose value is always stored as the string true or false; its checked
 * state and its handling of posted values follow from that.
 */
package com.borland.internetbeans;

/**
 * A check box, checked while its value is true.
 */
public class IxCheckBox extends AbstractIxBooleanInput {
  public static final String INPUT_TYPE = "checkbox";

  public boolean isChecked() {
    // Boolean.valueOf ignores case, so "TRUE" checks the box, and anything else, including "",
    // leaves it clear.
    return Boolean.valueOf(getValue()).booleanValue();
  }

  /**
   * Keeps the value true or false; null, which a post that leaves the box out sets, is false.
   */
  public void setValue(String value) {
    // "yes" is stored as "false" and "True" as "true".
    super.setValue(String.valueOf(Boolean.valueOf(value)));
  }

  /**
   * A ticked box is posted with whatever its value attribute says, so any posted value is true.
   */
  public void setRequestParameterValue(String value) {
    setValue("true");
  }

  protected String getInputType() {
    return INPUT_TYPE;
  }
}
