/*
 * Base activity for screens. On creation it registers itself in MBaseApplication's activity list
 * and installs an edge-swipe gesture that closes the screen. It then calls the subclass hook
 * onMBaseCreate, and calls onMBaseBundleCreate only when the intent carries extras. It also offers
 * shared helpers: starting screens, posting requests through ConnectModel, cancelling requests by
 * tag in the global Volley queue, a lazily created wait dialog, EventBus registration and
 * ImageLoader access. onDestroy undoes the EventBus and list registration.
 */
package com.elsabex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elsabex.connect.ConnectModel;
import com.elsabex.connect.OnMBaseTaskListener;
import com.elsabex.connect.VolleyUtil;
import com.elsabex.dialog.MBaseWaitDialog;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.util.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/*
 * 所有界面的基类
 * 子类在onMBaseCreate中初始化，intent带参数时随后调用onMBaseBundleCreate
 */
public abstract class MBaseActivity extends FragmentActivity implements OthersOption {

    /**
     * Created on the first showMBaseWaitDialog call and reused for later calls.
     */
    private MBaseWaitDialog mbaseWaitDialog;
    private boolean swipeBackEnable = true;
    private GestureDetector swipeBackDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMyApplication().addMBaseActivity(this);
        // 从左边缘向右快速滑动关闭界面
        final int edge = DensityUtils.dp2px(this, 30);
        // A fling counts only if it starts within 30dp of the left edge and its horizontal speed
        // is positive and larger than the vertical speed. For example, velocityX 800 with
        // velocityY -300 finishes the screen; velocityX -800 or 200 with 300 does not.
        swipeBackDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 is checked because onFling can be handed a null first event.
                if (e1 != null && e1.getX() < edge && velocityX > Math.abs(velocityY)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        // The hooks run after list registration and gesture setup, so a subclass can already call
        // setSwipeBackEnable in onMBaseCreate.
        onMBaseCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            onMBaseBundleCreate(getIntent().getExtras());
        }
    }

    protected void onMBaseCreate(Bundle savedInstanceState) {
    }

    protected void onMBaseBundleCreate(Bundle extras) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the detector first; when it reports the event handled, the event is
        // not dispatched to the screen's views.
        if (swipeBackEnable && swipeBackDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否允许右滑关闭界面，默认允许
     */
    public void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here means a subclass that called registerEventBus stops receiving events
        // once it is destroyed, without its own cleanup.
        unRegisterEventBus();
        getMyApplication().removeMBaseActivity(this);
        super.onDestroy();
    }

    public MBaseApplication getMyApplication() {
        // The cast requires the manifest's application class to be MBaseApplication; any other
        // class throws ClassCastException.
        return (MBaseApplication) getApplication();
    }

    /**
     * 静默检查更新，有更新时才弹出对话框
     */
    public void checkUpdate() {
        UmengUpdateAgent.update(this);
    }

    /******************************界面跳转************************/

    public void intentInto(Class<?> c) {
        intentInto(c, null);
    }

    /**
     * Extras are attached only when non-null. A target that extends this class receives them in
     * onMBaseBundleCreate.
     */
    public void intentInto(Class<?> c, Bundle extras) {
        Intent intent = new Intent(this, c);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /******************************网络请求************************/

    /**
     * post请求，以url为tag
     */
    public void mbaseConnectPost(String url, HashMap<String, String> body, OnMBaseTaskListener listener) {
        ConnectModel.mbaseConnectPost(this, url, body, listener);
    }

    @Override
    public void cancelConnect(String tag) {
        // The queue is process-wide, so this cancels every pending request with this tag,
        // including requests started by other screens.
        VolleyUtil.getQueue(this).cancelAll(tag);
    }

    /******************************等待对话框************************/

    public void showMBaseWaitDialog() {
        showMBaseWaitDialog(null);
    }

    public void showMBaseWaitDialog(String msg) {
        if (mbaseWaitDialog == null) {
            mbaseWaitDialog = new MBaseWaitDialog(this);
        }
        mbaseWaitDialog.showMBaseWaitDialog(msg);
    }

    public void closeMBaseWaitDialog() {
        // Dismisses only while the dialog is showing, so a call without a prior show, or a second
        // call, has no effect.
        if (mbaseWaitDialog != null && mbaseWaitDialog.isShowing()) {
            mbaseWaitDialog.dismiss();
        }
    }

    /******************************EventBus************************/

    @Override
    public void registerEventBus() {
        // The isRegistered check makes repeated calls do nothing; EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * An empty subscriber method gives every subclass an event handler, so registration finds one.
     * Subclasses override it and tell events apart by getName.
     */
    @Override
    public void onEventMainThread(MBaseEvent event) {
    }

    @Override
    public void postEvent(MBaseEvent event) {
        EventBus.getDefault().post(event);
    }

    /******************************图片************************/

    @Override
    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    @Override
    public DisplayImageOptions getImageOptions_logo() {
        // Builds a new options object on each call; images loaded with it are cached both in
        // memory and on disk.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public void clearMemoryCache() {
        getImageLoader().clearMemoryCache();
    }

    @Override
    public void clearDiskCache() {
        getImageLoader().clearDiskCache();
    }

    /**
     * 取intent中名为group的参数
     */
    @Override
    public <T> T resolve(String group, Class<T> clss) {
        Bundle extras = getIntent().getExtras();
        // Returns null when the intent has no extras or has no value under group. A value of a
        // different type makes cast throw ClassCastException.
        return extras == null ? null : clss.cast(extras.get(group));
    }
}
