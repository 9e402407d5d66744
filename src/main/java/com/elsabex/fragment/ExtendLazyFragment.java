/*
 * Wraps a lazily initialised fragment's page in an MBaseLayout that first shows a progress view
 * and can switch to content, empty, network-error, other-error or custom states. onCreateView
 * always builds this shell, but calls onCreateViewLazy only if the fragment is already visible;
 * otherwise setUserVisibleHint runs it the first time the fragment becomes visible after the shell
 * exists. isInit and isStart keep the lazy start/stop, resume/pause and destroy hooks in step with
 * visibility. Subclasses override the *Lazy hooks, because the lifecycle methods they wrap are
 * final.
 */
package com.elsabex.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.elsabex.view.mbaselayout.MBaseLayout;
import com.elsabex.view.mbaselayout.MBaseLayoutImpl;
import com.elsabex.zongzi.R;

public abstract class ExtendLazyFragment extends BaseFragment 
implements MBaseLayoutImpl,MBaseLayoutImpl.OnMBaseLayoutClick{
	//第一次展示
	private boolean isInit = false;
	//整个自定义页面可点击
	private boolean fullOnClick = false;
	//回调函数
	private OnMBaseLayoutClick onMBaseLayoutClick;
	//确定是否是展示状态
	private boolean isStart = false;
	//存放上次的键值
	private Bundle savedInstanceState;
	//内容父体
	private MBaseLayout layout;
	
	protected void onFragmentStartLazy() {};
	protected void onFragmentStopLazy(){};
	protected void onCreateViewLazy(Bundle savedInstanceState) {};
	protected void onResumeLazy(){};
	protected void onPauseLazy(){};
	protected void onDestroyViewLazy(){};
	
	/**
	 * Both branches build the same shell. They differ only in whether lazy creation runs now or
	 * waits for setUserVisibleHint. The fragment registers itself as the click callback, so
	 * mbaseLayoutClick receives clicks until a subclass installs another callback.
	 */
	@Deprecated
	@Override
	protected final void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setOnMBaseLayoutClick(this);
		// The saved state is stored in both branches so that deferred lazy creation can still
		// receive it later.
		if(getUserVisibleHint()&&!isInit){
			isInit = true;
			this.savedInstanceState = savedInstanceState;
			layout = new MBaseLayout(getActivity());
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			layout.setmLoadingView_progress(R.layout.mbaselayout_load_progress);
			layout.setmCustomView(R.layout.mbaselayout_load_custom);
			layout.setMBaseLayoutParams(Gravity.CENTER);
			layout.findViewById(R.id.mbaselayout_custom_btn).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onMBaseLayoutClick!=null){
						onMBaseLayoutClick.mbaseLayoutClick(v, layout.getmCustomView(), ExtendLazyFragment.this);
					}
				}
			});
			layout.show_mLoadingView_progress();
			// super.setContentView is used because this class's override would route the call into
			// layout, and layout is not yet the content view.
			super.setContentView(layout);
			onCreateViewLazy(savedInstanceState);
		}else{
			this.savedInstanceState = savedInstanceState;
			layout = new MBaseLayout(getActivity());
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			layout.setmLoadingView_progress(R.layout.mbaselayout_load_progress);
			layout.setmCustomView(R.layout.mbaselayout_load_custom);
			layout.setMBaseLayoutParams(Gravity.CENTER);
			layout.findViewById(R.id.mbaselayout_custom_btn).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onMBaseLayoutClick!=null){
						onMBaseLayoutClick.mbaseLayoutClick(v, layout.getmCustomView(), ExtendLazyFragment.this);
					}
				}
			});
			layout.show_mLoadingView_progress();
			super.setContentView(layout);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getContentView()!=null means onCreateView has already run. A visibility hint that
		// arrives before the view exists is not acted on here; onCreateView checks the hint
		// itself. Deferred creation also calls onResumeLazy, because the real onResume ran while
		// isInit was false and so skipped it.
		if(isVisibleToUser&&!isInit&&getContentView()!=null){
			isInit = true;
			onCreateViewLazy(savedInstanceState);
			onResumeLazy();
		}
		// After the first visible hint, every later hint toggles start and stop. For example,
		// hidden then shown calls onFragmentStopLazy and then onFragmentStartLazy.
		if(isInit&&getContentView()!=null){
			if(isVisibleToUser){
				isStart = true;
				onFragmentStartLazy();
			}else{
				isStart = false;
				onFragmentStopLazy();
			}
		}
	}
	
	
	@Override
	@Deprecated
	public final void onStart() {
		super.onStart();
		// isStart stops a second onFragmentStartLazy when setUserVisibleHint has already started
		// the page. Hidden fragments are not started.
		if(isInit&&!isStart && getUserVisibleHint()){
			isStart = true;
			onFragmentStartLazy();
		}
	}
	
	@Override
	@Deprecated
	public final void onStop() {
		super.onStop();
		// Mirrors onStart: only a started, visible page is stopped, so a stop already sent by
		// setUserVisibleHint is not repeated.
		if(isInit&&isStart && getUserVisibleHint()){
			isStart = false;
			onFragmentStopLazy();
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Once the shell is the content view, layout IDs are inflated with layout as parent but
		// not attached (false), then handed to layout as its content.
		if(this.getContentView()!=null){
			View view = inflater.inflate(layoutResID, layout, false);
			layout.setmContentView(view);
		}else{
			super.setContentView(layoutResID);
		}
	}
	@Override
	public void setContentView(View view) {
		// Same routing as the resource version: after the shell exists, the view becomes layout's
		// content rather than replacing the shell.
		if(this.getContentView()!=null){
			layout.setmContentView(view);
		}else{
			 super.setContentView(view);
		}
	}
	
	
	@Override
	@Deprecated
	public final void onResume() {
		super.onResume();
		if(isInit){
			onResumeLazy();
		}
	}
	@Override
	@Deprecated
	public final void onPause() {
		super.onPause();
		if(isInit){
			onPauseLazy();
		}
	}
	@Override
	@Deprecated
	public final void onDestroyView() {
		super.onDestroyView();
		if(isInit){
			onDestroyViewLazy();
		}
		// Resetting isInit means a recreated view reruns onCreateViewLazy when it is visible
		// again.
		isInit = false;
	}
	@Override
	public void show_loadingView_progress() {
		layout.show_mLoadingView_progress();
	}
	@Override
	public void show_contentView() {
		layout.show_mContentView();
	}
	@Override
	public void show_emptyView() {
		// With fullOnClick set, the variants without a button are shown, because the whole custom
		// view takes the click instead.
		if(fullOnClick){
			layout.show_mEmptyViewNoBtn();
		}else{
			layout.show_mEmptyView();
		}
	}
	
	@Override
	public void show_internetExceptionView() {
		if(fullOnClick){
			layout.show_InternetExceptionViewNoBtn();
		}else{
			layout.show_InternetExceptionView();
		}
	}
	
	@Override
	public void show_otherExceptionView(String msg) {
		layout.show_OtherExceptionView(msg);
	}
	
	@Override
	public void show_otherExceptionView(String msg, String btnText) {
		layout.show_OtherExceptionView(msg, btnText);
	}
	
	@Override
	public void show_customView(int imageResId, String msg, String btnText,
			String tagText) {
		layout.show_CustomView(imageResId, msg, btnText, tagText);
	}
	
	@Override
	public void setFullOnClick(boolean fullOnClick) {
		// layout is only assigned in onCreateView, so this must be called after it. Disabling the
		// view turns off whole-view clicks, but the listener set earlier stays attached.
		View mCustomView = layout.getmCustomView();
		this.fullOnClick = fullOnClick;
		if(fullOnClick){
			mCustomView.setEnabled(true);
			mCustomView.setClickable(true);
			mCustomView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onMBaseLayoutClick!=null){
						onMBaseLayoutClick.mbaseLayoutClick(v, layout.getmCustomView(), ExtendLazyFragment.this);
					}
				}
			});
		}else{
			mCustomView.setEnabled(false);
			mCustomView.setClickable(false);
		}
	}
	@Override
	public void setMBaseLayoutParams(int gravity) {
		layout.setMBaseLayoutParams(gravity);
	}
	
	@Override
	public OnMBaseLayoutClick getOnMBaseLayoutClick() {
		return onMBaseLayoutClick;
	}
	
	@Deprecated
	@Override
	public final void setOnMBaseLayoutClick(OnMBaseLayoutClick onMBaseLayoutClick) {
		this.onMBaseLayoutClick = onMBaseLayoutClick;
	}
	/**
	 * 点击回调函数加载页面的回调
	 */
	@Override
	public void mbaseLayoutClick(View view, View mCustomView,
			MBaseLayoutImpl mbaseLayoutImpl) {
	}
}
