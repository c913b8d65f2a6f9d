/*
 * Ties a home-page instrument item layout to an Instrument object. Each static inflate and bind
 * method reaches the library with the r2_item_home_page_instrument layout and returns this typed
 * binding. The binding exposes the delete button, the image, the name text and the inner layout as
 * final fields. The instrument is kept in mInstrument: the concrete subclass assigns it and
 * refreshes the views, and getInstrument only reads it back.
 */
package com.branotor.roadie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.classes.Instrument;

public abstract class R2ItemHomePageInstrumentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final ImageView instrumentImg;

  @NonNull
  public final TextView instrumentNameTxt;

  @NonNull
  public final LinearLayout layout;

  @Bindable
  protected Instrument mInstrument;

  /**
   * Receives views already looked up in the inflated hierarchy. _localFieldCount is the number of
   * observable fields the base class must track.
   */
  protected R2ItemHomePageInstrumentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView deleteBtn, ImageView instrumentImg,
      TextView instrumentNameTxt, LinearLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteBtn = deleteBtn;
    this.instrumentImg = instrumentImg;
    this.instrumentNameTxt = instrumentNameTxt;
    this.layout = layout;
  }

  public abstract void setInstrument(@Nullable Instrument instrument);

  @Nullable
  public Instrument getInstrument() {
    return mInstrument;
  }

  @NonNull
  public static R2ItemHomePageInstrumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the library's default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static R2ItemHomePageInstrumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<R2ItemHomePageInstrumentBinding>inflateInternal(inflater, R.layout.r2_item_home_page_instrument, root, attachToRoot, component);
  }

  @NonNull
  public static R2ItemHomePageInstrumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the returned root carries no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static R2ItemHomePageInstrumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // All inflation paths end here or in the overload above, both with the same layout resource.
    return ViewDataBinding.<R2ItemHomePageInstrumentBinding>inflateInternal(inflater, R.layout.r2_item_home_page_instrument, null, false, component);
  }

  public static R2ItemHomePageInstrumentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static R2ItemHomePageInstrumentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns a correct binding only if the view was inflated from the instrument item layout,
    // since the result is cast to this type.
    return (R2ItemHomePageInstrumentBinding)bind(component, view, R.layout.r2_item_home_page_instrument);
  }
}
