/*
 * Wraps the layout a subclass passes to setContentView in a new RelativeLayout root that also
 * holds a toolbar inflated from mbase_toolbar_layout, then hands that root to the superclass. Both
 * setContentView overloads follow the same order: build the root, add the user view, add the
 * toolbar, fill the toolbar's custom area from onCreateMBaseToolbarCustomView, and install the
 * root. The overlay flag is read while the user view is added, so it must be set before
 * setContentView.
 */
package com.elsabex;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsabex.zongzi.R;

/*
 * <MBaseActivity 功能扩展类--> <此类主要实现，在MBASE的基础上增加toolbar的功能扩展>
 * 此类为MBase 扩展 非必要类请勿修改此类，此类只要有什么功能
 * 是MBaseActivity实现不了或者比较难实现的，那就可以写在这个类来实现.
 **/
public abstract class MBaseToolbarActivity extends MBaseActivity {

    /**
     * Rebuilt on every setContentView call; it gets the user view first and the toolbar second, so
     * where they overlap the toolbar draws on top.
     */
    private RelativeLayout mbaseContentView;
    private Toolbar mbaseToolbar;
    protected LayoutInflater mbaseInflater;
    private View mbaseUserView;
    /**
     * Single theme attribute read in initToolbar; index 0 of the styled array is the action bar
     * size.
     */
    private static int[] ATTRS = {
            R.attr.actionBarSize
    };
    /**
     * When false, the user view gets a BELOW rule against the toolbar id; when true, both fill the
     * root and the toolbar covers the top of the user view.
     */
    private boolean overlay = false;

    /**
     * 设置主界面布局是否覆盖#MBaseToolbarActivity的toolbar布局
     *
     * @param overlay 默认不覆盖
     */
    public void setMBaseToolbarOverlay(boolean overlay) {
        this.overlay = overlay;
    }

    private LinearLayout mbase_toolbar_custom_lay;
    private TextView mbase_toolbar_title_tv;
    private TextView mbase_toolbar_subtitle_tv;

    /**
     * @return 返回自定义的MBASETOOLBAR 布局文件
     */
    public abstract int onCreateMBaseToolbarCustomView();

    @SuppressLint("InflateParams")
    @Override
    public void setContentView(int layoutResID) {

        mbaseInflater = LayoutInflater.from(this);

        initContentView();

        // The user view is added before the toolbar exists; the BELOW rule only names an id, which
        // RelativeLayout resolves at layout time, so the toolbar added next still anchors it.
        initUserView(layoutResID);

        initToolbar();

        super.setContentView(mbaseContentView);
    }

    @SuppressLint("InflateParams")
    @Override
    public void setContentView(View view) {

        mbaseInflater = LayoutInflater.from(this);

        initContentView();

        initUserView(view);

        initToolbar();

        super.setContentView(mbaseContentView);
    }

    /**
     * 初始化内容根布局
     */
    private void initContentView() {

        mbaseContentView = new RelativeLayout(this);

        ViewGroup.LayoutParams mbaseContentViewParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mbaseContentView.setLayoutParams(mbaseContentViewParams);


    }


    @SuppressLint("InflateParams")
    private void initUserView(int layoutResID) {
        initUserView(mbaseInflater.inflate(layoutResID, null));
    }

    /**
     * 初始化UserView
     *
     * @param mbaseUserView
     */
    private void initUserView(View mbaseUserView) {

        this.mbaseUserView = mbaseUserView;

        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        if (!overlay) {
            layParams.addRule(RelativeLayout.BELOW,
                    R.id.mbase_toolbar_view);// mbase_toolbar_view是顶部工具栏的id
        }

        mbaseContentView.addView(mbaseUserView, layParams);
    }

    /**
     * 初始化Toolbar
     */
    @SuppressLint("InflateParams")
    private void initToolbar() {
        // 获取系统默认的高度
        TypedArray actionbarSizeTypedArray = getTheme().obtainStyledAttributes(ATTRS);
        // Uses the theme's actionBarSize when defined, otherwise the support library's default
        // material height; the float is truncated to whole pixels.
        int actionbarSize = (int) actionbarSizeTypedArray.getDimension(0, (int) getResources()
                .getDimension(R.dimen.abc_action_bar_default_height_material));
        actionbarSizeTypedArray.recycle();
        RelativeLayout.LayoutParams mbaseToolbarViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, actionbarSize);

        View mbaseToolBarView = mbaseInflater.inflate(R.layout.mbase_toolbar_layout, null);
        // The id must be on this view before layout so the user view's BELOW rule can find it.
        mbaseToolBarView.setId(R.id.mbase_toolbar_view);
        mbaseContentView.addView(mbaseToolBarView, mbaseToolbarViewParams);

        // The root was just given this id and findViewById checks the view itself first, so this
        // returns the inflated root, cast to Toolbar.
        mbaseToolbar = (Toolbar) mbaseToolBarView
                .findViewById(R.id.mbase_toolbar_view);

        mbase_toolbar_custom_lay = (LinearLayout) mbaseToolBarView
                .findViewById(R.id.mbase_toolbar_custom_lay);

        mbase_toolbar_title_tv = (TextView) mbaseToolBarView
                .findViewById(R.id.mbase_toolbar_title_tv);
        mbase_toolbar_subtitle_tv = (TextView) mbaseToolBarView
                .findViewById(R.id.mbase_toolbar_subtitle_tv);
        setMBaseCustomView(onCreateMBaseToolbarCustomView());
    }

    private void setMBaseCustomView(int resId) {
        XmlResourceParser parser = null;
        try {
            // An invalid resource id makes getLayout throw, which leaves parser null and skips the
            // custom layout.
            parser = getResources().getLayout(resId);
        } catch (Exception e) {
            // 无效的布局id时不添加自定义布局
        }
        if (parser != null) {
            mbaseInflater.inflate(parser, mbase_toolbar_custom_lay);
            parser.close();
        }
    }

    /**
     * 设置TOOLBAR主标题
     *
     * @param title
     */
    public void setMBaseTitle(CharSequence title) {
        // Null or empty text and calls made before setContentView are ignored, and the view is
        // never hidden here, so a shown title cannot be cleared through this method.
        if (title != null && mbase_toolbar_title_tv != null && !title.toString().equals("")) {
            mbase_toolbar_title_tv.setText(title);
            mbase_toolbar_title_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取TOOLBAR主标题
     *
     * @return
     */
    public String getMBaseTitle() {
        return mbase_toolbar_title_tv == null ? "" : mbase_toolbar_title_tv.getText()
                .toString();
    }

    /**
     * 设置TOOLBAR副标题
     *
     * @param title
     */
    public void setMBaseSubTitle(CharSequence title) {
        if (title != null && mbase_toolbar_subtitle_tv != null && !title.toString().equals("")) {
            mbase_toolbar_subtitle_tv.setText(title);
            mbase_toolbar_subtitle_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取mBaseToolbar
     *
     * @return
     */
    public Toolbar getMBaseToolbar() {
        return mbaseToolbar;
    }

    /**
     * 左侧布局返回按钮
     *
     * @param view
     */
    public void mbaseToolbarBackLayOnClick(View view) {
        finish();
    }

    /**
     * 获取子类布局
     *
     * @return
     */
    public View getMBaseContentView() {
        return mbaseUserView;
    }
}
