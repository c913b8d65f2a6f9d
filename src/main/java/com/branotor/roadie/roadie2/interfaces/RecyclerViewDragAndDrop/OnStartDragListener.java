package com.branotor.roadie.roadie2.interfaces.RecyclerViewDragAndDrop;

/**
 * The owner of a reorderable list, handed to its adapter. Drags are started by the list's
 * SimpleItemTouchHelperCallback (long press), so nothing is called on it.
 */
public interface OnStartDragListener {
}
