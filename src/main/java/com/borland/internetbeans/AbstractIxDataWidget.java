/*
 * Holds a component's value either in a column of a data set's current row or in its own field,
 * and chooses between them by whether both a data set and a column are set. getValue and setValue
 * both follow that choice. A copy made for a data module's session is pointed at that session's
 * data set.
 */
package com.borland.internetbeans;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

/**
 * A component whose value is a column of a data set's current row, or its own value while it is
 * not bound to a column.
 */
public abstract class AbstractIxDataWidget extends IxComponent implements DataSetAware {
  private DataSet dataSet;
  private String columnName;
  /**
   * The own value, used while the widget is not bound.
   */
  protected String value;

  public DataSet getDataSet() {
    return dataSet;
  }

  public void setDataSet(DataSet dataSet) {
    this.dataSet = dataSet;
  }

  public String getColumnName() {
    return columnName;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  private boolean isBound() {
    // Both are needed: a data set without a column name leaves the widget unbound, using its own
    // value.
    return dataSet != null && columnName != null;
  }

  /**
   * The bound column's value in the current row, or the own value; empty rather than null.
   */
  public String getValue() {
    // Example: when the current row holds "Ada" in name, a widget bound to name returns "Ada"; an
    // unbound widget whose own value is null returns "".
    Object current = isBound() ? dataSet.getObject(columnName) : value;
    return current == null ? "" : current.toString();
  }

  /**
   * Writes the bound column of the current row, or the own value.
   */
  public void setValue(String value) {
    // Writes go to the current row, so every widget bound to the same data set and column sees the
    // new value at once.
    if (isBound())
      dataSet.setObject(columnName, value);
    else
      this.value = value;
  }

  /**
   * A copy for a data module's session reads and writes the data set that stands in the same
   * property of the session's module.
   */
  protected IxComponent cloneForTupleModel(TupleModel newTupleModel) {
    AbstractIxDataWidget clone = (AbstractIxDataWidget)super.cloneForTupleModel(newTupleModel);
    // Only data module models have data sets per session; with any other model, or with no data
    // set, the copy keeps the shared one.
    if (newTupleModel instanceof DataModuleTupleModel && dataSet != null)
      clone.dataSet = ((DataModuleTupleModel)newTupleModel).getSessionDataSet(dataSet);
    return clone;
  }
}
