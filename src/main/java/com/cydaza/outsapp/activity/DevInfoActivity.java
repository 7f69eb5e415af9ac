/*
 * Fills six text views with device details read from the main socket. It sends ITEM_45_3_3 when
 * created and again on each connect, and asks the application to connect the main socket on each
 * resume. Each view is filled from the matching body of a FAMILY_45_3 reply. Any disconnect or
 * failed connect on port 8004 ends the screen with result code 10.
 */
package com.cydaza.outsapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cydaza.outsapp.R;
import com.cydaza.socket.data.CommandTable;
import com.cydaza.socket.data.IBody;
import com.cydaza.socket.data.IProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public class DevInfoActivity extends BaseSocketActivity {
  private TextView ipText = null;
  private TextView uptimeText = null;
  private TextView serialText = null;
  private TextView macText = null;
  private TextView statusText = null;
  private TextView firmwareVersionText = null;

  @Override
  int getLayoutId() {
    return R.layout.fragment_device_info;
  }


  @Override
  public void onConnected(ConnectionInfo info, String action) {
    // The request is repeated on every connect, so a reconnect refreshes the fields.
    sendMessage(CommandTable.ITEM_45_3_3);
  }

  @Override
  public void onConnectFailed(ConnectionInfo info, String action, Exception e) {
    if (info.getPort() != 8004) {
      return;
    }

    setResult(10, null);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ipText = (TextView) findViewById(R.id.ipText);
    uptimeText = (TextView) findViewById(R.id.uptimeText);
    serialText = (TextView) findViewById(R.id.serialText);
    macText = (TextView) findViewById(R.id.macText);
    statusText = (TextView) findViewById(R.id.statusText);
    firmwareVersionText = (TextView) findViewById(R.id.firmwareVersionText);
    // This send happens before onResume asks for the connection; if the socket is not yet up, the
    // send in onConnected repeats the request.
    sendMessage(CommandTable.ITEM_45_3_3);
  }


  @Override
  protected void onResume() {
    super.onResume();
    getOdmApplication().connectMainSocket();
  }

  @Override
  protected void onStart() {
    super.onStart();
    toolBar.setButtonsVisible(true, true, false);
    toolBar.setTitle(R.string.page_title_device_info);
  }

  @Override
  public void onDisconnected(ConnectionInfo info, String action, Exception e) {
    if (info.getPort() != 8004) {
      return;
    }
    setResult(10, null);
    finish();
  }


  @Override
  public void onReadPacket(ConnectionInfo info, String action, IProtocol message) {
    // Only packets from port 8004 that carry the FAMILY_45_3 header are read; anything else, or a
    // null message, is dropped.
    if (info.getPort() != 8004) {
      return;
    }
    if (message == null) {
      return;
    }
    if (message.hasHeader(CommandTable.FAMILY_45_3)) {

      // Each body is optional: a reply may carry any subset of the six fields, and fields it lacks
      // keep their previous text.
      IBody body = message.findBody(CommandTable.CMD_45_3_112);
      if (body != null) {
        String firmwareVersion = body.readString();
        // An empty firmware string leaves the last shown version in place; the other fields are
        // set even when empty.
        if (!firmwareVersion.isEmpty()) {
          firmwareVersionText.setText(firmwareVersion);
        }
      }

      body = message.findBody(CommandTable.CMD_45_3_48);
      if (body != null) {
        serialText.setText(body.readString());
      }

      body = message.findBody(CommandTable.CMD_45_3_80);
      if (body != null) {
        macText.setText(body.readString());
      }

      body = message.findBody(CommandTable.CMD_45_3_64);
      if (body != null) {
        ipText.setText(body.readString());
      }

      body = message.findBody(CommandTable.CMD_45_3_96);
      if (body != null) {
        // The raw uptime string is inserted into the uptime_value resource string rather than
        // shown as is.
        uptimeText.setText(getOdmApplication().getString(R.string.uptime_value, body.readString()));
      }

      body = message.findBody(CommandTable.CMD_45_3_32);
      if (body != null) {
        statusText.setText(body.readString());
      }

    }
  }

  @Override
  public void onPulsePacket(ConnectionInfo info, IProtocol message) {

  }

  @Override
  public void onWritePacket(ConnectionInfo info, String action, IProtocol message) {

  }

}
