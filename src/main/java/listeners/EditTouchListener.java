package listeners;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a multi-line field scroll its own text: while it is touched, its parents don't take the
 * touch for their scrolling.
 */
public class EditTouchListener implements View.OnTouchListener {

    private final Activity activity;

    public EditTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        return false;
    }
}
