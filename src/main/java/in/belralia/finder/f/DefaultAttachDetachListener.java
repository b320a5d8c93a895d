package in.belralia.finder.f;

import androidx.fragment.app.E;
import androidx.fragment.app.g_2;

final class DefaultAttachDetachListener implements DescriptorPagerAdapter.AttachDetachListener {

    @Override
    public void detach(g_2 fragment, E transaction) {
        transaction.b(fragment);
    }

    @Override
    public void attach(g_2 fragment, E transaction) {
        transaction.a(fragment);
    }
}
