/*
 * Holds a static nearest-neighbour scaler for pixel arrays stored row by row.
 */
package unnamed;

/**
 * Custom image processing utilities.
 */

public final class ImageScaler {

    private ImageScaler() {
    }

    /**
     * Nearest-neighbour scaling using 10-bit fixed point ratios.
     */
    public static void scaleArray(int[] srcPixels, int dstWidth, int dstHeight, int srcWidth, int srcHeight, int[] dstPixels) {
        // Each ratio is source pixels per destination pixel times 1024; e.g. srcWidth 100 and
        // dstWidth 40 give 2560, so column j=3 reads source column (3*2560)>>10 = 7.
        int x_ratio = (srcWidth << 10) / dstWidth;
        int y_ratio = (srcHeight << 10) / dstHeight;
        int x2, y2;
        for (int i = 0; i < dstHeight; i++) {
            int dstWidthIndex_i = i * dstWidth;
            // Converts the scaled row to the offset where that source row starts.
            y2 = ((i * y_ratio) >> 10) * srcWidth;
            for (int j = 0; j < dstWidth; j++) {
                x2 = ((j * x_ratio) >> 10);
                dstPixels[(dstWidthIndex_i + j)] = srcPixels[(y2 + x2)];
            }
        }
    }
}
