/*
 * Holds a package name, a label and a long zzbhb so they can be sent through a Parcel; zzbe writes
 * them out and, as CREATOR, reads them back.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class PackageStorageInfo implements SafeParcelable {
    public static final Parcelable.Creator<PackageStorageInfo> CREATOR = new zzbe();
    public final String label;
    public final String packageName;
    public final long zzbhb;
    public final int versionCode;

    /**
     * The arguments come in a different order from the field declarations, with packageName before
     * label, and since both are Strings, swapping them still compiles.
     */
    PackageStorageInfo(int versionCode, String packageName, String label, long zzbhb) {
        this.versionCode = versionCode;
        this.packageName = packageName;
        this.label = label;
        this.zzbhb = zzbhb;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        zzbe.zza(this, out, flags);
    }
}
