package app.update.api;

/**
 * Exposes an update's version name, download URL and checksum as strings.
 */
public interface StatusListener {
  String getVersionName();

  String getDownloadUrl();

  String getChecksum();
}
