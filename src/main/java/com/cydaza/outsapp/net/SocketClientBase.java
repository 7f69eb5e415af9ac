/*
 * Holds three OkSocket option sets for a socket client, each built with
 * ReconnectionManager(3300L), a 3-second connect timeout, a 65535-byte write size and
 * NetworkBoundSocketFactory. The default and plain sets are built with the object; the SSL set is
 * built on first request from the SSL config the subclass supplies. Callback events from every set
 * reach the single listener through a per-set thread-mode token.
 */
package com.cydaza.outsapp.net;

import app.socket.client.FrameProtocol;
import app.socket.client.ReconnectionManager;
import app.socket.client.SocketManager;
import app.socket.listener.PackageReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.OkSocketSSLConfig;

public abstract class SocketClientBase {
  private OkSocketOptions sslOptions = null;

  /**
   * Only this set reads with PackageReaderProtocol; the plain and SSL sets use FrameProtocol.
   */
  private OkSocketOptions defaultOptions =
      new OkSocketOptions.Builder()
          .setReconnectionManager(new ReconnectionManager(3300L))
          .setConnectTimeoutSecond(3)
          .setReaderProtocol(new PackageReaderProtocol())
          .setSocketFactory(NetworkBoundSocketFactory.getInstance())
          .setWritePackageBytes(65535)
          .setCallbackThreadModeToken(new DefaultThreadModeToken(this))
          .build();

  public OkSocketOptions getSslOptions() {
    // Built on first call rather than in a field initializer, so createSslConfig is not invoked
    // while SocketClientBase is still being constructed; later calls return the same object.
    if (null == sslOptions) {
      sslOptions =
          new OkSocketOptions.Builder()
              .setReconnectionManager(new ReconnectionManager(3300L))
              .setConnectTimeoutSecond(3)
              .setSSLConfig(createSslConfig())
              .setReaderProtocol(new FrameProtocol())
              .setSocketFactory(NetworkBoundSocketFactory.getInstance())
              .setWritePackageBytes(65535)
              .setCallbackThreadModeToken(new SslThreadModeToken(this))
              .build();
    }

    return sslOptions;
  }

  private OkSocketOptions plainOptions =
      new OkSocketOptions.Builder()
          .setReconnectionManager(new ReconnectionManager(3300L))
          .setConnectTimeoutSecond(3)
          .setReaderProtocol(new FrameProtocol())
          .setSocketFactory(NetworkBoundSocketFactory.getInstance())
          .setWritePackageBytes(65535)
          .setCallbackThreadModeToken(new PlainThreadModeToken(this))
          .build();

  public OkSocketOptions getPlainOptions() {
    return plainOptions;
  }

  public OkSocketOptions getDefaultOptions() {
    return defaultOptions;
  }

  SocketManager.ActionCallback listener = null;

  /**
   * The first non-null listener is kept; once set, it cannot be replaced or cleared.
   */
  public void setListener(SocketManager.ActionCallback listener) {
    if (null == this.listener) {
      this.listener = listener;
    }
  }

  protected abstract OkSocketSSLConfig createSslConfig();
}
