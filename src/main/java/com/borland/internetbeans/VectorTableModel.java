/*
 * Exposes a Vector of column names and a Vector of row Vectors as a Swing table model in which
 * every cell is editable.
 */
package com.borland.internetbeans;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class VectorTableModel extends AbstractTableModel {
  private final Vector columnNames;
  private final Vector rows;

  VectorTableModel(Vector columnNames, Vector rows) {
    this.columnNames = columnNames;
    this.rows = rows;
  }

  public void setValueAt(Object value, int row, int col) {
    ((Vector)rows.elementAt(row)).setElementAt(value, col);
    fireTableCellUpdated(row, col);
  }

  public boolean isCellEditable(int row, int column) {
    return true;
  }

  public Object getValueAt(int row, int column) {
    // Each row must be a Vector; a row of another type throws ClassCastException, and a row that
    // is too short throws ArrayIndexOutOfBoundsException.
    return ((Vector)rows.elementAt(row)).elementAt(column);
  }

  public int getColumnCount() {
    return columnNames.size();
  }

  public int getRowCount() {
    return rows.size();
  }

  public String getColumnName(int column) {
    return columnNames.elementAt(column).toString();
  }
}
