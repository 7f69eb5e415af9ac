package app.update.api;

/**
 * The app id, platform (protocol) version and channel id sent to the update server.
 */
public interface AppInfoProvider {
  /**
   * Nothing here checks the values, including for null or empty.
   */
  String getAppId();

  String getPlatformVersion();

  String getChannelId();
}
