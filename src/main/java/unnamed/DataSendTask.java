/*
 * Starts a new thread running a ProfileUpdateTask bound to this task; the static getData lets that
 * task read the bytes passed at construction.
 */
package unnamed;

class DataSendTask extends ManagedListener
{
    private final byte data[];
    private final ProfileEditScreen owner;

    DataSendTask (ProfileEditScreen pscreen, byte data[])
    {
        owner = pscreen;
        this.data = data;
    }

    public void onStart ()
    {
        (new Thread (new ProfileUpdateTask (this))).start ();
    }

    static byte[] getData (DataSendTask sendtask)
    {
        return sendtask.data;
    }
}
