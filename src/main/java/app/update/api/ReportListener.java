package app.update.api;

/**
 * onStart defaults to a no-op; success and failure must be implemented.
 */
public abstract class ReportListener {
  public void onStart() {
  }

  public abstract void onFailed(int code);

  public abstract void onSuccess();
}
