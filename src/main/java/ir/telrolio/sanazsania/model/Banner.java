/*
 * Holds one gallery entry as three strings and lets it pass between Android components as a
 * Parcelable. writeToParcel writes Type, Link and Thumbnail in that order, and the Parcel
 * constructor reads them back in the same order, so the two must always change together.
 */
package ir.telrolio.sanazsania.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or a video of a recipe's gallery; a video has a thumbnail.
 */
public class Banner implements Parcelable {
    public String Type;
    public String Link;
    public String Thumbnail;

    /**
     * Pairs each kind with its text, which getStringValue returns; for example, IMAGE gives
     * "Image".
     */
    public enum BannerType {
        IMAGE("Image"), VIDEO("Video");

        private final String stringValue;

        BannerType(String stringValue) {
            this.stringValue = stringValue;
        }

        public String getStringValue() {
            return stringValue;
        }
    }

    public Banner() {
    }

    protected Banner(Parcel in) {
        Type = in.readString();
        Link = in.readString();
        Thumbnail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Type);
        dest.writeString(Link);
        dest.writeString(Thumbnail);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this to rebuild Banners, and arrays of them, from a Parcel.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
