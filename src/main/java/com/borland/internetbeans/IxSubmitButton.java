/*
 * An input of type submit that reports Feature.SUBMIT and hands listener registration and firing
 * to a SubmitSupport. A posted form reaches the listeners through fireSubmitPerformed.
 */
package com.borland.internetbeans;

/**
 * A button that submits its form; a post made with it fires its submit listeners.
 */
public class IxSubmitButton extends AbstractIxInput implements Submitable {
  /**
   * Object.clone copies this reference, so copies made by cloneForTupleModel share one listener
   * list; it is transient and so not serialized.
   */
  private transient SubmitSupport support = new SubmitSupport();
  public static final String INPUT_TYPE = "submit";

  public void fireSubmitPerformed(SubmitEvent submitEvent) {
    support.fireSubmitPerformed(submitEvent);
  }

  public void addSubmitListener(SubmitListener listener) {
    support.addSubmitListener(listener);
  }

  public void removeSubmitListener(SubmitListener listener) {
    support.removeSubmitListener(listener);
  }

  public int getFeatures() {
    // The only flag this control sets; IxComponent's default is 0.
    return Feature.SUBMIT;
  }

  protected String getInputType() {
    return INPUT_TYPE;
  }
}
