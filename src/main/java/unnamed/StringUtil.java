/*
 * Static string helpers: splitting on a delimiter, word-wrapping text into a TextLines buffer by
 * pixel width measured with an lcdui Font, percent-encoding and decoding, literal replacement, and
 * decoding HTML character references. Wrapping goes through wrapText, which splits text at line
 * breaks and hands each segment that is too wide to wrapLines for greedy breaking at spaces. Once
 * the buffer reaches the line limit, wrapText ends the last line with the ellipsis or calls
 * truncateLine to cut it to fit. Every method is static and keeps no state between calls.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class StringUtil {

  /**
   * Every delimiter ends a field, so empty fields are kept: "a,,b," split on ',' gives "a", "",
   * "b" and "". With no delimiter the result is a one-element array holding the input string.
   */
  public static String[] splitOn(String aString, char aDelimiter) {
    char[] chars = aString.toCharArray();
    int startPos = 0;
    ObjectArrayList list = null;
    int charLength = chars.length;

    for (int i = 0; i < charLength; i++) {
      if (chars[i] == aDelimiter) {
        if (list == null) {
          list = new ObjectArrayList();
        }

        list.add(new String(chars, startPos, i - startPos));
        startPos = i + 1;
      }
    }

    if (list == null) {
      return new String[] { aString };
    }

    list.add(new String(chars, startPos, charLength - startPos));
    return (String[]) list.toArray(new String[list.getSize()]);
  }

  /**
   * Trims each field in place in the array from splitOn, so " a , b" split on ',' gives "a" and
   * "b".
   */
  public static String[] splitTrimmed(String aString, char aDelimiter) {
    String[] strings = splitOn(aString, aDelimiter);

    for (int i = 0; i < strings.length; i++) {
      strings[i] = strings[i].trim();
    }

    return strings;
  }

  public static void wrapText(String aText, Font aFont,
      int theMaxWidthFirstLine, int theMaxWidth, int theMaxLines,
      String anEllipsis, int anEllipsisLocation, TextLines aBuffer) {
    // Measures the whole text once and passes that width to the full overload.
    wrapText(aText, aFont, theMaxWidthFirstLine, theMaxWidth, theMaxLines,
        anEllipsis, anEllipsisLocation, aBuffer, aFont.stringWidth(aText));
  }

  public static void wrapText(String aText, Font aFont,
      int theMaxWidthFirstLine, int theMaxWidth, int theMaxLines,
      String anEllipsis, int anEllipsisLocation, TextLines aBuffer,
      int aTextWidth) {
    // Widths are in pixels: theMaxWidthFirstLine applies to the first line and theMaxWidth to the
    // rest. A non-positive width turns wrapping off and stores the whole text as one line.
    if (theMaxWidthFirstLine <= 0 || theMaxWidth <= 0) {
      aBuffer.add(aText, aTextWidth);
      return;
    }

    boolean hasLineBreak = aText.indexOf('\n') != -1;

    // Text that fits the first line and has no '\n' goes to the final else as a single line.
    if (aTextWidth > theMaxWidthFirstLine || hasLineBreak) {
      if (hasLineBreak) {
        char[] chars = aText.toCharArray();
        int startPos = 0;
        char c = ' ';

        for (int i = 0; i < chars.length; i++) {
          c = chars[i];
          boolean crlf = c == '\r' && i < chars.length - 1
              && chars[i + 1] == '\n';

          // A segment ends at '\n', at a "\r\n" pair, or at the last character; only in the last
          // case is that ending character part of the segment.
          if (c == '\n' || i == chars.length - 1 || crlf) {
            String line = null;

            if (i == chars.length - 1 && c != '\n' && !crlf) {
              line = new String(chars, startPos, i + 1 - startPos);
            } else {
              line = new String(chars, startPos, i - startPos);
            }

            int lineWidth = aFont.stringWidth(line);

            if (lineWidth <= theMaxWidthFirstLine) {
              aBuffer.add(line, lineWidth);

              // The limit is checked only for segments added directly. Segments that go through
              // wrapLines may push the buffer past theMaxLines, and the trimming below removes
              // those extra lines.
              if (aBuffer.size() == theMaxLines) {
                break;
              }
            } else {
              wrapLines(line, aFont, lineWidth, theMaxWidthFirstLine,
                  theMaxWidth, aBuffer, theMaxLines, anEllipsisLocation);
            }

            // For "\r\n" the index also skips the '\n', so "ab\r\ncd" gives "ab" and "cd".
            if (crlf) {
              i++;
            }

            startPos = i + 1;
            theMaxWidthFirstLine = theMaxWidth;
          }
        }

        // Only a text whose last character is '\n' gets a trailing empty line; one ending in
        // "\r\n" leaves c at '\r' and gets none.
        if (c == '\n' || c == '\n') {
          if (aBuffer.size() != theMaxLines) {
            aBuffer.add("", 0);
          }
        }
      } else {
        wrapLines(aText, aFont, aTextWidth, theMaxWidthFirstLine, theMaxWidth,
            aBuffer, theMaxLines, anEllipsisLocation);
      }

      if (aBuffer.size() >= theMaxLines) {
        if (anEllipsis == null) {
          anEllipsis = "...";
        }

        int ellipsisWidth = aFont.stringWidth(anEllipsis);
        String lastLine = aBuffer.getLabel(theMaxLines - 1);
        int stringWidth = aFont.stringWidth(lastLine);

        // The line at the limit keeps its text and gets the ellipsis appended if both fit
        // theMaxWidth; otherwise truncateLine cuts it.
        if (stringWidth + ellipsisWidth <= theMaxWidth) {
          aBuffer.replace(theMaxLines - 1, lastLine + anEllipsis);
        } else {
          truncateLine(aFont, theMaxWidthFirstLine, anEllipsis,
              anEllipsisLocation, theMaxLines - 1, aBuffer);
        }

        // Lines past the limit are dropped after the ellipsis is placed, so their text is lost.
        while (aBuffer.size() > theMaxLines) {
          aBuffer.remove(aBuffer.size() - 1);
        }
      }
    } else {
      aBuffer.add(aText, aTextWidth);
    }
  }

  public static void wrapLines(String aText, Font aFont, int aTextWidth,
      int theMaxWidthFirstLine, int theMaxWidth, TextLines aBuffer,
      int theMaxLines, int anEllipsisLocation) {
    // With the ellipsis at the start and a single line allowed, the text is stored whole with
    // width 0, leaving the cut to the ellipsis step in wrapText.
    if (anEllipsisLocation == 1 && theMaxLines == 1) {
      aBuffer.add(aText, 0);
      return;
    }

    int lastLineNum = theMaxLines - 1;
    char[] chars = aText.toCharArray();
    int startPos = 0;
    int lastSpace = -1;
    int lastSpaceColPos = 0;
    // colPos sums the character widths on the current line, and lastSpace records the latest space
    // or tab together with the width up to it, so an overflowing line can break there.
    int colPos = 0;

    for (int i = 0; i < chars.length; i++) {
      char c = chars[i];
      colPos += aFont.charWidth(c);

      if (c == '\n') {
        aBuffer.add(new String(chars, startPos, i - startPos), colPos);
        lastSpace = -1;
        startPos = i + 1;
        colPos = 0;
        theMaxWidthFirstLine = theMaxWidth;
        i = startPos;
      } else {
        // A line overflows once colPos reaches the limit; the character at index 0 never counts as
        // overflow.
        if (colPos < theMaxWidthFirstLine || i <= 0) {
          if (c == ' ' || c == '\t') {
            lastSpace = i;
            lastSpaceColPos = colPos;
          }
        } else {
          // On the last allowed line, the rest of the text is added whole and breaking stops.
          if (aBuffer.size() == lastLineNum) {
            String string = new String(chars, startPos, chars.length - startPos);
            aBuffer.add(string, aFont.stringWidth(string));
            break;
          }

          if (c != ' ' && c != '\t') {
            if (lastSpace == -1) {
              String string = new String(chars, startPos, i - startPos);

              int num = aFont.stringWidth(string);
              // A word with no earlier space to break at. If the first line is more than a tenth
              // narrower than the others, an empty line is added and the word is retried at full
              // width. E.g. theMaxWidth 100 with a first width of 80 gives 20 > 10, so the line is
              // left empty. With a first width of 95 the gap is 5, so the word is cut and the
              // current character starts the next line.
              if (theMaxWidthFirstLine < theMaxWidth
                  && theMaxWidth - theMaxWidthFirstLine > theMaxWidth / 10) {
                aBuffer.add("", 0);
              } else {
                aBuffer.add(string, num);
                startPos = i;
                colPos = aFont.charWidth(chars[i]);
              }
            } else {
              // Breaks at the last space, which is dropped; colPos keeps only the width of the
              // characters after it.
              colPos -= lastSpaceColPos;
              String string = new String(chars, startPos, lastSpace - startPos);
              aBuffer.add(string, aFont.stringWidth(string));
              startPos = lastSpace + 1;
              lastSpace = -1;
            }
          } else {
            String string = new String(chars, startPos, i - startPos);
            int num = aFont.stringWidth(string);

            // The overflow character is a space or tab. If a break point exists and the measured
            // string is wider than the summed widths, the line breaks at the earlier space.
            // Otherwise the line ends before this whitespace.
            if (lastSpace != -1 && num > colPos) {
              if (i > 1 + startPos) {
                i--;
              }

              String str = new String(chars, startPos, lastSpace - startPos);
              aBuffer.add(str, aFont.stringWidth(str));
              startPos = lastSpace;
              colPos -= lastSpaceColPos;
              lastSpace = i;
              lastSpaceColPos = colPos;
            } else {
              aBuffer.add(string, num);
              i++;
              startPos = i;
              colPos = 0;
              lastSpace = -1;
            }
          }

          theMaxWidthFirstLine = theMaxWidth;
        }
      }
    }

    // Any text left over becomes the last line, unless the buffer already holds theMaxLines lines.
    if (aBuffer.size() != theMaxLines) {
      String string = new String(chars, startPos, chars.length - startPos);
      aBuffer.add(string, aFont.stringWidth(string));
    }
  }

  /**
   * Cuts the line at aLinePos so that text plus ellipsis fits theMaxWidth, keeping the start of
   * the line for location 0 and its end for location 1.
   */
  private static void truncateLine(Font aFont, int theMaxWidth,
      String anEllipsis, int anEllipsisLocation, int aLinePos,
      TextLines aBuffer) {
    try {
      int ellipsisWidth = aFont.stringWidth(anEllipsis);
      String line = aBuffer.getLabel(aLinePos);
      int lineWidth = aBuffer.getIndex(aLinePos);
      int totalWidth = lineWidth + ellipsisWidth;

      // When the ellipsis alone is too wide, characters are removed from its end (location 0) or
      // start (location 1) until it fits, and it replaces the line entirely.
      if (theMaxWidth < ellipsisWidth) {
        String ellipsis = anEllipsis;
        int ellipsisTextWidth = ellipsisWidth;
        while (ellipsisTextWidth > theMaxWidth) {
          if (anEllipsisLocation == 0) {
            ellipsis = ellipsis.substring(0, ellipsis.length() - 1);
          } else if (anEllipsisLocation == 1) {
            ellipsis = ellipsis.substring(1);
          }

          ellipsisTextWidth = aFont.stringWidth(ellipsis);
        }

        aBuffer.replace(aLinePos, ellipsis, ellipsisTextWidth);
        return;
      }

      // A line no wider than theMaxWidth is stored back as it is, without the ellipsis.
      String lineText = line;

      if (lineWidth > theMaxWidth) {
        int correctedWidthPerChar = (int) (theMaxWidth * ((float) (line.length() + anEllipsis
            .length()) / totalWidth)) - 1;

        String str = null;
        if (anEllipsisLocation == 0) {
          str = line.substring(0, correctedWidthPerChar);
        } else {
          str = line.substring(line.length() - correctedWidthPerChar);
        }

        lineWidth = aFont.stringWidth(str) + ellipsisWidth;

        // The estimate is corrected one character at a time: shrinking until the width is at most
        // theMaxWidth, or growing until it is at least theMaxWidth.
        if (lineWidth != theMaxWidth) {
          if (lineWidth > theMaxWidth) {
            while (true) {
              if (lineWidth <= theMaxWidth) {
                break;
              }

              if (anEllipsisLocation == 0) {
                str = line.substring(0, str.length() - 1);
              } else if (anEllipsisLocation == 1) {
                str = str.substring(1);
              }

              lineWidth = aFont.stringWidth(str) + ellipsisWidth;
            }
          } else {
            while (true) {
              if (lineWidth >= theMaxWidth) {
                break;
              }

              if (anEllipsisLocation == 0) {
                str = line.substring(0, str.length() + 1);
              } else if (anEllipsisLocation == 1) {
                str = line.substring(1);
              }

              lineWidth = aFont.stringWidth(str) + ellipsisWidth;
            }
          }
        }

        if (anEllipsisLocation == 0) {
          lineText = str + anEllipsis;
        } else {
          lineText = anEllipsis + str;
        }
      }

      aBuffer.replace(aLinePos, lineText, lineWidth);
    } catch (ArrayIndexOutOfBoundsException e) {
      // the line is left unchanged
    }
  }

  private static char hexDigit(int i) {
    // Maps 0 to 15 onto '0' to '9' and 'A' to 'F'.
    if (i < 10) {
      return (char) ('0' + i);
    } else {
      return (char) ('A' + i - 10);
    }
  }

  public static String urlEncode(String aString) {
    StringBuffer encodeBuffer = new StringBuffer();
    int stringLength = aString.length();

    for (int i = 0; i < stringLength; i++) {
      char c = aString.charAt(i);

      // Letters, digits and the listed punctuation pass through. Every other char becomes %XX
      // built from its low 8 bits, e.g. a space gives %20.
      if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
          || (c >= 'A' && c <= 'Z')) {
        encodeBuffer.append(c);
      } else if ("-_.!~*'()\"".indexOf(c) >= 0) {
        encodeBuffer.append(c);
      } else {
        encodeBuffer.append('%');
        encodeBuffer.append(hexDigit((c & 0xf0) >> 4));
        encodeBuffer.append(hexDigit(c & 0xf));
      }
    }

    return encodeBuffer.toString();
  }

  public static String urlDecode(String aString) {
    int stringLength = aString.length();
    StringBuffer encodeBuffer = new StringBuffer(stringLength);

    for (int i = 0; i < stringLength; i++) {
      char c = aString.charAt(i);

      // Each '%' must be followed by two hex digits, which together become one char, e.g. "%41"
      // gives 'A'. A '%' with fewer than two characters after it makes charAt throw.
      if (c != '%') {
        encodeBuffer.append(c);
      } else {
        char c1 = aString.charAt(++i);
        char c2 = aString.charAt(++i);

        c = (char) ((Character.digit(c1, 16) << 4) | Character.digit(c2, 16));
        encodeBuffer.append(c);
      }
    }

    return encodeBuffer.toString();
  }

  /**
   * Replaces non-overlapping matches from left to right, e.g. "aaa" with "aa" replaced by "b"
   * gives "ba". With no match, the input string itself is returned.
   */
  public static String replaceAll(String aString, String aSearchString,
      String aReplacementString) {
    String result = aString;

    int pos = result.indexOf(aSearchString);

    if (pos != -1) {

      StringBuffer outputBuffer = new StringBuffer();
      int offset = 0;

      do {
        outputBuffer.append(result.substring(offset, pos))
            .append(aReplacementString);
        offset = pos + aSearchString.length();
        pos = result.indexOf(aSearchString, offset);
      } while (pos != -1);

      outputBuffer.append(result.substring(offset));
      result = outputBuffer.toString();
    }

    return result;
  }

  public static boolean equalsIgnoreCase(String aString, String aCompareString) {
    return aString.equalsIgnoreCase(aCompareString);
  }

  public static char htmlEntityChar(String aString) {
    String characterRefs = "quot34amp38lt60gt62nbsp160iexcl161cent162pound163curren164yen165brvbar166sect167uml168copy169ordf170laquo171not172shy173reg174macr175deg176plusmn177sup2178sup3179acute180micro181para182middot183cedil184sup1185ordm186raquo187frac14188frac12189frac34190iquest191Agrave192Aacute193Acirc194Atilde195Auml196Aring197AElig198Ccedil199Egrave200Eacute201Ecirc202Euml203Igrave204Iacute205Icirc206Iuml207ETH208Ntilde209Ograve210Oacute211Ocirc212Otilde213Ouml214times215Oslash216Ugrave217Uacute218Ucirc219Uuml220Yacute221THORN222szlig223agrave224aacute225acirc226atilde227auml228aring229aelig230ccedil231egrave232eacute233ecirc234euml235igrave236iacute237icirc238iuml239eth240ntilde241ograve242oacute243ocirc244otilde245ouml246divide247oslash248ugrave249uacute250ucirc251uuml252yacute253thorn254yuml255";
    // The table holds entity names, each followed by its decimal code. The name is matched
    // anywhere in the table and the digits right after the match are parsed, so "amp" is followed
    // by 38 and gives char 38. No match, or a match not followed by a digit such as "q", gives
    // '?'.
    int inputPos = characterRefs.indexOf(aString);

    if (inputPos == -1) {
      return '?';
    }

    inputPos += aString.length();

    StringBuffer ordinalValue = new StringBuffer(5);
    char c;
    while (inputPos < characterRefs.length()
        && Character.isDigit(c = characterRefs.charAt(inputPos++))) {
      ordinalValue.append(c);
    }

    try {
      return (char) Integer.parseInt(ordinalValue.toString());
    } catch (Exception e) {
      return '?';
    }
  }

  /**
   * Decodes named "&name;" and decimal "&#n;" references, e.g. "&amp;" gives '&' and "&#65;" gives
   * 'A'.
   */
  public static String decodeHtml(String aInputHtml) {
    int inputLength = aInputHtml.length();
    StringBuffer output = new StringBuffer(inputLength);
    StringBuffer escapeChars = new StringBuffer(7);

    for (int i = 0; i < inputLength; i++) {
      char c = aInputHtml.charAt(i);

      if (c == '&') {
        int startPos = i;
        // Looks at most nine characters past the '&' for the ';', so names of up to eight
        // characters are recognised.
        while (++i < inputLength && i < startPos + 10
            && (c = aInputHtml.charAt(i)) != ';') {
          escapeChars.append(c);
        }

        // A non-numeric value after '#' gives '?'. Without a ';' in range, or with nothing before
        // it, the '&' is copied as is and scanning resumes right after it.
        if (c == ';' && escapeChars.length() > 0) {
          if (escapeChars.charAt(0) == '#') {
            escapeChars.delete(0, 1);

            try {
              c = (char) Integer.parseInt(escapeChars.toString());
            } catch (Exception e) {
              c = '?';
            }
          } else {
            c = htmlEntityChar(escapeChars.toString());
          }
        } else {
          i = startPos;
          c = '&';
        }

        escapeChars.delete(0, escapeChars.length());
      }

      output.append(c);
    }

    return output.toString();
  }
}
