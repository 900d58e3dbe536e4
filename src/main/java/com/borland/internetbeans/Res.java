package com.borland.internetbeans;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

/**
 * Holds the resource bundle for the strings of this package.
 * @see ResTable
 */
public class Res {
  /**
   * Strings are read by index from ResTable; for example, getString(1) gives the template read
   * error.
   */
  static final StringArrayResourceBundle bundle = (StringArrayResourceBundle) ResourceBundle.getBundle("com.borland.internetbeans.ResTable");
}
