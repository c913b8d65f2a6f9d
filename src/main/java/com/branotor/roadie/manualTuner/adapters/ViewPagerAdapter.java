/*
 * Supplies a ViewPager with two fixed pages, the manual tuner and the chromatic tuner layouts,
 * which are inflated once in the constructor and reused. instantiateItem returns the page view
 * itself as the key object, which is why isViewFromObject compares by identity. The getters let
 * callers reach widgets inside either page after inflation.
 */
package com.branotor.roadie.manualTuner.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.branotor.roadie.R;

public class ViewPagerAdapter extends PagerAdapter {
    private View manualTunerView;
    private View chromaticTunerView;

    public ViewPagerAdapter(Context mContext) {
        LayoutInflater layoutInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout parameters take effect only once the pager
        // adds the view.
        manualTunerView = layoutInflater.inflate(R.layout.pager_manual_tuner_layout, null);
        chromaticTunerView = layoutInflater.inflate(R.layout.pager_chromatic_tuner_layout, null);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Log.d("$$$$$$ ViewPagerAdapter","");
        // getCount returns 2, so only positions 0 and 1 reach this switch.
        View view = null;
        switch (position) {
            case 0:
                view = manualTunerView;
                break;
            case 1:
                view = chromaticTunerView;
                break;
        }

        // The same view instance is added each time the pager requests that page, at child index
        // 0.
        container.addView(view, 0);
        return view;
    }

    public View getManualTunerView() {
        return manualTunerView;
    }

    public View getChromaticTunerView() {
        return chromaticTunerView;
    }
}
