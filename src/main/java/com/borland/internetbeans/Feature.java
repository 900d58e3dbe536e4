/*
 * Defines the bit flags that describe how a control takes part in a form post, with a test for
 * each.
 */
package com.borland.internetbeans;

/**
 * The flags that IxComponent.getFeatures combines.
 */
public class Feature {
  /**
   * A control that submits the form: it fires its listeners instead of taking a value.
   */
  public static final int SUBMIT = 1;
  /**
   * A control that the browser leaves out of a post when it is off, so it is cleared then.
   */
  public static final int BOOLEAN_POST = 2;

  public static boolean isSubmit(int features) {
    // Flags are combined with OR, so features 3 tests true for both SUBMIT and BOOLEAN_POST.
    return (features & SUBMIT) != 0;
  }

  public static boolean isBooleanPost(int features) {
    return (features & BOOLEAN_POST) != 0;
  }
}
