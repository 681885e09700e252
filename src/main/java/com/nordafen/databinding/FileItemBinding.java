/*
 * Binds file_item, a RelativeLayout root exposed twice, as rootView and contentMain, plus two
 * required children, fileImage and fileName. inflate inflates the layout and delegates to bind.
 * bind casts the root, then looks up file_image and file_name, and throws a NullPointerException
 * that names the first one missing.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class FileItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentMain;

  @NonNull
  public final ImageView fileImage;

  @NonNull
  public final TextView fileName;

  private FileItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentMain,
      @NonNull ImageView fileImage, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.fileImage = fileImage;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentMain is the root itself, not a lookup, so it needs no null check. Because the cast
      // sits before the lookups, a root that is not a RelativeLayout throws ClassCastException
      // before any id is searched.
      RelativeLayout contentMain = (RelativeLayout) rootView;

      // The resource id is file_image while the field is fileImage, so a failure message reports
      // the resource name, file_image.
      id = R.id.file_image;
      ImageView fileImage = ViewBindings.findChildViewById(rootView, id);
      if (fileImage == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // All four fields are now non-null, and two of them share one instance.
      return new FileItemBinding((RelativeLayout) rootView, contentMain, fileImage, fileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
