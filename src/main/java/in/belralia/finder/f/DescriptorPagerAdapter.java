/*
 * Feeds a ViewPager with fragments described by uniquely tagged page descriptors, creating each
 * fragment through the subclass's createFragment and finding it again by tag in the
 * FragmentManager. Add, attach and detach operations from instantiateItem and destroyItem collect
 * in one shared transaction that finishUpdate commits. This relies on ViewPager's usual order of
 * startUpdate, then item calls, then finishUpdate. The page list survives state saving through
 * saveState and restoreState, and removeItem drops a page by feeding shifted positions to
 * getItemPosition.
 */
package in.belralia.finder.f;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class DescriptorPagerAdapter<T extends Fragment>
        extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * List order defines adapter positions; each item's descriptor tag doubles as its fragment
     * tag.
     */
    private ArrayList<PageItem> pageItems = new ArrayList<>();
    /**
     * Opened lazily by instantiateItem or destroyItem and cleared by finishUpdate; null means no
     * batch is pending.
     */
    private FragmentTransaction currentTransaction = null;
    private T currentPrimaryItem = null;
    /**
     * Filled only by removeItem: maps fragments to their new position, or to POSITION_NONE, for
     * getItemPosition; any other fragment keeps its place.
     */
    private HashMap<Fragment, Integer> itemPositions = new HashMap<>();
    private AttachDetachListener listener = null;

    public DescriptorPagerAdapter(FragmentManager fm, List<PageDescriptor> descriptors) {
        this(fm, descriptors, null);
    }

    public DescriptorPagerAdapter(FragmentManager fm, List<PageDescriptor> descriptors, AttachDetachListener listener) {
        fragmentManager = fm;
        pageItems = new ArrayList<>();

        // Each tag is checked against items already added, so a duplicate fails at its second
        // occurrence; a null tag fails with a NullPointerException in checkTagUnique.
        for (PageDescriptor desc : descriptors) {
            checkTagUnique(desc);
            pageItems.add(new PageItem(desc));
        }

        this.listener = listener;
        if(this.listener == null) {
            this.listener = DEFAULT_LISTENER;
        }
    }

    private void checkTagUnique(PageDescriptor desc) {
        for (PageItem item : pageItems) {
            if (desc.getTag().equals(item.getDescriptor().getTag())) {
                throw new IllegalArgumentException("PageDescriptor tag not unique: " + desc.getTag());
            }
        }
    }

    private String getItemTag(int position) {
        return pageItems.get(position).getDescriptor().getTag();
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        Integer storedPosition = itemPositions.get(object);
        return storedPosition == null ? POSITION_UNCHANGED : storedPosition;
    }

    protected abstract T createFragment(PageDescriptor descriptor);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        T frag = getFragment(position);

        if (frag != null) {
            int containerId = frag.getId();

            // A fragment already belonging to this pager's container only needs reattaching.
            if (containerId == container.getId()) {
                listener.attach(frag, currentTransaction);
            } else {
                // A fragment found in another container is first removed in a separate transaction
                // executed immediately, so the add below registers it afresh under the same tag.
                FragmentTransaction tx = fragmentManager.beginTransaction();
                tx.remove(frag);
                tx.commit();
                fragmentManager.executePendingTransactions();

                currentTransaction.add(container.getId(), frag, getItemTag(position));
            }
        } else {
            // No fragment with this tag is in the manager yet, so the subclass builds one from the
            // descriptor.
            frag = createFragment(pageItems.get(position).getDescriptor());
            currentTransaction.add(container.getId(), frag, getItemTag(position));
        }


        // Non-primary pages start hidden from the options menu and marked not visible;
        // setPrimaryItem flips both for the current page.
        if (frag != currentPrimaryItem) {
            frag.setMenuVisibility(false);
            frag.setUserVisibleHint(false);
        }
        return frag;
    }

    @Override
    public String getPageTitle(int position) {
        return pageItems.get(position).getDescriptor().getTitle();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(getClass().getClassLoader());
            // Replaces the page list with the one written by saveState; getFragment then finds
            // restored fragments under the same tags.
            pageItems = bundle.getParcelableArrayList("descriptors");
            notifyDataSetChanged();
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // nothing to do
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Commits even after state has been saved, then executes the queued operations at once
        // instead of waiting for the main loop.
        if (currentTransaction != null) {
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // With the default listener this only detaches, so the fragment stays in the manager for a
        // later instantiateItem to reattach.
        listener.detach((T) object, currentTransaction);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        T frag = (T) object;
        // Switching primary pages clears the old page's menu visibility and hint before setting
        // the new one's; a null object only clears the old one.
        if (frag != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (frag != null) {
                frag.setMenuVisibility(true);
                frag.setUserVisibleHint(true);
            }
            currentPrimaryItem = frag;
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("descriptors", pageItems);
        return bundle;
    }

    public T getFragment(int position) {
        // Returns null when no fragment with this page's tag is in the manager.
        return (T) fragmentManager.findFragmentByTag(getItemTag(position));
    }

    /**
     * Removes a page from the adapter but does not destroy its fragment.
     *
     * @param position position of the page to be removed.
     */
    public void removeItem(int position) {
        // Clear the item positions
        itemPositions.clear();

        // Calculate the signaling positions for the affected pages to notify the ViewPager about the change:
        // POSITION_NONE for the removed page, the shifted position for every page after it
        T frag = getFragment(position);
        if (frag != null) {
            itemPositions.put(frag, POSITION_NONE);
        }
        // Example: with four pages, removing position 1 maps its fragment to POSITION_NONE and the
        // fragments at 2 and 3 to 1 and 2. notifyDataSetChanged then makes ViewPager ask
        // getItemPosition about each page.
        for (int i = position + 1; i < pageItems.size(); i++) {
            frag = getFragment(i);
            if (frag != null) {
                itemPositions.put(frag, i - 1);
            }
        }

        // The list shrinks only after the positions are computed, because getFragment looks up
        // tags by the old positions.
        pageItems.remove(position);
        notifyDataSetChanged();

    }

    /**
     * Parcelable entry for one page inside the saved Bundle; the Parcel constructor reads fields
     * in the same order writeToParcel writes them.
     */
    static class PageItem implements Parcelable {

        public static final Creator<PageItem> CREATOR = new PageItemCreator();
        private PageDescriptor descriptor = null;
        private Fragment.SavedState fragmentState = null;

        PageItem(PageDescriptor descriptor) {
            this.descriptor = descriptor;
        }

        PageItem(Parcel source) {
            descriptor = source.readParcelable(PageItem.class.getClassLoader());
            fragmentState = source.readParcelable(PageItem.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        PageDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(descriptor, 0);
            dest.writeParcelable(fragmentState, 0);
        }
    }

    /**
     * Decides what happens to a page's fragment when it leaves or re-enters the pager; both
     * methods only queue operations on the adapter's pending transaction.
     */
    public interface AttachDetachListener {

        void attach(Fragment fragment, FragmentTransaction transaction);

        void detach(Fragment fragment, FragmentTransaction transaction);
    }

    public static final AttachDetachListener DEFAULT_LISTENER = new DefaultAttachDetachListener();
}
