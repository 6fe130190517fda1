/*
 * Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase,
 * which no registry serves; written from the app's callers. It lays the refreshable view out
 * between a header line and a footer line. A pull down while the view is at its top, or a pull
 * up while it is at its end (Mode.BOTH only), shows the header or the footer and calls the
 * OnRefreshListener; onRefreshComplete hides them again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes exist here; the library's Mode also has DISABLED, PULL_FROM_END and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        /** 只能在顶部下拉刷新 */
        PULL_FROM_START,
        /** 顶部下拉刷新，底部上拉加载 */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 头部和底部提示的“最后更新”文字 */
    public class LoadingLayoutProxy {
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
            header.setText(indicatorText("正在刷新..."));
            footer.setText(indicatorText("正在加载..."));
        }
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    /** 松开时至少拉动的距离 */
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private CharSequence lastUpdatedLabel;
    private float downY;
    /** 拉动方向：1为下拉，-1为上拉，0为未拉动 */
    private int pull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = indicator(context, "正在刷新...");
        footer = indicator(context, "正在加载...");
        refreshableView = createRefreshableView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (48 * getResources().getDisplayMetrics().density);
    }

    protected abstract T createRefreshableView(Context context);

    /** 内容已在顶部，可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 内容已到底部，可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy();
    }

    /** 刷新由下拉开始（显示头部） */
    public boolean isHeaderShown() {
        return header.getVisibility() == VISIBLE;
    }

    /**
     * This hides the header and footer at once, while the library scrolls its loading layout back
     * with an animation.
     */
    public void onRefreshComplete() {
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onPull(event);
        return true;
    }

    /**
     * 按下时记下位置；移动超过touchSlop时，内容在顶部且向下拉、或在底部且向上拉（Mode.BOTH）即开始拉动；
     * 松开时拉够pullDistance则刷新。返回是否正在拉动，拉动时由本控件接管触摸。
     */
    private boolean onPull(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean refreshing = header.getVisibility() == VISIBLE || footer.getVisibility() == VISIBLE;
                if (pull == 0 && !refreshing) {
                    if (dy > touchSlop && isReadyForPullStart()) {
                        pull = 1;
                    } else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
                        pull = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pull != 0 && Math.abs(dy) >= pullDistance) {
                    refresh(pull > 0 ? header : footer);
                }
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
        }
        return pull != 0;
    }

    private void refresh(TextView indicator) {
        indicator.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private CharSequence indicatorText(String state) {
        return lastUpdatedLabel == null ? state : state + "\n最后更新：" + lastUpdatedLabel;
    }

    private static TextView indicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        view.setText(text);
        view.setVisibility(GONE);
        return view;
    }
}
