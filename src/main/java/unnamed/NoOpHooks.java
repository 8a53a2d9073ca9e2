package unnamed;

/**
 * Its static and instance methods have empty bodies on purpose.
 */
public class NoOpHooks {

    public static void doNothing() {
        // intentional no-op
    }

    public void doNothingInstance() {
        // intentional no-op
    }
}
