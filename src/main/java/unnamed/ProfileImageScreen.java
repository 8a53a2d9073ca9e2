/*
 * Builds a form that shows a chat message's sticker image, with an optional contact icon above it
 * and the sender's name as a caption. The constructor fills the form once through refreshImage,
 * and reload rebuilds it the same way. setImage and setPlaceholderMode later swap the shown image
 * in place on the same imageView, so the layout is not rebuilt. The placeholderMode flag is read
 * by the next refreshImage, and imageLoaded is what hasImage reports.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ProfileImageScreen extends Form2 {
    protected ChatMessage profile;
    /**
     * Created on the first refresh and reused afterwards, so later image swaps keep the item's
     * place in the form.
     */
    ImageItem2 imageView;
    /**
     * Only set when the message has a contact and chooseIcon returns one; otherwise it stays null
     * and setPlaceholderMode skips it.
     */
    ImageItem2 overlay;
    protected boolean placeholderMode = false;
    /**
     * Only ever set to true, so once any load succeeds hasImage keeps returning true.
     */
    protected boolean imageLoaded = false;

    public ProfileImageScreen(ChatMessage profile, Style style) {
        super(style);
        this.profile = profile;
        refreshImage();
    }

    public ChatMessage getProfile() {
        return this.profile;
    }

    private void refreshImage() {
        // The form is emptied first, so each refresh adds the overlay, caption and image again in
        // that order without keeping old copies.
        this.clearContent();
        StickerStore stickerStore = StickerStore.getInstance();
        if (this.profile.hasContact()) {
            overlay = ContactItem.chooseIcon(this.profile);
            if (overlay != null) { addItem(overlay); }
        }
        Image image = null;
        Sticker sticker =  this.profile.getSticker();
        if (sticker.getThumbnail() != null) {
            image = sticker.getThumbnail();
            this.imageLoaded = true;
        } else if (!stickerStore.isFileAccessEnabled() && !sticker.getCategoryId().equals(StickerStore.defaultCategory)) {
            image = stickerStore.getErrorImage();
        } else {
            // Load failures are swallowed; a null thumbnail afterwards routes to the fallback
            // branch below.
            try {
                stickerStore.loadSticker(sticker);
                image = sticker.getThumbnail();
                if (image != null) this.imageLoaded = true;
            } catch (Exception e) { }
            if (image == null) {
                try {
                    // The fallback order is: error image in placeholder mode, otherwise the
                    // loading image while the sticker entry is deleted from the store, otherwise
                    // the error image.
                    if (this.placeholderMode) {
                        image = stickerStore.getErrorImage();
                    } else if (StickerStore.getInstance().isFileAccessEnabled()) {
                        image = stickerStore.getLoadingImage();
                        stickerStore.deleteSticker(sticker);
                    } else {
                        image = stickerStore.getErrorImage();
                    }
                } catch (Exception e) { }
            }
        }
        // Last fallback, so the image item is never built with a null image from the branches
        // above.
        if (image == null) image = stickerStore.getErrorImage();

        if (this.imageView == null) {
            this.imageView = new ImageItem2(null, image, 0, null, UiTheme.imageStyle);
        } else {
            this.imageView.setImage(image);
        }
        String senderXXX = MessageDispatcher.getSenderName(this.profile);
        // An empty or null sender name adds no caption, so the image is the only item after any
        // overlay.
        if (senderXXX != null && !senderXXX.equals("")) {
            addItem(new TextItem(null, new StringBuffer().append(senderXXX).append(" -").toString(), UiTheme.labelStyle));
        }
        addItem(this.imageView);
    }

    /**
     * A press counts when y2 plus the bubble's screen y falls inside the content's vertical span,
     * ends included. It then fires the alternate select command.
     */
    protected boolean handlePointerReleased(int y1, int y2){
        int dy1 = getY() + y2;
        Displayable2 currentContent = getContent();
        int content_top = currentContent.getY();
        int content_bottom = content_top + currentContent.getHeight();
        if (dy1 >= content_top && dy1 <= content_bottom) {
            CommandListener2 cl = getListener();
            if (cl != null) cl.handleCommand(MenuCommands.selectAltCommand, this);
            return true;
        }
        return false;
    }

    public boolean isPlaceholderMode() {
        return placeholderMode;
    }

    public void setPlaceholderMode(boolean val) {
        this.placeholderMode = val;
        // Turning the mode off changes nothing on screen; it only affects the next refreshImage.
        if (val && imageView != null) {
            Image missingImage = StickerStore.getInstance().getErrorImage();
            imageView.setImage(missingImage);
            Image addImage = ChatAssets.getImage(7);
            if (overlay != null) overlay.setImage(addImage);
        }
    }

    public void setImage(Sticker sticker) {
        Image image = sticker.getThumbnail();
        // Only a sticker without a thumbnail is loaded, and a failed load leaves the current image
        // untouched.
        if (image == null) {
            try {
                StickerStore.getInstance().loadSticker(sticker);
            } catch (Exception e) { }
            image = sticker.getThumbnail();
        }
        if (image != null) {
            this.imageLoaded = true;
            if (this.imageView != null) {
                this.imageView.setImage(image);
            } else {
                // Without an image item yet, the whole form is rebuilt from the profile's own
                // sticker, not from the argument.
                refreshImage();
            }
        }
    }

    public void reload() {
        refreshImage();
    }

    public boolean hasImage() {
        return this.imageLoaded;
    }

}
