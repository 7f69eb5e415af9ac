/*
 * Firmware update screen. It takes a pending update package and the current VersionInfo from the
 * intent or saved state, and shows whether a new version exists. It opens child screens for the
 * current version, the new version and settings, all with request code 2000. updateListener is
 * registered with OtaUpdateManager in onCreate and onResume and removed in onStop, and
 * setUpdateState switches the layout between CHECKING, CHECKED_NO and CHECKED_NEW. A child's
 * result of 20 or 10 is passed back to this screen's caller, and the screen then finishes.
 */
package com.cydaza.outsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaza.outsapp.OdmApplication;
import com.cydaza.outsapp.R;
import com.cydaza.outsapp.ota.OtaCallbackAdapter;
import com.cydaza.outsapp.ota.OtaUpdateManager;
import com.cydaza.outsapp.utils.LogUtil;
import com.cydaza.outsapp.utils.VersionInfo;
import com.cydaza.outsapp.widget.CircularProgressView;
import com.quatelix.ota.main.RsFwUpdatePackage;

public class FirmwareActivity extends BaseSocketNotActivity implements View.OnClickListener {
  static final String TAG = "FirmwareActivity";
  /**
   * Null means no update is known; onResume then calls requestPermissionsIfNeeded instead of
   * showing a new version.
   */
  RsFwUpdatePackage newPackage = null;
  TextView versionText;
  private CircularProgressView progressView;
  private View newVersionView;
  private Button confirmButton;
  private ImageView icon;
  private View currentVersionView;
  private TextView statusText;
  private ViewGroup iconContainer;
  private ViewGroup actionContainer;
  private VersionInfo currentPackage = null;
  /**
   * Set when leaving for the current-version screen or on a 20 result, so the next onResume skips
   * the permission call and version display once; onResume then clears it.
   */
  private boolean returningFromChild = false;
  private TextView currentVersionLabel;

  /**
   * One instance per activity; it is added in onCreate and each onResume, and removed in onStop
   * and on a 20 result.
   */
  private OtaCallbackAdapter updateListener = new FirmwareUpdateAdapter(this);

  @Override
  protected void startOtaUpdate() {
    super.startOtaUpdate();

    updateListener.reset();
  }

  @Override
  int getLayoutId() {
    return R.layout.fragment_firmware_detail02;
  }



  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtil.formatMessage(TAG,"requestCode " + requestCode + " ," + "resultCode " + resultCode);

