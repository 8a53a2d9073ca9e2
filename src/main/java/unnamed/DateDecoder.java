/*
 * Fills the date and time fields from a list of named items read through DataDecoder. Names are
 * matched case-insensitively, later values for a repeated name overwrite earlier ones, and unknown
 * names go to the inherited skip so the decoder moves past them.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;

import java.io.IOException;

public class DateDecoder extends DecodableElement
{
    private long year; 
    private byte month;
    private byte day;
    private byte hour;
    private byte minute;
    private byte second;

    public void parseDateFields(DataDecoder dataDecoder) throws IOException
    {
    	// The decoder must already be positioned inside a list; the loop ends when
    	// listHasMoreItems returns false.
    	while (dataDecoder.listHasMoreItems())
        {
            String name_ = dataDecoder.getName();
            if (name_.equalsIgnoreCase("Year")) 
            {
                // Year is read with argument 7 and kept as a long; the other fields are read with
                // argument 2 and cast to byte.
                year = dataDecoder.getInteger(7); 
            } 
            else if (name_.equalsIgnoreCase("Month")) 
            {
                month = (byte) dataDecoder.getInteger(2); 
            } 
            else if (name_.equalsIgnoreCase("Day")) 
            {
                day = (byte) dataDecoder.getInteger(2); 
            } 
            else if (name_.equalsIgnoreCase("Hour")) 
            {
                hour = (byte) dataDecoder.getInteger(2); 
            } 
            else if (name_.equalsIgnoreCase("Minute")) 
            {
                minute = (byte) dataDecoder.getInteger(2); 
            } 
            else if (name_.equalsIgnoreCase("Second")) 
            {
                second = (byte) dataDecoder.getInteger(2); 
            }
            else
            {
                skip(dataDecoder);
            }
        }
    }
}
