/*
 * Provides a concrete BaseSocketActivity whose socket callbacks all do nothing and whose layout id
 * is 0, so subclasses override only the callbacks and layout they need.
 */
package com.cydaza.outsapp.activity;

import android.os.Bundle;

import com.cydaza.socket.data.IProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public class BaseSocketNotActivity extends BaseSocketActivity {

  @Override
  int getLayoutId() {
    return 0;
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  @Override
  public void onConnected(ConnectionInfo info, String action) {

  }

  @Override
  public void onConnectFailed(ConnectionInfo info, String action, Exception e) {

  }

  @Override
  public void onReadPacket(ConnectionInfo info, String action, IProtocol message) {

  }

  @Override
  public void onPulsePacket(ConnectionInfo info, IProtocol pulse) {

  }

  @Override
  public void onWritePacket(ConnectionInfo info, String action, IProtocol message) {

  }

  @Override
  public void onDisconnected(ConnectionInfo info, String action, Exception e) {

  }
}
