package com.branotor.roadie.roadie2.interfaces.RecyclerViewDragAndDrop;

/**
 * An adapter whose rows can be moved by dragging (and removed by a dismiss).
 */
public interface ItemTouchHelperAdapter {

    /**
     * A dragged row passed another one. Returns true when the move was made.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
