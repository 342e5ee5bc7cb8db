/*
 * Holds a status code and a list of NodeParcelable entries so they can be sent through a Parcel;
 * zzaq writes them out and, as CREATOR, reads them back.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class GetConnectedNodesResponse implements SafeParcelable {
    public static final Parcelable.Creator<GetConnectedNodesResponse> CREATOR = new zzaq();
    public final int statusCode;
    public final List<NodeParcelable> zzbgI;
    public final int versionCode;

    /**
     * The constructor is package-private, so only code in this package builds instances, and it
     * stores the list reference as given rather than a copy.
     */
    GetConnectedNodesResponse(int versionCode, int statusCode, List<NodeParcelable> zzbgI) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.zzbgI = zzbgI;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        zzaq.zza(this, out, flags);
    }
}
