/*
 * Serves as PageItem's CREATOR, so restoreState can turn the saved list back into page items
 * through the package-private Parcel constructor.
 */
package in.belralia.finder.f;

import android.os.Parcel;
import android.os.Parcelable;

final class PageItemCreator implements Parcelable.Creator<DescriptorPagerAdapter.PageItem> {

    @Override
    public DescriptorPagerAdapter.PageItem createFromParcel(Parcel source) {
        return new DescriptorPagerAdapter.PageItem(source);
    }

    @Override
    public DescriptorPagerAdapter.PageItem[] newArray(int size) {
        return new DescriptorPagerAdapter.PageItem[size];
    }
}
