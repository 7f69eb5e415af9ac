/*
 * Factory behind SimInfo.CREATOR, used by readTypedList to rebuild each entry through the Parcel
 * constructor and to allocate arrays of the requested size.
 */
package com.huawei.multisimservice.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SimInfoCreator implements Parcelable.Creator<SimInfo> {
    SimInfoCreator() {
    }

    public SimInfo[] newArray(int size) {
        return new SimInfo[size];
    }

    public SimInfo createFromParcel(Parcel source) {
        return new SimInfo(source);
    }
}
