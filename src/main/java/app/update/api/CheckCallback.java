package app.update.api;

import com.quatelix.ota.main.RsFwUpdatePackage;

/**
 * Subclasses must implement all four callbacks; onCheckResult receives the package, and
 * onCheckFailed a reason (905: no network, -1: any other failure).
 */
public abstract class CheckCallback {
  public abstract void onCheckStarted();

  public abstract void onCheckResult(RsFwUpdatePackage updatePackage);

  public abstract void onCheckFailed(int reason);

  public abstract void onCheckCanceled();
}
