// Stand-in for the maker's data set library, which is not served: an in-memory table of named
// columns and rows with a current row, holding only what this project's code calls.
package com.borland.dx.dataset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSet {
  private String[] columnNames;
  private List rows = new ArrayList();
  private int currentRow;
  private boolean open;

  public DataSet(String[] columnNames) {
    this.columnNames = columnNames;
  }

  /**
   * Appends a row; values are given in column order.
   */
  public void addRow(Object[] values) {
    rows.add(values.clone());
  }

  public void open() throws DataSetException {
    open = true;
  }

  public boolean isOpen() {
    return open;
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public int getRowCount() {
    return rows.size();
  }

  public Object getObject(int row, int column) {
    return ((Object[])rows.get(row))[column];
  }

  public void setObject(int row, int column, Object value) {
    ((Object[])rows.get(row))[column] = value;
  }

  /**
   * Reads a column of the current row; null when the data set has no rows.
   */
  public Object getObject(String columnName) {
    return rows.isEmpty() ? null : getObject(currentRow, columnIndex(columnName));
  }

  public void setObject(String columnName, Object value) {
    setObject(currentRow, columnIndex(columnName), value);
  }

  public void goToRow(int row) {
    currentRow = row;
  }

  private int columnIndex(String columnName) {
    int index = Arrays.asList(columnNames).indexOf(columnName);
    if (index < 0)
      throw new IllegalArgumentException("No column " + columnName);
    return index;
  }
}
