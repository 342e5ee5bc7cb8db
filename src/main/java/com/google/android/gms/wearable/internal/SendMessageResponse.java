/*
 * Holds a status code and a second int, zzaDQ, so they can be sent through a Parcel; zzbi writes
 * them out and, as CREATOR, reads them back.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class SendMessageResponse implements SafeParcelable {
    public static final Parcelable.Creator<SendMessageResponse> CREATOR = new zzbi();
    public final int statusCode;
    public final int zzaDQ;
    public final int versionCode;

    /**
     * All three arguments are ints, so passing statusCode and zzaDQ in swapped order compiles
     * without any warning.
     */
    SendMessageResponse(int versionCode, int statusCode, int zzaDQ) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.zzaDQ = zzaDQ;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        zzbi.zza(this, out, flags);
    }
}
