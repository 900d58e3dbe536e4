/*
 * Presents one data set as a tuple, whose fields are the current row's columns addressed by index
 * or name, and as a single table. The index methods look up the column name first and then call
 * the name methods. replicate hands out new models over the same data set and the same lock.
 */
package com.borland.internetbeans;

import com.borland.dbswing.DBTableModel;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.table.TableModel;

/**
 * The tuple model of one data set: its tuple is the current row, named by columns, and its one
 * table, number 0, is the data set. All sessions share the data set, so they share one lock that
 * keeps a request's writes apart from other requests' reads.
 */
public class DataSetTupleModel implements TupleModel {
  private DataSet dataSet;
  /**
   * All replicas share this lock, so one session's beginWrite waits until every other session's
   * readers have finished.
   */
  private ReadWriteLock lock;

  public DataSetTupleModel(DataSet dataSet) {
    this(dataSet, new ReentrantReadWriteLock());
  }

  private DataSetTupleModel(DataSet dataSet, ReadWriteLock lock) {
    this.dataSet = dataSet;
    this.lock = lock;
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  public TupleModel replicate() {
    // Same data set and same lock, so sessions see each other's edits.
    return new DataSetTupleModel(dataSet, lock);
  }

  /**
   * The data set needs nothing before the first session or after the last.
   */
  public void init(Binder binder) {
  }

  public void destroy() {
  }

  public void beginRead() {
    lock.readLock().lock();
  }

  public void endRead() {
    lock.readLock().unlock();
  }

  public void beginWrite() {
    lock.writeLock().lock();
  }

  public void endWrite() {
    lock.writeLock().unlock();
  }

  /**
   * A table of the data set, opened first; a failure to open is only printed.
   */
  static TableModel tableOf(DataSet dataSet) {
    // The data set is opened only when it is closed; if opening fails, the table model is still
    // built over it.
    if (!dataSet.isOpen()) {
      try {
        dataSet.open();
      }
      catch (DataSetException ex) {
        ex.printStackTrace();
      }
    }
    // A new table model on every call; nothing is cached.
    DBTableModel model = new DBTableModel();
    model.setDataSet(dataSet);
    return model;
  }

  /**
   * Null but for table 0.
   */
  public TableModel getTable(int id) {
    // getTable(0) wraps the data set; any other number, such as 1 or -1, gives null.
    return id == 0 ? tableOf(dataSet) : null;
  }

  /**
   * A single data set has no named tables.
   */
  public TableModel getTable(String name) {
    return null;
  }

  public Object getObject(int id) {
    // The index is a column position in the data set, and the result is that column's value in the
    // current row.
    return getObject(dataSet.getColumnName(id));
  }

  public Object getObject(String name) {
    return dataSet.getObject(name);
  }

  public String getString(int id) {
    return getString(dataSet.getColumnName(id));
  }

  public String getString(String name) {
    Object value = getObject(name);
    // A null value stays null rather than becoming "", unlike in AbstractIxDataWidget.getValue.
    return value == null ? null : value.toString();
  }

  public void setObject(int id, Object value) {
    setObject(dataSet.getColumnName(id), value);
  }

  public void setObject(String name, Object value) {
    dataSet.setObject(name, value);
  }

  public void setString(int id, String value) {
    // The string is stored as it is, as an object, without conversion.
    setObject(id, value);
  }

  public void setString(String name, String value) {
    setObject(name, value);
  }
}
