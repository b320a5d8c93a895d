/*
 * Gives a ViewPager one page per shop image using the view_pager layout. Each page shows the image
 * from its URL, or a coming-soon drawable when there is none. The page is added to the container
 * and returned as its own key, which isViewFromObject matches and destroyItem removes.
 */
package in.belralia.finder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import in.belralia.finder.R;
import in.belralia.finder.application.ServiceProviderApplication;
import in.belralia.finder.model.ProviderShopImagesModel;
import in.belralia.finder.utils.AppUtils;

import java.util.List;

/**
 * PagerAdapter that shows shop images, with a placeholder for images without a URL.
 */
public class ShopImagePagerAdapter extends PagerAdapter {
	private List<ProviderShopImagesModel> images;

	public ShopImagePagerAdapter(List<ProviderShopImagesModel> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = LayoutInflater.from(container.getContext());
		View view = inflater.inflate(R.layout.view_pager, container, false);
		ImageView iv = view.findViewById(R.id.iv);

		String url = images.get(position).getUrl();
		// A null or empty URL shows img_coming_soon. That drawable is loaded through the
		// application context from getAppContext, which is null until the application's onCreate
		// has run.
		if (url != null && !url.isEmpty()) {
			AppUtils.loadImageWithAppContext(url, iv);
		} else {
			iv.setImageDrawable(ContextCompat.getDrawable(ServiceProviderApplication.getAppContext(), R.drawable.img_coming_soon));
		}

		container.addView(view);

		return view;
	}

	/**
	 * The container is cast to ViewPager, so the adapter must be attached to one.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 0.85 leaves 15% of the width for the edge of the neighbouring page.
	 */
	@Override
	public float getPageWidth(int position) {
		return (0.85f);
	}
}
