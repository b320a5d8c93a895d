/*
 * Checks DescriptorPagerAdapter through an anonymous subclass built from SimplePageDescriptors.
 * Construction rejects a list in which two descriptors share a tag. The Parcelable from saveState
 * brings the pages back into an adapter that was built empty.
 */
package in.belralia.finder.f;

import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DescriptorPagerAdapterTest {

    private static DescriptorPagerAdapter<Fragment> adapter(String... tags) {
        PageDescriptor[] pages = new PageDescriptor[tags.length];
        // Each descriptor gets its tag, the title "pos" + index + "1" (index 1 gives "pos11"), a
        // fresh Bundle and the number i + 1.
        for (int i = 0; i < tags.length; i++) pages[i] = new SimplePageDescriptor(tags[i], "pos" + i + "1", new Bundle(), i + 1);
        // The first constructor argument is null. createFragment returns a blank Fragment because
        // only counts and titles are checked.
        return new DescriptorPagerAdapter<Fragment>(null, Arrays.asList(pages)) {
            @Override
            protected Fragment createFragment(PageDescriptor descriptor) {
                return new Fragment();
            }
        };
    }

    @Test
    public void refusesARepeatedTag() {
        assertEquals(3, adapter("editor1", "editor2", "editor3").getCount());
        try {
            adapter("editor1", "editor2", "editor1");
            fail("a repeated tag was taken");
        } catch (IllegalArgumentException e) {
            // The message must match exactly, including the repeated tag.
            assertEquals("PageDescriptor tag not unique: editor1", e.getMessage());
        }
    }

    @Test
    public void pagesComeBackFromTheSavedState() {
        Parcel parcel = Parcel.obtain();
        // The saved state goes through a Parcel and is read back from position 0, a real round
        // trip rather than a shared object.
        parcel.writeParcelable(adapter("editor1", "editor2").saveState(), 0);
        parcel.setDataPosition(0);
        // An adapter with no pages shows that the restored count and title come from the saved
        // state alone.
        DescriptorPagerAdapter<Fragment> restored = adapter();
        restored.restoreState(parcel.readParcelable(getClass().getClassLoader()), getClass().getClassLoader());
        assertEquals(2, restored.getCount());
        assertEquals("pos11", restored.getPageTitle(1));
    }
}
