package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;

import java.io.IOException;

public class KindNumberDecoder extends DecodableElement {

    /**
     * Starts at KIND_0 and is overwritten only when a kind element is present.
     */
    private long kind;

    private String number;

    public static int KIND_0 = 0;
    public static int KIND_1 = 1;
    public static int KIND_2 = 2;
    public static int KIND_3 = 3;
    public static int KIND_4 = 4;
    public static int KIND_5 = 5;
    public static int KIND_6 = 6;
    public static int KIND_7 = 7;

    public KindNumberDecoder() {
         kind = KIND_0;
    }

    public String getNumber() {
        return number;
    }

    public void decode(DataDecoder decoder){
        String name;
        try {
            // Fields set before an unexpected element keep their new values when decoding aborts.
            while (decoder.listHasMoreItems()){
                name = decoder.getName();
                if(name.equalsIgnoreCase("kind")) {
                    kind = decoder.getInteger(7);
                }else if (name.equalsIgnoreCase("number")){
                    number = decoder.getString(11);
                } else {
                    throw new IOException("Unexpected element: " + name);
                }
            }
        }catch (Throwable e){
            // rethrows the original exception without declaring it
            throw KindNumberDecoder.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * The cast to T erases at runtime, so the original exception, checked or not, propagates
     * unchanged although decode declares none.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
