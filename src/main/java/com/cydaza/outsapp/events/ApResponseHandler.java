/*
 * Process-wide singleton, created eagerly, that passes EventBus ResponseEvents to the callback
 * ApManager currently holds. It can also save an int state through SPUtils.
 */
package com.cydaza.outsapp.events;

import android.content.Context;

import com.cydaza.ap.ApManager;
import com.cydaza.ap.IResponseCallback;
import com.cydaza.ap.ResponseEvent;
import com.cydaza.ap.SPUtils;
import com.cydaza.outsapp.utils.LogUtil;

import org.greenrobot.eventbus.Subscribe;

public final class ApResponseHandler {
  private static final String TAG = "ApResponseHandler";
  private static ApResponseHandler INSTANCE = new ApResponseHandler();

  private ApResponseHandler() {
  }

  public static ApResponseHandler getInstance() {
    return INSTANCE;
  }

  @Subscribe
  public void onResponse(ResponseEvent event) {
    // The callback is read again on every event, so a callback swapped in ApManager takes effect
    // at once; with no callback or a null event, nothing is logged or delivered.
    IResponseCallback callback = ApManager.getInstance().getCallback();
    if (callback == null || event == null) {
      return;
    }
    LogUtil.formatMessage(TAG,"onResponse " + event.getData());
    callback.response(event.getCode(), event.getData());
  }

  public void saveState(Context context, int state) {

    // Stores the state under the "state" key, overwriting any earlier value.
    SPUtils.putInt(context, ApManager.STATE_KEY, state);
  }
}
