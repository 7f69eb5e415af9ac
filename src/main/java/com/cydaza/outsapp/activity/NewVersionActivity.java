/*
 * Runs a firmware update screen: it shows the package passed in the intent, mirrors download
 * progress kept in OtaUpdateStateManager, and, once the download is finished, sends update.bin to
 * the device over a socket. The action button's meaning follows the shared update state, and
 * onResume and refreshState redraw the screen from that state. startUpdate begins a fixed
 * request/reply chain in onReadPacket, where a reply clears its ResponseTimer timeout and the next
 * command is sent with a new timeout. The chain ends in a status heartbeat whose replies mark the
 * update finished or failed. While that runs, pendingStart tells onResume to only reconnect.
 */
package com.cydaza.outsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydaza.outsapp.R;
import com.cydaza.outsapp.ota.OtaCallbackAdapter;
import com.cydaza.outsapp.ota.OtaOption;
import com.cydaza.outsapp.ota.OtaSocketFile;
import com.cydaza.outsapp.ota.OtaUpdateManager;
import com.cydaza.outsapp.ota.OtaUpdateState;
import com.cydaza.outsapp.ota.OtaUpdateStateManager;
import com.cydaza.outsapp.utils.FileSizeFormatter;
import com.cydaza.outsapp.utils.LogUtil;
import com.cydaza.outsapp.utils.ResponseTimer;
import com.cydaza.outsapp.widget.CheckBoxDialog;
import com.cydaza.outsapp.widget.CircularProgressView;
import com.cydaza.outsapp.widget.LoadingDialog;
import com.cydaza.outsapp.widget.OkDialog;
import com.cydaza.outsapp.widget.PromptDialog;
import com.cydaza.socket.data.CommandTable;
import com.cydaza.socket.data.FileBody;
import com.cydaza.socket.data.IBody;
import com.cydaza.socket.data.IProtocol;
import com.cydaza.socket.data.Protocol;
import com.cydaza.socket.data.ProtocolBody;
import com.quatelix.ota.main.OtaAgent;
import com.quatelix.ota.main.RsFwUpdatePackage;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import app.net.util.ByteUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 固件更新界面
 */
public class NewVersionActivity extends BaseOtaActivity implements View.OnClickListener {
    static final String TAG = "NewVersionActivity";

    private ViewGroup iconContainer;

    private TextView versionText;

    private TextView sizeText;

    private TextView descriptionText;

    private ImageView iconView;

    private ViewGroup statusLayout;

    private TextView statusText;

    private ViewGroup progressLayout;

    private TextView stateText;

    TextView percentText;

    CircularProgressView progressView;

    Button actionButton;

    LoadingDialog loadingDialog;

    CheckBoxDialog mobileDataDialog;

    /**
     * True from onCreate until onDestroy, and cleared early once the device reports status 100.
     */
    boolean created = false;

    /**
     * Set by startUpdate and by every status reply. It makes onResume only reconnect the socket
     * instead of rebuilding the screen, and it is cleared by onClick and by that onResume.
     */
    private boolean pendingStart = false;

    // 记录升级包信息
    RsFwUpdatePackage updatePackage = null;

    /**
     * Built on the first click in UPDATE_INIT and reused after that.
     */
    private PromptDialog startDialog = null;

    /**
     * Tracks the reply currently awaited: startTimeout arms it, cancelIfMatches clears it, and
     * timeouts go to messageHandler. It is built in onCreate and cancelled in onDestroy.
     */
    private ResponseTimer socketCommands = null;

    /**
     * Passed to socketCommands, so timeouts reach this activity through AskTimeoutHandler.
     */
    private Handler messageHandler = new AskTimeoutHandler(this);

    /**
     * Holds the last value given to onBatteryLevel and stays false until the battery receiver
     * reports, so refreshState keeps the button locked in UPDATE_INIT until then.
     */
    private boolean batteryEnough = false;

    /**
     * Registered with OtaUpdateManager in onCreate and removed in finish, in onDestroy, on status
     * 100 and on the finished-state click.
     */
    OtaCallbackAdapter stateListener = new OtaDownloadListener(this);

    /**
     * Created by handleError on the first failure and reused for later ones.
     */
    private OkDialog errorDialog = null;

