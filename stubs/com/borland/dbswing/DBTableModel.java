// Stand-in for the maker's data-aware Swing library, which is not served: a TableModel whose rows,
// columns, names and values are those of a DataSet.
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;

import javax.swing.table.AbstractTableModel;

public class DBTableModel extends AbstractTableModel {
  private DataSet dataSet;

  public void setDataSet(DataSet dataSet) {
    this.dataSet = dataSet;
  }

  public int getRowCount() {
    return dataSet.getRowCount();
  }

  public int getColumnCount() {
    return dataSet.getColumnCount();
  }

  public String getColumnName(int column) {
    return dataSet.getColumnName(column);
  }

  public Object getValueAt(int row, int column) {
    return dataSet.getObject(row, column);
  }
}
