package app.update.api;

/**
 * The update server's settings: check cycle in minutes, forced and automatic checks, the check
 * (sync) and report addresses, and the download directory.
 */
public interface ServerConfig {
  int getCheckCycle();

  boolean isForced();

  boolean isEnabled();

  String getServerAddress();

  String getDownloadDirectory();

  String getReportAddress();
}
