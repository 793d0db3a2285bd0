// Stand-in for the Baidu search SDK suggestion result (com.baidu.mapapi.search.sug.SuggestionResult).
package com.baidu.mapapi.search.sug;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    /** One suggested place: its name and point. */
    public static class SuggestionInfo implements Parcelable {
        public String key;
        public LatLng pt;

        public SuggestionInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only key and pt go into the parcel in this stub; the SDK's SuggestionInfo also holds
            // and parcels fields such as city, district and uid.
            dest.writeString(key);
            dest.writeParcelable(pt, flags);
        }

        public static final Creator<SuggestionInfo> CREATOR = new Creator<SuggestionInfo>() {
            @Override
            public SuggestionInfo createFromParcel(Parcel in) {
                SuggestionInfo info = new SuggestionInfo();
                info.key = in.readString();
                info.pt = in.readParcelable(LatLng.class.getClassLoader());
                return info;
            }

            @Override
            public SuggestionInfo[] newArray(int size) {
                return new SuggestionInfo[size];
            }
        };
    }

    private final List<SuggestionInfo> allSuggestions;

    SuggestionResult(ERRORNO error, List<SuggestionInfo> allSuggestions) {
        super(error);
        this.allSuggestions = allSuggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
