/*
 * ManagedListener whose onStart runs a GroupInfoUpdateTask on a new thread, passing itself. The
 * static accessors let that task read the byte data and the owning screen given to the
 * constructor.
 */
package unnamed;

class ThreadedTask extends ManagedListener {

    private final byte[] data;
    private final GroupInfoScreen owner;
    
    ThreadedTask(GroupInfoScreen groupInfoScreen, byte data[]) {
        this.owner = groupInfoScreen;
        this.data = data;
    }

    public void onStart() {
        new Thread(new GroupInfoUpdateTask(this)).start();
    }

    static byte[] getData(ThreadedTask task1) {
        return task1.data;
    }

    static GroupInfoScreen getOwner(ThreadedTask task1) {
        return task1.owner;
    }

}
