package com.branotor.roadie.roadie2.interfaces;

import android.view.View;

/**
 * A click or long click on a list row, with the row's position.
 */
public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
