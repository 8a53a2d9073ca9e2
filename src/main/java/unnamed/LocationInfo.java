/*
 * Holds a shared location's address text, name and two long coordinates, and saves or restores all
 * four as one record. Strings go through ObjectSerializer and the coordinates are raw longs.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The payload of a shared-location message (content type 3). The address is the message's text,
 * which carries the link that "show location" opens.
 */
public class LocationInfo implements Persistable, Marker {
	private String address;
	private String name;
	private long longitude;
	private long latitude;

	public LocationInfo() {
	}

	public LocationInfo(String address, String name, long longitude, long latitude) {
		this.address = address;
		this.name = name;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The write order is the record layout: address, name, longitude, latitude. readFrom reads in
	 * this same order, so adding a field means changing both methods alike.
	 */
	public void writeTo(DataOutputStream out) throws IOException {
		ObjectSerializer.writeString(address, out);
		ObjectSerializer.writeString(name, out);
		out.writeLong(longitude);
		out.writeLong(latitude);
	}

	/**
	 * Overwrites the fields in record order. If the stream ends early, IOException is thrown after
	 * the earlier fields have already been replaced, so the object can be left half updated.
	 */
	public void readFrom(DataInputStream in) throws IOException {
		address = ObjectSerializer.readString(in);
		name = ObjectSerializer.readString(in);
		longitude = in.readLong();
		latitude = in.readLong();
	}
}
