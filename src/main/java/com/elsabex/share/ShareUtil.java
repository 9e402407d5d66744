/*
 * Shares plain text with specific apps through ACTION_SEND intents, without any SDK. Each platform
 * has an init method that stores its title, text and link in the single shared instance, and the
 * matching share method later reads them. Init must therefore run first, or earlier or null
 * content is sent. send uses PackageManager to check that the target package is installed, shows a
 * short toast naming the platform if it is not, and otherwise aims the intent at that package or
 * at one activity in it. share_moreOthers skips the check and opens the system chooser.
 */
package com.elsabex.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * 分享工具(单例): 不用任何 SDK, 以 ACTION_SEND 纯文本交给各平台的应用.
 * <p>
 * 先调用对应的 initX(...) 保存要分享的内容, 再调用 share_X(context).
 * 平台应用未安装时 Toast 提示 "未安装XX".
 */
public class ShareUtil {

    private static final String PACKAGE_SINA = "com.sina.weibo";
    private static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String CLASS_WECHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String CLASS_WECHAT_MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String PACKAGE_QZONE = "com.qzone";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";

    /**
     * One instance serves all callers, so content stored by an init call stays until the next init
     * for that platform.
     */
    private static ShareUtil instance;

    private String sinaText;
    private String wechatTitle, wechatText, wechatUrl;
    private String qzoneTitle, qzoneText, qzoneUrl;
    private String qqTitle, qqText, qqUrl;
    private String moreTitle, moreText;

    public static ShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /**
     * @param text     分享文字
     * @param imageUrl 图片地址(纯文本分享不带图片)
     */
    public void initSina(String text, String imageUrl) {
        sinaText = text;
    }

    /**
     * 微信好友与朋友圈共用.
     *
     * @param title    标题
     * @param text     分享文字
     * @param imageUrl 图片地址(纯文本分享不带图片)
     * @param url      链接
     */
    public void initWechat(String title, String text, String imageUrl, String url) {
        wechatTitle = title;
        wechatText = text;
        wechatUrl = url;
    }

    /**
     * @param title    标题
     * @param titleUrl 标题的链接
     * @param text     分享文字
     * @param imageUrl 图片地址(纯文本分享不带图片)
     */
    public void initQzone(String title, String titleUrl, String text, String imageUrl) {
        qzoneTitle = title;
        qzoneUrl = titleUrl;
        qzoneText = text;
    }

    /**
     * @param title    标题
     * @param titleUrl 标题的链接
     * @param text     分享文字
     * @param imageUrl 图片地址(纯文本分享不带图片)
     */
    public void initQQ(String title, String titleUrl, String text, String imageUrl) {
        qqTitle = title;
        qqUrl = titleUrl;
        qqText = text;
    }

    /**
     * @param title 标题(选择器中作为主题)
     * @param text  分享文字
     */
    public void initMoreOthers(String title, String text) {
        moreTitle = title;
        moreText = text;
    }

    public void share_sina(Context context) {
        // This platform gets only the stored text, with no subject and no appended link.
        send(context, "新浪微博", PACKAGE_SINA, null, null, sinaText, null);
    }

    public void share_wechat(Context context) {
        // share_wechat and share_wechatMoments send the same stored content to the same package;
        // only the explicit activity class differs.
        send(context, "微信", PACKAGE_WECHAT, CLASS_WECHAT, wechatTitle, wechatText, wechatUrl);
    }

    public void share_wechatMoments(Context context) {
        send(context, "微信", PACKAGE_WECHAT, CLASS_WECHAT_MOMENTS, wechatTitle, wechatText, wechatUrl);
    }

    public void share_qzone(Context context) {
        send(context, "QQ空间", PACKAGE_QZONE, null, qzoneTitle, qzoneText, qzoneUrl);
    }

    public void share_qq(Context context) {
        send(context, "QQ", PACKAGE_QQ, null, qqTitle, qqText, qqUrl);
    }

    /**
     * 交给系统的分享选择器.
     */
    public void share_moreOthers(Context context) {
        // There is no install check here; the chooser lists the installed apps that accept
        // text/plain, and no link is appended.
        Intent intent = buildIntent(moreTitle, moreText, null);
        Intent chooser = Intent.createChooser(intent, "分享到");
        startActivity(context, chooser);
    }

    /**
     * 平台应用已安装时发送, 否则提示未安装.
     *
     * @param className 指定的分享界面, 为 null 时只指定包名
     */
    private void send(Context context, String platformName, String packageName, String className,
                      String title, String text, String url) {
        // Checking first makes a missing app produce a toast instead of an
        // ActivityNotFoundException from startActivity.
        if (!isInstalled(context, packageName)) {
            Toast.makeText(context, "未安装" + platformName, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = buildIntent(title, text, url);
        if (className != null) {
            // An explicit component opens exactly that activity and throws
            // ActivityNotFoundException if the app lacks it; setPackage lets the system pick among
            // that package's activities that accept the intent.
            intent.setComponent(new ComponentName(packageName, className));
        } else {
            intent.setPackage(packageName);
        }
        startActivity(context, intent);
    }

    /**
     * 纯文本分享: 链接不在文字中时附在文字后面.
     */
    private Intent buildIntent(String title, String text, String url) {
        // Null text becomes empty, and a link already in the text is not added twice. For example,
        // text "Go" with link "X/a" gives "Go X/a", text "Go X/a" stays unchanged, and null text
        // gives " X/a" with a leading space.
        String content = text == null ? "" : text;
        if (url != null && !content.contains(url)) {
            content = content + " " + url;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is set only when there is a title; the text extra is always set, even when
        // empty.
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, content);
        return intent;
    }

    private void startActivity(Context context, Intent intent) {
        // 非 Activity 的 Context 启动界面需要新任务
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // that exception is the only signal checked. The flag 0 asks for no extra package
            // details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
