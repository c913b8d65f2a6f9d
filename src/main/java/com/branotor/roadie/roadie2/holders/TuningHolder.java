/*
 * Holds one row of the tuning reorder list and gives drag feedback. When the item touch helper
 * picks the row up, its main view grows 20% taller over 200 ms. On release it animates back to the
 * dimens height. It also sends a "reorderTunings" broadcast so a receiver can react to the new
 * order. In the animated path only the height changes.
 */
package com.branotor.roadie.roadie2.holders;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.databinding.R2ItemTuningReorderBinding;
import com.branotor.roadie.roadie2.interfaces.RecyclerViewDragAndDrop.ItemTouchHelperViewHolder;

public class TuningHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

    private Context context;
    private R2ItemTuningReorderBinding tuningBinding;
    private int originalWidth;
    private int newWidth;

    private int originalHeight; // The original height of the item view from dimens
    private int newHeight; // The height of the item view while dragged

    private TextView name;
    private RelativeLayout mainView;

    public TuningHolder(Context context, R2ItemTuningReorderBinding tuningBinding) {
        super(tuningBinding.getRoot());
        this.context = context;
        this.tuningBinding = tuningBinding;

        // The main view is cast to RelativeLayout and later resized through RelativeLayout params.
        mainView = (RelativeLayout) tuningBinding.getRoot().findViewById(R.id.mainView);
        originalHeight = (int) context.getResources().getDimension(R.dimen.redesign_list_view_item_height);
        // E.g. a 50 px height gives 60 px while dragged; the fractional part is truncated.
        newHeight = originalHeight + (int) (originalHeight * 0.20);
    }

    public R2ItemTuningReorderBinding getTuningBinding() {
        return tuningBinding;
    }

    @Override
    public void onItemSelected() {
        changeDimensionsWithAnimation(newWidth,newHeight,true);
    }

    @Override
    public void onItemClear() {
        changeDimensionsWithAnimation(originalWidth,originalHeight,true);
        // Notify that the tunings order changed
        Intent intent = new Intent("reorderTunings");
        context.sendBroadcast(intent);
    }

    private void changeDimensionsWithAnimation(int newWidth,int newHeight, boolean isAnimated) {
        if (isAnimated) {
            // Starts from the current measured height, so a release during the grow animation
            // shrinks from the height on screen.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(mainView.getMeasuredHeight(), newHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {

                    int animatedValue = (int) animator.getAnimatedValue();
                    // The cast requires the main view to sit in a RelativeLayout parent.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                            mainView.getLayoutParams();
                    layoutParams.height = animatedValue;
                    mainView.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();

        } else {
            // Only this path applies a width as well as a height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
            layoutParams.width = newWidth;
            layoutParams.height = newHeight;
            mainView.setLayoutParams(layoutParams);
        }
    }
}
