/*
 * Holds a length either as numbers (value, scale, percent) or as text not yet parsed. Every reader
 * first turns rawText into numbers through parseRawText, and scaled turns a percent into a share
 * of a given total. Only the numbers are ever stored.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Length in pixels, points or percent. Text from the String constructor or setRawText is parsed
 * lazily, on first use.
 */
public class SizeSpec implements Persistable {

    private boolean percent;
    private int value;
    /**
     * Divisor of value: 1 for whole numbers, times 10 for each fraction digit of a percent, so
     * "12.25%" is value 1225 with scale 100.
     */
    private int scale;
    /**
     * Non-null until a parse succeeds; parseRawText clears it except when parseNumber stops early.
     */
    private String rawText;
    /** 0 = pixels, 1 = percent, 2 = points */
    private int mode;

    /** For ObjectSerializer, which rebuilds a Persistable before it reads it. */
    public SizeSpec() {
        this(0, false);
    }

    public SizeSpec(int aValue) {
        this(aValue, false);
    }
    
    public SizeSpec(int aValue, boolean isPercent) {
        this.value = aValue;
        this.percent = isPercent;
        this.scale = 1;
    }
    
    /**
     * scale stays 0 until parsing sets it: from the fraction digits for a percent, or to 1 for a
     * whole number.
     */
    public SizeSpec(String spec) {
        this.rawText = spec;
    }

    /**
     * top is the total a percent is taken of, and other lengths ignore it. Integer division
     * truncates: 33% of 10 gives 330 / 100 = 3.
     */
    public int scaled(int top) {
        if (this.rawText != null) {
            parseRawText();
        }
        // Percent is divided by the fraction scale: "12.5%" gives value 125, scale 10, so top 200
        // yields 200*125/(10*100) = 25.
        return percent ? (top * value) / (scale * 100) : value;
    }
    
    public void setRawText(String newText) {
        this.rawText = newText;
        this.mode = 0x80000000;
    }
    
    public boolean isPercent() {
        if (this.rawText != null) {
            parseRawText();
        }
        return percent;
    }
    
    public void readFrom(DataInputStream is) throws IOException {
        // Field order must match writeFields: version, value, scale, percent.
        int version = is.readInt();
        value = is.readInt();
        scale = is.readInt();
        percent = is.readBoolean();
    }

    public void writeTo(DataOutputStream os) throws IOException {
        // No text field is written, so text-built specs have to become numbers before they can be
        // stored.
        if (this.rawText != null) {
            parseRawText();
        }
        // Raw text is parsed first, so only numbers are stored; the version written is 100.
        os.writeInt(100);
        os.writeInt(value);
        os.writeInt(scale);
        os.writeBoolean(percent);
    }
    
    private void parseRawText() {
        String s = this.rawText;
        int len = s.length();
        // Text must be non-empty, or charAt(-1) throws.
        if (s.charAt(len - 1) == '%') {
            // fin grows by ten per fraction digit. Parsing stops at a second dot or at any other
            // non-digit.
            int fin = 1;
            boolean frac = false;
            StringBuffer sb = new StringBuffer(len);
            // Stops before len - 1, so the trailing '%' is never read.
            for (int i = 0; i < len - 1; i++) {
                char ch = s.charAt(i);
                if (ch == '.') {
                    if (frac) {
                        break;
                    }
                    frac = true;
                } else if (Character.isDigit(ch)) {
                    sb.append(ch);
                    if (frac) {
                        // For "12.5%" the digits build "125", and fin becomes 10 at the 5.
                        fin *= 10;
                    }
                } else {
                    // Any other character ends the number: "12a5%" keeps only 12.
                    break;
                }
            }
            percent = true;
            mode = 1;
            scale = fin;
            // With no leading digits sb is empty and parseInt throws NumberFormatException.
            value = Integer.parseInt(sb.toString());
            // A parseInt throw above leaves rawText set, with percent and scale already changed.
            rawText = null;
            return;
        }
        if (s.endsWith("pt")) {
            // A partial parse returns false, so the mode is left unchanged.
            if (parseNumber(s.substring(0, len - 2).trim())) {
                mode = 2;
            }
        } else {
            if (s.endsWith("px")) {
                // The px suffix is optional: "16px" and "16" both give 16 in mode 0.
                s = s.substring(0, len - 2).trim();
            }
            if (parseNumber(s)) {
                mode = 0;
            }
        }
    }
    
    /**
     * Returns true only if the whole string is an integer. Otherwise it keeps the leading digits
     * as value and leaves rawText set, so the text is parsed again next time. With no leading
     * digits it throws.
     */
    private boolean parseNumber(String s) {
        try {
            this.value = Integer.parseInt(s);
        } catch (NumberFormatException nfe) {
            int len = s.length();
            StringBuffer sb = new StringBuffer(len);
            // The last character is never examined: "12ab" gives 12.
            for (int i = 0; i < len - 1; i++) {
                char ch = s.charAt(i);
                if (Character.isDigit(ch)) {
                    sb.append(ch);
                } else {
                    break;
                }
            }
            this.value = Integer.parseInt(sb.toString());
            return false;
        }
        // On success a spec that was a percent becomes a plain length with scale 1.
        this.percent = false;
        this.rawText = null;
        this.scale = 1;
        return true;
    }
}
