/*
 * A list control that starts as single-selection, showing three rows.
 */
package com.borland.internetbeans;

public class IxListBox extends AbstractIxList {
  public void setMultiple(boolean inMultiple) {
    super.setMultiple(inMultiple);
  }

  public boolean isMultiple() {
    return super.isMultiple();
  }

  public IxListBox() {
    super();
    setMultiple(false);
    setSize (3);
  }
}
