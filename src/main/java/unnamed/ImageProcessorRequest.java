/*
 * Mutable description of one image-processing job, with public fields that callers set directly,
 * plus value identity and a debug string. Equality and hashing use only the path, width, height,
 * size and request type. Two requests for the same image output therefore match even when their
 * ids, results or cache and done flags differ.
 */
package unnamed;

public class ImageProcessorRequest {
	
	public int requestType;
	public int requestId;
	public String imagePath;
	public int imageWidth;
	public int imageHeight;
	public int imageSize;
	public int extra;
	public String processedImagePath;
	public ItemChangeListener processingResult;
	public boolean isCached = false;
	public boolean isDone=false;
	
	/**
	 * Standard 31-multiplier hash over the same five fields that equals compares; a null path
	 * contributes 0, which keeps it consistent with equals.
	 */
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + imageHeight;
        result =
                prime * result + ((imagePath == null) ? 0 : imagePath.hashCode());
        result = prime * result + imageSize;
        result = prime * result + imageWidth;
        result = prime * result + requestType;
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match rather than instanceof, so a subclass instance never equals a base
        // instance.
        if (getClass() != obj.getClass())
            return false;

        final ImageProcessorRequest other = (ImageProcessorRequest) obj;
        if (imageHeight != other.imageHeight)
            return false;
        if (imagePath == null) {
            if (other.imagePath != null)
                return false;
        }
        else if (!imagePath.equals(other.imagePath))
            return false;
        if (imageSize != other.imageSize)
            return false;
        if (imageWidth != other.imageWidth)
            return false;
        if (requestType != other.requestType)
            return false;
        return true;
    }
    
    /**
     * Builds the field dump, logs it under the ImageProcessorRequest tag as a side effect, and
     * returns the same text; extra, the result and the flags are left out.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ImageProcessorRequest");
        buffer.append("{");
        buffer.append(", mRequestType=").append(requestType);
        buffer.append(", mRequestId=").append(requestId);
        buffer.append(", mImagePath=").append(imagePath);
        buffer.append(", mImageWidth=").append(imageWidth);
        buffer.append(", mImageHeight=").append(imageHeight);
        buffer.append(", mImageSize=").append(imageSize);
        buffer.append(", mProcessedImagePath=").append(processedImagePath);
        buffer.append('}');
        Logger.log("ImageProcessorRequest", buffer.toString());
        return buffer.toString();
    }
}
