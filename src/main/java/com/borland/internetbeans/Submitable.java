/*
 * Implemented by IxSubmitButton, which hands all three methods to its SubmitSupport.
 */
package com.borland.internetbeans;

/**
 * A control that submits its form and tells its listeners.
 */
public interface Submitable {
  void fireSubmitPerformed(SubmitEvent submitEvent);
  void addSubmitListener(SubmitListener listener);
  void removeSubmitListener(SubmitListener listener);
}