    /**
     * Runs on the main thread, where the socket callbacks are posted, after the device reports 100;
     * the dialog is dismissed through runOnUiThread, and the elapsed time is measured from startUpdate.
     */
    private void handleSendFileFinished() {
        // 停止加载中
        this.runOnUiThread(new DismissDialogTask(this));

        // Enabling the button lets the UPDATE_FINISH click close the screen.
        actionButton.setEnabled(true);

        LogUtil.logInfo(TAG,
                "handleSendFileFinished !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  " + (System.currentTimeMillis() - startTime));
    }

    // 开始发送升级文件的时间
    long startTime;

    /**
     * Recreated on each full onResume, pointing at update.bin in the cache dir. startUpdate
     * rewinds it and the chunk loop reads it. It is deleted once the device accepts the start
     * command, or when the finished screen is closed.
     */
    OtaSocketFile otaFile;

    /**
     * Battery level decides whether the update may start: enough battery refreshes the state,
     * too little disables the button.
     */
    private void init() {
        registerBatteryReceiver();
    }

    void showLoadingDialog() {
        loadingDialog.show();
    }

    void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    /**
     * Goes through runOnUiThread, which runs at once on the main thread and otherwise posts to it,
     * so socket callbacks can call this too.
     */
    final void dismissLoadingDialogLater() {
        // 停止加载中
        this.runOnUiThread(new DismissDialogRunnable(this));
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_ota_old_new_version;
    }

    /**
     * Reads the first long of the reply body; only 0 counts as success, and a missing body counts
     * as failure.
     */
    private boolean isSuccess(IBody body) {
        if (body == null) {
            return false;
        }
        long code = body.readLong();
        return code == 0;
    }

    /**
     * Common failure path: it dismisses the loading dialog, enables the button again and shows the
     * error dialog. The code, -1 when there is no body, is only logged and never shown.
     */
    private void handleError(IBody body) {
        // 停止加载中
        this.runOnUiThread(new DismissDialogRunnable(this));
        actionButton.setEnabled(true);

        int errorCode;
        if (body == null) {
            errorCode = -1;
        } else {
            errorCode = (int) body.readLong();
        }
        LogUtil.logInfo(TAG, "handleError errorCode = " + errorCode);
        if (errorDialog == null) {
            errorDialog = new OkDialog(NewVersionActivity.this);
        }
        errorDialog.show();
    }

    /**
     * Redraws from OtaUpdateStateManager: the percent text, ring progress and button label, then
     * each state's layout and button rules.
     */
    final void refreshState() {
        OtaUpdateState.State state = OtaUpdateStateManager.getInstance().getState();
        double percent = OtaUpdateStateManager.getInstance().getProgress();
        // The "00.0" pattern keeps two integer digits and one decimal, so 7.5 shows as "07.5"; 100
        // formats as "100.0" and is shortened to "100".
        DecimalFormat decimalFormat = new DecimalFormat("00.0");
        String result = decimalFormat.format(percent);
        if ("100.0".equals(result)) {
            result = "100";
        }
        percentText.setText(result);
        // The ring gets the percent truncated, so 99.9 becomes 99.
        progressView.setProgress((long)(percent));
        actionButton.setText(getStateText(state));
        switch (state) {
            case UPDATE_INIT:
                setLoading(false);
                // With enough battery (batteryEnough true), it skips the handler that disables the
                // button.
                if (!batteryEnough) {
                    // The false branch of onBatteryLevel never calls refreshState, so this cannot
                    // loop.
                    this.onBatteryLevel(false);
                }
                break;
            case DOWNLOAD_ING:
            case DOWNLOAD_PAUSE:
            case DOWNLOAD_FINISH:
                // Only DOWNLOAD_FINISH sets stateText here; downloading and paused keep whatever
                // text it already held.
                if (state == OtaUpdateState.State.DOWNLOAD_FINISH) {
                    stateText.setText(R.string.device_update_download_finished);
                }
                setLoading(true);
                // setLoading(true) disables the button, so it is enabled again right after; this
                // lets the user cancel, resume or start.
                actionButton.setEnabled(true);
                break;
            case UPDATE_FINISH:
                stateText.setText(R.string.device_update_success);
                setLoading(true);
                actionButton.setEnabled(true);
                break;
            // Other states change only the texts and the progress set above.
            default:
                break;
        }
    }

