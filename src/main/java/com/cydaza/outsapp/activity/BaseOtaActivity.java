/*
 * Base for activities that use the OTA socket: the send, connect, stop and connection-check
 * helpers all forward to the application's OTA socket methods, and the activity registers as a
 * socket listener in onCreate. onDestroy disconnects the OTA socket before unregistering, so
 * leaving the activity closes the OTA link.
 */
package com.cydaza.outsapp.activity;

import android.os.Bundle;

import app.socket.client.SocketMessageListener;

import com.cydaza.outsapp.OdmApplication;
import com.cydaza.socket.data.IProtocol;

public abstract class BaseOtaActivity extends IBaseActivity implements SocketMessageListener {

  protected boolean sendMessage(IProtocol message) {
 return getOdmApplication().sendToOtaSocket(message);
  }

  protected void connectSocket() {
    getOdmApplication().connectOtaSocket();
  }

  protected void stopSocket() {
    getOdmApplication().disconnectOtaSocket();
  }

  protected boolean isConnected() {
    return getOdmApplication().isOtaConnected();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    OdmApplication.addListener(getOdmApplication(), this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getOdmApplication().disconnectOtaSocket();
    OdmApplication.removeListener(getOdmApplication(), this);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
