/*
 * Converts between MqttObjectModel and the server's JSON envelope. encode writes the fixed keys
 * and passes the data through encodeData. decode reads the type code first, then turns the raw "d"
 * value into the typed object that type expects. encode and decode are each other's counterpart
 * only for chat messages and group member tables; other data is sent as given and parsed back as
 * JSON values.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * MqttObjectModel to and from the JSON envelope the server speaks:
 * {"t": type code, "to": recipient, "f": sender, "st": related type code, "d": data}.
 * The data of each type is the form MessageDispatcher2 reads: a chat message (m) is a
 * ChatMessage2, a read report (mr) a long[] of ids, a group join (gcj) carries its "gcjlist"
 * as a Hashtable of msisdn to GroupMember, an avatar (ic) the image bytes, a join or opt-in
 * (uj, ul, uo) a ContentInfo from {"msisdn", "count", "enabled"} (or a bare msisdn), an
 * account info (ai) a Session; anything else stays as parsed.
 */
public class MessageCodec {
	/**
	 * "st" is written only when there is a related type, so decode reads its absence as null.
	 */
	public static JsonObject encode(MqttObjectModel model) throws AppException {
		JsonObject json = new JsonObject();
		json.put("t", model.type.toString());
		json.put("to", model.toAddress);
		json.put("f", model.fromAddress);
		if (model.relatedType != null) {
			json.put("st", model.relatedType.toString());
		}
		json.put("d", encodeData(model.data));
		return json;
	}

	public static MqttObjectModel decode(JsonObject json) throws AppException {
		ActionKind type = ActionKind.fromCode(json.getString("t"));
		Object data = json.has("d") ? json.get("d") : null;
		// An explicit JSON null is treated the same as a missing "d".
		if (data == JsonObject.NULL) {
			data = null;
		}
		if (type == ActionKind.MARK && data instanceof JsonObject) {
			JsonObject md = ((JsonObject) data).getObject("md");
			// The flag is 2 when the metadata has a "stId" key and 0 otherwise, including when
			// there is no "md".
			data = new ChatMessage2((JsonObject) data, (byte) (md != null && md.has("stId") ? 2 : 0));
		} else if (type == ActionKind.MARK_READ) {
			// A read report always gives a long[], which is empty when there is no data.
			data = ids(data);
		} else if (type == ActionKind.GCJ && data instanceof JsonObject) {
			JsonObject list = ((JsonObject) data).getObject("gcjlist");
			if (list != null) {
				((JsonObject) data).put("gcjlist", members(list));
			}
		} else if (type == ActionKind.IC && data instanceof String) {
			// Only string data is Base64-decoded; any other value is kept as parsed.
			data = Base64Codec.decode((String) data);
		} else if (type == ActionKind.UNJOIN || type == ActionKind.UNLOCK || type == ActionKind.UNDO) {
			if (data instanceof JsonObject) {
				JsonObject d = (JsonObject) data;
				data = new ContentInfo(d.getString("msisdn"), d.getInt("count"), d.getBoolean("enabled", true));
			} else if (data != null) {
				// A bare value becomes its own msisdn, with count 0 and enabled true.
				data = new ContentInfo(data.toString(), 0, true);
			}
		} else if (type == ActionKind.AI && data instanceof JsonObject) {
			JsonObject d = (JsonObject) data;
			// show_rewards defaults to false when absent.
			data = new Session(d.getString("reward_token"), d.getBoolean("show_rewards", false));
		}
		String related = json.getString("st");
		return new MqttObjectModel(type, data, json.getString("to"), json.getString("f"),
				related == null ? null : ActionKind.fromCode(related));
	}

	/**
	 * A chat message becomes {"i", "ts", type key: text}, with the HIKE key used when the type is
	 * null. "poke" is added only when true, and "md" only for files or stickers. A Hashtable is
	 * taken to be a member table and wrapped as {"gcjlist": …}. Anything else is returned
	 * unchanged.
	 */
	private static Object encodeData(Object data) throws AppException {
		if (data instanceof ChatMessage2) {
			ChatMessage2 m = (ChatMessage2) data;
			JsonObject d = new JsonObject();
			d.put("i", m.getMessageId());
			d.put("ts", new Long(m.getTimeStamp().getTime()));
			d.put((m.getType() == null ? MessageType.HIKE : m.getType()).toString(), m.getMessage());
			if (m.isPoke()) {
				d.putBoolean("poke", true);
			}
			if (m.isFileMessage()) {
				d.put("md", m.toFilesJson());
			} else if (m.isStickerMessage()) {
				d.put("md", m.toStickerJson());
			}
			return d;
		}
		if (data instanceof Hashtable) {
			// a group's member table: msisdn to GroupMember
			Hashtable table = (Hashtable) data;
			JsonObject list = new JsonObject();
			for (Enumeration e = table.keys(); e.hasMoreElements();) {
				String msisdn = (String) e.nextElement();
				GroupMember member = (GroupMember) table.get(msisdn);
				JsonObject m = new JsonObject();
				m.put("name", member.getName());
				m.putBoolean("onhike", member.isOnHike());
				list.put(msisdn, m);
			}
			JsonObject d = new JsonObject();
			d.put("gcjlist", list);
			return d;
		}
		return data;
	}

	/**
	 * Accepts a JSON array of numeric strings or a single value. For example, ["12","15"] gives
	 * {12, 15} and "7" gives {7}. A non-numeric entry throws NumberFormatException.
	 */
	private static long[] ids(Object data) {
		if (data instanceof JsonArray) {
			JsonArray list = (JsonArray) data;
			long[] ids = new long[list.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = Long.parseLong(list.getString(i));
			}
			return ids;
		}
		return data == null ? new long[0] : new long[] { Long.parseLong(data.toString()) };
	}

	/**
	 * Builds msisdn to GroupMember from {"msisdn": {"name", "onhike"}}. An entry that is not an
	 * object gives a null name and onhike false.
	 */
	private static Hashtable members(JsonObject list) {
		Hashtable table = new Hashtable();
		for (Enumeration e = list.keys(); e.hasMoreElements();) {
			String msisdn = (String) e.nextElement();
			JsonObject m = list.getObject(msisdn);
			boolean onHike = m != null && m.getBoolean("onhike", false);
			table.put(msisdn, new GroupMember(msisdn, m == null ? null : m.getString("name"), true, onHike, "", (byte) 1));
		}
		return table;
	}
}
