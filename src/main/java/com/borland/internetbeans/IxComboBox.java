/*
 * A select list that shows one visible row, because the constructor fixes its size to 1.
 */
package com.borland.internetbeans;

/**
 * A select that shows one row and takes one choice.
 */
public class IxComboBox extends AbstractIxList {
  public IxComboBox() {
    setSize(1);
  }
}
