/*
 * Encodes each held int as a repeated tag-7 "field" entry; a null array encodes nothing.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataEncoder;

import java.io.IOException;

public class IntArrayHolder extends DecodableElement {
	
	private int[] values;
	
    public void encodeFields(DataEncoder e) throws IOException {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                e.put(7, "field", values[i]);
            }
        }
    }	

}
