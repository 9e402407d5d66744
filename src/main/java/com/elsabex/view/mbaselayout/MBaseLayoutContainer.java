/*
 * Puts an MBaseLayout into the view tree in place of an Activity's, Fragment's or View's content,
 * at the same index and with the same layout params. It then moves the content into the new layout
 * and adds the default loading and message layouts. The MBaseLayoutImpl calls are forwarded to
 * that layout. Clicks on the message button, and on the whole message view when fullOnClick is
 * set, go through onClick to the registered OnMBaseLayoutClick. fullOnClick also switches the
 * empty and network-error states to their variants without a button.
 */
package com.elsabex.view.mbaselayout;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elsabex.zongzi.R;

/**
 *
 * 处理数据加载状态以及状态变化切换加载状态，空视图，网络异常的显示等
 */

public class MBaseLayoutContainer implements MBaseLayoutImpl, View.OnClickListener {

    private MBaseLayout mbaseLayout = null;

    /**
     * When true, the whole message view takes clicks, and the empty and network-error states hide
     * their button.
     */
    private boolean fullOnClick = false;

    public MBaseLayout getMbaseLayout() {
        return mbaseLayout;
    }

    public void setMbaseLayout(MBaseLayout mbaseLayout) {
        this.mbaseLayout = mbaseLayout;
    }

    public MBaseLayoutContainer(Object activityOrFragmentOrView) {
        init(activityOrFragmentOrView);
    }

    /**
     *
     * activityOrFragmentOrView is activity&&fragment || contentview
     */
    private void init(Object activityOrFragmentOrView) {
        ViewGroup contentParent;
        Context context;

        // For an Activity the parent is the window's android.R.id.content container, and the
        // content is its first child.
        if (activityOrFragmentOrView instanceof Activity) {
            Activity activity = (Activity) activityOrFragmentOrView;

            context = activity;
            contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        } else if (activityOrFragmentOrView instanceof android.support.v4.app.Fragment) {
            Fragment fragment = (Fragment) activityOrFragmentOrView;

            context = fragment.getActivity();
            // The Fragment's view must already exist; its parent is the container the Fragment was
            // placed in.
            contentParent = (ViewGroup) fragment.getView().getParent();
        } else if (activityOrFragmentOrView instanceof View) {
            View contentView = (View) activityOrFragmentOrView;

            contentParent = (ViewGroup) contentView.getParent();
            context = contentView.getContext();

        } else {
            throw new IllegalArgumentException(getClass().getName() + "the argument's type must be Fragment or Activity: init(context)");
        }

        // index stays 0 for an Activity, whose content is taken as the first child of the parent.
        int childCount = contentParent.getChildCount();
        int index = 0;

        View contenView = null;
        if (activityOrFragmentOrView instanceof View || activityOrFragmentOrView instanceof Fragment) {
            contenView = activityOrFragmentOrView instanceof Fragment
                    ? ((Fragment) activityOrFragmentOrView).getView() : (View) activityOrFragmentOrView;
            // Finds the content's position among its siblings. For example, if it is the third
            // child, index becomes 2 and the wrapper is inserted at 2, so sibling order is kept.
            for (int i = 0; i < childCount; i++) {
                if (contentParent.getChildAt(i) == contenView) {
                    index = i;
                    break;
                }
            }
        } else {
            contenView = contentParent.getChildAt(0);
        }

        // The content must leave its old parent before setmContentView adds it to the wrapper,
        // since Android allows a view only one parent.
        contentParent.removeView(contenView);

        MBaseLayout mbaseLayout = new MBaseLayout(context);
        // The wrapper reuses the content's layout params, so it fills the same slot the content
        // had.
        ViewGroup.LayoutParams lp = contenView.getLayoutParams();

        contentParent.addView(mbaseLayout, index, lp);

        mbaseLayout.setmContentView(contenView);
        mbaseLayout.setmLoadingView_progress(R.layout.mbaselayout_load_progress);
        // Loading and message layouts are added after the content, so they are drawn on top of it
        // inside the FrameLayout.
        mbaseLayout.setmCustomView(R.layout.mbaselayout_load_custom);

        this.mbaseLayout = mbaseLayout;

        // This searches the whole wrapper and finds the button in the message layout; that layout
        // must contain mbaselayout_custom_btn for this lookup to return a view.
        this.mbaseLayout.findViewById(R.id.mbaselayout_custom_btn).setOnClickListener(this);

        // Both the loading and message views start centered; callers can change this later through
        // setMBaseLayoutParams.
        setMBaseLayoutParams(Gravity.CENTER);
    }

    @Override
    public void show_loadingView_progress() {
        this.mbaseLayout.show_mLoadingView_progress();
    }

    @Override
    public void show_contentView() {
        this.mbaseLayout.show_mContentView();

    }

    @Override
    public void show_emptyView() {
        // With the whole view clickable, the button is left out.
        if (fullOnClick) {
            this.mbaseLayout.show_mEmptyViewNoBtn();
        } else {
            this.mbaseLayout.show_mEmptyView();
        }
    }

    @Override
    public void show_internetExceptionView() {
        if (fullOnClick) {
            this.mbaseLayout.show_InternetExceptionViewNoBtn();
        } else {
            this.mbaseLayout.show_InternetExceptionView();
        }
    }

    @Override
    public void show_otherExceptionView(final String msg) {
        this.mbaseLayout.show_OtherExceptionView(msg);
    }

    @Override
    public void show_otherExceptionView(final String msg, final String btnText) {
        this.mbaseLayout.show_OtherExceptionView(msg, btnText);
    }

    @Override
    public void show_customView(final int imageResId, final String msg, final String btnText, final String tagText) {
        this.mbaseLayout.show_CustomView(imageResId, msg, btnText, tagText);
    }

    @Override
    public void setFullOnClick(boolean fullOnClick) {
        // The message view always exists here, because init sets it before any caller can reach
        // this method.
        View v = mbaseLayout.getmCustomView();
        this.fullOnClick = fullOnClick;
        if (fullOnClick) {
            v.setEnabled(true);
            v.setClickable(true);
            // The same onClick handles both the button and the whole view; the clickedView
            // argument tells them apart.
            v.setOnClickListener(this);
        } else {
            // The listener stays attached, but a disabled, non-clickable view does not deliver
            // clicks to it.
            v.setEnabled(false);
            v.setClickable(false);
        }
    }

    @Override
    public void setMBaseLayoutParams(int gravity) {
        this.mbaseLayout.setMBaseLayoutParams(gravity);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set. The callback gets the message view, whose
        // tag names the current state, and this container, so it can switch states.
        if (null != onMBaseLayoutClick) {
            onMBaseLayoutClick.mbaseLayoutClick(v, mbaseLayout.getmCustomView(), this);
        }
    }

    private OnMBaseLayoutClick onMBaseLayoutClick;

    @Override
    public OnMBaseLayoutClick getOnMBaseLayoutClick() {
        return onMBaseLayoutClick;
    }

    @Override
    public void setOnMBaseLayoutClick(OnMBaseLayoutClick onMBaseLayoutClick) {
        this.onMBaseLayoutClick = onMBaseLayoutClick;
    }

    /**
     * These helpers only show short toasts and do not change any layout state.
     */
    public static void showToast(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static void showToastInternetException(Context context) {
        Toast.makeText(context, context.getResources().getString(R.string.MBaseLayout_Internet_Exception), Toast.LENGTH_SHORT).show();
    }



}
