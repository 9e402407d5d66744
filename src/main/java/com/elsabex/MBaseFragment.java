/*
 * Base for tab fragments built on ExtendLazyFragment. Each lazy lifecycle callback calls super and
 * then an empty onMBase hook that subclasses override. After the create hook, show_contentView
 * replaces the loading view with the content. The class repeats MBaseActivity's helpers for
 * navigation, request cancelling, EventBus and images, and borrows the host's wait dialog, so the
 * host must be an MBaseActivity. resolve reads values from the fragment's arguments rather than
 * from an intent.
 */
package com.elsabex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elsabex.connect.VolleyUtil;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.fragment.ExtendLazyFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/*
 * 所有标签页Fragment的基类，在第一次显示时才创建内容
 */
public abstract class MBaseFragment extends ExtendLazyFragment implements OthersOption {

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The subclass builds its views before show_contentView runs, so the content is complete
        // when it becomes visible.
        onMBaseCreateView(savedInstanceState);
        // 创建完成后显示内容，隐藏加载视图
        show_contentView();
    }

    @Override
    protected void onFragmentStartLazy() {
        // Like the other lazy callbacks, this calls super first and then the matching hook, so the
        // parent's work is done before the subclass runs.
        super.onFragmentStartLazy();
        onMBaseFragmentStart();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        onMBaseResume();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        onMBasePause();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        onMBaseDestroyView();
    }

    protected void onMBaseCreateView(Bundle savedInstanceState) {
    }

    protected void onMBaseFragmentStart() {
    }

    protected void onMBaseResume() {
    }

    protected void onMBasePause() {
    }

    protected void onMBaseDestroyView() {
    }

    @Override
    public void onDestroy() {
        // Unregisters before super, so a fragment that called registerEventBus gets no events
        // after it is destroyed.
        unRegisterEventBus();
        super.onDestroy();
    }

    public Context getApplicationContext() {
        // getActivity returns null while the fragment is detached, so calling this outside
        // attachment throws NullPointerException.
        return getActivity().getApplicationContext();
    }

    /******************************界面跳转************************/

    public void intentInto(Class<?> c) {
        intentInto(c, null);
    }

    public void intentInto(Class<?> c, Bundle extras) {
        Intent intent = new Intent(getActivity(), c);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public void cancelConnect(String tag) {
        // Uses the same global queue as the activities, so the tag cancels matching requests from
        // any screen; the fragment must be attached.
        VolleyUtil.getQueue(getActivity()).cancelAll(tag);
    }

    /******************************等待对话框（用所在界面的）************************/

    public void showMBaseWaitDialog(String msg) {
        ((MBaseActivity) getActivity()).showMBaseWaitDialog(msg);
    }

    /**
     * Casts the host; a host that is not an MBaseActivity throws ClassCastException.
     */
    public void closeMBaseWaitDialog() {
        ((MBaseActivity) getActivity()).closeMBaseWaitDialog();
    }

    /******************************EventBus************************/

    @Override
    public void registerEventBus() {
        // The isRegistered check makes repeated calls do nothing instead of letting EventBus throw
        // on a double registration.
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
     * An empty handler lets registration succeed for subclasses that do not override it.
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
     * 取arguments中名为group的参数
     */
    @Override
    public <T> T resolve(String group, Class<T> clss) {
        Bundle arguments = getArguments();
        // Returns null when there are no arguments or no value under group; a value of another
        // type throws ClassCastException.
        return arguments == null ? null : clss.cast(arguments.get(group));
    }
}
