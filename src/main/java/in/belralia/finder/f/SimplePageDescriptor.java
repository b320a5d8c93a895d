/*
 * Plain PageDescriptor holding the values passed to its public constructor; DescriptorPagerAdapter
 * reads its tag and title, and PageDescriptorCreator rebuilds it from a Parcel.
 */
package in.belralia.finder.f;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SimplePageDescriptor implements PageDescriptor {

    /**
     * Must be non-null and unique within one adapter, because DescriptorPagerAdapter calls equals
     * on it and uses it as the fragment tag.
     */
    private String tag = null;
    private String title = null;
    private Bundle bundle;

    private int id;

    public SimplePageDescriptor(String tag, String title, Bundle bundle, int id) {
        this.tag = tag;
        this.title = title;
        this.bundle = bundle;
        this.id = id;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (tag, title, bundle, id);
     * changing one order without the other corrupts restored pages.
     */
    SimplePageDescriptor(Parcel source) {
        tag = source.readString();
        title = source.readString();
        bundle = source.readBundle();
        id = source.readInt();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(title);
        dest.writeBundle(bundle);
        dest.writeInt(id);
    }

    public static final Parcelable.Creator<SimplePageDescriptor> CREATOR = new PageDescriptorCreator();
}
