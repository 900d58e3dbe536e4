/*
 * Describes one template unit by its kind, its source text, its lower-case tag name and its
 * attribute map, plus the name and number of its enclosing form. The kind constants are ordered so
 * that every value from START_TAG up is a tag, which isTag relies on. Writing toString reproduces
 * the unit exactly, which is how untouched template text passes through a page.
 */
package com.borland.internetbeans;

import java.util.HashMap;
import java.util.Map;

/**
 * One piece of a template: text, a comment, or a start, end or self-closed tag. Its string form is
 * its source text as written. Tag and attribute names are lower case; an attribute without a value
 * maps to null.
 */
public class ParseUnit {
  /**
   * Order matters: isTag tests kind >= START_TAG, so a new tag kind must be numbered after
   * START_TAG and a new non-tag kind before it.
   */
  static final int TEXT = 0;
  static final int COMMENT = 1;
  static final int START_TAG = 2;
  static final int END_TAG = 3;
  static final int EMPTY_TAG = 4;

  private int kind;
  private String source;
  private String tagName;
  /**
   * Never null and starts empty; getAttributes returns this same map, so it is filled and changed
   * in place.
   */
  private Map attributes = new HashMap();
  private String formName;
  /**
   * Stays -1 until setFormNumber assigns a number.
   */
  private int formNumber = -1;

  /**
   * Attributes are not passed here; they go into the map that getAttributes returns.
   */
  ParseUnit(int kind, String source, String tagName, String formName) {
    this.kind = kind;
    this.source = source;
    this.tagName = tagName;
    this.formName = formName;
  }

  public String toString() {
    return source;
  }

  /**
   * Null for text and comments.
   */
  public String getTagName() {
    return tagName;
  }

  public boolean isTag() {
    // For example, END_TAG is 3 and counts as a tag, while COMMENT is 1 and does not.
    return kind >= START_TAG;
  }

  public boolean isStartTag() {
    return kind == START_TAG;
  }

  public boolean isEndTag() {
    return kind == END_TAG;
  }

  public boolean isEmptyTag() {
    return kind == EMPTY_TAG;
  }

  /**
   * A start or self-closed tag: the units that may become components.
   */
  public boolean isMainTag() {
    return kind == START_TAG || kind == EMPTY_TAG;
  }

  public boolean isComment() {
    return kind == COMMENT;
  }

  public Map getAttributes() {
    return attributes;
  }

  public String getAttribute(String name) {
    return (String)attributes.get(name);
  }

  public String getIdAttribute() {
    return getAttribute("id");
  }

  public String getNameAttribute() {
    return getAttribute("name");
  }

  /**
   * The name of the form this unit stands in, or null outside a named form.
   */
  public String getFormName() {
    return formName;
  }

  public int getFormNumber() {
    return formNumber;
  }

  public void setFormNumber(int formNumber) {
    this.formNumber = formNumber;
  }
}
