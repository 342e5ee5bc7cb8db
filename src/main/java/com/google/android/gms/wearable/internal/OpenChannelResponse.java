/*
 * Holds a status code and a ChannelImpl so they can be sent through a Parcel; zzbd writes them out
 * and, as CREATOR, reads them back.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class OpenChannelResponse implements SafeParcelable {
    public static final Parcelable.Creator<OpenChannelResponse> CREATOR = new zzbd();
    public final ChannelImpl zzbga;
    public final int statusCode;
    public final int versionCode;

    OpenChannelResponse(int versionCode, int statusCode, ChannelImpl zzbga) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.zzbga = zzbga;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This method writes nothing itself, so the order of fields on the Parcel is set entirely
        // inside zzbd.zza.
        zzbd.zza(this, out, flags);
    }
}
