/*
 * Renders a select element whose options are copied from the template body. mergeTag takes size
 * and multiple from the template tag, and mergeBody collects option values and texts in order.
 * assembleElementBody writes them back and marks as selected the option whose value equals the
 * current value.
 */
package com.borland.internetbeans;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A select element with the template's options; the option equal to the value is selected.
 */
public abstract class AbstractIxList extends AbstractIxControl {
  private static final String[] CLOSURE_TAGS = {"select"};
  private int size;
  private boolean multiple;
  /**
   * Parallel lists: entry i in optionValues and entry i in optionTexts describe the same option.
   */
  private List optionValues = new ArrayList();
  private List optionTexts = new ArrayList();

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  protected boolean isMultiple() {
    return multiple;
  }

  protected void setMultiple(boolean multiple) {
    this.multiple = multiple;
  }

  /**
   * The template's size and multiple attributes replace the control's.
   */
  public void mergeTag(String tagName, Map attributes, boolean empty) {
    try {
      // A missing size passes null to parseInt, which throws NumberFormatException as a non-number
      // does; either way the size stays as it was.
      setSize(Integer.parseInt((String)attributes.get("size")));
    }
    catch (NumberFormatException nfe) {
      // no size in the template
    }
    // The attribute only has to be present, since multiple is a bare attribute; a template without
    // it leaves the current setting.
    if (attributes.containsKey("multiple"))
      setMultiple(true);
    attributes.remove("size");
    attributes.remove("multiple");
    super.mergeTag(tagName, attributes, empty);
  }

  /**
   * Reads the template's options: an option's value is its value attribute, else its text.
   */
  public void mergeBody(ParseUnit[] units, int firstIndex, int lastIndex) {
    // Fresh lists on each merge, so merging again replaces the options rather than adding to them.
    optionValues = new ArrayList();
    optionTexts = new ArrayList();
    StringBuffer text = null;
    String optionValue = null;
    for (int index = firstIndex; index <= lastIndex; index++) {
      // Index lastIndex itself is never read: it yields a null unit that marks the end of the
      // body, so the last option is stored like the others.
      ParseUnit unit = index < lastIndex ? units[index] : null;
      // Text units extend the open option's text; text outside an option and comments are dropped.
      if (unit != null && unit.getTagName() == null) {
        if (text != null && !unit.isComment())
          text.append(unit);
      }
      else if (unit == null || unit.getTagName().equals("option")) {
        // Reached for any option tag, start or end, or for the end of the body; other tags are
        // skipped and add nothing to the text.
        if (text != null) {
          optionTexts.add(text.toString().trim());
          // Example: "<option>Red</option>" stores text and value Red, and "<option value="r">Red"
          // stores value r with text Red.
          optionValues.add(optionValue != null ? optionValue : text.toString().trim());
        }
        // Only a start tag opens a new option; after an end tag none is open, so text that follows
        // "</option>" is dropped.
        text = unit != null && unit.isStartTag() ? new StringBuffer() : null;
        optionValue = unit != null ? unit.getAttribute("value") : null;
      }
    }
  }

  protected void assembleTagAttributes(OutputWrapper output) {
    appendTagAttribute(output, pairAttribute("name", getControlName()));
    // A size of zero or less writes no size attribute.
    if (getSize() > 0)
      appendTagAttribute(output, pairAttribute("size", getSize()));
    if (isMultiple())
      appendTagAttribute(output, "multiple");
  }

  protected void assembleElementBody(OutputWrapper output) {
    String value = getValue();
    for (int index = 0; index < optionValues.size(); index++) {
      String optionValue = (String)optionValues.get(index);
      // The match is exact: with the value "blue" only the option whose value is blue is selected,
      // and a value that matches no option selects none.
      output.output("<option " + pairAttribute("value", optionValue)
          + (optionValue.equals(value) ? " selected>" : ">") + optionTexts.get(index) + "</option>");
    }
  }

  protected boolean isElementEmpty() {
    return false;
  }

  protected String[] getClosureTags() {
    return CLOSURE_TAGS;
  }

  protected String getElementType() {
    return "select";
  }
}
