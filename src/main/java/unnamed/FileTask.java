/*
 * Holds the fields of one queued upload. The constructor sets all of them except messageList,
 * which stays null until setMessageList is called.
 */
package unnamed;

/**
 * An upload waiting in TaskQueue2, the upload twin of FileRecord: the file's URL, its MIME type,
 * the message it belongs to, whether to shrink the image first, and the starting progress.
 */
public final class FileTask {
	String name;
	String path;
	long id;
	boolean compress;
	int fileType;
	ChatMessageList messageList;

	/**
	 * The fields are package-private, so other classes in the package read them directly.
	 */
	public FileTask(String name, String path, long id, boolean compress, int fileType) {
		this.name = name;
		this.path = path;
		this.id = id;
		this.compress = compress;
		this.fileType = fileType;
	}

	public void setMessageList(ChatMessageList messageList) {
		this.messageList = messageList;
	}
}
