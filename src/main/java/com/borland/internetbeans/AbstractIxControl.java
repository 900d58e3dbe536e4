/*
 * Adds to a data widget a control name, a key that qualifies that name by form, and a setter
 * through which a posted value reaches setValue.
 */
package com.borland.internetbeans;

import java.util.Map;

/**
 * A form control. It is registered under its control name qualified by its form, so it takes the
 * control of that name in the page's first form and the value posted under that name.
 */
public abstract class AbstractIxControl extends AbstractIxDataWidget {
  private String controlName;

  /**
   * The key of a control in the form numbered <code>form</code>, counted from 0 in the page.
   */
  public static String controlName(int form, String name) {
    // Numbered forms take a leading '#': form 2 and control "notes" give "#2.notes".
    return controlName("#" + form, name);
  }

  /**
   * The key of a control in the form named <code>formName</code>.
   */
  public static String controlName(String formName, String name) {
    return formName + "." + name;
  }

  public String getControlName() {
    return controlName;
  }

  public void setControlName(String controlName) {
    this.controlName = controlName;
  }

  public String getIdentifier() {
    // The form is always number 0; a null control name gives "#0.null".
    return controlName(0, getControlName());
  }

  public void setRequestParameterValue(String value) {
    // Subclasses override this where the posted string is not itself the value, as IxCheckBox
    // does.
    setValue(value);
  }

  /**
   * The control writes its own name.
   */
  public void mergeTag(String tagName, Map attributes, boolean empty) {
    attributes.remove("name");
    super.mergeTag(tagName, attributes, empty);
  }
}
