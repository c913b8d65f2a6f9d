/*
 * Ties a list item for a tuning to a UserStatsCustomTuning object. The static inflate and bind
 * methods reach the library with the r2_item_most_tuned layout and return this typed binding. The
 * binding exposes the item's ten views as final fields: two button layouts, the button text, the
 * content layout, the done and download icons, the download frame, a progress bar, and the notes
 * and title texts. The tuning is held in mCustomTuning: the concrete subclass writes it and
 * rebinds the title and notes, and getCustomTuning only returns it.
 */
package com.branotor.roadie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branotor.roadie.R;
import com.branotor.roadie.manualTuner.classes.UserStatsCustomTuning;

public abstract class R2ItemMostTunedBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout btnLayout;

  @NonNull
  public final RelativeLayout btnLayout1;

  @NonNull
  public final TextView btnTxt;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView doneIcon;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final FrameLayout downloadLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tuningNotesTxt;

  @NonNull
  public final TextView tuningTitleTxt;

  @Bindable
  protected UserStatsCustomTuning mCustomTuning;

  /**
   * The ten view arguments come already resolved from the inflated layout. Their order here has to
   * match the order in which the subclass casts its binding slots.
   */
  protected R2ItemMostTunedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout btnLayout, RelativeLayout btnLayout1, TextView btnTxt,
      RelativeLayout contentLayout, ImageView doneIcon, ImageView downloadIcon,
      FrameLayout downloadLayout, ProgressBar progressBar, TextView tuningNotesTxt,
      TextView tuningTitleTxt) {
    // Hands the component, root and observable-field count to the base class before any view field
    // is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLayout = btnLayout;
    this.btnLayout1 = btnLayout1;
    this.btnTxt = btnTxt;
    this.contentLayout = contentLayout;
    this.doneIcon = doneIcon;
    this.downloadIcon = downloadIcon;
    this.downloadLayout = downloadLayout;
    this.progressBar = progressBar;
    this.tuningNotesTxt = tuningNotesTxt;
    this.tuningTitleTxt = tuningTitleTxt;
  }

  public abstract void setCustomTuning(@Nullable UserStatsCustomTuning customTuning);

  @Nullable
  public UserStatsCustomTuning getCustomTuning() {
    return mCustomTuning;
  }

  @NonNull
  public static R2ItemMostTunedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need no component of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static R2ItemMostTunedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the item layout under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<R2ItemMostTunedBinding>inflateInternal(inflater, R.layout.r2_item_most_tuned, root, attachToRoot, component);
  }

  @NonNull
  public static R2ItemMostTunedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static R2ItemMostTunedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Shares the layout resource with every other inflate path.
    return ViewDataBinding.<R2ItemMostTunedBinding>inflateInternal(inflater, R.layout.r2_item_most_tuned, null, false, component);
  }

  public static R2ItemMostTunedBinding bind(@NonNull View view) {
    // Uses the default component and hands the work to the deprecated overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static R2ItemMostTunedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view hierarchy inflated from r2_item_most_tuned.
    return (R2ItemMostTunedBinding)bind(component, view, R.layout.r2_item_most_tuned);
  }
}
