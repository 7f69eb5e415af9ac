/*
 * Answers connectivity questions from ConnectivityManager's list of all networks through one
 * lazily created shared instance. isNetworkConnected() accepts any connected network and decides
 * whether HttpPoster.download() starts at all; isWifiAvailable() requires a connected network of
 * Wi-Fi type.
 */
package app.ota.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ota.sdk.Logger;

public class NetworkChecker {
  private static NetworkChecker instance;
  private NetworkReceiver receiver = null;
  private Context context = null;

  /**
   * Creates the instance on the first call and returns that same one afterwards.
   */
  public static NetworkChecker getInstance() {
    if (instance == null) {
      instance = new NetworkChecker();
    }
    return instance;
  }

  private class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
  }

  /**
   * Returns false for a null context or missing service; logs each connected network it passes
   * until the first Wi-Fi one. For example, connected mobile data with Wi-Fi disconnected gives
   * false.
   */
  public boolean isWifiAvailable(Context context) {
    if (context == null) {
      return false;
    }
    boolean isAvailable = false;
    ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    if (cm != null) {
      NetworkInfo[] ways = cm.getAllNetworkInfo();
      if (ways != null) {
        for (int i = 0; i < ways.length; i++) {
          if (ways[i].getState() == NetworkInfo.State.CONNECTED) {
            Logger.info("RsNetStateHelpers",
                ways[i].getTypeName() + "[" + ways[i].getSubtypeName()
                    + "] is connected");
            if (ways[i].getType() == ConnectivityManager.TYPE_WIFI) {
              isAvailable = true;
              break;
            }
          }
        }

      }
    }
    Logger.info("RsNetStateHelpers", "wifi available =  " + isAvailable);
    return isAvailable;
  }

  /**
   * Returns true at the first network in CONNECTED state of any type, so connected mobile data
   * alone is enough; false for a null context, missing service or no connected network.
   */
  public boolean isNetworkConnected(Context context) {
    if (context == null) {
      return false;
    }
    ConnectivityManager cm = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    if (cm != null) {
      NetworkInfo[] ways = cm.getAllNetworkInfo();
      if (ways != null) {
        for (int i = 0; i < ways.length; i++) {
          if (ways[i].getState() == NetworkInfo.State.CONNECTED) {
            Logger.info("RsNetStateHelpers",
                    ways[i].getTypeName() + "[" + ways[i].getSubtypeName()
                            + "] is connected");
            return true;
          }
        }

      }
    }
    return false;
  }
}
