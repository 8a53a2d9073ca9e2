/*
 * Small string helpers: a split on a literal substring that keeps empty pieces, a null-or-empty
 * test, and a dotted version parser built on both.
 */
package unnamed;

import java.util.Vector;

public class StringUtils 
{
    /**
     * Always returns at least one element: "a.b" gives ["a","b"], "a." gives ["a",""], and a
     * source without the match gives [source].
     */
    public static String[] split(String source, String match) 
    {
        Vector list = new Vector();
        
        int index = source.indexOf(match);
        String tmp;
        while(index >= 0) 
        {
            tmp = source.substring(0, index);
            list.addElement(tmp);
            
            tmp = null;
            source = source.substring(index + match.length());
            index = source.indexOf(match);
        }
        list.addElement(source);
        
        String[] result = new String[list.size()];
        if (list.size() > 0) 
        {
            for (int i = 0; i < list.size(); i++) 
            {
                result[i] = (String)list.elementAt(i);
            }
        }

        list = null;
        
        return result;
    }
    
    public static final boolean isNotEmpty(String text) 
    {
        return text != null && text.length() > 0;
    }
    
    /**
     * "1.2.10" gives {1,2,10}; null or empty input gives null, and so does any segment that is not
     * a number, such as the empty middle piece of "1..2".
     */
    public static int[] parseVersion(String version)
    {
        int[] result = null;
        try 
        {
            if (isNotEmpty(version)) 
            {
                String[] segments = split(version, ".");
                result = new int[segments.length];
                
                for (int i=0; i<segments.length; i++) 
                {
                    result[i] = Integer.parseInt(segments[i]);
                    segments[i] = null;
                }
                
                segments = null;
            }
        } 
        catch (NumberFormatException e) 
        {
            result = null;
        }
            
        return result;
    }
}
