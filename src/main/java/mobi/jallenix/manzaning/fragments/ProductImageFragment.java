/*
 * Shows one image, loaded from a Uri, in a full-size ImageView, and tapping the image removes the
 * fragment. setUri must be called before the fragment reaches onActivityCreated, where the image
 * is loaded, and the Uri is kept only in a field.
 */
package mobi.jallenix.manzaning.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import mobi.jallenix.manzaning.R;

/**
 * Fragment showing a product image in big size; tapping the image removes the fragment
 */
public class ProductImageFragment extends Fragment {

    private final static String TAG = "ProductImageFragment";
    private ImageView productImage;
    private Uri uri;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads here, after onCreateView has assigned productImage; a Uri that was never set
        // leaves the view without an image.
        Glide.with(this).load(uri).into(productImage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the view to the container.
        View view = inflater.inflate(R.layout.fragment_product_image, container, false);
        productImage = (ImageView) view.findViewById(R.id.big_product_img);
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction =
                        getActivity().getSupportFragmentManager().beginTransaction();
                // The fragment removes itself from the activity's fragment manager, with a close
                // transition.
                fragmentTransaction.remove(ProductImageFragment.this).setTransition(
                        FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit();
            }
        });
        return view;
    }


    /**
     * Only a field is set here, not the arguments Bundle, so the Uri is not kept if the fragment
     * is recreated.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
