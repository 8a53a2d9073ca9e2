package unnamed;

class ActionAdapter extends ManagedListener {
    private final ActionContext handler;

    ActionAdapter(ActionContext actionContext) {
        this.handler = actionContext;
    }

    /**
     * Starting this listener does nothing.
     */
    public void onStart() {
    }
}
