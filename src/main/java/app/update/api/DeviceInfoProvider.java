package app.update.api;

/**
 * Describes the device the update is for: manufacturer, firmware version, device id, build time,
 * model, carrier and system version.
 */
public interface DeviceInfoProvider {
  String getDeviceOs();

  String getDeviceSerial();

  String getDeviceBrand();

  String getDeviceId();

  String getDeviceImei();

  String getDeviceModel();

  String getDeviceFirmware();
}
