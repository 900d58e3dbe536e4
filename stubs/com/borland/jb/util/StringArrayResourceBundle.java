// Stand-in for the maker's utility library, which is not served: a ResourceBundle whose subclass
// fills an array of strings, read by index; the keys are the indexes in decimal.
package com.borland.jb.util;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class StringArrayResourceBundle extends ResourceBundle {
  protected String[] strings;

  public String getString(int index) {
    return strings[index];
  }

  protected Object handleGetObject(String key) {
    try {
      return strings[Integer.parseInt(key)];
    }
    catch (RuntimeException e) {
      return null;
    }
  }

  public Enumeration getKeys() {
    Vector keys = new Vector();
    for (int i = 0; i < strings.length; i++)
      keys.add(String.valueOf(i));
    return keys.elements();
  }
}
