/*
 * Holds a status code and a ParcelFileDescriptor so they can be sent through a Parcel; zzas writes
 * them out and, as CREATOR, reads them back.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class GetFdForAssetResponse implements SafeParcelable {
    public static final Parcelable.Creator<GetFdForAssetResponse> CREATOR = new zzas();
    public final ParcelFileDescriptor zzbgK;
    public final int statusCode;
    public final int versionCode;

    GetFdForAssetResponse(int versionCode, int statusCode, ParcelFileDescriptor zzbgK) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.zzbgK = zzbgK;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // ORing in 1, the value of Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marks every write as
        // a return value: flags 0 reach zzas.zza as 1, and flags 1 stay 1.
        zzas.zza(this, out, flags | 1);
    }
}
