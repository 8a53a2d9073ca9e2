/*
 * ManagedListener subclass that keeps a GridScreen; its onStart runs no code.
 */
package unnamed;

class ActionAdapter extends ManagedListener {
    private final GridScreen handler;

    ActionAdapter(GridScreen actionContext) {
        this.handler = actionContext;
    }

    public void onStart() {
    }
}
