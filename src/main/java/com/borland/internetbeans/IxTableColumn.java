/*
 * Describes one displayed column: which model column it reads, how its header and cells are drawn,
 * and whether it opens a new tr. Null renderers make IxTable fall back to its shared header cell
 * or its class-based default renderer. cellAttributes are copied onto the cloned cell renderer at
 * render time.
 */
package com.borland.internetbeans;

import java.util.Map;

public class IxTableColumn {
  /**
   * When true on a column after the first, each model row is split into a new tr at this column.
   */
  private boolean startsRow;
  private Map cellAttributes;
  private CellRenderer cellRenderer;
  private CellRenderer headerRenderer;
  private String headerValue;
  private int modelIndex;

  public Map getCellAttributes() {
    return cellAttributes;
  }

  public void setCellAttributes(Map cellAttributes) {
    this.cellAttributes = cellAttributes;
  }

  public CellRenderer getCellRenderer() {
    return cellRenderer;
  }

  public void setCellRenderer(CellRenderer cellRenderer) {
    this.cellRenderer = cellRenderer;
  }

  public boolean isStartsRow() {
    return startsRow;
  }

  public void setStartsRow(boolean startsRow) {
    this.startsRow = startsRow;
  }

  public CellRenderer getHeaderRenderer() {
    return headerRenderer;
  }

  public void setHeaderRenderer(CellRenderer headerRenderer) {
    this.headerRenderer = headerRenderer;
  }

  public String getHeaderValue() {
    return headerValue;
  }

  public void setHeaderValue(String headerValue) {
    this.headerValue = headerValue;
  }

  public int getModelIndex() {
    return modelIndex;
  }

  public void setModelIndex(int modelIndex) {
    this.modelIndex = modelIndex;
  }

  public IxTableColumn(int modelIndex) {
    setModelIndex(modelIndex);
  }
}
