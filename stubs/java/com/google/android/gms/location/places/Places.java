// Stand-in for Google Places (play-services-places is not served by Maven Central): the Places API
// for GoogleApiClient. Its client needs no Google Play services and is connected as soon as it is
// asked to connect; the searches run on the platform Geocoder (see GeoDataApi).
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class Places {

    private static final Api.ClientKey<LocalClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NoOptions>() {
                @Override
                public LocalClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new LocalClient(looper, callbacks);
                }
            }, CLIENT_KEY);

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }

    /** A client that runs on this device, so connecting always succeeds at once. */
    private static final class LocalClient implements Api.Client {

        private final GoogleApiClient.ConnectionCallbacks mCallbacks;
        private final Handler mHandler;
        private boolean mConnected;

        LocalClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            mHandler = new Handler(looper);
            mCallbacks = callbacks;
        }

        /** The GoogleApiClient takes the connection reports on its own thread. */
        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progress) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mConnected = true;
                    progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                    mCallbacks.onConnected(null);
                }
            });
        }

        @Override
        public void disconnect() {
            mConnected = false;
        }

        @Override
        public boolean isConnected() {
            return mConnected;
        }

        @Override
        public boolean isConnecting() {
            // This stub always reports false, even between connect and the posted report, whereas
            // a Play services client reports that it is connecting during that time.
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
