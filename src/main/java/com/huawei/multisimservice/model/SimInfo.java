/*
 * Describes one SIM entry (its IMSI, ICCID and active state) and carries it across Binder as a
 * Parcelable inside MultiSimDeviceInfo's list.
 */
package com.huawei.multisimservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimInfo implements Parcelable {
    public static final Creator<SimInfo> CREATOR = new SimInfoCreator();
    private boolean mActive = false;
    private String mICCID = "";
    private String mIMSI = "";

    public SimInfo() {
    }

    public String getIccid() {
        return this.mICCID;
    }

    public String getImsi() {
        return this.mIMSI;
    }

    public boolean isActive() {
        return this.mActive;
    }

    public void setIccid(String iccid) {
        this.mICCID = iccid;
    }

    public void setImsi(String IMSI) {
        this.mIMSI = IMSI;
    }

    public void setActive(boolean active) {
        this.mActive = active;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "SimInfo{mIMSI='" + this.mIMSI + "', mICCID='" + this.mICCID + "', mActive=" + this.mActive + "}";
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mIMSI);
        dest.writeString(this.mICCID);
        // The boolean travels as one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true. Fields are written IMSI, ICCID, then the flag, which is the order the constructor
        // reads them.
        dest.writeByte((byte) (this.mActive ? 1 : 0));
    }

    public SimInfo(Parcel in) {
        this.mIMSI = in.readString();
        this.mICCID = in.readString();
        this.mActive = in.readByte() != 0;
    }
}
