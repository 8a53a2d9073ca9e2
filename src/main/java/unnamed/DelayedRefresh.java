/*
 * Waits about 100 ms and then refreshes the UI context of the given DialogListener. An interrupt
 * ends the wait early and prints a stack trace, and the refresh still runs.
 */
package unnamed;

class DelayedRefresh implements Runnable {

    private final DialogListener owner;

    DelayedRefresh(DialogListener dialoglistener) {
        this.owner = dialoglistener;
    }

    public void run() {
        try {
            Thread.sleep(100L);
        }
        catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        UiUtil.refresh(DialogListener.getContext(this.owner));
    }

}
