/*
 * Gives a ViewPager one page per shop image. instantiateItem inflates a page, loads the image URL
 * into its ImageView through AppUtils, adds the page to the container and returns that page view
 * as its key. isViewFromObject matches that key by identity, and destroyItem removes it.
 */
package in.belralia.finder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import in.belralia.finder.R;
import in.belralia.finder.model.ProviderShopImagesModel;
import in.belralia.finder.utils.AppUtils;

import java.util.List;

/**
 * PagerAdapter that shows the images of the selected shop.
 */
public class SelectedShopImagePagerAdapter extends PagerAdapter {
	/**
	 * Read by every getCount and instantiateItem call, so it must not be null; the adapter holds
	 * the caller's list, not a copy.
	 */
	private List<ProviderShopImagesModel> images;

	public SelectedShopImagePagerAdapter(List<ProviderShopImagesModel> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = LayoutInflater.from(container.getContext());
		View view = inflater.inflate(R.layout.view_pager_for_selected_shop, container, false);
		ImageView iv = view.findViewById(R.id.iv);
		String url = images.get(position).getUrl();
		// A null or empty URL leaves the ImageView as inflated, with no placeholder.
		if (url != null && !url.isEmpty()) {
			AppUtils.loadImageWithAppContext(url, iv);
		}

		container.addView(view);

		return view;
	}

	/**
	 * The cast means this adapter only works when it is attached to a ViewPager.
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
	 * Each page takes 85% of the pager width, so part of the next page stays visible.
	 */
	@Override
	public float getPageWidth(int position) {
		return (0.85f);
	}
}
