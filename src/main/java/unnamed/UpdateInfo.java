/*
 * All fields are final and set only by the constructor, so an instance never changes once it is
 * built. isCritical and isMandatory both return the same critical flag.
 */
package unnamed;

/**
 * An app update the server announced: where to get it, whether it must be taken, and what to say.
 */
public class UpdateInfo {
	private final String url;
	private final boolean critical;
	private final String id;
	private final String message;

	public UpdateInfo(String url, boolean critical, String version, String id, String message) {
		this.url = url;
		this.critical = critical;
		this.id = id;
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public boolean isCritical() {
		return critical;
	}

	/**
	 * A critical update is the only kind that may not be dismissed.
	 */
	public boolean isMandatory() {
		return critical;
	}

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}
}
