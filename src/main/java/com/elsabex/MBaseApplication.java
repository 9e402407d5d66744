/*
 * Application class that sets up shared state when the process starts: it exposes itself
 * statically, loads Common's user info and URLs, and initialises ImageLoader once. It keeps static
 * lists of recent and all contacts. It also tracks live MBaseActivity instances, which add and
 * remove themselves in their onCreate and onDestroy, so that removeAllMBaseActivity can finish
 * every tracked screen.
 */
package com.elsabex;

import android.app.Application;

import com.elsabex.zongzi.dial.model.Contact;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/*
 * 应用类：保存全局联系人列表和存活的MBaseActivity
 */
public class MBaseApplication extends Application {

    public static MBaseApplication globalApplication;
    /**
     * 最近通话
     */
    public static ArrayList<Contact> RecentContacts = new ArrayList<>();
    /**
     * 全部联系人
     */
    public static ArrayList<Contact> AllContacts = new ArrayList<>();

    /**
     * Holds only activities between their onCreate and onDestroy, in creation order.
     */
    private ArrayList<MBaseActivity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        globalApplication = this;
        Common.getUserInfo(this);
        // ImageLoader只初始化一次
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public void addMBaseActivity(MBaseActivity activity) {
        activityList.add(activity);
    }

    public void removeMBaseActivity(MBaseActivity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有界面，退出程序
     */
    public void removeAllMBaseActivity() {
        // Iterates over a copy because finish can lead to onDestroy, which removes the activity
        // from activityList. Clearing afterwards also drops any entry whose onDestroy has not run
        // yet.
        for (MBaseActivity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
