/*
 * Appends each output overload to the wrapped StringBuffer, so PageProducer.getContent can render
 * a whole page in memory, then measure it and return it.
 */
package com.borland.internetbeans;

final class StringBufferOutputWrapper extends OutputWrapper {
  StringBuffer buffer;
  public void output(Object o) {
    buffer.append(o);
  }

  public void output(double d) {
    buffer.append(d);
  }

  public void output(float f) {
    buffer.append(f);
  }

  public void output(long l) {
    buffer.append(l);
  }

  public void output(int i) {
    buffer.append(i);
  }

  public void output(boolean b) {
    buffer.append(b);
  }

  public void output(char c) {
    buffer.append(c);
  }

  public void output(char[] chars) {
    buffer.append(chars);
  }

  public void output(String s) {
    buffer.append(s);
  }

  public StringBufferOutputWrapper(StringBuffer buffer) {
    // The caller keeps the buffer reference and reads the text from it after rendering.
    this.buffer = buffer;
  }

}