    // Request code 2000 covers every child screen here, so only the result code decides the
    // outcome: 20 drops both listeners and the package and returns 20, 10 returns 10, and any
    // other code keeps the screen open.
    if (requestCode == 2000) {
      LogUtil.formatMessage(TAG,"resultCode " + resultCode);
      if (resultCode == 20) {
        OdmApplication.removeListener(getOdmApplication(), FirmwareActivity.this);
        returningFromChild = true;
        OtaUpdateManager.getInstance().removeListener(updateListener);
        newPackage = null;

        setResult(20, null);
        finish();
      } else if (resultCode == 10) {
        setResult(10, null);
        finish();
      }
    }

  }

  @Override
  public void onClick(View view) {
    // Three views route here: the version panel opens CurrentVersionActivity, the confirm button
    // calls requestPermissionsIfNeeded, and the new-version view opens NewVersionActivity with the
    // package; other ids do nothing.
    int id = view.getId();
    if (id != R.id.versionInfoPanel) {
      if (id != R.id.confirmButton) {
        if (id == R.id.newVersionView) {
          Intent intent = new Intent(this, NewVersionActivity.class);
          intent.putExtra("updatePackage", newPackage);
          startActivityForResult(intent, 2000);
        }
      } else {
        requestPermissionsIfNeeded();
      }
    } else {
      Intent intent = new Intent(this, CurrentVersionActivity.class);
      intent.putExtra("currentPackage", currentPackage);
      startActivityForResult(intent, 2000);
      // Before the current-version screen appears, this activity stops listening and the
      // application's socket is destroyed, and the flag stops the next onResume from checking
      // again.
      returningFromChild = true;
      OdmApplication.removeListener(getOdmApplication(), this);
      getOdmApplication().destroySocket();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    OtaUpdateManager.getInstance().addListener(updateListener);

    // A saved state takes precedence over the intent; the state keys "update_package" and
    // "current_package" differ from the intent keys "updatePackage" and "currentPackage".
    if (savedInstanceState != null) {
      newPackage = (RsFwUpdatePackage) savedInstanceState.getSerializable("update_package");
      currentPackage = (VersionInfo) savedInstanceState.getSerializable("current_package");
    } else {
      Intent intent = getIntent();
      newPackage = (RsFwUpdatePackage) intent.getSerializableExtra("updatePackage");
      currentPackage = (VersionInfo) intent.getSerializableExtra("currentPackage");
    }

    currentVersionView = findViewById(R.id.versionInfoPanel);
    currentVersionView.setOnClickListener(this);
    currentVersionLabel = (TextView) findViewById(R.id.currentVersionLabel);

    progressView = (CircularProgressView) findViewById(R.id.circularProgressView);
    progressView.setVisibility(View.GONE);

    newVersionView = findViewById(R.id.newVersionView);
    newVersionView.setVisibility(View.GONE);
    newVersionView.setOnClickListener(this);

    statusText = (TextView) findViewById(R.id.statusText);
    confirmButton = (Button) findViewById(R.id.confirmButton);
    confirmButton.setEnabled(false);
    confirmButton.setOnClickListener(this);

    versionText = (TextView) findViewById(R.id.versionText);
    iconContainer = (ViewGroup) findViewById(R.id.iconContainer);
    icon = (ImageView) findViewById(R.id.icon);

    actionContainer = (ViewGroup) findViewById(R.id.actionContainer);

    // Every start shows CHECKED_NO until onResume finds a package and switches to CHECKED_NEW.
    setUpdateState(UpdateState.CHECKED_NO);

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    newPackage = (RsFwUpdatePackage) savedInstanceState.getSerializable("update_package");
    currentPackage = (VersionInfo) savedInstanceState.getSerializable("current_package");


  }

  @Override
  protected void onResume() {
    super.onResume();
    OdmApplication.addListener(getOdmApplication(), this);
    OtaUpdateManager.getInstance().addListener(updateListener);
    // On a fresh arrival, a null package calls requestPermissionsIfNeeded, while a known package
    // shows its version in the CHECKED_NEW state; after a child screen, both steps are skipped.
    if (!returningFromChild) {
      if (newPackage == null) {
        requestPermissionsIfNeeded();
      } else {
        versionText.setText(newPackage.getVersion());
        setUpdateState(UpdateState.CHECKED_NEW);
      }
    }
    returningFromChild = false;
    // The current version label is refreshed on every resume, whether or not a child screen
    // returned.
    if (currentPackage != null) {
      currentVersionLabel.setText(currentPackage.getVersion());
    }


  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("update_package", newPackage);
    outState.putSerializable("current_package", currentPackage);
  }

  @Override
  protected void onStart() {
    super.onStart();
    toolBar.setButtonsVisible(true, true, false);
    toolBar.setTitle(R.string.page_title_firmware);
    toolBar.setMoreDrawable(R.drawable.more_setting);
  }

  @Override
  protected void onStop() {
    super.onStop();
    OtaUpdateManager.getInstance().removeListener(updateListener);
  }

  @Override
  public void onMoreClick() {
    Intent intent = new Intent(this, FirmwareSettingActivity.class);
    startActivityForResult(intent, 2000);
  }

  public void setUpdateState(FirmwareActivity.UpdateState state) {
    // Returns early before onCreate has looked up the views, since everything below uses them.
    if (iconContainer == null) {
      return;
    }

    // Only CHECKED_NEW uses the small icon sizes and hides the action container; CHECKING and
    // CHECKED_NO use the big sizes.
    boolean big = state != FirmwareActivity.UpdateState.CHECKED_NEW;
    final int wrapDimen;
    if (big) {
      wrapDimen = R.dimen.firmware_icon_wrap_size_big;
    } else {
      wrapDimen = R.dimen.firmware_icon_wrap_size_small;
    }
    ViewGroup.LayoutParams wrapParams = iconContainer.getLayoutParams();
    // getDimension returns pixels as a float, and the cast truncates them, so for example 47.9 px
    // becomes 47.
    wrapParams.width = (int) getResources().getDimension(wrapDimen);
    wrapParams.height = (int) getResources().getDimension(wrapDimen);
    iconContainer.setLayoutParams(wrapParams);

    final int dimen;
    if (big) {
      dimen = R.dimen.firmware_icon_size_big;
    } else {
      dimen = R.dimen.firmware_icon_size_small;
    }
    ViewGroup.LayoutParams params = icon.getLayoutParams();
    params.width = (int) getResources().getDimension(dimen);
    params.height = (int) getResources().getDimension(dimen);
    icon.setLayoutParams(params);

    actionContainer.setVisibility(big ? View.VISIBLE : View.GONE);
    // Net effect on the confirm button: CHECKING leaves it disabled, CHECKED_NO turns it back on
    // below, and CHECKED_NEW has it on from this line.
    confirmButton.setEnabled(!big);
    // Shown here by default; CHECKING and CHECKED_NO hide it again in the switch, so only
    // CHECKED_NEW keeps it visible.
    newVersionView.setVisibility(View.VISIBLE);
    switch (state) {
      case CHECKING:
        statusText.setText(R.string.firmware_status_checking);
        this.progressView.setProgress(50.0F);
        this.progressView.setVisibility(View.VISIBLE);
        this.newVersionView.setVisibility(View.GONE);
        break;
      case CHECKED_NO:
        statusText.setText(R.string.firmware_status_no_update);
        this.progressView.setProgress(0.0F);
        this.progressView.setVisibility(View.VISIBLE);
        this.newVersionView.setVisibility(View.GONE);
        confirmButton.setEnabled(true);
        break;
      case CHECKED_NEW:
        this.newVersionView.setVisibility(View.VISIBLE);
        this.progressView.setVisibility(View.GONE);
        statusText.setText(R.string.firmware_status_new_found);

        break;
      default:
        break;
    }
  }

  enum UpdateState {
    CHECKING,
    CHECKED_NO,
    CHECKED_NEW
  }

}
