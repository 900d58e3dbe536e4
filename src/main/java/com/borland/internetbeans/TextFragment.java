/*
 * Renders a fixed piece of page text, unchanged, between components.
 */
package com.borland.internetbeans;

class TextFragment implements Renderable {
  private String text;


  public void render(OutputWrapper output) {
    output.output(text);
  }
  public TextFragment(String string) {
    text = string;
  }
}
