package app.update.api;

/**
 * onStart defaults to a no-op; progress and completion must be implemented.
 */
public abstract class ReportListener {
  public void onStart() {
  }

  public abstract void onProgress(int progress);

  public abstract void onComplete();
}
