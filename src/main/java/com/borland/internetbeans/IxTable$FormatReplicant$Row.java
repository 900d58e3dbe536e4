/*
 * Collects the cells of one parsed table row; the row counts as a header row once any header cell
 * is added.
 */
package com.borland.internetbeans;

import java.util.ArrayList;
import java.util.Map;

public class IxTable$FormatReplicant$Row {
  public Map attributes;
  public ArrayList cells;
  public boolean isHeader = false;

  public void addCell(IxTable$FormatReplicant$Cell cell) {
    isHeader |= cell.isHeader;
    cells.add(cell);
  }

  public IxTable$FormatReplicant$Row(IxTable$FormatReplicant replicant) {
    cells = new ArrayList();
  }
}
