package com.elsabex;

import com.elsabex.eventbus.MBaseEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Optional services an activity can offer: EventBus registration and posting, ImageLoader access
 * and cache clearing, and cancelling network requests by tag. Posted MBaseEvent messages arrive
 * through onEventMainThread.
 */
public interface OthersOption {
    /**
     * 注册EventBus观察者
     */
    void registerEventBus();

    /**
     * 取消EventBus观察者
     */
    void unRegisterEventBus();

    /**
     * 用于接收EventBus 发射的消息内容
     *
     * @param event
     */
    void onEventMainThread(final MBaseEvent event);

    /**
     * EventBus事件消息
     *
     * @param event
     */
    void postEvent(final MBaseEvent event);

    /**
     * 获取ImageLoader 实例
     *
     * @return
     */
    ImageLoader getImageLoader();

    /**
     * 获取图片选项
     *
     * @return DisplayImageOptions
     */
    DisplayImageOptions getImageOptions_logo();

    /**
     * 清除内存缓存
     */
    void clearMemoryCache();

    /**
     * 清除硬盘中图片缓存
     */
    void clearDiskCache();

    /**
     * 取消网络请求
     *
     * @param tag
     */
    void cancelConnect(final String tag);

    <T> T resolve(String group, Class<T> clss);
}
