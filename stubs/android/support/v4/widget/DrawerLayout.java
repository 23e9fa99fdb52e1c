// Stand-in for the support library's DrawerLayout (not served here): its last child is the drawer,
// shown over the content while open and gone while closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private DrawerListener listener;

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawer().setVisibility(GONE);
    }

    private View drawer() {
        return getChildAt(getChildCount() - 1);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * Gravity is ignored and the last child counts as the drawer; the library looks up the drawer
     * by its layout_gravity.
     */
    public boolean isDrawerOpen(int gravity) {
        return drawer().getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        drawer().setVisibility(VISIBLE);
        // The listener fires even when the drawer is already open, unlike the library, which
        // reports only state changes.
        if (listener != null) listener.onDrawerOpened(drawer());
    }

    public void closeDrawers() {
        if (!isDrawerOpen(0)) return;
        drawer().setVisibility(GONE);
        if (listener != null) listener.onDrawerClosed(drawer());
    }
}