    private String getStateText(OtaUpdateState.State state) {
        switch (state) {
            case UPDATE_INIT:
                return getOdmApplication().getString(R.string.device_update_download);
            case DOWNLOAD_ING:
            case DOWNLOAD_PAUSE:
                return getOdmApplication().getString(R.string.device_update_download_task);
            case DOWNLOAD_FINISH:
                return getOdmApplication().getString(R.string.device_update_start);
            case UPDATE_FINISH:
                return getOdmApplication().getString(R.string.device_update_finished);
            // Any state not listed falls back to the download label, the same as UPDATE_INIT.
            default:
                return getOdmApplication().getString(R.string.device_update_download);
        }
    }

    /**
     * Switches between the idle layout (large icon, button enabled) and the progress layout (small
     * icon area, ring, status and state texts, button disabled). statusText is set to the
     * downloaded tip in both cases, even when its layout is hidden.
     */
    private void setLoading(boolean isLoading) {
        progressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        statusLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        statusText.setText(R.string.device_update_tips_downloaded);
        progressLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        stateText.setVisibility(isLoading ? View.VISIBLE : View.GONE);

        int iconResId = isLoading ? R.dimen.OTA_ICON_SMALL_SIZE : R.dimen.OTA_ICON_LARGE_SIZE;
        iconView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        actionButton.setEnabled(!isLoading);
        ViewGroup.LayoutParams layoutParams = iconContainer.getLayoutParams();
        // Dimension resources come back in pixels as floats and are truncated to int.
        layoutParams.width = (int) this.getResources().getDimension(iconResId);
        layoutParams.height = (int) this.getResources().getDimension(iconResId);
        iconContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void onBatteryLevel(boolean enough) {
        batteryEnough = enough;
        if (enough) {
            refreshState();
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setText(R.string.device_update_has_connected);
            actionButton.setEnabled(false);
        }
    }

    @Override
    public void finish() {
        OtaUpdateManager.getInstance().removeListener(stateListener);
        // The result code is 20 when the shared state is UPDATE_FINISH and 21 otherwise. The
        // listener is removed before this, so no state callbacks reach a finishing screen.
        setResult(OtaUpdateStateManager.getInstance().getState() == OtaUpdateState.State.UPDATE_FINISH ? 20 : 21, null);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Any click clears a pending start, so the next onResume redraws the full screen.
        pendingStart = false;
        int id = v.getId();
        if (id == R.id.action_button) {
            OtaUpdateState.State state = OtaUpdateStateManager.getInstance().getState();
            LogUtil.logWarn(TAG, "OtaUpdateState.State " + state);
            // INIT asks for confirmation, ING calls cancelOtaDownload, PAUSE resumes, FINISH
            // starts sending to the device, and UPDATE_FINISH closes the screen.
            switch (state) {
                case UPDATE_INIT:
                    if (startDialog == null) {
                        startDialog = new NewVersionStartDialog(this, this);
                    }
                    startDialog.show();
                    break;
                case DOWNLOAD_ING:
                    OtaAgent.getInstance().cancelOtaDownload(getOdmApplication());
                    break;
                case DOWNLOAD_PAUSE:
                    OtaAgent.getInstance().resumeOtaDownload(getOdmApplication());
                    break;
                case DOWNLOAD_FINISH:
                    startUpdate();
                    break;
                case UPDATE_FINISH:
                    OtaUpdateManager.getInstance().removeListener(stateListener);
                    setResult(20, null);
                    finish();
                    // This still runs after finish(), because finish only schedules the close.
                    if (otaFile != null) {
                        otaFile.deleteFile();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;

        // Built before anything is sent, so each startTimeout has a timer to arm.
        socketCommands = new ResponseTimer(messageHandler);

        OtaUpdateManager.getInstance().addListener(stateListener);

        versionText = findViewById(R.id.version_name);
        sizeText = findViewById(R.id.version_size);
        descriptionText = findViewById(R.id.description);
        progressView = findViewById(R.id.progress_in_icon);
        iconView = findViewById(R.id.new_version_icon);
        statusLayout = findViewById(R.id.status_layout);
        statusText = findViewById(R.id.update_status_text);
        progressLayout = findViewById(R.id.progress_layout);
        stateText = findViewById(R.id.update_progress_text);
        percentText = findViewById(R.id.update_percent_text);
        iconContainer = findViewById(R.id.new_version_icon_container);
        actionButton = findViewById(R.id.action_button);
        // setLoading(false) below also leaves the button enabled.
        actionButton.setEnabled(true);
        actionButton.setOnClickListener(this);

        Intent intent = getIntent();
        // This is null when the extra is missing; onResume then stops before filling the texts.
        updatePackage = (RsFwUpdatePackage) intent.getSerializableExtra("updatePackage");

        // Starts in the idle layout until onResume applies the stored state.
        setLoading(false);
        loadingDialog = new LoadingDialog(NewVersionActivity.this);

        String version = "";
        if (this.updatePackage != null) {
            version = this.updatePackage.getVersion();
        }

        // 打印更新版本
        LogUtil.logInfo(TAG, "RsFwUpdatePackage: " + version);
        mobileDataDialog = new NewVersionMobileDataDialog(this, this);

        // The battery receiver is registered after the views are bound, because onBatteryLevel
        // changes them.
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        created = false;
        // Cancels pending timeouts so the handler receives none for a destroyed screen.
        socketCommands.cancel();
        OtaUpdateManager.getInstance().removeListener(stateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancelling the loading dialog is disabled again on every resume.
        loadingDialog.disableCancel();

        OtaUpdateState.State state = OtaUpdateStateManager.getInstance().getState();
        // While a start is pending or the update is finished, resume only reconnects (not when
        // finished) and skips the redraw. pendingStart is used up here, so the resume after that
        // redraws.
        if (pendingStart || state == OtaUpdateState.State.UPDATE_FINISH) {
            pendingStart = false;
            if (state != OtaUpdateState.State.UPDATE_FINISH) {
                connectSocket();
            }
            return;
        }

        LogUtil.logInfo(TAG, getOdmApplication().getCacheDir().getAbsolutePath());
        // The file path is the app cache dir plus "/update.bin", for example
        // <cacheDir>/update.bin.
        otaFile = new OtaSocketFile(getCacheDir().getAbsolutePath() + "/update.bin");

        if (this.updatePackage == null) {
            return;
        }

        // 显示升级包名与文件大小
        versionText.setText(this.updatePackage.getVersion());
        sizeText.setText(getOdmApplication().getString(R.string.device_update_version_size, FileSizeFormatter.formatSize(this.updatePackage.getSize())));
        descriptionText.setText(this.updatePackage.getDescription());
        versionText.setVisibility(View.VISIBLE);
        sizeText.setVisibility(View.VISIBLE);

        // 显示版本描述
        if (this.updatePackage.getDescription() != null && !this.updatePackage.getDescription().isEmpty()) {
            descriptionText.setVisibility(View.VISIBLE);
        } else {
            descriptionText.setVisibility(View.GONE);
        }

        state = OtaUpdateStateManager.getInstance().getState();
        LogUtil.logInfo(TAG, "onResume download state " + state);
        // A DOWNLOAD_FINISH state with no file on disk goes back to UPDATE_INIT, so the button
        // offers a new download instead of a start with nothing to send.
        if (state == OtaUpdateState.State.DOWNLOAD_FINISH && otaFile.getState() == OtaSocketFile.FileState.NO_EXIST) {
            OtaUpdateStateManager.getInstance().setState(getOdmApplication(), OtaUpdateState.State.UPDATE_INIT);
            state = OtaUpdateStateManager.getInstance().getState();
            LogUtil.logInfo(TAG, "onResume download state == DOWNLOAD_FINISH  &&  no files... " + state);
        }
        this.refreshState();
        // The socket is connected ahead of time in DOWNLOAD_FINISH, before the user taps start.
        if (state == OtaUpdateState.State.DOWNLOAD_FINISH) {
            connectSocket();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        toolBar.setButtonsVisible(true,true,false);
        toolBar.setTitle(R.string.device_update);
    }

    // packet 传过来的包，peerPacket 是正在等待的应答包
    private boolean checkResponse(IProtocol packet, IProtocol peerPacket, IBody expectedBody) {
        // Clears the pending timeout for this reply, then reads the timeout flag, which that call
        // has just cleared.
        if (cancelTimeoutAndCheckTimedOut(peerPacket)) {
            return false;
        }
        // The expected body is looked up in the packet; if it is missing, it is handled the same
        // way as a nonzero code.
        IBody body = packet.findBody(expectedBody);
        if (!isSuccess(body)) {
            // A failed reply to the start command shows a toast with its code instead of the error
            // dialog.
            if (CommandTable.ITEM_61_8_128.equals(peerPacket)) {
                // 停止加载中
                this.runOnUiThread(new DismissDialogRunnable(this));
                actionButton.setEnabled(true);

                int errorCode;
                if (body == null) {
                    errorCode = -1;
                } else {
                    errorCode = (int) body.readLong();
                }
                LogUtil.logInfo(TAG, "开始升级指令返回 errorCode = " + errorCode);
                Toast.makeText(this.getOdmApplication(), "开始升级返回" + errorCode, Toast.LENGTH_SHORT).show();
                return false;
            }
            handleError(body);
            return false;
        }
        return true;
    }

    /**
     * Sends the next chunk, arms the ITEM_61_1_16 timeout and returns true. It returns false when
     * the file has no more data or readChunk gives null, and the caller then moves on to the file
     * request. Each chunk reply triggers the next call, so chunks go out one at a time.
     */
    private boolean sendFileData(OtaSocketFile file) {
        if (file.hasMore()) {
            byte[] data = file.readChunk();

            if (data == null) {
                return false;
            }

            FileBody body = new FileBody();
            body.setData(data);
            sendMessage(Protocol.create(CommandTable.FAMILY_61_1, body));
            socketCommands.startTimeout(CommandTable.ITEM_61_1_16);
            return true;
        }
        return false;
    }

    /**
     * Sent once the chunks run out; its reply ITEM_61_4_64 leads to the header request.
     */
    private void sendFileRequest() {
        sendMessage(CommandTable.ITEM_61_4_4);
        socketCommands.startTimeout(CommandTable.ITEM_61_4_64);
    }

    /**
     * Its reply ITEM_61_7_112 leads to the start command ITEM_61_8_8.
     */
    private void sendHeaderRequest() {
        sendMessage(CommandTable.ITEM_61_7_7);
        socketCommands.startTimeout(CommandTable.ITEM_61_7_112);
    }

    private boolean cancelTimeoutAndCheckTimedOut(IProtocol message) {
        socketCommands.cancelIfMatches(message);
        return socketCommands.isTimedOut();
    }


    // 断开连接
    @Override
    public void onDisconnected(ConnectionInfo info, String action, Exception e) {
        // Every socket callback here ignores connections whose port is not 8006.
        if (info.getPort() != 8006) {
            return;
        }
        if (e != null) {
            LogUtil.logInfo(TAG, "异常断开(Disconnected with exception):" + e.getMessage());
        } else {
            LogUtil.logInfo(TAG, "正常断开(Disconnect Manually)");
        }
    }

    // 发送的数据
    @Override
    public void onWritePacket(ConnectionInfo info, String action, IProtocol reply) {
        if (info.getPort() != 8006) {
            return;
        }
        LogUtil.logInfo(TAG, info.getPort() + " onSocketWriteResponse: " + reply);
    }

    // 接收到的包
    @Override
    public void onReadPacket(ConnectionInfo info, String action, IProtocol packet) {
        if (info.getPort() != 8006) {
            return;
        }
        // A null packet is dropped before logging and dispatch.
        if (packet == null) {
            return;
        }
        LogUtil.logInfo(TAG, info.getPort() + " onSocketReadResponse: " + packet);
        // Each branch handles the reply to the previous command and sends the next one with its
        // own timeout: file name, size, header info, chunks, file request, header request, start,
        // then the status heartbeat.
        if (CommandTable.ITEM_61_3_48.equals(packet)) {
            if (!checkResponse(packet, CommandTable.ITEM_61_3_48, CommandTable.CMD_61_3_48)) {
                return;
            }
            String versionName = updatePackage.getVersion();
            // getBytes() with no argument uses the platform default charset.
            byte[] versionNameBytes = versionName.getBytes();

            byte[] body = versionNameBytes;
            // Names shorter than 64 chars are copied into a 64-byte buffer and the rest is filled
            // with 0x20, so a 5-char ASCII name gives 5 name bytes then 59 fill bytes. Longer
            // names are sent unpadded at their own length.
            if (versionName.length() < 64) {
                body = new byte[64];
                System.arraycopy(versionNameBytes, 0, body, 0, versionNameBytes.length);
                for (int i = versionNameBytes.length; i < body.length; i++) {
                    body[i] = 0x20;
                }
            }

            LogUtil.logInfo(TAG, "发送文件名称: " + ByteUtils.toHexString(body));
            IBody fileNameBody = new ProtocolBody(CommandTable.CMD_61_2_2);
            fileNameBody.setData(body);
            sendMessage(Protocol.create(CommandTable.FAMILY_61_2, fileNameBody));
            socketCommands.startTimeout(CommandTable.ITEM_61_2_32);
        } else if (CommandTable.ITEM_61_2_32.equals(packet)) {
            if (!checkResponse(packet, CommandTable.ITEM_61_2_32, CommandTable.CMD_61_2_32)) {
                return;
            }

            IBody fileSizeBody = new ProtocolBody(CommandTable.CMD_61_5_5);

            // If longToBytes returns fewer than 4 bytes, zeros are put in front to make 4, so
            // {a,b,c} becomes {0,a,b,c}. Four or more bytes are sent as returned.
            byte[] body = ByteUtils.longToBytes(otaFile.getLength());
            if (body.length < (Integer.SIZE >> 3)) {
                byte[] body2 = new byte[Integer.SIZE >> 3];
                for (int i = 0; i < ((Integer.SIZE >> 3) - body.length); i++) {
                    body2[i] = 0x00;
                }

                for (int i = (Integer.SIZE >> 3) - body.length; i < (Integer.SIZE >> 3); i++) {
                    body2[i] = body[i - ((Integer.SIZE >> 3) - body.length)];
                }
                fileSizeBody.setData(body2);
            } else {
                fileSizeBody.setData(body);
            }
            LogUtil.logInfo(TAG, "BODY_OTA_FILE_SIZE: " + otaFile.getLength());
            sendMessage(Protocol.create(CommandTable.FAMILY_61_5, fileSizeBody));
            socketCommands.startTimeout(CommandTable.ITEM_61_5_80);
        } else if (CommandTable.ITEM_61_5_80.equals(packet)) {
            if (!checkResponse(packet, CommandTable.ITEM_61_5_80, CommandTable.CMD_61_5_80)) {
                return;
            }

            // A null description sends an empty body; otherwise the body is its default-charset
            // bytes.
            String versionDesc = updatePackage.getDescription();

            byte[] body;
            if (versionDesc == null) {
                body = new byte[0];
            } else {
                body = versionDesc.getBytes();
            }

            IBody headerInfo = new ProtocolBody(CommandTable.CMD_61_11_1);
            headerInfo.setData(body);
            IProtocol pro = Protocol.create(CommandTable.FAMILY_61_11, headerInfo);
            LogUtil.logInfo(TAG, "HEADER_OTA_INFO: " + versionDesc);
            LogUtil.logInfo(TAG, "HEADER_OTA_INFO: " + headerInfo.readString());
            sendMessage(pro);
            socketCommands.startTimeout(CommandTable.ITEM_61_11_16);
        } else if (CommandTable.ITEM_61_11_16.equals(packet)) {
            if (!checkResponse(packet, CommandTable.ITEM_61_11_16, CommandTable.CMD_61_11_16)) {
                return;
            }
            // The first chunk goes out after the header-info reply. If there is no data, the chunk
            // phase is skipped and the file request follows at once.
            if (!sendFileData(otaFile)) {
                sendFileRequest();
            }
        } else if (CommandTable.ITEM_61_1_16.equals(packet)) {
            if (!checkResponse(packet, CommandTable.ITEM_61_1_16, CommandTable.CMD_61_1_16)) {
                return;
            }
            // Each chunk reply sends the next chunk until none are left.
            if (!sendFileData(otaFile)) {
                sendFileRequest();
            }
        } else if (CommandTable.ITEM_61_4_64.equals(packet)) {
            if (!checkResponse(packet, CommandTable.ITEM_61_4_64, CommandTable.CMD_61_4_64)) {
                return;
            }
            sendHeaderRequest();
        } else if (CommandTable.ITEM_61_7_112.equals(packet)) {
            if (!checkResponse(packet, CommandTable.ITEM_61_7_112, CommandTable.CMD_61_7_112)) {
                return;
            }
            // This is the start command; checkResponse shows a toast rather than the error dialog
            // if its reply fails.
            sendMessage(CommandTable.ITEM_61_8_8);

            socketCommands.startTimeout(CommandTable.ITEM_61_8_128);
        } else if (CommandTable.ITEM_61_8_128.equals(packet)) {
            if (!checkResponse(packet, CommandTable.ITEM_61_8_128, CommandTable.CMD_61_8_128)) {
                return;
            }

            // Once the start is accepted, the dialog text changes, ITEM_61_9_9 is sent and
            // repeated as a heartbeat awaiting ITEM_61_9_144, and the local file is deleted.
            loadingDialog.setMessage(R.string.device_update_updating);
            sendMessage(CommandTable.ITEM_61_9_9);
            socketCommands.startHeartbeat(CommandTable.ITEM_61_9_9, CommandTable.ITEM_61_9_144);

            if (otaFile != null) {
                otaFile.deleteFile();
            }
        } else if (CommandTable.ITEM_61_9_144.equals(packet)) {
            // Status replies bypass checkResponse because the heartbeat stays armed; only the
            // timed-out flag is checked.
            if (socketCommands.isTimedOut()) {
                return;
            }
            IBody body = packet.findBody(CommandTable.CMD_61_9_144);
            if (body == null) {
                handleError(null);
                return;
            }

            // Set on every status reply, so an onResume during the update only reconnects.
            pendingStart = true;
            int state = (int) body.readLong();
            LogUtil.logInfo(TAG, "dev update status........ " + state);
            // 99 only logs. 100 completes the update. Any other value reports -1, puts the state
            // back to DOWNLOAD_FINISH at 100% so the button offers another start, stops the
            // heartbeat and shows the error dialog.
            switch (state) {
                case 99:
                    LogUtil.logInfo(TAG, "dev update ing........ ");
                    break;
                case 100:
                    created = false;
                    OtaUpdateManager.getInstance().removeListener(stateListener);
                    if (updatePackage != null) {
                        OtaAgent.getInstance().reportStatus(getOdmApplication(), updatePackage.getCorrelator(), updatePackage.getKey(), 0);
                    }

                    socketCommands.cancelIfMatches(CommandTable.ITEM_61_9_144);

                    // Progress is forced to 100 along with the state, so a later refreshState
                    // shows "100" and the finished label.
                    OtaUpdateStateManager.getInstance().setStateWithProgress(getOdmApplication(), OtaUpdateState.State.UPDATE_FINISH, 100);
                    this.handleSendFileFinished();
                    getOdmApplication().onUpdateFinished();
                    break;
                default:
                    if (updatePackage != null) {
                        OtaAgent.getInstance().reportStatus(getOdmApplication(), updatePackage.getCorrelator(), updatePackage.getKey(), -1);
                    }
                    OtaUpdateStateManager.getInstance().setStateWithProgress(getOdmApplication(), OtaUpdateState.State.DOWNLOAD_FINISH, 100);
                    this.refreshState();
                    socketCommands.cancelIfMatches(CommandTable.ITEM_61_9_144);
                    handleError(body);
                    break;
            }
        }
    }

    @Override
    public void onConnected(ConnectionInfo info, String action) {
        if (info.getPort() != 8006) {
            return;
        }
        LogUtil.logInfo(TAG, "onSocketConnectionSuccess");
    }

    @Override
    public void onConnectFailed(ConnectionInfo info, String action, Exception e) {
        if (info.getPort() != 8006) {
            return;
        }
        LogUtil.logInfo(TAG, "连接失败(Connecting Failed)");
    }

    @Override
    public void onPulsePacket(ConnectionInfo info, IProtocol reply) {
        if (info.getPort() != 8006) {
            return;
        }
    }


    // 启动升级
    final void startUpdate() {
        // Set before connecting, so a resume while the loading dialog is up does not rebuild the
        // screen.
        pendingStart = true;
        connectSocket();
        loadingDialog.setMessage(getOdmApplication().getString(R.string.device_update_updating));
        loadingDialog.show();
        // Rewinds the file, so a retry after a failure sends from the first byte again.
        otaFile.seek(0);

        // This is the first command of the chain; its reply ITEM_61_3_48 is handled in
        // onReadPacket.
        sendMessage(CommandTable.ITEM_61_3_3);
        socketCommands.startTimeout(CommandTable.ITEM_61_3_48);

        startTime = System.currentTimeMillis();
        // Posts OtaOption(true) on the default EventBus for any subscribers.
        EventBus.getDefault().post(new OtaOption(true));
    }
}
