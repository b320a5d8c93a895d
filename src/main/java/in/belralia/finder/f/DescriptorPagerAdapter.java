package in.belralia.finder.f;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.E;
import androidx.fragment.app.g_2;
import androidx.fragment.app.o;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class DescriptorPagerAdapter<T extends g_2>
        extends androidx.viewpager.widget.a_2 {

    private final o fragmentManager;
    private ArrayList<PageItem> pageItems = new ArrayList<>();
    private E currentTransaction = null;
    private T currentPrimaryItem = null;
    private HashMap<g_2, Integer> itemPositions = new HashMap<>();
    private AttachDetachListener listener = null;

    public DescriptorPagerAdapter(o fm, List<PageDescriptor> descriptors) {
        this(fm, descriptors, null);
    }

    public DescriptorPagerAdapter(o fm, List<PageDescriptor> descriptors, AttachDetachListener listener) {
        fragmentManager = fm;
        pageItems = new ArrayList<>();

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
    public int a() {
        return pageItems.size();
    }

    @Override
    public int a(Object object) {
        Integer storedPosition = itemPositions.get(object);
        return storedPosition == null ? -1 : storedPosition;
    }

    protected abstract T createFragment(PageDescriptor descriptor);

    @Override
    public Object a(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.a();
        }

        T frag = getFragment(position);

        if (frag != null) {
            int containerId = frag.t();

            if (containerId == container.getId()) {
                listener.attach(frag, currentTransaction);
            } else {
                E tx = fragmentManager.a();
                tx.c(frag);
                tx.a();
                fragmentManager.b();

                currentTransaction.a(container.getId(), frag, getItemTag(position));
            }
        } else {
            frag = createFragment(pageItems.get(position).getDescriptor());
            currentTransaction.a(container.getId(), frag, getItemTag(position));
        }


        if (frag != currentPrimaryItem) {
            frag.g(false);
            frag.h(false);
        }
        return frag;
    }

    @Override
    public String a(int position) {
        return pageItems.get(position).getDescriptor().getTitle();
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(getClass().getClassLoader());
            pageItems = bundle.getParcelableArrayList("descriptors");
            b();
        }
    }

    @Override
    public void b(ViewGroup container) {
        // nothing to do
    }

    @Override
    public void a(ViewGroup container) {
        if (currentTransaction != null) {
            currentTransaction.b();
            currentTransaction = null;
            fragmentManager.b();
        }
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.a();
        }

        listener.detach((T) object, currentTransaction);
    }


    @Override
    public boolean a(View view, Object object) {
        return ((g_2) object).G() == view;
    }


    @Override
    public void b(ViewGroup container, int position, Object object) {
        T frag = (T) object;
        if (frag != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.g(false);
                currentPrimaryItem.h(false);
            }
            if (frag != null) {
                frag.g(true);
                frag.h(true);
            }
            currentPrimaryItem = frag;
        }
    }

    @Override
    public Parcelable c() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("descriptors", pageItems);
        return bundle;
    }

    public T getFragment(int position) {


        T frag = (T) fragmentManager.a(getItemTag(position));

        return frag;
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
        // -2 for the removed page, the shifted position for every page after it
        T frag = getFragment(position);
        if (frag != null) {
            itemPositions.put(frag, -2);
        }
        for (int i = position + 1; i < pageItems.size(); i++) {
            frag = getFragment(i);
            if (frag != null) {
                itemPositions.put(frag, i - 1);
            }
        }

        pageItems.remove(position);
        b();

    }

    static class PageItem implements Parcelable {

        private static final Creator<PageItem> CREATOR = new PageItemCreator();
        private PageDescriptor descriptor = null;
        private g_2.d_2 fragmentState = null;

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

    public interface AttachDetachListener {

        void attach(g_2 fragment, E transaction);

        void detach(g_2 fragment, E transaction);
    }

    public static final AttachDetachListener DEFAULT_LISTENER = new DefaultAttachDetachListener();
}
