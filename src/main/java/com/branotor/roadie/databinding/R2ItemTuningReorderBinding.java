/*
 * Ties a reorderable tuning row layout to a Tuning object. Each static inflate and bind method
 * reaches the library with the r2_item_tuning_reorder layout and returns this typed binding. The
 * binding exposes the image, the main view and the name text as final fields. The tuning lives in
 * mTuning: the concrete subclass assigns it and refreshes the name, and getTuning only reads it
 * back.
 */
package com.branotor.roadie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.classes.Tuning;

public abstract class R2ItemTuningReorderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final TextView name;

  @Bindable
  protected Tuning mTuning;

  /**
   * The three views arrive already resolved from the inflated row. The field count sets how many
   * observable fields the base class watches.
   */
  protected R2ItemTuningReorderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, RelativeLayout mainView, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.mainView = mainView;
    this.name = name;
  }

  public abstract void setTuning(@Nullable Tuning tuning);

  @Nullable
  public Tuning getTuning() {
    return mTuning;
  }

  @NonNull
  public static R2ItemTuningReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Substitutes the default component for callers that have none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static R2ItemTuningReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<R2ItemTuningReorderBinding>inflateInternal(inflater, R.layout.r2_item_tuning_reorder, root, attachToRoot, component);
  }

  @NonNull
  public static R2ItemTuningReorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout parameters reach the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static R2ItemTuningReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Every inflate overload ends at this layout resource.
    return ViewDataBinding.<R2ItemTuningReorderBinding>inflateInternal(inflater, R.layout.r2_item_tuning_reorder, null, false, component);
  }

  public static R2ItemTuningReorderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static R2ItemTuningReorderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the view came from the reorder row layout.
    return (R2ItemTuningReorderBinding)bind(component, view, R.layout.r2_item_tuning_reorder);
  }
}
