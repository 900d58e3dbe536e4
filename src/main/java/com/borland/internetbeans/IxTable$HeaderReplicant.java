/*
 * Adds a cell's normalized heading text, matched against normalized model column names, and its
 * trimmed text used as the header label.
 */
package com.borland.internetbeans;

import java.util.Map;

public class IxTable$HeaderReplicant
    extends IxTable$CellReplicant {
  public String description;
  public String fieldName;

  public IxTable$HeaderReplicant(String fieldName, String description,
                                 Map attributes, boolean startsRow) {
    super(attributes, startsRow);
    this.fieldName = fieldName;
    this.description = description;
  }
}
