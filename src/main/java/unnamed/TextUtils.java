/*
 * Static helpers for text formatting and device lookup, sharing only the two month-name tables.
 * Phone numbers, hashtables, name lists and version strings are turned into display or comparable
 * forms, and timestamps become absolute labels or ages measured against the current clock. The
 * device helpers read system properties in fixed fallback orders, and getMobileNetworkCode falls
 * back on getImsi.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TextUtils {
	
	/**
	 * Indexed by Calendar.MONTH, which runs from 0 to 11.
	 */
	private static final String[] monthNames = { "Jan", "Feb", "Mar", "Apr",
        "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	
	/**
	 * Upper-case names used by the two date-time formatters.
	 */
	private static final String[] monthNamesUpper = { "JAN", "FEB", "MAR", "APR",
        "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
	
	/**
	 * Formats a given phone number for presentation as three dash-separated
	 * groups; numbers starting with "+" and shorter than 13 characters are
	 * returned unchanged.
	 */
	public static String formatPhoneNumber(String phoneNumber, boolean withPrefix) {
	    
	    if (phoneNumber == null) {
	        return "";
	    }
	    
	    if ((phoneNumber.startsWith("+") && phoneNumber.length() < 13)
	            || (!phoneNumber.startsWith("+") && phoneNumber.length() < 9)) {
	        return phoneNumber;
	    }

	    // Groups come from fixed positions: "+123456789012" with prefix gives "+12345-678-9012",
	    // without it "345-678-9012"; "1234567890" gives "456-789-0", since its first three
	    // characters are dropped.
	    String p1 = ((phoneNumber.startsWith("+") && withPrefix) ? phoneNumber.substring(0, 6) : phoneNumber.substring(3, 6));
	    String p2 = phoneNumber.substring(6, 9);
	    String p3 = phoneNumber.substring(9);

	    return p1 + "-" + p2 + "-" + p3;
	}

    /**
     * Returns true if given string is blank
     */
    public static boolean isBlank(String text) {
        return text == null ? true : text.trim().length() == 0;
    }
   
    
    /**
     * Builds "{k:v, k:v}" in the table's enumeration order; a null table yields an empty string.
     */
    public static String hashtableToString(Hashtable hashtable){
	    
		Object v;
	    StringBuffer buffer = new StringBuffer();

	    boolean beforeFirstPair = true;
	    
	    if (hashtable != null) {
	      buffer.append("{");

	      for ( Enumeration e = hashtable.keys(); e.hasMoreElements(); ) {
	        v = e.nextElement();
	        if (beforeFirstPair) {
	          beforeFirstPair = false;
	        }
	        else {
	          buffer.append(", ");
	        }
	        buffer.append(v).append(":").append(hashtable.get(v));
	      }

	      buffer.append("}");
	    }

	    return buffer.toString();
	}
    
    /**
     * Returns 0 for any text Integer.parseInt rejects, null included.
     */
    public static int parseIntSafe(String text) {
		int i = 0;
		try {
			i = Integer.parseInt(text);
			
		} catch (NumberFormatException e) {
			i = 0;
		}

		return i;
	}
    
    /**
     * Parses the object's string form; null becomes "null" and so 0, as does any non-integer.
     */
    public static int objectToInt(Object objects) {
		int i = 0;
		
		String text = String.valueOf(objects);
		
		try {
			i = Integer.parseInt(text);
			
		} catch (NumberFormatException e) {
			i = 0;
		}

		return i;
	}
    
    /**
     * Formats as "D MON 'Y AT H:MM AM" with the year kept modulo 1000 and unpadded, so a year
     * ending in 005 prints as 5.
     */
    public static String formatDateTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        StringBuffer dt = new StringBuffer(25);

        int day = c.get(Calendar.DAY_OF_MONTH);
        String monthName = TextUtils.monthNamesUpper[c.get(Calendar.MONTH)];

        int year = c.get(Calendar.YEAR) % 1000;

        int h = c.get(Calendar.HOUR);
        int minute = c.get(Calendar.MINUTE);
        
        // Pads minutes to two digits, so 7 becomes "07"; hours stay unpadded.
        String minuteStr = minute < 10 ? "0" + minute : minute + "";;

        String ampm = c.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        // Calendar.HOUR reports twelve o'clock as 0, shown here as 12.
        if (h == 0) {
            h = 12;
        }

        dt.append(day).append(' ').append(monthName).append(" '").append(year)
                .append(" AT ").append(+h).append(':').append(minuteStr).append(' ').append(ampm);
        return dt.toString();
    }
    
    /**
     * Describes a millisecond timestamp's age: under one minute, future times included, is "Now";
     * then truncated whole minutes or hours, so 150000 ms gives "2 Mins" and 5400000 ms gives "1
     * Hr"; a day or more gives the timestamp's day of month and short month name.
     */
    public static String timeAgo (long time) {
    	
    	Date date = new Date();
    	long currentTime = date.getTime();
    	
    	long dif = currentTime - time;
    	String text = "";
    	
    	if (dif < 60000) {
    		
    		text = "Now";
    		
    	} else if (dif >= 60000 && dif < 3600000) {
    		
    		String min = "Min";
    		
    		if (dif/60000 > 1) {
    			min = "Mins";
    		}
    		
    		text = String.valueOf(dif/60000) + " " + min;
    		
    	} else if (dif >= 3600000 && dif < 86400000) {
    		
    		String hrs = "Hr";
    		
    		if (dif/3600000 > 1) {
    			hrs = "Hrs";
    		}
    		
    		text = String.valueOf(dif/3600000)+ " " + hrs;
    		
    	} else if (dif >= 86400000) {
    		
    		Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(time));

            int currentMonth = calendar.get(Calendar.MONTH);
            String monthName = TextUtils.monthNames[currentMonth];
            
            text = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + " " + monthName;
    		
    	}
    	
    	
    	
    	return text;
	}
    
    /**
     * Joins with commas and a final "and": [a, b, c] gives "a, b and c", [a] gives "a", and an
     * empty vector gives null.
     */
    public static String joinWithAnd (Vector vc) {
    	
    	String value = null;
    	
    	
    	if (vc.size() < 1) {
    		value = null;
    	} else if (vc.size() == 1) {
    		value = vc.elementAt(0).toString();
    	} else  if (vc.size() == 2) {
    		value = vc.elementAt(0) + " and " + vc.elementAt(1);
    	} else {
    		
    		String temp = "";
    		
    		for (int i = 0; i < vc.size()-2; i++) {
    			temp = temp + vc.elementAt(i) + ", ";
    		}
    		
    		temp = temp + vc.elementAt(vc.size()-2) + " and ";
    		value = temp + vc.elementAt(vc.size()-1);
    		
    	}
    	
    	return value;
    }

	public static boolean contains(String body, String strToFind) {
		if (body == null || strToFind == null) {
			return false;
		}
		return body.indexOf(strToFind) != -1;
	}
	
	public static String extractUrl(String text) {
		if (text == null) {
			return null;
		}
		
		int i = text.indexOf("http://");
		int j = text.indexOf(" ", i);
	
		if (i > -1) {
			return (j > -1) ? text.substring(i, j) : text.substring(i);
		}
		
		return null;
	}
	
	/**
	 * Returns text up to the first space; null or whitespace-only input comes back unchanged, and
	 * a leading space gives an empty result.
	 */
	public static String firstWord(String url) {
		if (isBlank(url)) {
		    return url;
		}
		if (contains(url, " ")) {
			return url.substring(0, url.indexOf(" "));
		} else {
			return url;
		}
	}
	
	/**
	 * Returns the hashed IMEI behind an "s40:" prefix, or null when the property is absent.
	 */
	public static String getImeiId() {
        String imei = System.getProperty("com.nokia.mid.imei");
        if(imei != null ){
        	String id = StringHasher.hash(imei);
            return "s40:" + id;
        }
        
        return null;
                
	}
	
	/**
	 * Returns the text between the fifth character and the first slash of the platform property,
	 * or null when it has no slash.
	 */
	public static String getPlatformId() {
		// microedition.platform < Nokia208/40.0.(16.193) < Profile/MIDP-2.1 Configuration/CLDC-1.1 >
		
		String platform = null;
        String property = System.getProperty("microedition.platform");
		// Check the property String contains a "/" character, indicating that it may be a Nokia S40 platform value.
		int idx = property.indexOf("/"); 
		if (idx != -1) {
			// Turn e.g. "Nokia208/40.0.(16.193) < Profile/MIDP-2.1 Configuration/CLDC-1.1 >" into 208
			String tmp = property.substring(0, idx+1); // e.g. Nokia208/
			platform = tmp.substring(5, idx); // e.g. 208
		}
		
        return platform;
	}
	
	/**
	 * Upper-cases only the first character; the input needs at least one character.
	 */
	public static String capitalize(String input) {
		String firstLetter = input.substring(0, 1).toUpperCase();
		return firstLetter + input.substring(1);
	}
	
	/**
	 * Compares dot-separated versions segment by segment as integers, returning 1, -1 or 0:
	 * "1.2.10" beats "1.2.9" since 10 > 9. When all shared segments match, the version with more
	 * segments is greater, so "1.2" is less than "1.2.0". Any unparsable segment, such as in
	 * "1.a", makes the result 0.
	 */
	public static int compareVersions(String ver1, String ver2) {
		if (ver1.equals(ver2)) {
			// Fast path for identical strings
			return 0;
		}
		try {
			int result = 0;
			int iNext1, iNext2 = iNext1 = 0;
			// For each version number
			do {
				// Find next separator
				int iSep1 = ver1.indexOf('.', iNext1);
				int iSep2 = ver2.indexOf('.', iNext2);

				// Extract number
				int num1 = Integer.parseInt((iSep1 < 0) ? ver1.substring(iNext1) : ver1.substring(iNext1, iSep1));
				int num2 = Integer.parseInt((iSep2 < 0) ? ver2.substring(iNext2) : ver2.substring(iNext2, iSep2));

				// Compare
				result = compareInts(num1, num2);

				// Increment for next itteration
				iNext1 = iSep1 + 1;
				// A missing separator makes the next index 0, which ends the loop once either
				// string runs out.
				iNext2 = iSep2 + 1;

			} while ((result == 0) && (iNext1 > 0) && (iNext2 > 0));

			//  We check if there is a difference?
			if (result == 0){
				// With shared segments equal, an index of 0 marks the string that ended; the other
				// still has segments, so it is the greater.
				if (iNext1 > iNext2){
					return 1;
				} else if (iNext1 < iNext2){
					return -1;
				} else {
					return 0;
				}
			
			}
			// No.. Return what we have...
			return result;
		} catch (Exception ex) {
			// Just return equal as a fail-safe.
			return 0;
		}
	}

	public static int compareInts(int num1, int num2) {
		if (num1 > num2) return 1;
		if (num1 < num2) return -1;
		return 0;
	}
	
	/**
	 * Same fields as formatDateTime plus seconds, packed with underscores and no spaces, as
	 * "DMONY_AT_H_MM_SS_AM".
	 */
	public static String formatDateTimeCompact (long time) {
		        
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        StringBuffer dt = new StringBuffer(25);

        int day = c.get(Calendar.DAY_OF_MONTH);
        String monthName = TextUtils.monthNamesUpper[c.get(Calendar.MONTH)];

        int year = c.get(Calendar.YEAR) % 1000;

        int h = c.get(Calendar.HOUR);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        
        String minuteStr = minute < 10 ? "0" + minute : minute + "";
        String secondStr = second < 10 ? "0" + second : second + "";

        String ampm = c.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        if (h == 0) {
            h = 12;
        }

        dt.append(day).append(monthName).append(year)
                .append("_AT_").append(+h).append('_').append(minuteStr).append('_').append(secondStr).append('_').append(ampm);
        return dt.toString();
	}
	
	/**
	 * Takes the first of three properties that is present, non-empty and not the literal "null",
	 * then the first five IMSI characters; on an exception it returns what was found so far, with
	 * null turned into an empty string.
	 */
	public static String getMobileNetworkCode() {
		String simNetCode = "";
		try {
			// This first check always passes, since the code starts empty.
			if (simNetCode == null || simNetCode.equals("null")
					|| simNetCode.equals(""))
				simNetCode = System.getProperty("com.nokia.mid.mnc");
			if (simNetCode == null || simNetCode.equals("null")
					|| simNetCode.equals(""))
				simNetCode = System.getProperty("com.nokia.mid.networkID");
			if (simNetCode == null || simNetCode.equals("null")
					|| simNetCode.equals(""))
				simNetCode = System.getProperty("phone.mcc");
			if (simNetCode == null || simNetCode.equals("null")
					|| simNetCode.equals(""))
				simNetCode = (getImsi().equals("")) ? "" : getImsi()
						.substring(0, 5);
		} catch (Exception e) {
			return (simNetCode == null) ? "" : simNetCode;
		}
		return (simNetCode == null) ? "" : simNetCode;
	}

	/**
	 * Tries the IMSI properties in order with the same missing-value rule as getMobileNetworkCode,
	 * turning null into an empty string.
	 */
	public static String getImsi() {
		String simImsi = "";
		try {
			simImsi = System.getProperty("IMSI");
			if (simImsi == null || simImsi.equals("null") || simImsi.equals(""))
				simImsi = System.getProperty("phone.imsi");
			if (simImsi == null || simImsi.equals("null") || simImsi.equals(""))
				simImsi = System.getProperty("com.nokia.mid.mobinfo.IMSI");
			if (simImsi == null || simImsi.equals("null") || simImsi.equals(""))
				simImsi = System.getProperty("com.nokia.mid.imsi");
			if (simImsi == null || simImsi.equals("null") || simImsi.equals(""))
				simImsi = System.getProperty("IMSI");
			if (simImsi == null || simImsi.equals("null") || simImsi.equals(""))
				simImsi = System.getProperty("imsi");
		} catch (Exception e) {
			return (simImsi == null) ? "" : simImsi;
		}
		return (simImsi == null) ? "" : simImsi;
	}
	
	// Returns the first run of non-space characters when the text contains a space, else the text itself.
	public static String removeSpaces (String input) {
		String text = "";
		boolean beginText = false;
		
		try {
		// Input without any space is returned as it is.
		if (input.indexOf(" ") != -1) {
			for (int j = 0; j < input.length(); j++) {
				if (input.charAt(j) != ' ') {
					text += input.charAt(j);
					if (!beginText) {
						beginText = true;
					}
				} else {
					// Leading spaces are skipped, and the first space after text ends the scan, so
					// "  ab cd" gives "ab".
					if (beginText) {
						break;
					}
				}
			}
		}
		}catch(Throwable t) {
			text = "";
		}
		
		// A space-only input collects nothing and is returned unchanged.
		if(text.length()>0)
			return text;
		else 
			return input;
	}

}
