/*
 * Exposes a column-name array and a row-major two-dimensional data array as a Swing table model in
 * which every cell is editable.
 */
package com.borland.internetbeans;

import javax.swing.table.AbstractTableModel;

class ArrayTableModel extends AbstractTableModel {
  private final Object[] columnNames;
  private final Object[][] data;

  ArrayTableModel(Object[] columnNames, Object[][] data) {
    this.columnNames = columnNames;
    this.data = data;
  }

  public void setValueAt(Object value, int row, int col) {
    // Writes into the caller's array, which the constructor stores without copying, then notifies
    // listeners of this one cell.
    data[row][col] = value;
    fireTableCellUpdated(row, col);
  }

  public boolean isCellEditable(int row, int column) {
    return true;
  }

  public Object getValueAt(int row, int column) {
    return data[row][column];
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public int getRowCount() {
    return data.length;
  }

  public String getColumnName(int column) {
    return columnNames[column].toString();
  }
}
