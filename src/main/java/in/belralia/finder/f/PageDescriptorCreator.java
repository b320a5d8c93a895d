/*
 * Rebuilds SimplePageDescriptor objects from a Parcel; SimplePageDescriptor exposes this as
 * CREATOR, which readParcelable looks up.
 */
package in.belralia.finder.f;

import android.os.Parcel;
import android.os.Parcelable;

final class PageDescriptorCreator implements Parcelable.Creator<SimplePageDescriptor> {

    @Override
    public SimplePageDescriptor createFromParcel(Parcel source) {
        return new SimplePageDescriptor(source);
    }

    @Override
    public SimplePageDescriptor[] newArray(int size) {
        return new SimplePageDescriptor[size];
    }
}
