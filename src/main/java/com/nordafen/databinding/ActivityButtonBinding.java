/*
 * Holds typed references to the views of the activity_button layout so callers read them as fields
 * instead of calling findViewById repeatedly. An instance comes from inflate, which inflates the
 * layout and may add it to a parent before delegating, or from bind when the view tree already
 * exists. bind walks the tree once, resolving each required ID to its view, and either hands every
 * result to the private constructor or throws an exception naming the first ID it could not find.
 * After construction nothing changes: every field is final, and the root is reached through
 * getRoot.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nordafen.R;
import com.nordafen.views.SagedSlideshowBuilder;

/**
 * Implements ViewBinding so generic code can take any binding and ask only for its root; the typed
 * fields are for code that knows this concrete layout.
 */
public final class ActivityButtonBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot; it is the same object bind received, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once in the constructor and never reassigned, so callers may
   * cache a reference or read the field each time with the same result. The NonNull promise holds
   * because bind throws rather than constructing when any lookup returns null.
   */
  @NonNull
  public final MaterialButton bnButtonLibraryCancel;

  @NonNull
  public final Button bnButtonZoomCancel;

  @NonNull
  public final Button bnButtonZoomFinish;

  @NonNull
  public final MaterialButton bncancelspecial;

  @NonNull
  public final MaterialButton bncancelstep0;

  @NonNull
  public final MaterialButton bncancelstep2;

  @NonNull
  public final MaterialButton bncancelstep3;

  @NonNull
  public final Button bncurrentbuttoncancel;

  @NonNull
  public final Button bncurrentbuttonfinish;

  @NonNull
  public final Button bnprogramseriescancel;

  @NonNull
  public final Button bnprogramseriesfinish;

  /**
   * Three separate CheckBox fields, so their states are independent and callers read each one on
   * its own rather than through a group.
   */
  @NonNull
  public final CheckBox cbCantonese;

  @NonNull
  public final CheckBox cbEnglish;

  @NonNull
  public final CheckBox cbMandarin;

  @NonNull
  public final LinearLayout containerapps;

  /**
   * Declared as ConstraintLayout; if the view carrying this ID in the layout is of another type,
   * the assignment in bind fails with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout containerbuilder;

  @NonNull
  public final ImageButton ibComplexParamEdit;

  @NonNull
  public final ImageButton ibcurrentbuttontypechange;

  @NonNull
  public final ImageButton ibimagechange;

  /**
   * Declared as a TextView despite the prefix it shares with the ImageButton fields; any code that
   * treats it as an ImageButton would fail to compile, so the field type is what governs use.
   */
  @NonNull
  public final TextView ibimageclear;

  /**
   * Also a TextView, like ibimageclear, while the neighbouring ibprogramseriesedit is an
   * ImageButton.
   */
  @NonNull
  public final TextView ibprogramseriesclear;

  @NonNull
  public final ImageButton ibprogramseriesedit;

  @NonNull
  public final LinearLayout llButtonLibrary;

  @NonNull
  public final LinearLayout llContainerZoom;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout llTypeCaptionParamContainer;

  @NonNull
  public final LinearLayout llcurrentbuttoncomplexparam;

  @NonNull
  public final LinearLayout llcurrentbuttonparam;

  @NonNull
  public final LinearLayout lldesignchoices;

  @NonNull
  public final LinearLayout lllibrarybuttoncontainer;

  @NonNull
  public final LinearLayout llprogramseries;

  @NonNull
  public final LinearLayout llspecialbuttondesigncontainer;

  @NonNull
  public final LinearLayout llstep2;

  @NonNull
  public final LinearLayout llstep3;

  /**
   * The RadioButton fields are bound separately from the RadioGroup fields below, so a caller can
   * check or uncheck a single button directly or query the group for its checked ID.
   */
  @NonNull
  public final RadioButton rbbuttontypenotselected;

  @NonNull
  public final RadioButton rblangc;

  @NonNull
  public final RadioButton rblange;

  @NonNull
  public final RadioButton rblangm;

  @NonNull
  public final RadioButton rblangnone;

  @NonNull
  public final RadioButton rblangnotselected;

  @NonNull
  public final RadioButton rblibraybutton;

  @NonNull
  public final RadioButton rbspecialbutton;

  /**
   * The RadioGroup is bound alongside its buttons; reading the checked state through the group
   * gives a view ID that callers can compare against the ids of the RadioButton fields.
   */
  @NonNull
  public final RadioGroup rgbuttontype;

  @NonNull
  public final RadioGroup rglang;

  /**
   * A view type from this project rather than the platform; bind resolves it like any other, so
   * the inflated layout must declare this exact class (or a subclass) under the ID.
   */
  @NonNull
  public final SagedSlideshowBuilder sbSlideShowBuilder;

  /**
   * Bound from R.id.sp_button, so the field name is not the resource name; renaming the ID in the
   * layout means changing the lookup in bind, not this field.
   */
  @NonNull
  public final Spinner spButton;

  @NonNull
  public final Spinner spButtonZoomLinks;

  /**
   * Bound from R.id.sp_category, another field whose name differs from its resource ID.
   */
  @NonNull
  public final Spinner spCategory;

  @NonNull
  public final Spinner spspecialbuttontypes;

  @NonNull
  public final TextInputEditText tieButtonZoomEmail;

  @NonNull
  public final TextInputEditText tieButtonZoomLink;

  @NonNull
  public final TextInputEditText tieButtonZoomName;

  @NonNull
  public final TextInputEditText tieCurrentButtonCaption;

  @NonNull
  public final TextInputEditText tieCurrentButtonParam;

  @NonNull
  public final TextInputEditText tieUrlSource;

  /**
   * The TextInputLayout and the TextInputEditText for the same input are separate fields; error
   * text or hints go through the layout, while the entered text is read from the edit text.
   */
  @NonNull
  public final TextInputLayout tilCurrentButtonParam;

  @NonNull
  public final TextInputLayout tiprogramseriescaption;

  @NonNull
  public final TextView tvButtonZoomLinksLabel;

  @NonNull
  public final TextView tvComplexParam;

  /**
   * Bound from R.id.tv_display_modes, so searching the layout for the field name will not find it.
   */
  @NonNull
  public final TextView tvDisplayModes;

  @NonNull
  public final TextView tvImageParam;

  @NonNull
  public final TextView tvbuttontype;

  @NonNull
  public final TextView tvcurrentbuttontypelabel;

  @NonNull
  public final TextView tvlang;

  @NonNull
  public final TextView tvprogramseriesspec;

  @NonNull
  public final TextView tvprogramseriestotaltime;

  @NonNull
  public final TextView tvselectbutton;

  @NonNull
  public final TextView tvselectcatergory;

  @NonNull
  public final TextView tvselectedcategory3;

  @NonNull
  public final TextView tvselectedcategorylabel;

  @NonNull
  public final TextView tvselectedlanguage2;

  @NonNull
  public final TextView tvselectedlanguage3;

  @NonNull
  public final TextView tvselectedlanguagelabel2;

  @NonNull
  public final TextView tvselectedlanguagelabel3;

  @NonNull
  public final TextView tvsetprogramseriesspec;

  @NonNull
  public final TextView tvtitlebar;

  /**
   * Private, so bind is the only way to build an instance and every argument has already been
   * checked for null. Arguments are taken positionally in the same order bind passes them; many
   * neighbours share a type, so swapping two of them would still compile and silently bind the
   * wrong view to a field.
   */
  private ActivityButtonBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bnButtonLibraryCancel, @NonNull Button bnButtonZoomCancel,
      @NonNull Button bnButtonZoomFinish, @NonNull MaterialButton bncancelspecial,
      @NonNull MaterialButton bncancelstep0, @NonNull MaterialButton bncancelstep2,
      @NonNull MaterialButton bncancelstep3, @NonNull Button bncurrentbuttoncancel,
      @NonNull Button bncurrentbuttonfinish, @NonNull Button bnprogramseriescancel,
      @NonNull Button bnprogramseriesfinish, @NonNull CheckBox cbCantonese,
      @NonNull CheckBox cbEnglish, @NonNull CheckBox cbMandarin,
      @NonNull LinearLayout containerapps, @NonNull ConstraintLayout containerbuilder,
      @NonNull ImageButton ibComplexParamEdit, @NonNull ImageButton ibcurrentbuttontypechange,
      @NonNull ImageButton ibimagechange, @NonNull TextView ibimageclear,
      @NonNull TextView ibprogramseriesclear, @NonNull ImageButton ibprogramseriesedit,
      @NonNull LinearLayout llButtonLibrary, @NonNull LinearLayout llContainerZoom,
      @NonNull LinearLayout llLanguage, @NonNull LinearLayout llTypeCaptionParamContainer,
      @NonNull LinearLayout llcurrentbuttoncomplexparam,
      @NonNull LinearLayout llcurrentbuttonparam, @NonNull LinearLayout lldesignchoices,
      @NonNull LinearLayout lllibrarybuttoncontainer, @NonNull LinearLayout llprogramseries,
      @NonNull LinearLayout llspecialbuttondesigncontainer, @NonNull LinearLayout llstep2,
      @NonNull LinearLayout llstep3, @NonNull RadioButton rbbuttontypenotselected,
      @NonNull RadioButton rblangc, @NonNull RadioButton rblange, @NonNull RadioButton rblangm,
      @NonNull RadioButton rblangnone, @NonNull RadioButton rblangnotselected,
      @NonNull RadioButton rblibraybutton, @NonNull RadioButton rbspecialbutton,
      @NonNull RadioGroup rgbuttontype, @NonNull RadioGroup rglang,
      @NonNull SagedSlideshowBuilder sbSlideShowBuilder, @NonNull Spinner spButton,
      @NonNull Spinner spButtonZoomLinks, @NonNull Spinner spCategory,
      @NonNull Spinner spspecialbuttontypes, @NonNull TextInputEditText tieButtonZoomEmail,
      @NonNull TextInputEditText tieButtonZoomLink, @NonNull TextInputEditText tieButtonZoomName,
      @NonNull TextInputEditText tieCurrentButtonCaption,
      @NonNull TextInputEditText tieCurrentButtonParam, @NonNull TextInputEditText tieUrlSource,
      @NonNull TextInputLayout tilCurrentButtonParam,
      @NonNull TextInputLayout tiprogramseriescaption, @NonNull TextView tvButtonZoomLinksLabel,
      @NonNull TextView tvComplexParam, @NonNull TextView tvDisplayModes,
      @NonNull TextView tvImageParam, @NonNull TextView tvbuttontype,
      @NonNull TextView tvcurrentbuttontypelabel, @NonNull TextView tvlang,
      @NonNull TextView tvprogramseriesspec, @NonNull TextView tvprogramseriestotaltime,
      @NonNull TextView tvselectbutton, @NonNull TextView tvselectcatergory,
      @NonNull TextView tvselectedcategory3, @NonNull TextView tvselectedcategorylabel,
      @NonNull TextView tvselectedlanguage2, @NonNull TextView tvselectedlanguage3,
      @NonNull TextView tvselectedlanguagelabel2, @NonNull TextView tvselectedlanguagelabel3,
      @NonNull TextView tvsetprogramseriesspec, @NonNull TextView tvtitlebar) {
    // Kept separately from the typed fields because getRoot must return the exact view that was
    // bound, whatever children it holds.
    this.rootView = rootView;
    this.bnButtonLibraryCancel = bnButtonLibraryCancel;
    this.bnButtonZoomCancel = bnButtonZoomCancel;
    this.bnButtonZoomFinish = bnButtonZoomFinish;
    this.bncancelspecial = bncancelspecial;
    this.bncancelstep0 = bncancelstep0;
    this.bncancelstep2 = bncancelstep2;
    this.bncancelstep3 = bncancelstep3;
    this.bncurrentbuttoncancel = bncurrentbuttoncancel;
    this.bncurrentbuttonfinish = bncurrentbuttonfinish;
    this.bnprogramseriescancel = bnprogramseriescancel;
    this.bnprogramseriesfinish = bnprogramseriesfinish;
    this.cbCantonese = cbCantonese;
    this.cbEnglish = cbEnglish;
    this.cbMandarin = cbMandarin;
    this.containerapps = containerapps;
    this.containerbuilder = containerbuilder;
    this.ibComplexParamEdit = ibComplexParamEdit;
    this.ibcurrentbuttontypechange = ibcurrentbuttontypechange;
    this.ibimagechange = ibimagechange;
    this.ibimageclear = ibimageclear;
    this.ibprogramseriesclear = ibprogramseriesclear;
    this.ibprogramseriesedit = ibprogramseriesedit;
    this.llButtonLibrary = llButtonLibrary;
    this.llContainerZoom = llContainerZoom;
    this.llLanguage = llLanguage;
    this.llTypeCaptionParamContainer = llTypeCaptionParamContainer;
    this.llcurrentbuttoncomplexparam = llcurrentbuttoncomplexparam;
    this.llcurrentbuttonparam = llcurrentbuttonparam;
    this.lldesignchoices = lldesignchoices;
    this.lllibrarybuttoncontainer = lllibrarybuttoncontainer;
    this.llprogramseries = llprogramseries;
    this.llspecialbuttondesigncontainer = llspecialbuttondesigncontainer;
    this.llstep2 = llstep2;
    this.llstep3 = llstep3;
    this.rbbuttontypenotselected = rbbuttontypenotselected;
    this.rblangc = rblangc;
    this.rblange = rblange;
    this.rblangm = rblangm;
    this.rblangnone = rblangnone;
    this.rblangnotselected = rblangnotselected;
    this.rblibraybutton = rblibraybutton;
    this.rbspecialbutton = rbspecialbutton;
    this.rgbuttontype = rgbuttontype;
    this.rglang = rglang;
    this.sbSlideShowBuilder = sbSlideShowBuilder;
    this.spButton = spButton;
    this.spButtonZoomLinks = spButtonZoomLinks;
    this.spCategory = spCategory;
    this.spspecialbuttontypes = spspecialbuttontypes;
    this.tieButtonZoomEmail = tieButtonZoomEmail;
    this.tieButtonZoomLink = tieButtonZoomLink;
    this.tieButtonZoomName = tieButtonZoomName;
    this.tieCurrentButtonCaption = tieCurrentButtonCaption;
    this.tieCurrentButtonParam = tieCurrentButtonParam;
    this.tieUrlSource = tieUrlSource;
    this.tilCurrentButtonParam = tilCurrentButtonParam;
    this.tiprogramseriescaption = tiprogramseriescaption;
    this.tvButtonZoomLinksLabel = tvButtonZoomLinksLabel;
    this.tvComplexParam = tvComplexParam;
    this.tvDisplayModes = tvDisplayModes;
    this.tvImageParam = tvImageParam;
    this.tvbuttontype = tvbuttontype;
    this.tvcurrentbuttontypelabel = tvcurrentbuttontypelabel;
    this.tvlang = tvlang;
    this.tvprogramseriesspec = tvprogramseriesspec;
    this.tvprogramseriestotaltime = tvprogramseriestotaltime;
    this.tvselectbutton = tvselectbutton;
    this.tvselectcatergory = tvselectcatergory;
    this.tvselectedcategory3 = tvselectedcategory3;
    this.tvselectedcategorylabel = tvselectedcategorylabel;
    this.tvselectedlanguage2 = tvselectedlanguage2;
    this.tvselectedlanguage3 = tvselectedlanguage3;
    this.tvselectedlanguagelabel2 = tvselectedlanguagelabel2;
    this.tvselectedlanguagelabel3 = tvselectedlanguagelabel3;
    this.tvsetprogramseriesspec = tvsetprogramseriesspec;
    this.tvtitlebar = tvtitlebar;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to LinearLayout, which holds because
   * bind casts the root to LinearLayout before constructing.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored reference rather than looking anything up, so it costs nothing and gives
    // the same object on every call.
    return rootView;
  }

  /**
   * Convenience overload for building a view tree with no parent, such as for an activity's
   * content view.
   */
  @NonNull
  public static ActivityButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false means the layout is inflated without layout parameters from any
    // parent and is attached nowhere; the caller attaches the root later.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the method calls parent.addView
   * directly; a null parent with true ends in a NullPointerException before bind runs.
   */
  @NonNull
  public static ActivityButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot fixed at false even when the caller wants attachment: with true,
    // LayoutInflater would return the parent instead of the inflated root, and bind would then
    // search and cast the wrong view. Passing parent still lets the inflater build layout
    // parameters suited to that parent.
    View root = inflater.inflate(R.layout.activity_button, parent, false);
    // Attachment is done by hand here so the root variable keeps pointing at the layout's own top
    // view, which is what bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates so inflate and bind share one lookup path; any missing view in the freshly
    // inflated layout is reported the same way as for a tree bound later.
    return bind(root);
  }

  /**
   * Works on a view tree that already exists, for example one inflated elsewhere. rootView must be
   * a LinearLayout, because the cast happens only after every lookup has succeeded; a root of
   * another type passes all the lookups and then fails with a ClassCastException.
   */
  @NonNull
  public static ActivityButtonBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A labeled block lets each failed lookup leave with break, skipping the constructor call and
    // landing on the error code after the block. id is declared outside the block so the value it
    // held at the moment of the break is still readable there.
    missingId: {
      // id is set before each lookup, so if this lookup fails, id already names the view that was
      // missing and the error message is exact.
      id = R.id.bnButtonLibraryCancel;
      // findChildViewById searches the children of the root, not the root itself. The return type
      // is generic, so the cast to MaterialButton happens at this assignment; a view of an
      // unrelated type under this ID throws a ClassCastException here rather than producing the
      // missing-view message.
      MaterialButton bnButtonLibraryCancel = ViewBindings.findChildViewById(rootView, id);
      // A null result means no child carries this ID; leaving now means later IDs are never looked
      // up, so only the first missing view is reported.
      if (bnButtonLibraryCancel == null) {
        break missingId;
      }

      id = R.id.bnButtonZoomCancel;
      Button bnButtonZoomCancel = ViewBindings.findChildViewById(rootView, id);
      if (bnButtonZoomCancel == null) {
        break missingId;
      }

      id = R.id.bnButtonZoomFinish;
      Button bnButtonZoomFinish = ViewBindings.findChildViewById(rootView, id);
      if (bnButtonZoomFinish == null) {
        break missingId;
      }

      id = R.id.bncancelspecial;
      MaterialButton bncancelspecial = ViewBindings.findChildViewById(rootView, id);
      if (bncancelspecial == null) {
        break missingId;
      }

      id = R.id.bncancelstep0;
      MaterialButton bncancelstep0 = ViewBindings.findChildViewById(rootView, id);
      if (bncancelstep0 == null) {
        break missingId;
      }

      id = R.id.bncancelstep2;
      MaterialButton bncancelstep2 = ViewBindings.findChildViewById(rootView, id);
      if (bncancelstep2 == null) {
        break missingId;
      }

      id = R.id.bncancelstep3;
      MaterialButton bncancelstep3 = ViewBindings.findChildViewById(rootView, id);
      if (bncancelstep3 == null) {
        break missingId;
      }

      id = R.id.bncurrentbuttoncancel;
      Button bncurrentbuttoncancel = ViewBindings.findChildViewById(rootView, id);
      if (bncurrentbuttoncancel == null) {
        break missingId;
      }

      id = R.id.bncurrentbuttonfinish;
      Button bncurrentbuttonfinish = ViewBindings.findChildViewById(rootView, id);
      if (bncurrentbuttonfinish == null) {
        break missingId;
      }

      id = R.id.bnprogramseriescancel;
      Button bnprogramseriescancel = ViewBindings.findChildViewById(rootView, id);
      if (bnprogramseriescancel == null) {
        break missingId;
      }

      id = R.id.bnprogramseriesfinish;
      Button bnprogramseriesfinish = ViewBindings.findChildViewById(rootView, id);
      if (bnprogramseriesfinish == null) {
        break missingId;
      }

      id = R.id.cbCantonese;
      CheckBox cbCantonese = ViewBindings.findChildViewById(rootView, id);
      if (cbCantonese == null) {
        break missingId;
      }

      id = R.id.cbEnglish;
      CheckBox cbEnglish = ViewBindings.findChildViewById(rootView, id);
      if (cbEnglish == null) {
        break missingId;
      }

      id = R.id.cbMandarin;
      CheckBox cbMandarin = ViewBindings.findChildViewById(rootView, id);
      if (cbMandarin == null) {
        break missingId;
      }

      id = R.id.containerapps;
      LinearLayout containerapps = ViewBindings.findChildViewById(rootView, id);
      if (containerapps == null) {
        break missingId;
      }

      id = R.id.containerbuilder;
      ConstraintLayout containerbuilder = ViewBindings.findChildViewById(rootView, id);
      if (containerbuilder == null) {
        break missingId;
      }

      id = R.id.ibComplexParamEdit;
      ImageButton ibComplexParamEdit = ViewBindings.findChildViewById(rootView, id);
      if (ibComplexParamEdit == null) {
        break missingId;
      }

      id = R.id.ibcurrentbuttontypechange;
      ImageButton ibcurrentbuttontypechange = ViewBindings.findChildViewById(rootView, id);
      if (ibcurrentbuttontypechange == null) {
        break missingId;
      }

      id = R.id.ibimagechange;
      ImageButton ibimagechange = ViewBindings.findChildViewById(rootView, id);
      if (ibimagechange == null) {
        break missingId;
      }

      // Looked up into a TextView, matching the field type; a layout that declares this ID on a
      // view that is not a TextView would fail the cast here.
      id = R.id.ibimageclear;
      TextView ibimageclear = ViewBindings.findChildViewById(rootView, id);
      if (ibimageclear == null) {
        break missingId;
      }

      id = R.id.ibprogramseriesclear;
      TextView ibprogramseriesclear = ViewBindings.findChildViewById(rootView, id);
      if (ibprogramseriesclear == null) {
        break missingId;
      }

      id = R.id.ibprogramseriesedit;
      ImageButton ibprogramseriesedit = ViewBindings.findChildViewById(rootView, id);
      if (ibprogramseriesedit == null) {
        break missingId;
      }

      id = R.id.llButtonLibrary;
      LinearLayout llButtonLibrary = ViewBindings.findChildViewById(rootView, id);
      if (llButtonLibrary == null) {
        break missingId;
      }

      id = R.id.llContainerZoom;
      LinearLayout llContainerZoom = ViewBindings.findChildViewById(rootView, id);
      if (llContainerZoom == null) {
        break missingId;
      }

      id = R.id.llLanguage;
      LinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.llTypeCaptionParamContainer;
      LinearLayout llTypeCaptionParamContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTypeCaptionParamContainer == null) {
        break missingId;
      }

      id = R.id.llcurrentbuttoncomplexparam;
      LinearLayout llcurrentbuttoncomplexparam = ViewBindings.findChildViewById(rootView, id);
      if (llcurrentbuttoncomplexparam == null) {
        break missingId;
      }

      id = R.id.llcurrentbuttonparam;
      LinearLayout llcurrentbuttonparam = ViewBindings.findChildViewById(rootView, id);
      if (llcurrentbuttonparam == null) {
        break missingId;
      }

      id = R.id.lldesignchoices;
      LinearLayout lldesignchoices = ViewBindings.findChildViewById(rootView, id);
      if (lldesignchoices == null) {
        break missingId;
      }

      id = R.id.lllibrarybuttoncontainer;
      LinearLayout lllibrarybuttoncontainer = ViewBindings.findChildViewById(rootView, id);
      if (lllibrarybuttoncontainer == null) {
        break missingId;
      }

      id = R.id.llprogramseries;
      LinearLayout llprogramseries = ViewBindings.findChildViewById(rootView, id);
      if (llprogramseries == null) {
        break missingId;
      }

      id = R.id.llspecialbuttondesigncontainer;
      LinearLayout llspecialbuttondesigncontainer = ViewBindings.findChildViewById(rootView, id);
      if (llspecialbuttondesigncontainer == null) {
        break missingId;
      }

      id = R.id.llstep2;
      LinearLayout llstep2 = ViewBindings.findChildViewById(rootView, id);
      if (llstep2 == null) {
        break missingId;
      }

      id = R.id.llstep3;
      LinearLayout llstep3 = ViewBindings.findChildViewById(rootView, id);
      if (llstep3 == null) {
        break missingId;
      }

      id = R.id.rbbuttontypenotselected;
      RadioButton rbbuttontypenotselected = ViewBindings.findChildViewById(rootView, id);
      if (rbbuttontypenotselected == null) {
        break missingId;
      }

      id = R.id.rblangc;
      RadioButton rblangc = ViewBindings.findChildViewById(rootView, id);
      if (rblangc == null) {
        break missingId;
      }

      id = R.id.rblange;
      RadioButton rblange = ViewBindings.findChildViewById(rootView, id);
      if (rblange == null) {
        break missingId;
      }

      id = R.id.rblangm;
      RadioButton rblangm = ViewBindings.findChildViewById(rootView, id);
      if (rblangm == null) {
        break missingId;
      }

      id = R.id.rblangnone;
      RadioButton rblangnone = ViewBindings.findChildViewById(rootView, id);
      if (rblangnone == null) {
        break missingId;
      }

      id = R.id.rblangnotselected;
      RadioButton rblangnotselected = ViewBindings.findChildViewById(rootView, id);
      if (rblangnotselected == null) {
        break missingId;
      }

      id = R.id.rblibraybutton;
      RadioButton rblibraybutton = ViewBindings.findChildViewById(rootView, id);
      if (rblibraybutton == null) {
        break missingId;
      }

      id = R.id.rbspecialbutton;
      RadioButton rbspecialbutton = ViewBindings.findChildViewById(rootView, id);
      if (rbspecialbutton == null) {
        break missingId;
      }

      id = R.id.rgbuttontype;
      RadioGroup rgbuttontype = ViewBindings.findChildViewById(rootView, id);
      if (rgbuttontype == null) {
        break missingId;
      }

      id = R.id.rglang;
      RadioGroup rglang = ViewBindings.findChildViewById(rootView, id);
      if (rglang == null) {
        break missingId;
      }

      // The custom view is resolved like a platform widget; the same null check applies, so a
      // layout without this ID stops binding at this point.
      id = R.id.sbSlideShowBuilder;
      SagedSlideshowBuilder sbSlideShowBuilder = ViewBindings.findChildViewById(rootView, id);
      if (sbSlideShowBuilder == null) {
        break missingId;
      }

      // The resource name here is sp_button, so a missing view is reported as sp_button in the
      // message, not by the field name spButton.
      id = R.id.sp_button;
      Spinner spButton = ViewBindings.findChildViewById(rootView, id);
      if (spButton == null) {
        break missingId;
      }

      id = R.id.spButtonZoomLinks;
      Spinner spButtonZoomLinks = ViewBindings.findChildViewById(rootView, id);
      if (spButtonZoomLinks == null) {
        break missingId;
      }

      // Same pattern as sp_button: the message on failure will say sp_category.
      id = R.id.sp_category;
      Spinner spCategory = ViewBindings.findChildViewById(rootView, id);
      if (spCategory == null) {
        break missingId;
      }

      id = R.id.spspecialbuttontypes;
      Spinner spspecialbuttontypes = ViewBindings.findChildViewById(rootView, id);
      if (spspecialbuttontypes == null) {
        break missingId;
      }

      id = R.id.tieButtonZoomEmail;
      TextInputEditText tieButtonZoomEmail = ViewBindings.findChildViewById(rootView, id);
      if (tieButtonZoomEmail == null) {
        break missingId;
      }

      id = R.id.tieButtonZoomLink;
      TextInputEditText tieButtonZoomLink = ViewBindings.findChildViewById(rootView, id);
      if (tieButtonZoomLink == null) {
        break missingId;
      }

      id = R.id.tieButtonZoomName;
      TextInputEditText tieButtonZoomName = ViewBindings.findChildViewById(rootView, id);
      if (tieButtonZoomName == null) {
        break missingId;
      }

      id = R.id.tieCurrentButtonCaption;
      TextInputEditText tieCurrentButtonCaption = ViewBindings.findChildViewById(rootView, id);
      if (tieCurrentButtonCaption == null) {
        break missingId;
      }

      id = R.id.tieCurrentButtonParam;
      TextInputEditText tieCurrentButtonParam = ViewBindings.findChildViewById(rootView, id);
      if (tieCurrentButtonParam == null) {
        break missingId;
      }

      id = R.id.tieUrlSource;
      TextInputEditText tieUrlSource = ViewBindings.findChildViewById(rootView, id);
      if (tieUrlSource == null) {
        break missingId;
      }

      id = R.id.tilCurrentButtonParam;
      TextInputLayout tilCurrentButtonParam = ViewBindings.findChildViewById(rootView, id);
      if (tilCurrentButtonParam == null) {
        break missingId;
      }

      id = R.id.tiprogramseriescaption;
      TextInputLayout tiprogramseriescaption = ViewBindings.findChildViewById(rootView, id);
      if (tiprogramseriescaption == null) {
        break missingId;
      }

      id = R.id.tvButtonZoomLinksLabel;
      TextView tvButtonZoomLinksLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvButtonZoomLinksLabel == null) {
        break missingId;
      }

      id = R.id.tvComplexParam;
      TextView tvComplexParam = ViewBindings.findChildViewById(rootView, id);
      if (tvComplexParam == null) {
        break missingId;
      }

      // Reported as tv_display_modes if missing, which is what to search for in the layout file.
      id = R.id.tv_display_modes;
      TextView tvDisplayModes = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayModes == null) {
        break missingId;
      }

      id = R.id.tvImageParam;
      TextView tvImageParam = ViewBindings.findChildViewById(rootView, id);
      if (tvImageParam == null) {
        break missingId;
      }

      id = R.id.tvbuttontype;
      TextView tvbuttontype = ViewBindings.findChildViewById(rootView, id);
      if (tvbuttontype == null) {
        break missingId;
      }

      id = R.id.tvcurrentbuttontypelabel;
      TextView tvcurrentbuttontypelabel = ViewBindings.findChildViewById(rootView, id);
      if (tvcurrentbuttontypelabel == null) {
        break missingId;
      }

      id = R.id.tvlang;
      TextView tvlang = ViewBindings.findChildViewById(rootView, id);
      if (tvlang == null) {
        break missingId;
      }

      id = R.id.tvprogramseriesspec;
      TextView tvprogramseriesspec = ViewBindings.findChildViewById(rootView, id);
      if (tvprogramseriesspec == null) {
        break missingId;
      }

      id = R.id.tvprogramseriestotaltime;
      TextView tvprogramseriestotaltime = ViewBindings.findChildViewById(rootView, id);
      if (tvprogramseriestotaltime == null) {
        break missingId;
      }

      id = R.id.tvselectbutton;
      TextView tvselectbutton = ViewBindings.findChildViewById(rootView, id);
      if (tvselectbutton == null) {
        break missingId;
      }

      id = R.id.tvselectcatergory;
      TextView tvselectcatergory = ViewBindings.findChildViewById(rootView, id);
      if (tvselectcatergory == null) {
        break missingId;
      }

      id = R.id.tvselectedcategory3;
      TextView tvselectedcategory3 = ViewBindings.findChildViewById(rootView, id);
      if (tvselectedcategory3 == null) {
        break missingId;
      }

      id = R.id.tvselectedcategorylabel;
      TextView tvselectedcategorylabel = ViewBindings.findChildViewById(rootView, id);
      if (tvselectedcategorylabel == null) {
        break missingId;
      }

      id = R.id.tvselectedlanguage2;
      TextView tvselectedlanguage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvselectedlanguage2 == null) {
        break missingId;
      }

      id = R.id.tvselectedlanguage3;
      TextView tvselectedlanguage3 = ViewBindings.findChildViewById(rootView, id);
      if (tvselectedlanguage3 == null) {
        break missingId;
      }

      id = R.id.tvselectedlanguagelabel2;
      TextView tvselectedlanguagelabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvselectedlanguagelabel2 == null) {
        break missingId;
      }

      id = R.id.tvselectedlanguagelabel3;
      TextView tvselectedlanguagelabel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvselectedlanguagelabel3 == null) {
        break missingId;
      }

      id = R.id.tvsetprogramseriesspec;
      TextView tvsetprogramseriesspec = ViewBindings.findChildViewById(rootView, id);
      if (tvsetprogramseriesspec == null) {
        break missingId;
      }

      // The last lookup; reaching the line after this check means every required ID resolved to a
      // non-null view of the expected type.
      id = R.id.tvtitlebar;
      TextView tvtitlebar = ViewBindings.findChildViewById(rootView, id);
      if (tvtitlebar == null) {
        break missingId;
      }

      // Every local is now non-null, so the constructor's NonNull contract holds. The root is cast
      // here, only after all lookups, so a tree with every ID present but a root of another type
      // throws a ClassCastException at this point.
      return new ActivityButtonBinding((LinearLayout) rootView, bnButtonLibraryCancel,
          bnButtonZoomCancel, bnButtonZoomFinish, bncancelspecial, bncancelstep0, bncancelstep2,
          bncancelstep3, bncurrentbuttoncancel, bncurrentbuttonfinish, bnprogramseriescancel,
          bnprogramseriesfinish, cbCantonese, cbEnglish, cbMandarin, containerapps, containerbuilder,
          ibComplexParamEdit, ibcurrentbuttontypechange, ibimagechange, ibimageclear,
          ibprogramseriesclear, ibprogramseriesedit, llButtonLibrary, llContainerZoom, llLanguage,
          llTypeCaptionParamContainer, llcurrentbuttoncomplexparam, llcurrentbuttonparam,
          lldesignchoices, lllibrarybuttoncontainer, llprogramseries,
          llspecialbuttondesigncontainer, llstep2, llstep3, rbbuttontypenotselected, rblangc,
          rblange, rblangm, rblangnone, rblangnotselected, rblibraybutton, rbspecialbutton,
          rgbuttontype, rglang, sbSlideShowBuilder, spButton, spButtonZoomLinks, spCategory,
          spspecialbuttontypes, tieButtonZoomEmail, tieButtonZoomLink, tieButtonZoomName,
          tieCurrentButtonCaption, tieCurrentButtonParam, tieUrlSource, tilCurrentButtonParam,
          tiprogramseriescaption, tvButtonZoomLinksLabel, tvComplexParam, tvDisplayModes,
          tvImageParam, tvbuttontype, tvcurrentbuttontypelabel, tvlang, tvprogramseriesspec,
          tvprogramseriestotaltime, tvselectbutton, tvselectcatergory, tvselectedcategory3,
          tvselectedcategorylabel, tvselectedlanguage2, tvselectedlanguage3,
          tvselectedlanguagelabel2, tvselectedlanguagelabel3, tvsetprogramseriesspec, tvtitlebar);
    }
    // Reached only through a break, with id holding the ID whose lookup returned null.
    // getResourceName turns it back into text of the form package:id/entry; for example, if
    // rbspecialbutton were absent, every earlier lookup succeeds, id is R.id.rbspecialbutton, and
    // the name ends in id/rbspecialbutton.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so a layout that lacks a
    // required view fails at bind time with the offending ID rather than later at the first use of
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
