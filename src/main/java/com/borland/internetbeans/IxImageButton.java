/*
 * An image submit button that takes its src and alt from the parsed tag and writes them after the
 * inherited attributes when they are not empty.
 */
package com.borland.internetbeans;

import java.util.Map;

public class IxImageButton extends IxSubmitButton {
  /**
   * Both are kept trimmed and never null; an absent attribute becomes an empty string.
   */
  private String alt = "";
  private String src = "";
  private static final String ALT_ATTRIBUTE = "alt";
  private static final String SRC_ATTRIBUTE = "src";
  public static final String INPUT_TYPE = "image";

  public String getAlt() {
    return alt;
  }

  public void setAlt(String inAlt) {
    alt = inAlt == null ? "" : inAlt.trim();
  }

  public String getSrc() {
    return src;
  }

  public void setSrc(String inSrc) {
    src = inSrc == null ? "" : inSrc.trim();
  }

  public void mergeTag(String tagName, Map attributes, boolean closed) {
    // Removed from the map so the inherited merge does not also handle them.
    setSrc((String)attributes.remove(SRC_ATTRIBUTE));
    setAlt((String)attributes.remove(ALT_ATTRIBUTE));
    super.mergeTag(tagName, attributes, closed);
  }

  protected void assembleTagAttributes(OutputWrapper output) {
    super.assembleTagAttributes(output);
    if (getSrc().length() > 0)
      appendTagAttribute(output, pairAttribute(SRC_ATTRIBUTE, getSrc()));
    if (getAlt().length() > 0)
      appendTagAttribute(output, pairAttribute(ALT_ATTRIBUTE, getAlt()));
  }

  protected String getInputType() {
    return INPUT_TYPE;
  }
}
