/*
 * Callback with one method for success and one for failure, each taking a string.
 */
package unnamed;

public interface ResultCallback {
    void onSuccess(String str);

    void onFailure(String str);
}
