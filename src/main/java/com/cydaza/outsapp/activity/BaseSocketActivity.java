/*
 * Same shape as the OTA base but bound to the main socket: the helpers forward to the
 * application's main-socket methods, and the activity is a socket listener from onCreate until
 * onDestroy. Unlike the OTA base, onDestroy only unregisters and does not close the connection.
 */
package com.cydaza.outsapp.activity;

import android.os.Bundle;

import app.socket.client.SocketMessageListener;

import com.cydaza.outsapp.OdmApplication;
import com.cydaza.socket.data.IProtocol;

public abstract class BaseSocketActivity extends IBaseActivity implements SocketMessageListener {

  protected boolean sendMessage(IProtocol message) {
 return getOdmApplication().sendToMainSocket(message);
  }

  protected void connectSocket() {
    getOdmApplication().connectMainSocket();
  }

  /**
   * disconnectSocket calls destroySocket while stopSocket calls disconnectMainSocket; which
   * sockets each one affects is up to the application.
   */
  protected void disconnectSocket() {
    getOdmApplication().destroySocket();
  }

  protected void stopSocket() {
    getOdmApplication().disconnectMainSocket();
  }

  protected boolean isConnected() {
    return getOdmApplication().isMainConnected();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    OdmApplication.addListener(getOdmApplication(), this);
  }

  @Override
  protected void onDestroy() {
    OdmApplication.removeListener(getOdmApplication(), this);
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
