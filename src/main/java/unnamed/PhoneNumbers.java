package unnamed;

/**
 * Class to normalize phone numbers.
 */
public class PhoneNumbers
{
    /**
     * One static slot shared by all callers: a second normalizeNumber call overwrites the result
     * before it is taken.
     */
    private static String countryPrefix = "";

    /**
     * Normalizes a phone number to international form. On success the
     * result is stored and can be fetched with
     * <code>takeCountryPrefix()</code>.
     *
     * Numbers starting with +0 or 000 are rejected.
     *
     * @return true when the number could be normalized
     */
    public static boolean normalizeNumber(String s)
    {
        // Cleared first so that every false return leaves an empty result.
        PhoneNumbers.countryPrefix = "";

        if (TextUtils.isBlank(s)) { return false; }

        // handle the +0 and 000 sequences
        if (s.startsWith("+0") || s.startsWith("000")) { return false; }

        // process any plus, understand international dialing, and insert
        // default prefix
        if (s.startsWith("+"))
        {
            PhoneNumbers.countryPrefix = "+";
            s = s.substring(1, s.length());
        }
        else if (s.startsWith("00"))
        {
            PhoneNumbers.countryPrefix = "+";
            s = s.substring(2, s.length());
        }
        else if (s.startsWith("0"))
        {
            // A single leading 0 marks a local number: the configured country code is used, or +91
            // when none is set.
            if(AppConfig.getInstance() != null && AppConfig.getInstance().getCountryCode() !=null){
            	PhoneNumbers.countryPrefix = "+" + AppConfig.getInstance().getCountryCode();
            }
            else{
            	PhoneNumbers.countryPrefix = "+91"; //+Code of India
            }
            s = s.substring(1, s.length());
        }

        if (isDigits(s))
        {
            // we need to try to parse as a long to prevent an integer
            // conversion, but then we bring it back into string form
            String p = String.valueOf(Long.parseLong(s));

            if ((p.length() >= 8) && (p.length() <= 150))
            {
                // An empty prefix means there was no "+", "00" or "0", and the number is treated
                // as local.
                if(PhoneNumbers.countryPrefix.equals(""))
            	{
            		if(AppConfig.getInstance() != null && AppConfig.getInstance().getCountryCode()!=null){
	               		PhoneNumbers.countryPrefix = "+"
            				+ AppConfig.getInstance().getCountryCode();
	                }
            		else{
	            		PhoneNumbers.countryPrefix = "+91"; //+Code of India
	            	}
            	}
            	PhoneNumbers.countryPrefix += p;
		return true;
            }

        }
        return false;
    }

    /**
     * Returns the result and clears it, so a second call returns "".
     */
    public static String takeCountryPrefix()
    {
        String returnString = PhoneNumbers.countryPrefix;
        PhoneNumbers.countryPrefix = "";
        return returnString;
    }

    /**
     * Converts the phone number to international format (if the number is
     * valid)
     *
     * @param number The number
     * @return International-format number
     */
    public static String toInternational(String number)
    {
        // AppConfig.getInstance() must be non-null here, unlike in normalizeNumber.
        String myCountryCode = AppConfig.getInstance().getCountryCode();

        // null check
        if (TextUtils.isBlank(number)) { return null; }

        // strip the plus if it is there and make sure the rest of the
        // string is numeric
        String p = number;
        if (p.startsWith("+0") || p.startsWith("000"))
        {
            return null;
        }
        else if (p.startsWith("+"))
        {
            p = ((p.length() == 1) ? "" : p.substring(1));
        }

        // if the string is not only numeric we are outta control!
        if (isDigits(p) == false) { return null; }

        // already international
        if (number.startsWith("+")) { return number; }

        if (number.startsWith("00"))
        {
            return "+" + Long.parseLong(p);
        }

        // normal number
        return "+" + myCountryCode + Long.parseLong(p);
    }

    /**
     * Can this non-blank string be parsed as a long?
     */
    public static boolean isDigits(String s)
    {
        if (TextUtils.isBlank(s)) { return false; }

        try
        {
            // parseLong also accepts a leading minus sign; values outside the long range fail.
            Long.parseLong(s);
            return true;

        }
        catch (NumberFormatException x)
        {
            return false;
        }
    }
}
