/*
 * Shows a tab of link tiles, image icons and an auto-scrolling banner. Each link tap opens
 * MBaseSimpleWebViewActivity with a "url" bundle entry, and the share tile opens a side dialog of
 * share targets. onMBaseCreateView sets the layout, calls Common.getUserInfo, wires listeners and
 * builds the dialog. The shop links in onClick and in the banner handler read the shared
 * Common.shop_key and append it as a key parameter when it is non-empty. Dialog and banner item
 * positions come from the order in which items are added, so each click switch must change along
 * with its list.
 */
package com.elsabex.zongzi.platform;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elsabex.Common;
import com.elsabex.MBaseFragment;
import com.elsabex.dialog.MBaseRightDialog;
import com.elsabex.dialog.MBaseRightDialog.OnMBaseRightDialogItemOnClick;
import com.elsabex.share.ShareUtil;
import com.elsabex.util.ClipboardInterface;
import com.elsabex.view.FitImageView;
import com.elsabex.viewpager.MbaseAutoScrollViewPager;
import com.elsabex.viewpager.MbaseAutoScrollViewPager.OnMBaseAutoScrollViewPagerItemClickListener;
import com.elsabex.web.MBaseSimpleWebViewActivity;
import com.elsabex.zongzi.R;

import java.util.ArrayList;

