package dev.valravex.himusicplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Starts and ends drags on a DragSortListView. A press on a row followed by a vertical move past
 * the touch slop starts dragging that row; the release drops it on the row under the finger.
 * Until a drag starts the touches are left to the list, so taps, long presses and scrolling work
 * as usual. The floating view is a bitmap copy of the row.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    private final DragSortListView listView;
    private final int touchSlop;
    private boolean sortEnabled = true;

    /** The row pressed last, or INVALID_POSITION. */
    private int downPosition = AdapterView.INVALID_POSITION;
    private int downY;
    private Bitmap floatBitmap;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    /** Both callers turn it off: this controller has no gesture that removes rows. */
    public void setRemoveEnabled(boolean enabled) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = listView.pointToPosition((int) event.getX(), y);
                downY = y;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (listView.isDragging()) {
                    listView.moveDrag(y);
                    return true;
                }
                if (sortEnabled && downPosition != AdapterView.INVALID_POSITION
                        && Math.abs(y - downY) > touchSlop
                        && listView.startDrag(downPosition, downY)) {
                    cancelListTouch(event);
                    listView.moveDrag(y);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downPosition = AdapterView.INVALID_POSITION;
                if (listView.isDragging()) {
                    listView.stopDrag(y, event.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                return false;
            default:
                return listView.isDragging();
        }
    }

    /**
     * Ends the list's own handling of the gesture (pending tap, long press, pressed row) and keeps
     * parents from taking the touches over.
     */
    private void cancelListTouch(MotionEvent event) {
        final MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        listView.onTouchEvent(cancel);
        cancel.recycle();
        listView.getParent().requestDisallowInterceptTouchEvent(true);
    }

    /** Copies the visible row at {@code position} into a bitmap shown by an ImageView. */
    @Override
    public View onCreateFloatView(int position) {
        final View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        final ImageView floatView = new ImageView(listView.getContext());
        floatView.setImageBitmap(floatBitmap);
        return floatView;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
        floatBitmap.recycle();
        floatBitmap = null;
    }
}
