package dev.valravex.himusicplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be reordered by dragging. A controller (see DragSortController)
 * watches the touches and calls startDrag, moveDrag and stopDrag; while a row is dragged the list
 * hides it and draws the floating view that its FloatViewManager made for it at the finger. The
 * drop is reported to the DropListener, removals to the RemoveListener.
 */
public class DragSortListView extends ListView {

    /** Told where a dragged row was dropped. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Told which row to remove. */
    public interface RemoveListener {
        void remove(int which);
    }

    /** Makes the view that floats under the finger while a row is dragged, and disposes of it. */
    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDestroyFloatView(View floatView);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private FloatViewManager floatViewManager;
    private boolean dragEnabled;

    /** The floating view; null when no drag is under way. */
    private View floatView;
    /** The row being dragged, hidden until the drag ends. */
    private View draggedRow;
    private int dragPosition;
    /** Distance from the finger to the top of the floating view. */
    private int dragOffset;
    private int floatTop;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragging() {
        return floatView != null;
    }

    /**
     * Hands row {@code which} to the RemoveListener. The velocity is accepted for the callers'
     * sake; the row goes at once, without an animation.
     */
    public void removeItem(int which, float velocity) {
        removeListener.remove(which);
    }

    /**
     * Starts dragging the visible row at {@code position}, grabbed at list coordinate {@code y}.
     *
     * @return false when dragging is off or no FloatViewManager is set
     */
    public boolean startDrag(int position, int y) {
        if (!dragEnabled || floatViewManager == null || floatView != null) {
            return false;
        }
        draggedRow = getChildAt(position - getFirstVisiblePosition());
        dragPosition = position;
        dragOffset = y - draggedRow.getTop();
        floatTop = draggedRow.getTop();
        floatView = floatViewManager.onCreateFloatView(position);
        floatView.measure(
                MeasureSpec.makeMeasureSpec(draggedRow.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(draggedRow.getHeight(), MeasureSpec.EXACTLY));
        floatView.layout(0, 0, draggedRow.getWidth(), draggedRow.getHeight());
        draggedRow.setVisibility(View.INVISIBLE);
        invalidate();
        return true;
    }

    /** Moves the floating view to follow the finger at list coordinate {@code y}. */
    public void moveDrag(int y) {
        floatTop = y - dragOffset;
        invalidate();
    }

    /**
     * Ends the drag. With {@code drop} set, the DropListener is told the row under {@code y}
     * (clamped to the list's range) as the new place of the dragged row.
     */
    public void stopDrag(int y, boolean drop) {
        final int from = dragPosition;
        draggedRow.setVisibility(View.VISIBLE);
        draggedRow = null;
        floatViewManager.onDestroyFloatView(floatView);
        floatView = null;
        invalidate();
        if (drop && dropListener != null) {
            dropListener.drop(from, positionAt(y));
        }
    }

    /** The position of the visible row at list coordinate y, clamped to the adapter's range. */
    private int positionAt(int y) {
        int position = getLastVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            if (y < getChildAt(i).getBottom()) {
                position = getFirstVisiblePosition() + i;
                break;
            }
        }
        return Math.max(0, Math.min(position, getCount() - 1));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(draggedRow.getLeft(), floatTop);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
