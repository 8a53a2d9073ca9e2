/*
 * Declares status checks, registration of a listener and options, and posting of Runnables for a
 * host.
 */
package unnamed;

public interface TaskHost {
  public int getStatus(int aCookie);

  public void addListener(DisplayCanvas aListener);

  public void setOptions(SizeChangeListener aCookie);

  public void post(Runnable aRunnable);

  public boolean isReady(int aStatus);

  public boolean isBusy(int aStatus);
}
