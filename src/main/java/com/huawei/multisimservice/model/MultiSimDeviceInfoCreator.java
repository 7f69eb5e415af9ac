/*
 * Parcelable factory behind MultiSimDeviceInfo.CREATOR. It rebuilds an instance through the Parcel
 * constructor and makes empty arrays of the requested size.
 */
package com.huawei.multisimservice.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MultiSimDeviceInfoCreator implements Parcelable.Creator<MultiSimDeviceInfo> {
    MultiSimDeviceInfoCreator() {
    }

    public MultiSimDeviceInfo createFromParcel(Parcel source) {
        return new MultiSimDeviceInfo(source);
    }

    public MultiSimDeviceInfo[] newArray(int size) {
        return new MultiSimDeviceInfo[size];
    }
}
