/*
 * Shows one walkthrough page made of an image, a title and a message, each given as a resource id
 * in the fragment arguments under ARGS_IMAGE, ARGS_TITLE and ARGS_MESSAGE. onCreateView inflates
 * the page layout and binds the three views. onActivityCreated follows it, reads the arguments and
 * fills the views, so the arguments must be set before the fragment is attached.
 */
package mobi.jallenix.manzaning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.jallenix.manzaning.R;

public class WalkthroughPageFragment extends Fragment {

  public static final String ARGS_TITLE = "args.title";
  public static final String ARGS_MESSAGE = "args.message";
  public static final String ARGS_IMAGE = "args.image";


  @BindView(R.id.walkthrough_page_imageview)
  ImageView image;

  @BindView(R.id.walkthrough_page_title)
  TextView title;

  @BindView(R.id.walkthrough_page_message)
  TextView message;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_walkthrough_page, null);
    ButterKnife.bind(this, v);

    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    image.setImageResource(getArguments().getInt(ARGS_IMAGE));
    // Title and message are loaded as string resources through setText(int), so their arguments
    // must be ids rather than text.
    title.setText(getArguments().getInt(ARGS_TITLE));
    message.setText(getArguments().getInt(ARGS_MESSAGE));
  }
}
