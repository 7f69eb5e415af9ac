package app.update.api;

/**
 * Describes the device the update is for: manufacturer, firmware version, device id, build time,
 * model, carrier and system version.
 */
public interface DeviceInfoProvider {
  String getManufacturer();

  String getFirmwareVersion();

  String getDeviceId();

  String getBuildTime();

  String getModel();

  String getCarrier();

  String getSystemVersion();
}
