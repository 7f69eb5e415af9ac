package app.update.api;

import com.quatelix.ota.main.RsFwUpdatePackage;

/**
 * Subclasses must implement all four callbacks; onPackageReady receives the package.
 */
public abstract class CheckCallback {
  public abstract void onStart();

  public abstract void onPackageReady(RsFwUpdatePackage updatePackage);

  public abstract void onProgress(int progress);

  public abstract void onComplete();
}
