/*
 * Mutable record of one update run: the version name given at construction, the current State and
 * a progress value. toString renders all three for logging. Only state and progress have setters.
 */
package com.cydaza.outsapp.ota;

public final class OtaUpdateState {
    private String versionName;
    private State state;
    /**
     * Stored exactly as given; nothing here clamps it to a range.
     */
    private double progress;

    public OtaUpdateState(String versionName,State state,double progress) {
        this.progress = 0;
        this.versionName = versionName;
        this.state = state;
        this.progress = progress;
    }

    public void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    @Override
    public String toString() {
        return "OtaUpdateState{" +
                "versionName='" + versionName + '\'' +
                ", state=" + state +
                ", downloadProgress=" + progress +
                '}';
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public enum State {
        UPDATE_INIT,//尚未更新
        DOWNLOAD_ING,//下载中
        DOWNLOAD_PAUSE,//下载暂停
        DOWNLOAD_FINISH,//下载完成
        UPDATE_FINISH,//更新完成
    }
}
