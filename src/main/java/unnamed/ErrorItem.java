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
	 * Builds the content again: the icon with the text, then the bar while the transfer runs.
	 */
	public void refreshImage() {
		clearContent();
		Style textStyle = this.message.isOutgoing() ? UiTheme.chatItemFileTransferOutgoingStyle
				: UiTheme.chatItemFileTransferIncomingStyle;
		addItem(new IconWidget(null, this.message.getText(), this.image, textStyle));
		this.progressBar = null;
		if (this.progress >= 0 && this.progress < 100) {
			this.progressBar = new ActionButton(null, 100, this.progress, UiTheme.fileTransferGaugeStyle);
			addItem(this.progressBar);
		}
	}

	/**
	 * Shows the progress last set; the bar goes once the transfer is done.
	 */
	public void refreshView() {
		if (this.progressBar != null && this.progress < 100) {
			this.progressBar.setValue(this.progress);
		} else {
			refreshImage();
		}
	}
}
