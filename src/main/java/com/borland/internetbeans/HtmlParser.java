/*
 * Turns HTML text into a flat list of parse units: text, comments, and start, end and empty tags
 * with lower-cased names and decoded attributes. Each unit records the name of the form it lies
 * in, which is tracked as form tags pass. parse reads a file as UTF-8 and caches its units by
 * path, reusing them while the file's modification time stays the same. parseText does the
 * scanning and can also be called on a string.
 */
package com.borland.internetbeans;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits an HTML template into parse units. Each file's units are kept with the file's time stamp,
 * and the file is parsed again only after it changes.
 */
class HtmlParser {
  /**
   * Maps each path to its ParsedPage; entries are only ever added or replaced, and parse being
   * synchronized guards every access.
   */
  private Map pages = new HashMap();

  /**
   * Throws FileNotFoundException for a missing file.
   */
  public synchronized ParseUnit[] parse(String file) throws IOException {
    // lastModified gives 0 for a missing file, so the stamp differs from any cached one and read
    // throws.
    long timeStamp = new File(file).lastModified();
    ParsedPage page = (ParsedPage)pages.get(file);
    if (page == null || page.timeStamp != timeStamp) {
      page = new ParsedPage(timeStamp, parseText(read(file)));
      pages.put(file, page);
    }
    // The cached array itself is returned, so every caller of an unchanged file shares one array.
    return page.units;
  }

  private static String read(String file) throws IOException {
    // Templates are always decoded as UTF-8, whatever the platform's default charset.
    Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
    try {
      StringBuffer text = new StringBuffer();
      char[] buffer = new char[4096];
      for (int count; (count = in.read(buffer)) > 0;)
        text.append(buffer, 0, count);
      return text.toString();
    }
    finally {
      in.close();
    }
  }

  /**
   * A '&lt;' that starts no tag or comment stays text, as do declarations such as DOCTYPE. The
   * content of script and style elements is text.
   */
  static ParseUnit[] parseText(String html) {
    List units = new ArrayList();
    String formName = null;
    int length = html.length();
    int textStart = 0;
    int pos = 0;
    // pos is where the search for the next '<' starts, and textStart is where the pending text
    // began, so a '<' skipped as no tag stays inside that text.
    for (int lt; (lt = html.indexOf('<', pos)) >= 0;) {
      pos = lt + 1;
      ParseUnit unit;
      int end;
      if (html.startsWith("<!--", lt)) {
        end = html.indexOf("-->", lt + 4);
        // A comment without its closing marker runs to the end of the input.
        end = end < 0 ? length : end + 3;
        unit = new ParseUnit(ParseUnit.COMMENT, html.substring(lt, end), null, formName);
      }
      else {
        boolean closing = html.startsWith("</", lt);
        int i = closing ? lt + 2 : lt + 1;
        // A '<' not followed by a letter, as in "< b" or "<!DOCTYPE", is skipped and stays text.
        if (i >= length || !Character.isLetter(html.charAt(i)))
          continue;
        int nameStart = i;
        // The name ends at whitespace, '/' or '>', so "<br/>" gives br.
        while (i < length && !isSpace(html.charAt(i)) && "/>".indexOf(html.charAt(i)) < 0)
          i++;
        // Lower-cased so that checks such as "form" and "option" match tags written in any case.
        String tagName = html.substring(nameStart, i).toLowerCase();
        Map attributes = new HashMap();
        int kind = closing ? ParseUnit.END_TAG : ParseUnit.START_TAG;
        end = -1;
        // Scans attributes until '>' or "/>" ends the tag or the input runs out.
        while (end < 0 && i < length) {
          char ch = html.charAt(i);
          if (ch == '>')
            end = i + 1;
          else if (ch == '/' && html.startsWith("/>", i)) {
            // A self-closing end tag such as "</p/>" stays an end tag.
            kind = closing ? kind : ParseUnit.EMPTY_TAG;
            end = i + 2;
          }
          else if (isSpace(ch) || ch == '/' || ch == '=')
            i++;
          else {
            int attributeStart = i;
            // An attribute name ends at whitespace, '/', '>' or '='.
            while (i < length && !isSpace(html.charAt(i)) && "/>=".indexOf(html.charAt(i)) < 0)
              i++;
            String name = html.substring(attributeStart, i).toLowerCase();
            // A bare attribute such as multiple or checked is stored with a null value.
            String value = null;
            int valueStart = skipSpace(html, i);
            if (valueStart < length && html.charAt(valueStart) == '=') {
              valueStart = skipSpace(html, valueStart + 1);
              char quote = valueStart < length ? html.charAt(valueStart) : ' ';
              if (quote == '"' || quote == '\'') {
                // A quoted value runs to the matching quote even across '>', so title="a>b" keeps
                // a>b; an unmatched quote takes the rest of the input, and i then steps past the
                // closing quote.
                i = html.indexOf(quote, valueStart + 1);
                i = i < 0 ? length : i;
                value = html.substring(valueStart + 1, i++);
              }
              else {
                // An unquoted value ends only at whitespace or '>', so value=a/b keeps the slash.
                for (i = valueStart; i < length && !isSpace(html.charAt(i)) && html.charAt(i) != '>'; i++)
                  ;
                value = html.substring(valueStart, i);
              }
              value = decode(value);
            }
            // A repeated attribute keeps its last value.
            attributes.put(name, value);
          }
        }
        // An unterminated tag stays text.
        if (end < 0)
          continue;
        unit = new ParseUnit(kind, html.substring(lt, end), tagName, formName);
        unit.getAttributes().putAll(attributes);
      }
      // The text between the previous unit and this tag is added first, so the units stay in
      // document order.
      if (lt > textStart)
        units.add(new ParseUnit(ParseUnit.TEXT, html.substring(textStart, lt), null, formName));
      units.add(unit);
      // The form's name becomes the form name of every later unit until "</form>"; the form tag
      // itself carries the outer form name, because it was built before this update.
      if ("form".equals(unit.getTagName()))
        formName = unit.isStartTag() ? unit.getNameAttribute() : null;
      pos = textStart = end;
      // Script and style bodies are not scanned for tags: the next search starts at their closing
      // tag, so the body becomes pending text.
      if (unit.isStartTag() && (unit.getTagName().equals("script") || unit.getTagName().equals("style")))
        pos = rawTextEnd(html, end, unit.getTagName());
    }
    // Text after the last unit, including an unterminated tag, becomes a final text unit.
    if (textStart < length)
      units.add(new ParseUnit(ParseUnit.TEXT, html.substring(textStart), null, formName));
    return (ParseUnit[])units.toArray(new ParseUnit[units.size()]);
  }

