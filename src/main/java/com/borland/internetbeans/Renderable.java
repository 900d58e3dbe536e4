/*
 * IxComponent implements this hook, writing markup into an OutputWrapper.
 */
package com.borland.internetbeans;

/**
 * Anything that writes itself into a page.
 */
public interface Renderable {
  void render(OutputWrapper output);
}
