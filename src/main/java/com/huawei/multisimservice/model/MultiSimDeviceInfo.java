/*
 * Carries a device's identity fields, a result code and its list of SIM entries across Binder as a
 * Parcelable. writeToParcel and the Parcel constructor must use the same field order, because the
 * format holds no field names. CREATOR builds instances through that constructor.
 */
package com.huawei.multisimservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MultiSimDeviceInfo implements Parcelable {
    public static final Creator<MultiSimDeviceInfo> CREATOR = new MultiSimDeviceInfoCreator();
    /**
     * These defaults stay in place until a setter changes them, so a field that was never set is
     * parcelled as its initial value.
     */
    private int mDeviceType = 0;
    private String mDeviceIMEI = "";
    private String mDeviceSerialNumber = "";
    private List<SimInfo> mSimInfoList = new ArrayList();
    private int mResultCode;
    private String mEID = "";
    private String mProductName = "";

    public MultiSimDeviceInfo() {
    }

    public int getResultCode() {
        return this.mResultCode;
    }

    public void setResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

    public List<SimInfo> getSimInfoList() {
        return this.mSimInfoList;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it appear in this
     * object and in what gets parcelled.
     */
    public void setSimInfoList(List<SimInfo> simInfoList) {
        this.mSimInfoList = simInfoList;
    }

    public void setDeviceType(int mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public void setDeviceIMEI(String mDeviceIMEI) {
        this.mDeviceIMEI = mDeviceIMEI;
    }

    public void setDeviceSerialNumber(String mDeviceSerialNumber) {
        this.mDeviceSerialNumber = mDeviceSerialNumber;
    }

    public void setEid(String EID) {
        this.mEID = EID;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }

    public String getEid() {
        return this.mEID;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("MultiSimDeviceInfo{mResultCode=" + this.mResultCode + ", mDeviceType=" + this.mDeviceType + ", mDeviceIMEI='" + this.mDeviceIMEI + "', mDeviceSerialNumber='" + this.mDeviceSerialNumber + "', mProductName='" + this.mProductName + "', mEID='" + this.mEID + "', mSimInfoList=");
        // Each SIM entry is followed by a semicolon, so two SIMs give
        // "mSimInfoList=SimInfo{...};SimInfo{...};}".
        for (SimInfo simInfo : this.mSimInfoList) {
            result.append(simInfo.toString() + ";");
        }
        result.append('}');
        return result.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The write order is result code, device type, IMEI, serial number, product name, EID,
        // then the typed SIM list. The constructor below reads in exactly this order.
        dest.writeInt(this.mResultCode);
        dest.writeInt(this.mDeviceType);
        dest.writeString(this.mDeviceIMEI);
        dest.writeString(this.mDeviceSerialNumber);
        dest.writeString(this.mProductName);
        dest.writeString(this.mEID);
        dest.writeTypedList(this.mSimInfoList);
    }

    public MultiSimDeviceInfo(Parcel in) {
        this.mResultCode = in.readInt();
        this.mDeviceType = in.readInt();
        this.mDeviceIMEI = in.readString();
        this.mDeviceSerialNumber = in.readString();
        this.mProductName = in.readString();
        this.mEID = in.readString();
        if (this.mSimInfoList == null) {
            this.mSimInfoList = new ArrayList();
        }
        // readTypedList fills the existing list through SimInfo.CREATOR, so each entry must have
        // been written by SimInfo.writeToParcel.
        in.readTypedList(this.mSimInfoList, SimInfo.CREATOR);
    }
}
