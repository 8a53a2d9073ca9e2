/*
 * Mutable holder grouping a string array with a label and a count. It has no methods.
 */
package unnamed;

public final class StringArrayHolder {
  public String[] values;
  public String label;
  public int count;
}
