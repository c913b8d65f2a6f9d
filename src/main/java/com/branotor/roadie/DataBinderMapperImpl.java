/*
 * Maps layout resource IDs and view tags to the generated binding classes for four item layouts.
 * getDataBinder first turns the layout ID into a private constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one expected tag for
 * that layout before it builds the binding, and a layout not in the table gives null. getLayoutId
 * does the reverse lookup from tag to layout ID, convertBrIdToString turns numeric
 * binding-variable IDs into names, and collectDependencies adds the base adapters mapper.
 */
package com.branotor.roadie;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branotor.roadie.databinding.R2ItemHomePageCardNewV2BindingImpl;
import com.branotor.roadie.databinding.R2ItemHomePageInstrumentBindingImpl;
import com.branotor.roadie.databinding.R2ItemMostTunedBindingImpl;
import com.branotor.roadie.databinding.R2ItemTuningReorderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The private constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * is left to mean "layout not handled here".
   */
  private static final int LAYOUT_R2ITEMHOMEPAGECARDNEWV2 = 1;

  private static final int LAYOUT_R2ITEMHOMEPAGEINSTRUMENT = 2;

  private static final int LAYOUT_R2ITEMMOSTTUNED = 3;

  private static final int LAYOUT_R2ITEMTUNINGREORDER = 4;

  /**
   * The capacity of 4 matches the four entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r2_item_home_page_card_new_v2, LAYOUT_R2ITEMHOMEPAGECARDNEWV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r2_item_home_page_instrument, LAYOUT_R2ITEMHOMEPAGEINSTRUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r2_item_most_tuned, LAYOUT_R2ITEMMOSTTUNED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.r2_item_tuning_reorder, LAYOUT_R2ITEMTUNINGREORDER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout ID that is not in the table gets 0, fails the test below and reaches
    // return null without the tag being read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag throws RuntimeException. A tag other than the single
      // "_0" value listed for that layout throws IllegalArgumentException instead of returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_R2ITEMHOMEPAGECARDNEWV2: {
          if("layout/r2_item_home_page_card_new_v2_0".equals(tag)) {
            return new R2ItemHomePageCardNewV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r2_item_home_page_card_new_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_R2ITEMHOMEPAGEINSTRUMENT: {
          if("layout/r2_item_home_page_instrument_0".equals(tag)) {
            return new R2ItemHomePageInstrumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r2_item_home_page_instrument is invalid. Received: " + tag);
        }
        case  LAYOUT_R2ITEMMOSTTUNED: {
          if("layout/r2_item_most_tuned_0".equals(tag)) {
            return new R2ItemMostTunedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r2_item_most_tuned is invalid. Received: " + tag);
        }
        case  LAYOUT_R2ITEMTUNINGREORDER: {
          if("layout/r2_item_tuning_reorder_0".equals(tag)) {
            return new R2ItemTuningReorderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for r2_item_tuning_reorder is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, and only the first view's tag is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for any of the four known layouts this overload still demands
      // a tag and then returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map lives in a nested class, so it is built only when this line first touches
    // InnerLayoutIdLookup.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags give 0, the same as a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An ID that is not in the table gives null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // One dependency is returned, so lookups can also fall through to the base adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/r2_item_home_page_card_new_v2_0", R.layout.r2_item_home_page_card_new_v2);
      sKeys.put("layout/r2_item_home_page_instrument_0", R.layout.r2_item_home_page_instrument);
      sKeys.put("layout/r2_item_most_tuned_0", R.layout.r2_item_most_tuned);
      sKeys.put("layout/r2_item_tuning_reorder_0", R.layout.r2_item_tuning_reorder);
    }
  }

  private static class InnerBrLookup {
    /**
     * Keys 0 to 4 map to the binding variable names, with 0 as "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "card");
      sKeys.put(2, "customTuning");
      sKeys.put(3, "instrument");
      sKeys.put(4, "tuning");
    }
  }
}
