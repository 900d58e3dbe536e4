/*
 * Passes each output overload straight to the matching PrintWriter.print overload, so numbers,
 * booleans and null are formatted as PrintWriter does.
 */
package com.borland.internetbeans;

import java.io.PrintWriter;

final class PrintWriterOutputWrapper extends OutputWrapper {
  PrintWriter writer;
  public void output(Object o) {
    writer.print(o);
  }

  public void output(double d) {
    writer.print(d);
  }

  public void output(float f) {
    writer.print(f);
  }

  public void output(long l) {
    writer.print(l);
  }

  public void output(int i) {
    writer.print(i);
  }

  public void output(boolean b) {
    writer.print(b);
  }

  public void output(char c) {
    writer.print(c);
  }

  public void output(char[] chars) {
    writer.print(chars);
  }

  public void output(String s) {
    writer.print(s);
  }

  public PrintWriterOutputWrapper(PrintWriter writer) {
    // Nothing here flushes or closes the writer; whoever created it decides when buffered text is
    // written.
    this.writer = writer;
  }

}
