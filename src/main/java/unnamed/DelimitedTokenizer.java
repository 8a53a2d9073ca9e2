/*
 * Splits a string into tokens separated by runs of any of the given delimiter characters, and also
 * exposes them as an Enumeration. position always rests on the first character of the next token
 * or past the end. skipDelimiters recomputes hasNext after each step, so leading, trailing and
 * repeated delimiters yield no empty tokens.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class DelimitedTokenizer implements Enumeration {
  public DelimitedTokenizer(String text, String delimiters) {
    reset(text, delimiters);
  }

  /**
   * Lets one instance be reused on new input. A null text throws from toCharArray.
   */
  public void reset(String text, String delimiters) {
    this.text = text;
    this.delimiters = delimiters;
    chars = text.toCharArray();
    position = 0;
    skipDelimiters(text, chars, this.delimiters);
  }

  protected void skipDelimiters(
    String text, char[] chars, String delimiters
  ) {
    while (position < chars.length) {
      if (delimiters.indexOf(chars[position]) == -1) {
        hasNext = true;
        return;
      }
      position++;
    }
    hasNext = false;
  }

  public boolean hasMoreTokens() {
    return hasNext;
  }

  public String nextToken() {
    if (!hasNext) throw new NoSuchElementException();
    // Scanning starts one past position, since that character is known not to be a delimiter.
    // Example: "a,,b" with "," gives "a", then position skips both commas to 3 and the next call
    // gives "b".
    int start = position + 1;
    int length = chars.length;
    while (start < length && delimiters.indexOf(chars[start]) == -1) start++;
    // When no delimiter follows, the rest of the text is the token and hasNext becomes false.
    if (start >= length) {
      String token = text.substring(position);
      position = start++;
      skipDelimiters(text, chars, delimiters);
      return token;
    }
    String token = text.substring(position, start);
    position = start++;
    skipDelimiters(text, chars, delimiters);
    return token;
  }

  public boolean hasMoreElements() {
    return hasMoreTokens();
  }

  public Object nextElement() {
    return nextToken();
  }

  private String delimiters;
  private char[] chars;
  private String text;
  private int position;
  private boolean hasNext;
}
