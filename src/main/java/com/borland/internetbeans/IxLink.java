/*
 * Replaces an a tag. mergeTag takes the href out of the template attributes, and mergeBody keeps
 * the enclosed template units as raw text. Rendering writes the href first, passed through the
 * response's encodeURL when there is a response, then the remaining attributes, the body and the
 * end tag.
 */
package com.borland.internetbeans;

import java.util.Map;

/**
 * A link rendered again from the template. When the page goes to a servlet response, the href is
 * passed through the response's encodeURL, so a session survives where the browser keeps no
 * cookies.
 */
public class IxLink extends IxComponent {
  private static final String[] CLOSURE_TAGS = {"a"};
  private String href;
  private String body = "";

  public void mergeTag(String tagName, Map attributes, boolean empty) {
    // Removing href keeps super.mergeTag from also storing it in customAttributes, which would
    // write it twice; note that this changes the caller's map.
    href = (String)attributes.remove("href");
    super.mergeTag(tagName, attributes, empty);
  }

  /**
   * The body is the template's, as written.
   */
  public void mergeBody(ParseUnit[] units, int firstIndex, int lastIndex) {
    StringBuffer text = new StringBuffer();
    // Units print as their source text, so the body comes out exactly as the template wrote it.
    for (int index = firstIndex; index < lastIndex; index++)
      text.append(units[index]);
    body = text.toString();
  }

  protected void assembleTagAttributes(OutputWrapper output) {
    // With no servlet response, as when rendering to a plain writer, the href is written as is; a
    // template without href gives href="".
    String url = output.response != null ? output.response.encodeURL(href) : href;
    appendTagAttribute(output, pairAttribute("href", url));
  }

  protected void assembleElementBody(OutputWrapper output) {
    output.output(body);
  }

  protected boolean isElementEmpty() {
    return false;
  }

  protected String[] getClosureTags() {
    return CLOSURE_TAGS;
  }

  protected String getElementType() {
    return "a";
  }
}
