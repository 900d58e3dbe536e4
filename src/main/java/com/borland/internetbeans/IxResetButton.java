/*
 * An input rendered with type reset; it reports no features, so it has no submit listeners.
 */
package com.borland.internetbeans;

/**
 * A button that resets its form in the browser.
 */
public class IxResetButton extends AbstractIxInput {
  public static final String INPUT_TYPE = "reset";

  protected String getInputType() {
    return INPUT_TYPE;
  }
}
