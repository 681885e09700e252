/*
 * Wraps the inflated book-and-chapter chooser layout as an object holding its LinearLayout root,
 * two ScrollViews and two LinearLayout containers. inflate inflates R.layout.activity_ytvbcchooser
 * and passes the result to bind. bind looks up the four views by id in a fixed order and builds
 * the instance only if all are present; otherwise it throws a NullPointerException naming the
 * first id it did not find.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class ActivityYtvbcchooserBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as LinearLayout; the root has the same type as the two
   * containers.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The container fields are typed LinearLayout, so the views with these ids must be LinearLayouts
   * or the lookup assignment throws ClassCastException.
   */
  @NonNull
  public final LinearLayout llContainerBooks;

  @NonNull
  public final LinearLayout llContainerChapters;

  @NonNull
  public final ScrollView svBooks;

  @NonNull
  public final ScrollView svChapters;

  /**
   * Private; only bind calls it, once all four lookups have succeeded.
   */
  private ActivityYtvbcchooserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContainerBooks, @NonNull LinearLayout llContainerChapters,
      @NonNull ScrollView svBooks, @NonNull ScrollView svChapters) {
    this.rootView = rootView;
    this.llContainerBooks = llContainerBooks;
    this.llContainerChapters = llContainerChapters;
    this.svBooks = svBooks;
    this.svChapters = svChapters;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYtvbcchooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true with a null parent makes addView throw a NullPointerException.
   */
  @NonNull
  public static ActivityYtvbcchooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false because attaching through the inflater would return parent instead of the
    // inflated root.
    View root = inflater.inflate(R.layout.activity_ytvbcchooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflates nothing; rootView must be a LinearLayout holding all four ids.
   */
  @NonNull
  public static ActivityYtvbcchooserBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // The order is books container, chapters container, svBooks, svChapters. For example, if only
    // svChapters is absent, the first three lookups succeed and the break leaves id equal to
    // R.id.svChapters.
    missingId: {
      // The resource ids use underscores (llContainer_Books), while the fields drop them; only the
      // id matters for the lookup.
      id = R.id.llContainer_Books;
      LinearLayout llContainerBooks = ViewBindings.findChildViewById(rootView, id);
      if (llContainerBooks == null) {
        break missingId;
      }

      id = R.id.llContainer_Chapters;
      LinearLayout llContainerChapters = ViewBindings.findChildViewById(rootView, id);
      if (llContainerChapters == null) {
        break missingId;
      }

      id = R.id.svBooks;
      ScrollView svBooks = ViewBindings.findChildViewById(rootView, id);
      if (svBooks == null) {
        break missingId;
      }

      id = R.id.svChapters;
      ScrollView svChapters = ViewBindings.findChildViewById(rootView, id);
      if (svChapters == null) {
        break missingId;
      }

      // The root is cast only after all four views are found.
      return new ActivityYtvbcchooserBinding((LinearLayout) rootView, llContainerBooks,
          llContainerChapters, svBooks, svChapters);
    }
    // Reached only through a break; the id becomes its resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
