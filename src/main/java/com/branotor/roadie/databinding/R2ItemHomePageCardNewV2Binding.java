/*
 * Ties a home-page card item layout to a Card object. Each static inflate and bind method ends in
 * a library call that uses the same layout resource and returns this typed binding. The binding
 * exposes the layout's views as final fields. It keeps the card in mCard: the concrete subclass
 * writes it in setCard and pushes its values into the views, while getCard only reads the field
 * back.
 */
package com.branotor.roadie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.classes.Card;
import com.branotor.roadie.roadie2.utilities.RoundCornersImageView;

public abstract class R2ItemHomePageCardNewV2Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RoundCornersImageView mainImg;

  @NonNull
  public final TextView subtitleTxt;

  @NonNull
  public final TextView titleTxt;

  @Bindable
  protected Card mCard;

  /**
   * The view arguments are already resolved from the inflated hierarchy. _localFieldCount tells
   * the base class how many observable fields it must watch.
   */
  protected R2ItemHomePageCardNewV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layout, RoundCornersImageView mainImg, TextView subtitleTxt, TextView titleTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.mainImg = mainImg;
    this.subtitleTxt = subtitleTxt;
    this.titleTxt = titleTxt;
  }

  public abstract void setCard(@Nullable Card card);

  @Nullable
  public Card getCard() {
    return mCard;
  }

  @NonNull
  public static R2ItemHomePageCardNewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the library's default component, so callers that need no custom component can avoid
    // the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static R2ItemHomePageCardNewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<R2ItemHomePageCardNewV2Binding>inflateInternal(inflater, R.layout.r2_item_home_page_card_new_v2, root, attachToRoot, component);
  }

  @NonNull
  public static R2ItemHomePageCardNewV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so no parent layout parameters are applied to the
    // root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static R2ItemHomePageCardNewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<R2ItemHomePageCardNewV2Binding>inflateInternal(inflater, R.layout.r2_item_home_page_card_new_v2, null, false, component);
  }

  public static R2ItemHomePageCardNewV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static R2ItemHomePageCardNewV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view's hierarchy was inflated from
    // r2_item_home_page_card_new_v2.
    return (R2ItemHomePageCardNewV2Binding)bind(component, view, R.layout.r2_item_home_page_card_new_v2);
  }
}
