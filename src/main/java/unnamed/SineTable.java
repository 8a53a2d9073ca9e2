package unnamed;

/**
 * Fixed-point sine approximation.
 */
public final class SineTable
{
  private SineTable() { }

  /**
   * Computes the sine of a value as a fixed-point number scaled by 1000.
   * The interval is 0 to 1000, and is repetitive.
   *
   * @param number an integer value where 1000 units equals one
   * period.  Other values are wrapped using the modulus
   * operation.  The point <code>(0,0)</code> lies on the origin so the
   * result is zero.  The point <code>(250,1000)</code> is the peak.  The
   * point <code>(500,0)</code> is zero again, and <code>(750,-1000)</code>
   * is the lowest point.
   * @return the sine of the input value, from -1000 to 1000.
   */
  public static int sine(int number) 
  {
    int result = 1;
    // Java's % keeps the sign, so negatives are shifted into range: -250 becomes 750.
    number = (number % 1000);
    if (number < 0)
      number += 1000;
    // Folds the input into the first quarter period and keeps the sign separately.
    if(number > 250)
    {
      if(number < 500)
        number = 500 - number;
      else if(number < 750)
      {
        result = -1;
        number -= 500;
      }
      else
      {
        result = -1;
        number = 1000 - number;
      }
    }
    // Scales to radians times 1000: 250 becomes 1570.
    number = (number * 3141 * 2) / 1000;
    int square = (number * number) / 1000;

    // Series x - x^3/6 + x^5/120. The divisor 1005000 offsets its overshoot: 1570 gives 1005732580
    // / 1005000 = 1000.
    return result * ((int) ((number * 1000000 + number
                    * (-square / 6 * 1000 + square * square / 120)) 
            / 1005000L));
  }
}
