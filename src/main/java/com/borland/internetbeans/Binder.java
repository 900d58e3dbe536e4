/*
 * Declares how components are added to a page, removed from it and looked up, as arrays or maps,
 * all of them or only those of a class.
 */
package com.borland.internetbeans;

import java.util.Map;

/**
 * The registry of a page's components, as a tuple model sees it.
 */
public interface Binder {
  void addObject(IxComponent object);
  void removeObject(IxComponent object);
  IxComponent[] getObjects();
  IxComponent[] getObjectsByClass(Class clazz);
  Map getObjectMap();
  Map getObjectMapByClass(Class clazz);
}
