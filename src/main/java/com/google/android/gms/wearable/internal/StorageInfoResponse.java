/*
 * Holds a status code, a long zzbhb and a list of PackageStorageInfo entries so they can be sent
 * through a Parcel; zzbl writes them out and, as CREATOR, reads them back.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class StorageInfoResponse implements SafeParcelable {
    public static final Parcelable.Creator<StorageInfoResponse> CREATOR = new zzbl();
    public final int statusCode;
    public final long zzbhb;
    public final List<PackageStorageInfo> zzbhd;
    public final int versionCode;

    /**
     * The list is stored by reference, so later changes to the caller's list also show through
     * zzbhd.
     */
    StorageInfoResponse(int versionCode, int statusCode, long zzbhb, List<PackageStorageInfo> zzbhd) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.zzbhb = zzbhb;
        this.zzbhd = zzbhd;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        zzbl.zza(this, out, flags);
    }
}
