// Stand-in for the router library com.chenenyu.router (RouteRequest), which no registry serves.
// One route call: the URL, the extras handed to the target, and the request code. Parcelable, so
// an interceptor can park it in an intent (the login screen replays it after login).
package com.chenenyu.router;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RouteRequest implements Parcelable {
    private final Uri uri;
    private final Bundle extras;
    private int requestCode = -1;

    public RouteRequest(Uri uri) {
        this.uri = uri;
        this.extras = new Bundle();
    }

    protected RouteRequest(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        Bundle b = in.readBundle(getClass().getClassLoader());
        extras = b != null ? b : new Bundle();
        requestCode = in.readInt();
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getRequestCode() {
        return requestCode;
    }

    void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeBundle(extras);
        dest.writeInt(requestCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RouteRequest> CREATOR = new Creator<RouteRequest>() {
        @Override
        public RouteRequest createFromParcel(Parcel in) {
            return new RouteRequest(in);
        }

        @Override
        public RouteRequest[] newArray(int size) {
            return new RouteRequest[size];
        }
    };

    @Override
    public String toString() {
        return "RouteRequest{" + uri + ", " + extras + "}";
    }
}