  private static int rawTextEnd(String html, int from, String tagName) {
    // Finds the first "</" followed by the tag name in any case: in "a</b></script>" it passes
    // "</b>" and returns the index of "</script>".
    for (int close = html.indexOf("</", from); close >= 0; close = html.indexOf("</", close + 2)) {
      if (html.regionMatches(true, close + 2, tagName, 0, tagName.length()))
        return close;
    }
    // With no closing tag, the rest of the input is raw text.
    return html.length();
  }

  private static boolean isSpace(char ch) {
    return Character.isWhitespace(ch);
  }

  private static int skipSpace(String html, int i) {
    while (i < html.length() && isSpace(html.charAt(i)))
      i++;
    return i;
  }

  /**
   * ENTITIES and ENTITY_CHARACTERS are parallel: the entity at index i stands for the character at
   * index i, so lt stands for '<'.
   */
  private static final List ENTITIES = Arrays.asList(new String[] {"amp", "lt", "gt", "quot", "apos"});
  private static final String ENTITY_CHARACTERS = "&<>\"'";

  /**
   * Replaces the character references of an attribute value: the named ones for markup
   * characters and the numeric ones. Others are kept as written.
   */
  private static String decode(String value) {
    StringBuffer out = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      // A reference runs from '&' to the next ';'; with "&;" the semicolon is at i+1, so it is
      // kept as written.
      int semicolon = value.indexOf(';', i);
      String replacement = null;
      if (value.charAt(i) == '&' && semicolon > i + 1) {
        String entity = value.substring(i + 1, semicolon);
        int named = ENTITIES.indexOf(entity);
        if (named >= 0)
          replacement = String.valueOf(ENTITY_CHARACTERS.charAt(named));
        else if (entity.startsWith("#")) {
          try {
            // Both "#65" and "#x41" decode to "A".
            boolean hex = entity.startsWith("#x") || entity.startsWith("#X");
            // A bad number throws NumberFormatException, and a code point out of range makes
            // toChars throw IllegalArgumentException, of which NumberFormatException is a
            // subclass, so in both cases the reference is kept as written.
            replacement = new String(Character.toChars(
                Integer.parseInt(entity.substring(hex ? 2 : 1), hex ? 16 : 10)));
          }
          catch (IllegalArgumentException iae) {
            // not a character number: kept as written
          }
        }
      }
      if (replacement != null) {
        out.append(replacement);
        // Jumps to the ';', and the loop's increment then moves past it.
        i = semicolon;
      }
      else
        out.append(value.charAt(i));
    }
    return out.toString();
  }
}
