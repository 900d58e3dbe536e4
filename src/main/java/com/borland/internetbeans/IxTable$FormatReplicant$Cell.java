/*
 * Gathers one parsed table cell's text in a buffer, along with its tag attributes and whether it
 * came from a th tag.
 */
package com.borland.internetbeans;

import java.util.Map;

public class IxTable$FormatReplicant$Cell {
  public StringBuffer content;
  public Map attributes;
  public boolean isHeader = false;

  public String getText() {
    return content.toString();
  }

  public void addText(String value) {
    content.append(value);
  }

  public IxTable$FormatReplicant$Cell(IxTable$FormatReplicant replicant) {
    content = new StringBuffer();
  }
}
