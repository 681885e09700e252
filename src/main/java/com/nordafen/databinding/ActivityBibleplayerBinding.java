/*
 * Binds R.layout.activity_bibleplayer, whose root is a ConstraintLayout. It exposes typed
 * references to a player view, a ViewPager, two paging image buttons, several containers, two
 * custom bars and four text views. inflate creates the tree and delegates to bind, which checks
 * fourteen ids in a fixed order and throws on the first absent one. Each lookup uses findViewById
 * under the root, so views at any depth are found, not only direct children.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.nordafen.R;
import com.nordafen.views.AndExoPlayerView;
import com.nordafen.views.SagedTitleBar;
import com.nordafen.views.SagedTtsBar;

public final class ActivityBibleplayerBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout here, so getRoot and the cast in bind use that type rather than
   * LinearLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AndExoPlayerView andExoPlayerView;

  @NonNull
  public final ViewPager biblepager;

  @NonNull
  public final AppCompatImageButton btnTtsPagingleft;

  @NonNull
  public final AppCompatImageButton btnTtsPagingright;

  @NonNull
  public final LinearLayout llSagedTitleBar;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llbibleplayer;

  @NonNull
  public final RelativeLayout rlNarrationButtons;

  @NonNull
  public final SagedTitleBar sagedTitleBar;

  @NonNull
  public final SagedTtsBar sagedTtsBar;

  @NonNull
  public final TextView tvBookName;

  @NonNull
  public final TextView tvChapterNumber;

  @NonNull
  public final TextView tvTtsNarration;

  @NonNull
  public final TextView tvVersionName;

  private ActivityBibleplayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AndExoPlayerView andExoPlayerView, @NonNull ViewPager biblepager,
      @NonNull AppCompatImageButton btnTtsPagingleft,
      @NonNull AppCompatImageButton btnTtsPagingright, @NonNull LinearLayout llSagedTitleBar,
      @NonNull LinearLayout llTitle, @NonNull LinearLayout llbibleplayer,
      @NonNull RelativeLayout rlNarrationButtons, @NonNull SagedTitleBar sagedTitleBar,
      @NonNull SagedTtsBar sagedTtsBar, @NonNull TextView tvBookName,
      @NonNull TextView tvChapterNumber, @NonNull TextView tvTtsNarration,
      @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.andExoPlayerView = andExoPlayerView;
    this.biblepager = biblepager;
    this.btnTtsPagingleft = btnTtsPagingleft;
    this.btnTtsPagingright = btnTtsPagingright;
    this.llSagedTitleBar = llSagedTitleBar;
    this.llTitle = llTitle;
    this.llbibleplayer = llbibleplayer;
    this.rlNarrationButtons = rlNarrationButtons;
    this.sagedTitleBar = sagedTitleBar;
    this.sagedTtsBar = sagedTtsBar;
    this.tvBookName = tvBookName;
    this.tvChapterNumber = tvChapterNumber;
    this.tvTtsNarration = tvTtsNarration;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBibleplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBibleplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams for the root here. The addView below attaches, so bind
    // gets the ConstraintLayout and not parent.
    View root = inflater.inflate(R.layout.activity_bibleplayer, parent, false);
    // A true attachToParent with a null parent fails at addView, before any view is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBibleplayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this order, so when several views are missing, only the earliest one,
    // starting from andExoPlayerView, is named in the exception.
    missingId: {
      id = R.id.andExoPlayerView;
      AndExoPlayerView andExoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (andExoPlayerView == null) {
        break missingId;
      }

      id = R.id.biblepager;
      ViewPager biblepager = ViewBindings.findChildViewById(rootView, id);
      if (biblepager == null) {
        break missingId;
      }

      id = R.id.btnTtsPagingleft;
      AppCompatImageButton btnTtsPagingleft = ViewBindings.findChildViewById(rootView, id);
      if (btnTtsPagingleft == null) {
        break missingId;
      }

      id = R.id.btnTtsPagingright;
      AppCompatImageButton btnTtsPagingright = ViewBindings.findChildViewById(rootView, id);
      if (btnTtsPagingright == null) {
        break missingId;
      }

      // The lookup id is ll_saged_title_bar, which differs from the field name. Changing that id
      // in the layout would make this lookup miss and throw.
      id = R.id.ll_saged_title_bar;
      LinearLayout llSagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (llSagedTitleBar == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.llbibleplayer;
      LinearLayout llbibleplayer = ViewBindings.findChildViewById(rootView, id);
      if (llbibleplayer == null) {
        break missingId;
      }

      id = R.id.rlNarrationButtons;
      RelativeLayout rlNarrationButtons = ViewBindings.findChildViewById(rootView, id);
      if (rlNarrationButtons == null) {
        break missingId;
      }

      id = R.id.saged_title_bar;
      // saged_title_bar and sagedTtsBar resolve to custom view types. A view with the right id but
      // a different class fails with ClassCastException on assignment, not with the missing-id
      // message.
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      id = R.id.sagedTtsBar;
      SagedTtsBar sagedTtsBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTtsBar == null) {
        break missingId;
      }

      id = R.id.tvBookName;
      TextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tvChapterNumber;
      TextView tvChapterNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterNumber == null) {
        break missingId;
      }

      id = R.id.tvTtsNarration;
      TextView tvTtsNarration = ViewBindings.findChildViewById(rootView, id);
      if (tvTtsNarration == null) {
        break missingId;
      }

      id = R.id.tvVersionName;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. A root that is not a ConstraintLayout
      // fails at this cast.
      return new ActivityBibleplayerBinding((ConstraintLayout) rootView, andExoPlayerView, biblepager,
          btnTtsPagingleft, btnTtsPagingright, llSagedTitleBar, llTitle, llbibleplayer, rlNarrationButtons,
          sagedTitleBar, sagedTtsBar, tvBookName, tvChapterNumber, tvTtsNarration, tvVersionName);
    }
    // Example: if every view up to rlNarrationButtons exists but saged_title_bar does not, id
    // holds R.id.saged_title_bar, and the message ends with id/saged_title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
