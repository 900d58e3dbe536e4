/*
 * Carries one parsed cell's attribute map and whether that cell begins its row.
 */
package com.borland.internetbeans;

import java.util.Map;

public class IxTable$CellReplicant {
  public boolean startsRow;
  public Map attributes;

  public IxTable$CellReplicant(Map attributes, boolean startsRow) {
    this.attributes = attributes;
    this.startsRow = startsRow;
  }


}
