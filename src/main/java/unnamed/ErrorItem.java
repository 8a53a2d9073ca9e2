/*
 * Rebuilds a chat file bubble from its message: refreshImage clears the container and adds an
 * icon-with-text item, plus a gauge while progress is between 0 and 99. setProgress and setImage
 * only store their values; refreshView or refreshImage must run afterwards for them to show.
 * refreshView moves the existing gauge in place and rebuilds only when there is no gauge or the
 * transfer reached 100.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The chat bubble of a file message: the file's icon and text, and while the file is on its way a
 * bar with the share of it sent or received.
 */
public class ErrorItem extends Form2 {

	private final ChatMessage message;
	private Image image;
	/** Percent done, or -1 while no transfer runs. */
	private int progress = -1;
	private ActionButton progressBar;

	public ErrorItem(ChatMessage message, Style style) {
		super(style);
		this.message = message;
	}

	public ChatMessage getMessage() {
		return this.message;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/**
	 * Builds the content again: the icon with the text and, while the transfer runs, the bar on its
	 * inner side, so that a sent file's icon ends at the right as a sent text does.
	 */
	public void refreshImage() {
		clearContent();
		boolean outgoing = this.message.isOutgoing();
		Style textStyle = outgoing ? UiTheme.chatItemFileTransferOutgoingStyle
				: UiTheme.chatItemFileTransferIncomingStyle;
		this.progressBar = null;
		// Progress -1, or 100 and above, shows no bar.
		if (this.progress >= 0 && this.progress < 100) {
			this.progressBar = new ActionButton(null, 100, this.progress, UiTheme.fileTransferGaugeStyle);
		}
		if (outgoing && this.progressBar != null) {
			addItem(this.progressBar);
		}
		addItem(new IconWidget(null, this.message.getText(), this.image, textStyle));
		if (!outgoing && this.progressBar != null) {
			addItem(this.progressBar);
		}
	}

	/**
	 * Shows the progress last set; the bar goes once the transfer is done.
	 */
	public void refreshView() {
		// With no bar every call rebuilds, which adds one if progress is now between 0 and 99.
		if (this.progressBar != null && this.progress < 100) {
			this.progressBar.setValue(this.progress);
		} else {
			refreshImage();
		}
	}
}
