/*
 * A text field rendered with type password; all other behaviour comes from IxTextField.
 */
package com.borland.internetbeans;

/**
 * A text field whose input is hidden.
 */
public class IxPassword extends IxTextField {
  public static final String INPUT_TYPE = "password";

  protected String getInputType() {
    return INPUT_TYPE;
  }
}
