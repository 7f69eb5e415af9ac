/*
 * Shows the installed firmware version, size and description from a VersionInfo passed in by the
 * caller. It closes itself with result code 10 when the socket on port 8004 disconnects or fails
 * to connect. The VersionInfo is kept in the saved instance state under "current_package" so it
 * survives recreation.
 */
package com.cydaza.outsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cydaza.outsapp.R;
import com.cydaza.outsapp.utils.FileSizeFormatter;
import com.cydaza.outsapp.utils.VersionInfo;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public class CurrentVersionActivity extends BaseSocketNotActivity {
  private TextView versionText;
  private TextView sizeText;
  private TextView descriptionText;
  private VersionInfo currentVersion = null;

  @Override
  public void onDisconnected(ConnectionInfo info, String action, Exception e) {
    // Events from sockets on other ports are ignored, so only the loss of this port ends the
    // screen.
    if (info.getPort() != 8004) {
      return;
    }
    setResult(10, null);
    finish();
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
      // A saved state takes precedence over the intent; the intent extra key "currentPackage"
      // differs from the state key "current_package".
      if (savedInstanceState != null) {
      currentVersion = (VersionInfo) savedInstanceState.getSerializable("current_package");
    } else {
      Intent intent = getIntent();
      currentVersion = (VersionInfo) intent.getSerializableExtra("currentPackage");
    }

    versionText = (TextView) findViewById(R.id.versionText);
    sizeText = (TextView) findViewById(R.id.sizeText);
    descriptionText = (TextView) findViewById(R.id.descriptionText);
    // With no VersionInfo, the three text views keep their layout defaults.
    if (currentVersion != null) {
      versionText.setText(currentVersion.getVersion());
      descriptionText.setText(currentVersion.getDescription());
      // FileSizeFormatter turns the size into readable text, which is inserted into the
      // version_size string.
      sizeText.setText(getOdmApplication().getString(R.string.version_size,
              FileSizeFormatter.formatSize(currentVersion.getSize())));
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    currentVersion = (VersionInfo) savedInstanceState.getSerializable("current_package");
  }


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("current_package", currentVersion);
  }

  @Override
  protected void onStart() {
    super.onStart();
    toolBar.setButtonsVisible(true, true, false);
    toolBar.setTitle(getOdmApplication().getString(R.string.page_title_current_version));
  }

  @Override
  int getLayoutId() {
    return R.layout.activity_current_version;
  }
}
