/*
 * Describes one pager page by tag, title, arguments and id, and is parcelable for saving.
 */
package in.belralia.finder.f;

import android.os.Bundle;
import android.os.Parcelable;

public interface PageDescriptor extends Parcelable {

    int getId();
    String getTag();

    Bundle getBundle();

    String getTitle();
}
