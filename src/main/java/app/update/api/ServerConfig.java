package app.update.api;

/**
 * Reports battery, charging and Wi-Fi state plus device identity strings.
 */
public interface ServerConfig {
  int getBatteryLevel();

  boolean isCharging();

  boolean isWifiConnected();

  String getDeviceId();

  String getModel();

  String getSystemVersion();
}
