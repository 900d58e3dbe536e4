/*
 * An input rendered with type button; unlike IxSubmitButton it reports no features and keeps no
 * listeners.
 */
package com.borland.internetbeans;

/**
 * A button that does nothing in the browser unless a script tells it to.
 */
public class IxPushButton extends AbstractIxInput {
  public static final String INPUT_TYPE = "button";

  protected String getInputType() {
    return INPUT_TYPE;
  }
}
