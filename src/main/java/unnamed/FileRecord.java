/*
 * Mutable data holder pairing a file's name and path with its kind and size.
 */
package unnamed;

public final class FileRecord {
    String name;
    String path;
    ChatMessageList kind;
    long size;

    public FileRecord(String name, String path, ChatMessageList kind, long size) {
        this.name = name;
        this.path = path;
        this.kind = kind;
        this.size = size;
    }
}
