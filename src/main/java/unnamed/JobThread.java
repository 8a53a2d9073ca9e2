/*
 * Thread that calls startWriting on the ConnectionManager2 instance, then ApiClient.unlinkAccount,
 * and discards any exception.
 */
package unnamed;

class JobThread extends Thread {
    private final Job job;

    JobThread(Job job) {
        this.job = job;
    }

    public void run() {
        try {
            ConnectionManager2.getInstance().startWriting();
            ApiClient.unlinkAccount();
        } catch (Exception e) {
        }
    }
}
