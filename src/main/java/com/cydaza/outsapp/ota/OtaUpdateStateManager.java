/*
 * Singleton holding the current OtaUpdateState. startUpdate must run first: it creates a fresh
 * state for the given version at UPDATE_INIT with progress 0. Until then, setState and
 * setStateWithProgress do nothing, and the getters report UPDATE_INIT and 0.
 */
package com.cydaza.outsapp.ota;

import android.content.Context;
import android.util.Log;

public final class OtaUpdateStateManager {
    private static final String TAG = "OtaUpdateStateManager";
    private OtaUpdateState state;
    private static OtaUpdateStateManager instance = new OtaUpdateStateManager();

    private OtaUpdateStateManager() {

    }

    public static OtaUpdateStateManager getInstance() {
        return instance;
    }

    public void startUpdate(Context context, String versionName) {
        state = new OtaUpdateState(versionName, OtaUpdateState.State.UPDATE_INIT,0);
        setState(context,OtaUpdateState.State.UPDATE_INIT);
    }

    public OtaUpdateState.State getState(){
        if (state == null){
            return OtaUpdateState.State.UPDATE_INIT;
        }
        return state.getState();
    }

    @Override
    public String toString() {
        return "OtaUpdateStateManager{" +
                "state=" + state +
                '}';
    }

    public void setState(Context context, OtaUpdateState.State state) {
        // A null state argument is ignored here.
        if (state == null || this.state == null) return;
        Log.d(TAG,"saveState "+ state);
        this.state.setState(state);
    }

    public void setStateWithProgress(Context context, OtaUpdateState.State state,double progress) {
        // Unlike setState, this stores whatever state is passed, and it replaces the progress on
        // every call.
        if (this.state == null) return;
        if (state == OtaUpdateState.State.UPDATE_INIT){
            Log.d(TAG,"saveState UPDATE_INIT "+ state);
        }
        Log.d(TAG,"saveState "+ state);
        this.state.setState(state);
        this.state.setProgress(progress);
    }

    public double getProgress(){
        if (state == null){
            return 0;
        }
        return state.getProgress();
    }

}
