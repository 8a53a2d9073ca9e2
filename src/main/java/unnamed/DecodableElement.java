package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;

import java.io.IOException;

/**
 * An element decoded from the items of a list. parse reads the items through decode, which by
 * default skips them all; subclasses decode the items they know.
 */
public abstract class DecodableElement {

    public void parse(DataDecoder decoder) throws IOException {
        decode(decoder);
    }

    public void decode(DataDecoder decoder) throws IOException {
        while (decoder.listHasMoreItems()) {
            skip(decoder);
        }
    }

    /**
     * Skips the next item, a whole container included.
     */
    protected static void skip(DataDecoder decoder) throws IOException {
        int type = decoder.getType();
        if (type >= 14 && type <= 16) {
            decoder.getStart(type);
            decoder.getEnd(type);
        } else if (type == 0) {
            decoder.getBoolean();
        } else if (type >= 10 && type <= 13) {
            decoder.getString(type);
        } else {
            decoder.getInteger(type);
        }
    }
}
