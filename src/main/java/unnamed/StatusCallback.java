package unnamed;

/**
 * Callback that receives an int and a String.
 */
public interface StatusCallback {
    void onResult(int param1, String param2);
}
