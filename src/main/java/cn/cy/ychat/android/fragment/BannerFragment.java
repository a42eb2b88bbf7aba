/*
 * Shows one advertisement picture in a fragment and opens a detail screen when it is tapped.
 * newInstance puts the picture record in the arguments bundle, onCreate reads it back into a
 * field, and onCreateView binds the image view, loads the picture through Glide with center
 * cropping, and installs the click handler. onCreateView reads the record without a null check, so
 * the fragment has to be built through newInstance or otherwise given these arguments.
 */
package cn.cy.ychat.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cy.ychat.android.activity.BannerDetailActivity;
import cn.cy.ychat.android.pojo.ResultAdPicture;
import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;

public class BannerFragment extends BaseFragment {

  /**
   * Bundle key shared by newInstance, which writes the record, and onCreate, which reads it.
   */
  private final static String RESULT_AD_PICTURE = "ResultAdPicture";
  @BindView(R.id.bannerImage)
  ImageView loopImage;
  private ResultAdPicture resultAdPicture;

  public static BannerFragment newInstance(ResultAdPicture resultAdPicture) {
    BannerFragment bannerFragment = new BannerFragment();
    Bundle args = new Bundle();
    // Arguments are kept by the framework across recreation of the fragment, so the record comes
    // back after a configuration change too.
    args.putParcelable(RESULT_AD_PICTURE, resultAdPicture);
    bannerFragment.setArguments(args);
    return bannerFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments the record stays null.
    if (getArguments() != null) {
      resultAdPicture = getArguments().getParcelable(RESULT_AD_PICTURE);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_banner, container, false);
    ButterKnife.bind(this, view);

    //banner 图片
    Glide.with(mActivity).load("" + resultAdPicture.getBannerImg())
        .centerCrop().into(loopImage);

    // A tap anywhere on the banner view opens the detail screen, which receives the banner's id
    // and name as extras under the keys BannerId and AdName.
    view.setOnClickListener(view1 -> startActivity(
        new Intent( getActivity(), BannerDetailActivity.class )
            .putExtra( "BannerId", resultAdPicture.getBannerId() )
            .putExtra( "AdName", resultAdPicture.getBannerName() )));
    return view;
  }
}
