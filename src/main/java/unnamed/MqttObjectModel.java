/*
 * Holds one messaging-protocol event: its kind, its payload, an optional related kind and the
 * addresses it travels between. It also works out the event's direction relative to the current
 * user.
 */
package unnamed;

public class MqttObjectModel implements Marker {
	public Object data;
	public ActionKind type;
	public String toAddress;
	public String fromAddress;
	public ActionKind relatedType;

	public MqttObjectModel(ActionKind type, Object data, String toAddress, String fromAddress) {
		// The type is required because getDirection compares it.
		if (type == null) {
			throw new IllegalArgumentException();
		}
		this.type = type;
		this.data = data;
		this.toAddress = toAddress;
		this.fromAddress = fromAddress;
		return;
	}

	public MqttObjectModel(ActionKind type, Object data, String toAddress, String fromAddress, ActionKind relatedType) {
		this(type, data, toAddress, fromAddress);
		this.relatedType = relatedType;
	}

	public boolean hasAddresses() {
		return this.toAddress != null && this.fromAddress != null;
	}

	/**
	 * With both addresses set, the result is TO if the event was sent from the current user and
	 * FROM otherwise. Without both, a MARK_READ with no sender gives REPLY, a recipient alone
	 * gives TO, and every other case gives FROM.
	 */
	public RouteType getDirection() {
		if (hasAddresses()) {
			// Requires AppConfig to have a current user.
			String self = AppConfig.getCurrentUser().getMsisdn();
			if (this.fromAddress.equals(self)) {
				return RouteType.TO;
			} else {
				return RouteType.FROM;
			}
		} else if (this.type == ActionKind.MARK_READ) {
			if (this.fromAddress == null) {
// reply
				return RouteType.REPLY;
			} else {
				return RouteType.FROM;
			}
		} else if (this.toAddress == null && this.fromAddress == null) {
			return RouteType.FROM;
		} else if (this.toAddress != null) {
// sent
			return RouteType.TO;
		} else {
			return RouteType.FROM;
		}
	}

	public String toString() {
		return "MqttObjectModel{" + "type:" + this.type + ", data:" + this.data + ", direction:" + getDirection() + ", to:" + this.toAddress + ", from:" + this.fromAddress + "}";
	}

	public String describe() {
		String str = null;
		try {
			// Returns null when encoding throws AppException or yields nothing.
			JsonObject json = MessageCodec.encode(this);
			if (null != json) {
				str = json.toString();
			}
		} catch (AppException ex) {
		}
		return str;
	}
}
