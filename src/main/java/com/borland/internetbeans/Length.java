/*
 * Holds a length attribute's text unparsed; toString returns it unchanged, so "50%" stays "50%".
 */
package com.borland.internetbeans;

/**
 * A length attribute such as <code>100</code> or <code>50%</code>, kept as its attribute text.
 */
public class Length {
  private String text;

  public Length(String text) {
    this.text = text;
  }

  public String toString() {
    return text;
  }
}
