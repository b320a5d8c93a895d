/*
 * Shows one photo of a paged set. newInstance adds the page number to the caller's bundle and sets
 * that bundle as the fragment's arguments. Once the activity is created, the fragment reads a
 * PhotoDetailsModel from those arguments and loads its image path into the view, or a fixed
 * placeholder when the path is null or empty.
 */
package in.belralia.finder.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import in.belralia.finder.R;
import in.belralia.finder.application.ServiceProviderApplication;
import in.belralia.finder.model.PhotoDetailsModel;
import in.belralia.finder.utils.AppUtils;

public class PhotoImageFragment extends Fragment {
    private View rootView;

    public PhotoDetailsModel photoDetails;

    public static PhotoImageFragment newInstance(String title, Bundle bundle, int page) {
        PhotoImageFragment podImageFragment = new PhotoImageFragment();
        // Writes into the caller's bundle, which must be non-null and should already hold the
        // photo model under EXTRA_POD_INFO_DETAILS_MODEL.
        bundle.putInt("EXTRA_PAGE_NO", page);
        podImageFragment.setArguments(bundle);
        return podImageFragment;
    }

    private void loadPhoto() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // newInstance adds only the page number, so this model must come from the bundle the
            // caller supplied.
            photoDetails = (PhotoDetailsModel) bundle.getSerializable("EXTRA_POD_INFO_DETAILS_MODEL");
        }
        ImageView imgPoD = rootView.findViewById(R.id.ivPodDocument);
        if (photoDetails.getImagePath() != null && !photoDetails.getImagePath().isEmpty()) {
            AppUtils.loadImageWithAppContext(photoDetails.getImagePath(), imgPoD);
        } else {
            imgPoD.setImageDrawable(ContextCompat.getDrawable(ServiceProviderApplication.getAppContext(), R.drawable.img_coming_soon));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_photo_images, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView is already inflated when loadPhoto looks up the
        // image view.
        loadPhoto();
    }


}
