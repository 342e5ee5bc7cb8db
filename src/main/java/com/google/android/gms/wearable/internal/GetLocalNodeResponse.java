/*
 * Holds a status code and a single NodeParcelable so they can be sent through a Parcel; zzat
 * writes them out and, as CREATOR, reads them back.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class GetLocalNodeResponse implements SafeParcelable {
    public static final Parcelable.Creator<GetLocalNodeResponse> CREATOR = new zzat();
    public final int statusCode;
    public final NodeParcelable zzbgL;
    public final int versionCode;

    /**
     * The package-private constructor stores its three arguments as given, and nothing here
     * rejects a null zzbgL.
     */
    GetLocalNodeResponse(int versionCode, int statusCode, NodeParcelable zzbgL) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.zzbgL = zzbgL;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        zzat.zza(this, out, flags);
    }
}
