/*
 * Holds a status code and one DataItemParcelable so they can be sent through a Parcel; zzar writes
 * them out in writeToParcel and, as CREATOR, reads them back.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class GetDataItemResponse implements SafeParcelable {
    public static final Parcelable.Creator<GetDataItemResponse> CREATOR = new zzar();
    public final int statusCode;
    public final DataItemParcelable zzbgJ;
    public final int versionCode;

    GetDataItemResponse(int versionCode, int statusCode, DataItemParcelable zzbgJ) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.zzbgJ = zzbgJ;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The caller's flags reach zzar.zza unchanged, so a write-return-value bit is passed on
        // only if the caller set it.
        zzar.zza(this, out, flags);
    }
}
