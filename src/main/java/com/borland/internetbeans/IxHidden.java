/*
 * An input control rendered with type hidden; everything else comes from AbstractIxInput.
 */
package com.borland.internetbeans;

/**
 * A hidden field: its value goes out with the page and comes back with the post.
 */
public class IxHidden extends AbstractIxInput {
  public static final String INPUT_TYPE = "hidden";

  protected String getInputType() {
    return INPUT_TYPE;
  }
}
