package com.borland.internetbeans;

import javax.swing.table.TableModel;

/**
 * Defines the data model interface by which web components read table and
 * tuple properties.
 */
public interface TupleModel {
  /**
   * Attribute key for a tuple model; the name of this interface.
   */
  String ATTRIBUTE_KEY = TupleModel.class.getName();


  void destroy();

  void endWrite();
  void setObject(int id, Object value);
  void setObject(String name, Object value);
  void setString(int id, String value);
  void setString(String name, String value);
  void beginWrite();
  void endRead();
  TableModel getTable(int id);
  TableModel getTable(String name);
  Object getObject(int id);
  Object getObject(String name);
  String getString(int id);
  String getString(String name);

  /**
   * These are two distinct negative ordinal markers, so neither can equal a zero-based position.
   */
  int UNRESOLVED_ORDINAL = -1;
  int RESOLVED_NOOP_ORDINAL = -2;

  void beginRead();
  TupleModel replicate();
  void init(Binder binder);
}
