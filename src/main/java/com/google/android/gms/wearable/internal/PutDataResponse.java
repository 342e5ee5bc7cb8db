/*
 * Holds a status code and one DataItemParcelable so they can be sent through a Parcel; zzbf writes
 * them out and, as CREATOR, reads them back.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class PutDataResponse implements SafeParcelable {
    public static final Parcelable.Creator<PutDataResponse> CREATOR = new zzbf();
    public final int statusCode;
    public final DataItemParcelable zzbgJ;
    public final int versionCode;

    PutDataResponse(int versionCode, int statusCode, DataItemParcelable zzbgJ) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.zzbgJ = zzbgJ;
    }

    /**
     * This public constructor fixes versionCode at 1, so new PutDataResponse(0, item) stores
     * version 1, status 0 and item.
     */
    public PutDataResponse(int statusCode, DataItemParcelable dataItem) {
        this(1, statusCode, dataItem);
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        zzbf.zza(this, out, flags);
    }
}
