/*
 * Shows one tutorial page made of an image and a text, both given as resource ids in the fragment
 * arguments under ARGS_IMAGE and ARGS_TEXT. onCreateView inflates the layout and binds the two
 * views. onActivityCreated, which runs after it, fills them, so the arguments must be set before
 * the fragment is added.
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

public class TutorialPageFragment extends Fragment {

  public static final String ARGS_TEXT = "args.txt";
  public static final String ARGS_IMAGE = "args.image";


  @BindView(R.id.img)
  ImageView image;

  @BindView(R.id.txt)
  TextView text;

  @Override


  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_tutorial_page, null);
    ButterKnife.bind(this, v);

    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    image.setImageResource(getArguments().getInt(ARGS_IMAGE));
    // setText(int) looks up a string resource, so ARGS_TEXT must hold a resource id, not literal
    // text.
    text.setText(getArguments().getInt(ARGS_TEXT));

  }
}
