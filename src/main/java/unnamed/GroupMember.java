package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GroupMember implements Persistable{
    /**
     * Written and read as a single byte; no values are interpreted in this class.
     */
    private byte role;
    private String statusMessage;
    private boolean active;
    private boolean onHike;
    /**
     * Overwritten by lookupContact on every call, including with null when nothing matches;
     * isOnHike reads it right after the lookup.
     */
    private Contact2 contact;
    private String msisdn;

    public GroupMember(String msisdn, String name, 
            boolean active, boolean onHike, String statusMessage,
            byte role) {
        this.msisdn = msisdn;
        this.onHike = onHike;
        this.statusMessage = statusMessage;
        this.active = active;
        this.role = role;
    }

    public String getMsisdn() {
        // msisdn may have been stored as the string "null"
        if(msisdn != null && msisdn.equals("null"))
            msisdn = null;
        return msisdn;
    }

    public byte getRole() {
        return role;
    }


    /**
     * Falls back to the raw msisdn when no contact matches, so callers may get a number or null
     * instead of a name.
     */
    public String getName() {
        Contact2 c = lookupContact();
        if(c != null)
            return c.getName();
        return msisdn;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getDisplayName(){
        return TextUtils.firstWord(getName());
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isOnHike() {
        // A matching contact's online state wins over the stored onHike flag, so setOnHike has no
        // visible effect while a contact is found.
        return lookupContact() == null ? onHike : contact.isOnline();
    }

    public void setOnHike(boolean onHike) {
        this.onHike = onHike;
    }
    
    
    private Contact2 lookupContact() {
        contact = ItemRegistry.getInstance().findByName(msisdn);
        return contact;
    }

    public String toString() {
        return "GroupMember{" +
                "msisdn:" + msisdn +
                ", name:" + getName() +
                ", active:" + active +
                ", onHike:" + onHike +
                "}";
    }

    /**
     * Field order must match readFrom exactly: version, msisdn, active, onHike, status message,
     * role.
     */
    public void writeTo(DataOutputStream output) throws IOException {
        // persistence version
        output.writeInt(1);
        ObjectSerializer.writeString(getMsisdn(), output);
        output.writeBoolean(active);
        output.writeBoolean(onHike);
        ObjectSerializer.writeString(statusMessage, output);
        output.writeByte(role);
    }

    public void readFrom(DataInputStream input) throws IOException {
        int version = input.readInt();
        // Version 1 and anything lower are accepted; any higher version is refused before a field
        // is read.
        if (version > 1) {
            throw new IOException(
                    "invalid persistence version " + version);
        }
        msisdn = ObjectSerializer.readString(input);
        active = input.readBoolean();
        onHike = input.readBoolean();
        statusMessage = ObjectSerializer.readString(input);
        role = input.readByte();
    }
}
