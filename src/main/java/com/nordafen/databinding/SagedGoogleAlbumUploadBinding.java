/*
 * Holds typed references to the two MaterialButtons and two TextInputEditTexts of the
 * saged_google_album_upload layout, whose root is a LinearLayout. Either inflate overload builds
 * the view tree and passes its root to bind, and bind can also be called on a tree inflated
 * elsewhere. bind resolves the children by id in field order and constructs an instance only when
 * all four are found, so every public field of a returned binding is non-null.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.nordafen.R;

public final class SagedGoogleAlbumUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bnGoogleAlbumUploadCanel;

  @NonNull
  public final MaterialButton bnGoogleAlbumUploadStart;

  @NonNull
  public final TextInputEditText tieSlideshowUploadAlbumname;

  @NonNull
  public final TextInputEditText tieslideshowuploadlink;

  private SagedGoogleAlbumUploadBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bnGoogleAlbumUploadCanel,
      @NonNull MaterialButton bnGoogleAlbumUploadStart,
      @NonNull TextInputEditText tieSlideshowUploadAlbumname,
      @NonNull TextInputEditText tieslideshowuploadlink) {
    this.rootView = rootView;
    this.bnGoogleAlbumUploadCanel = bnGoogleAlbumUploadCanel;
    this.bnGoogleAlbumUploadStart = bnGoogleAlbumUploadStart;
    this.tieSlideshowUploadAlbumname = tieSlideshowUploadAlbumname;
    this.tieslideshowuploadlink = tieslideshowuploadlink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedGoogleAlbumUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedGoogleAlbumUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params, because attaching is done below by addView; a true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.saged_google_album_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedGoogleAlbumUploadBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view that was not
    // found; the block returns only when all four lookups succeed.
    missingId: {
      id = R.id.bnGoogleAlbumUploadCanel;
      MaterialButton bnGoogleAlbumUploadCanel = ViewBindings.findChildViewById(rootView, id);
      if (bnGoogleAlbumUploadCanel == null) {
        break missingId;
      }

      id = R.id.bnGoogleAlbumUploadStart;
      MaterialButton bnGoogleAlbumUploadStart = ViewBindings.findChildViewById(rootView, id);
      if (bnGoogleAlbumUploadStart == null) {
        break missingId;
      }

      id = R.id.tieSlideshowUploadAlbumname;
      TextInputEditText tieSlideshowUploadAlbumname = ViewBindings.findChildViewById(rootView, id);
      if (tieSlideshowUploadAlbumname == null) {
        break missingId;
      }

      id = R.id.tieslideshowuploadlink;
      TextInputEditText tieslideshowuploadlink = ViewBindings.findChildViewById(rootView, id);
      if (tieslideshowuploadlink == null) {
        break missingId;
      }

      return new SagedGoogleAlbumUploadBinding((LinearLayout) rootView, bnGoogleAlbumUploadCanel,
          bnGoogleAlbumUploadStart, tieSlideshowUploadAlbumname, tieslideshowuploadlink);
    }
    // Example: if only the start button is absent, id equals R.id.bnGoogleAlbumUploadStart at the
    // break, and getResourceName gives a name of the form package:id/bnGoogleAlbumUploadStart for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
