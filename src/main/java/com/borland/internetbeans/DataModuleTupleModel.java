/*
 * Exposes a data module's bean properties as a tuple, addressed by index or by name, through
 * property descriptors read once per instance. replicate makes a fresh module of the same class
 * for each session and keeps the registered module as the shared one. getSessionDataSet maps a
 * data set in the shared module to the one in the same property of the session's module. All reads
 * and writes call the property accessors by reflection, and each instance has its own read-write
 * lock.
 */
package com.borland.internetbeans;

import com.borland.dx.dataset.DataModule;
import com.borland.dx.dataset.DataSet;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.table.TableModel;

/**
 * The tuple model of a data module: its tuple is the module's bean properties, and its tables are
 * the data sets that stand in them. Each session gets a new instance of the module's class, and so
 * its own data sets.
 */
public class DataModuleTupleModel implements TupleModel {
  private DataModule dataModule;
  /**
   * The module registered with the page, from which the sessions' modules are made.
   */
  private DataModule sharedModule;
  private PropertyDescriptor[] properties;
  /**
   * Each instance has its own lock, and replicate builds a new instance, so sessions never wait on
   * each other's locks.
   */
  private ReadWriteLock lock = new ReentrantReadWriteLock();

  public DataModuleTupleModel(DataModule dataModule) {
    // For the registered model, the module is both this model's module and the shared one.
    this(dataModule, dataModule);
  }

  private DataModuleTupleModel(DataModule dataModule, DataModule sharedModule) {
    this.dataModule = dataModule;
    this.sharedModule = sharedModule;
    try {
      // Stopping at Object leaves out getClass, so only the module's own properties are counted.
      properties = Introspector.getBeanInfo(dataModule.getClass(), Object.class).getPropertyDescriptors();
    }
    catch (IntrospectionException ie) {
      throw new IllegalArgumentException(ie.toString());
    }
  }

  public DataModule getDataModule() {
    return dataModule;
  }

  /**
   * The module's class needs a public constructor without arguments.
   */
  public TupleModel replicate() {
    try {
      // The copy keeps sharedModule rather than the module being copied, so a replica of a replica
      // still maps back to the registered module.
      return new DataModuleTupleModel((DataModule)dataModule.getClass().newInstance(), sharedModule);
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot make a session's " + dataModule.getClass().getName() + ": " + e);
    }
  }

  /**
   * The data set that stands in this model's module where the given one stands in the shared
   * module; the given one when it is not the shared module's.
   */
  DataSet getSessionDataSet(DataSet sharedDataSet) {
    for (int index = 0; index < properties.length; index++) {
      // The match is by identity and skips properties without a getter: if property people holds
      // data set A in the shared module and B in this one, passing A returns B.
      if (properties[index].getReadMethod() != null && read(sharedModule, index) == sharedDataSet)
        return (DataSet)read(dataModule, index);
    }
    // A data set that stands in no property of the shared module is used as it is by every
    // session.
    return sharedDataSet;
  }

  private Object read(DataModule module, int index) {
    // Every read calls the getter again, so the model sees at once any property the module
    // reassigns.
    return invoke(properties[index].getReadMethod(), module, new Object[0]);
  }

  private static Object invoke(Method method, Object target, Object[] arguments) {
    try {
      return method.invoke(target, arguments);
    }
    catch (Exception e) {
      // Reflection failures, including an exception the accessor throws, become unchecked
      // exceptions.
      throw new IllegalStateException("Cannot call " + method + ": " + e);
    }
  }

  private int indexOf(String name) {
    // A linear, case-sensitive search by name in which the first match wins; an unknown name
    // throws.
    for (int index = 0; index < properties.length; index++) {
      if (properties[index].getName().equals(name))
        return index;
    }
    throw new IllegalArgumentException("No property " + name + " in " + dataModule.getClass().getName());
  }

  /**
   * The module needs nothing before the first session or after the last.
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
   * The table of the data set in the property numbered <code>id</code>, in name order.
   */
  public TableModel getTable(int id) {
    // The property must hold a DataSet or the cast throws; tableOf opens the data set if it is
    // closed.
    return DataSetTupleModel.tableOf((DataSet)getObject(id));
  }

  /**
   * The table of the data set in the named property.
   */
  public TableModel getTable(String name) {
    return getTable(indexOf(name));
  }

  public Object getObject(int id) {
    return read(dataModule, id);
  }

  public Object getObject(String name) {
    return getObject(indexOf(name));
  }

  public String getString(int id) {
    Object value = getObject(id);
    return value == null ? null : value.toString();
  }

  public String getString(String name) {
    return getString(indexOf(name));
  }

  public void setObject(int id, Object value) {
    // Calls the property's setter with the value as its only argument.
    invoke(properties[id].getWriteMethod(), dataModule, new Object[] {value});
  }

  public void setObject(String name, Object value) {
    setObject(indexOf(name), value);
  }

  public void setString(int id, String value) {
    // The string is passed without conversion, so the property's setter must accept a String or
    // the reflective call fails.
    setObject(id, value);
  }

  public void setString(String name, String value) {
    setObject(name, value);
  }
}
