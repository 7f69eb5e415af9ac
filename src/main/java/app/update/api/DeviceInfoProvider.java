package app.update.api;

/**
 * Describes a package file; size and hash come back as strings.
 */
public interface DeviceInfoProvider {
  String getPackageName();

  String getFilePath();

  String getFileSize();

  String getFileHash();

  String getChannel();

  String getDescription();

  String getReleaseDate();
}