public class PlatformFragment extends MBaseFragment implements
		OnClickListener, OnMBaseRightDialogItemOnClick,
		OnMBaseAutoScrollViewPagerItemClickListener {

	/**
	 * Built once in initDialog and reused by every tap on the share tile.
	 */
	private MBaseRightDialog mbaseRightDialog;

	private LinearLayout baidu_lay;
	private LinearLayout chihewanle_lay;
	private LinearLayout kuandi_lay;
	private LinearLayout yingshi_lay;

	private LinearLayout toutiao_lay;
	private LinearLayout ditu_lay;
	private LinearLayout game_lay;
	private LinearLayout bbs_lay;

	private FitImageView ad_icon;
	private FitImageView xiecheng_icon;
	private FitImageView zongzi_icon;
	private FitImageView zhaopin_icon;
	private FitImageView miaosha_icon;

	private MbaseAutoScrollViewPager autoViewPager;

	/**
	 * Holds the four banner drawable ids; positions 0 to 3 in its list are the cases handled in
	 * onMBaseAutoScrollViewPagerItemClick.
	 */
	private PlatformPagerAdapter pagerAdapter;

	private FrameLayout shareLay;

	/**
	 * All tiles and icons share this fragment's single onClick, which tells them apart by view id.
	 * Adding a tile therefore needs both a listener here and a matching case there.
	 */
	private void initView() {
		shareLay = (FrameLayout) findViewById(R.id.shareLay);
		ad_icon = (FitImageView) findViewById(R.id.ad_icon);
		baidu_lay = (LinearLayout) findViewById(R.id.baidu_lay);
		chihewanle_lay = (LinearLayout) findViewById(R.id.chihewanle_lay);
		kuandi_lay = (LinearLayout) findViewById(R.id.kuandi_lay);
		yingshi_lay = (LinearLayout) findViewById(R.id.yingshi_lay);
		toutiao_lay = (LinearLayout) findViewById(R.id.toutiao_lay);
		ditu_lay = (LinearLayout) findViewById(R.id.ditu_lay);
		game_lay = (LinearLayout) findViewById(R.id.game_lay);
		bbs_lay = (LinearLayout) findViewById(R.id.bbs_lay);

		xiecheng_icon = (FitImageView) findViewById(R.id.xiecheng_icon);
		zongzi_icon = (FitImageView) findViewById(R.id.zongzi_icon);
		zhaopin_icon = (FitImageView) findViewById(R.id.zhaopin_icon);
		miaosha_icon = (FitImageView) findViewById(R.id.miaosha_icon);

		shareLay.setOnClickListener(this);

		baidu_lay.setOnClickListener(this);
		chihewanle_lay.setOnClickListener(this);
		kuandi_lay.setOnClickListener(this);
		yingshi_lay.setOnClickListener(this);

		toutiao_lay.setOnClickListener(this);
		ditu_lay.setOnClickListener(this);
		game_lay.setOnClickListener(this);
		bbs_lay.setOnClickListener(this);

		xiecheng_icon.setOnClickListener(this);
		zongzi_icon.setOnClickListener(this);
		zhaopin_icon.setOnClickListener(this);
		miaosha_icon.setOnClickListener(this);

		ad_icon.setOnClickListener(this);

		initViewPager();
	}

	/**
	 * The order of images sets the banner positions: pv_1 is position 0 through pv_4 at position
	 * 3. Reordering them changes which link each image opens unless the click switch is changed to
	 * match.
	 */
	private void initViewPager() {
		ArrayList<Integer> imageList = new ArrayList<Integer>();
		imageList.add(R.drawable.pv_1);
		imageList.add(R.drawable.pv_2);
		imageList.add(R.drawable.pv_3);
		imageList.add(R.drawable.pv_4);
		autoViewPager = (MbaseAutoScrollViewPager) findViewById(R.id.autoViewPager);
		pagerAdapter = new PlatformPagerAdapter(getActivity(), imageList);
		autoViewPager.setMBaseAdapter(pagerAdapter);
		autoViewPager.setOnMBaseAutoScrollViewPagerItemClickListener(this);
	}

	/**
	 * Items take positions in the order they are added, 0 to 6, and mbaseRightDialogItemOnClick
	 * switches on exactly those positions.
	 */
	private void initDialog() {
		mbaseRightDialog = new MBaseRightDialog(getActivity());
		mbaseRightDialog.addItemView("新浪微博", R.drawable.logo_sinaweibo);
		mbaseRightDialog.addItemView("微信好友", R.drawable.logo_wechat);
		mbaseRightDialog.addItemView("朋友圈", R.drawable.logo_wechatmoments);
		mbaseRightDialog.addItemView("QQ空间", R.drawable.logo_qzone);
		mbaseRightDialog.addItemView("QQ", R.drawable.logo_qq);
		mbaseRightDialog.addItemView("更多", R.drawable.logo_more);
		// The copy item is added only above API 10 (GINGERBREAD_MR1). On older devices the list
		// has six items, so position 6 cannot be chosen there.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			mbaseRightDialog.addItemView("复制", R.drawable.logo_copy);
		}
		mbaseRightDialog.setOnMBaseRightDialogItemOnClick(this);
	}

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		// Must precede initView, because findViewById searches the layout set here.
		setContentView(R.layout.tab_fg_platform_layout);
		// Runs before any listener is wired, so the user-info request is made before the first tap
		// can occur.
		Common.getUserInfo(getActivity());
		initView();
		// Building the dialog here means it exists by the time the user can tap shareLay, whose
		// case dereferences mbaseRightDialog.
		initDialog();
	}

	@Override
	public void onClick(View v) {
		// A fresh bundle is made for each click. Each web case fills only the "url" key and hands
		// it to intentInto together with MBaseSimpleWebViewActivity.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.shareLay:
			// The share tile opens the dialog instead of a page, so its bundle is left empty and
			// is never passed on.
			mbaseRightDialog.showMBaseRightDialog();
			break;
		case R.id.baidu_lay:
			bundle.putString("url", "https://www.baidu.com/");
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case R.id.chihewanle_lay:
			bundle.putString("url", "http://gz.meituan.com/");
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case R.id.kuandi_lay:
			bundle.putString("url", "http://www.kuaidi100.com/");
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case R.id.yingshi_lay:
			bundle.putString("url", "http://v.2345.com/");
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case R.id.toutiao_lay:
			bundle.putString("url", "http://toutiao.com/");
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case R.id.ditu_lay:
			bundle.putString("url", "http://ditu.amap.com/");
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case R.id.game_lay:
			bundle.putString("url", "http://game.2345.com/");
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case R.id.bbs_lay:
			bundle.putString("url", "http://bbs.tianya.cn/");
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case R.id.ad_icon:
			bundle.putString("url", "http://game.2345.com/");
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case R.id.xiecheng_icon:
			bundle.putString("url", "http://www.ctrip.com/");
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case R.id.zongzi_icon:
			// With shop_key "abc" the URL ends in "&key=abc". A null or empty key gives the base
			// URL with no key parameter at all.
			if (Common.shop_key != null && !Common.shop_key.equals("")) {
				bundle.putString("url",
						"http://www.ipeanut.org/?0200001812517300_97&key="
								+ Common.shop_key);
			} else {
				bundle.putString("url",
						"http://www.ipeanut.org/?0200001812517300_97");
			}
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case R.id.zhaopin_icon:
			bundle.putString("url", "http://www.zhaopin.com/");
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case R.id.miaosha_icon:
			// Builds the same URL under the same key rule as the zongzi_icon case, so the two
			// cases have to change together.
			if (Common.shop_key != null && !Common.shop_key.equals("")) {
				bundle.putString("url",
						"http://www.ipeanut.org/?0200001812517300_97&key="
								+ Common.shop_key);
			} else {
				bundle.putString("url",
						"http://www.ipeanut.org/?0200001812517300_97");
			}
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		}

	}

	@Override
	public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view,
			int position, long id, Dialog dialog) {
		// Positions follow the addItemView order in initDialog. Cases 0 to 5 each prime the
		// ShareUtil instance with the same text and link through an init call, then call a share
		// method that takes only the activity. The init call must come first in each case, because
		// the share call carries no text of its own.
		switch (position) {
		case 0:
			ShareUtil.getInstance(getActivity()).initSina(
					"我正在使用粽子在线电话，下载地址：http://vip.callapp.example/", null);
			ShareUtil.getInstance(getActivity()).share_sina(getActivity());
			break;
		case 1:
			ShareUtil.getInstance(getActivity()).initWechat(
					"我正在使用粽子在线电话，下载地址：http://vip.callapp.example/",
					"我正在使用粽子在线电话，下载地址：http://vip.callapp.example/", null,
					"http://vip.callapp.example/");
			ShareUtil.getInstance(getActivity()).share_wechat(getActivity());
			break;
		case 2:
			ShareUtil.getInstance(getActivity()).initWechat(
					"我正在使用粽子在线电话，下载地址：http://vip.callapp.example/",
					"我正在使用粽子在线电话，下载地址：http://vip.callapp.example/", null,
					"http://vip.callapp.example/");
			ShareUtil.getInstance(getActivity()).share_wechatMoments(
					getActivity());
			break;
		case 3:
			ShareUtil.getInstance(getActivity()).initQzone(
					"我正在使用粽子在线电话，下载地址：http://vip.callapp.example/",
					"http://vip.callapp.example/",
					"我正在使用粽子在线电话，下载地址：http://vip.callapp.example/", null);
			ShareUtil.getInstance(getActivity()).share_qzone(getActivity());
			break;
		case 4:
			ShareUtil.getInstance(getActivity()).initQQ(
					"我正在使用粽子在线电话，下载地址：http://vip.callapp.example/",
					"http://vip.callapp.example/",
					"我正在使用粽子在线电话，下载地址：http://vip.callapp.example/", null);
			ShareUtil.getInstance(getActivity()).share_qq(getActivity());
			break;
		case 5:
			ShareUtil
					.getInstance(getActivity())
					.initMoreOthers(
							"我正在使用粽子在线电话，下载地址：http://vip.callapp.example/",
							"我正在使用粽子在线电话，下载地址：http://vip.callapp.example/");
			ShareUtil.getInstance(getActivity())
					.share_moreOthers(getActivity());
			break;

		case 6: {

			// Position 6 is reachable only when initDialog added the copy item. The text goes to
			// the clipboard through the application context, and a short toast confirms the copy.
			ClipboardInterface
					.setText(
							"我正在使用粽子在线电话，下载地址：http://vip.callapp.example/",
							getApplicationContext());
			Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();

		}
			break;
		}
	}

	@Override
	public void onMBaseAutoScrollViewPagerItemClick(View v, int position) {
		Bundle bundle = new Bundle();
		// Cases 0 to 3 match pv_1 to pv_4 in initViewPager. Cases 0 to 2 open pages on the same
		// host that differ in their id and contentId parameters, and case 3 opens a product page.
		// Every case appends "&key=" plus shop_key only when that value is non-empty. Any other
		// position matches no case and opens nothing.
		switch (position) {
		case 0:
			if (Common.shop_key != null && !Common.shop_key.equals("")) {
				bundle.putString(
						"url",
						"http://www.ipeanut.org/navbar?opt=tableInfo&id=6462&contentType=3&contentId=ff8080814f3e69e4014f7370c6b903c9&system=unknow&imei=&navbarId=&ipId=1029&orgid=ff8080814a0993f8014ce55874d20059&mouldType=0&buyPlatform=1&key="
								+ Common.shop_key);
			} else {
				bundle.putString(
						"url",
						"http://www.ipeanut.org/navbar?opt=tableInfo&id=6462&contentType=3&contentId=ff8080814f3e69e4014f7370c6b903c9&system=unknow&imei=&navbarId=&ipId=1029&orgid=ff8080814a0993f8014ce55874d20059&mouldType=0&buyPlatform=1");
			}
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case 1:
			if (Common.shop_key != null && !Common.shop_key.equals("")) {
				bundle.putString(
						"url",
						"http://www.ipeanut.org/navbar?opt=tableInfo&id=6465&contentType=3&contentId=ff8080814f3e69e4014f6d4809080334&system=unknow&imei=&navbarId=&ipId=1029&orgid=ff8080814a0993f8014ce55874d20059&mouldType=0&buyPlatform=1&key="
								+ Common.shop_key);
			} else {
				bundle.putString(
						"url",
						"http://www.ipeanut.org/navbar?opt=tableInfo&id=6465&contentType=3&contentId=ff8080814f3e69e4014f6d4809080334&system=unknow&imei=&navbarId=&ipId=1029&orgid=ff8080814a0993f8014ce55874d20059&mouldType=0&buyPlatform=1");
			}
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case 2:
			if (Common.shop_key != null && !Common.shop_key.equals("")) {
				bundle.putString(
						"url",
						"http://www.ipeanut.org/navbar?opt=tableInfo&id=6464&contentType=3&contentId=ff8080814f3e69e4014f6dfe01800348&system=unknow&imei=&navbarId=&ipId=1029&orgid=ff8080814a0993f8014ce55874d20059&mouldType=0&buyPlatform=1&key="
								+ Common.shop_key);
			} else {
				bundle.putString(
						"url",
						"http://www.ipeanut.org/navbar?opt=tableInfo&id=6464&contentType=3&contentId=ff8080814f3e69e4014f6dfe01800348&system=unknow&imei=&navbarId=&ipId=1029&orgid=ff8080814a0993f8014ce55874d20059&mouldType=0&buyPlatform=1");
			}
			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		case 3:
			if (Common.shop_key != null && !Common.shop_key.equals("")) {
				bundle.putString(
						"url",
						"http://www.ipeanut.org/toProductBuy.do?buyPlatform=1&id=ff8080815004bae3015040fef158265c&mallType=undefined&system=&imei=&orgid=ff8080814a0993f8014ce55874d20059&fid=25166&ipId=1029&key="
								+ Common.shop_key);
			} else {
				bundle.putString(
						"url",
						"http://www.ipeanut.org/toProductBuy.do?buyPlatform=1&id=ff8080815004bae3015040fef158265c&mallType=undefined&system=&imei=&orgid=ff8080814a0993f8014ce55874d20059&fid=25166&ipId=1029");
			}

			intentInto(MBaseSimpleWebViewActivity.class, bundle);
			break;
		}

	}
}
