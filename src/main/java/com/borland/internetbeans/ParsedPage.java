/*
 * Bundles an array of parse units with a long timestamp.
 */
package com.borland.internetbeans;

class ParsedPage {
  public ParsedPage(long timeStamp, ParseUnit[] units) {
    this.timeStamp = timeStamp;
    this.units = units;
  }
  public long timeStamp;
  public ParseUnit[] units;
}
