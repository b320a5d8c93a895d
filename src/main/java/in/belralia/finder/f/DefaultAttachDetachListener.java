/*
 * Supplies the adapter's default page handling: leaving pages are detached and returning pages are
 * reattached inside the adapter's pending transaction, so their fragment instances stay in the
 * manager.
 */
package in.belralia.finder.f;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

final class DefaultAttachDetachListener implements DescriptorPagerAdapter.AttachDetachListener {

    @Override
    public void detach(Fragment fragment, FragmentTransaction transaction) {
        transaction.detach(fragment);
    }

    @Override
    public void attach(Fragment fragment, FragmentTransaction transaction) {
        transaction.attach(fragment);
    }
}
