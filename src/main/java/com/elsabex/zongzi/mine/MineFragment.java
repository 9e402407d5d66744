/*
 * Builds a tab page of tappable rows that each open another activity, plus a share row that opens
 * a side dialog of share targets. onMBaseCreateView inflates the layout, registers for events,
 * binds the rows through initView and then builds the share dialog in initDialog. onClick turns a
 * tapped row into an activity launch or shows the dialog. mbaseRightDialogItemOnClick maps the
 * chosen dialog position to a ShareUtil call or to the clipboard. Label sizes follow the stored
 * ziti_pref value and are re-applied whenever a ziti_pref event arrives, such as the one
 * SettingActivity posts after the user picks a size.
 */
package com.elsabex.zongzi.mine;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsabex.Common;
import com.elsabex.MBaseFragment;
import com.elsabex.dialog.MBaseRightDialog;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.share.ShareUtil;
import com.elsabex.util.ClipboardInterface;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.zongzi.R;

public class MineFragment extends MBaseFragment implements View.OnClickListener,MBaseRightDialog.OnMBaseRightDialogItemOnClick{
	private LinearLayout chongzhiLay,yuechaxunLay,aboutUsLay,xitonggonggaoLay,kefuLay,settingLay;
	private FrameLayout shareLay;
	private TextView chongzhiText,chaxunText,guanyuText,noticeText,kefuText,shezhiText;
	/**
	 * Share menu built once in initDialog; the order of its addItemView calls fixes the position
	 * numbers that mbaseRightDialogItemOnClick switches on.
	 */
	private MBaseRightDialog mbaseRightDialog;
	
	private void initView(){
		chongzhiLay = (LinearLayout) findViewById(R.id.chongzhiLay);
		yuechaxunLay = (LinearLayout) findViewById(R.id.yuechaxunLay);
		aboutUsLay = (LinearLayout) findViewById(R.id.aboutUsLay);
		xitonggonggaoLay = (LinearLayout) findViewById(R.id.xitonggonggaoLay);
		kefuLay = (LinearLayout) findViewById(R.id.kefuLay);
		settingLay = (LinearLayout) findViewById(R.id.settingLay);
		shareLay = (FrameLayout) findViewById(R.id.shareLay);
		// Must run before initTextsize below, which calls setTextSize on the TextViews this
		// assigns; without it those fields would still be null.
		initText();
		chongzhiLay.setOnClickListener(this);
		yuechaxunLay.setOnClickListener(this);
		aboutUsLay.setOnClickListener(this);
		xitonggonggaoLay.setOnClickListener(this);
		kefuLay.setOnClickListener(this);
		settingLay.setOnClickListener(this);
		shareLay.setOnClickListener(this);
		initTextsize();
	}
	
	private void initText(){
		chongzhiText = (TextView) findViewById(R.id.chongzhiText);
		chaxunText = (TextView) findViewById(R.id.chaxunText);
		guanyuText = (TextView) findViewById(R.id.guanyuText);
		noticeText = (TextView) findViewById(R.id.noticeText);
		kefuText = (TextView) findViewById(R.id.kefuText);
		shezhiText = (TextView) findViewById(R.id.shezhiText);
	}
	
	private void initTextsize(){
		// Reads the stored size choice and falls back to 2 when nothing is saved. Stored 2 gives
		// 12sp, 1 gives 15sp and 0 gives 18sp, matching the 小, 中 and 大 rows that SettingActivity
		// writes; any other value leaves the current sizes untouched.
		int ziti= PreferenceUtils.getPrefInt(getActivity(), "ziti_pref", 2);
		if(ziti==2){
			chongzhiText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			chaxunText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			guanyuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			kefuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			shezhiText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}else if(ziti==1){
			chongzhiText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			chaxunText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			guanyuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			kefuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			shezhiText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		}else if(ziti==0){
			chongzhiText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			chaxunText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			guanyuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			kefuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			shezhiText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
	}
	
	private void initDialog(){
		mbaseRightDialog = new MBaseRightDialog(getActivity());
		mbaseRightDialog.addItemView("新浪微博", R.drawable.logo_sinaweibo);
		mbaseRightDialog.addItemView("微信好友", R.drawable.logo_wechat);
		mbaseRightDialog.addItemView("朋友圈", R.drawable.logo_wechatmoments);
		mbaseRightDialog.addItemView("QQ空间", R.drawable.logo_qzone);
		mbaseRightDialog.addItemView("QQ", R.drawable.logo_qq);
		mbaseRightDialog.addItemView("更多", R.drawable.logo_more);
		// The copy row is appended only above API 10, so position 6 exists only on those devices.
		// It is added last so that positions 0 to 5 mean the same on every device.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			mbaseRightDialog.addItemView("复制", R.drawable.logo_copy);
		}
		mbaseRightDialog.setOnMBaseRightDialogItemOnClick(this);
	}

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.tab_fg_mine_layout);
		Common.getUserInfo(getActivity());
		// Registered here so onEventMainThread receives the ziti_pref events posted from the
		// settings screen.
		registerEventBus();
		initView();
		// Built after initView. The share row's click handler shows this dialog, so the dialog has
		// to exist before that row can be tapped.
		initDialog();
	}

	@Override
	public void onClick(View v) {
		// Each case matches a row id bound in initView; any other id falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.shareLay:
			mbaseRightDialog.showMBaseRightDialog();
			break;
		case R.id.chongzhiLay:
			intentInto(ChongzhiActivity.class);
			break;
		case R.id.yuechaxunLay:
			intentInto(RestMoneyActivity.class);
			break;
		case R.id.aboutUsLay:
			intentInto(AboutUsActivity.class);
			break;
		case R.id.xitonggonggaoLay:
			intentInto(NoticeActivity.class);
			break;
		case R.id.kefuLay:
			intentInto(KefuActivity.class);
			break;
		case R.id.settingLay:
			intentInto(SettingActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view,
			int position, long id, Dialog dialog) {
		// Positions follow the addItemView order in initDialog: 0 to 5 are the six share targets
		// and 6 is the copy row. Each share case first calls an init method with the share text
		// and link, then calls the matching share method through ShareUtil.getInstance.
		switch (position) {
		case 0:
			ShareUtil.getInstance(getActivity()).initSina("我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/", null);
			ShareUtil.getInstance(getActivity()).share_sina(getActivity());
			break;
		case 1:
			ShareUtil.getInstance(getActivity()).initWechat("我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/", "我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/", null,"http://vip.appdownload.example/");
			ShareUtil.getInstance(getActivity()).share_wechat(getActivity());
			break;
		case 2:
			ShareUtil.getInstance(getActivity()).initWechat("我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/", "我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/", null,"http://vip.appdownload.example/");
			ShareUtil.getInstance(getActivity()).share_wechatMoments(getActivity());
			break;
		case 3:
			ShareUtil.getInstance(getActivity()).initQzone("我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/", "http://vip.appdownload.example/", "我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/", null);
			ShareUtil.getInstance(getActivity()).share_qzone(getActivity());
			break;
		case 4:
			ShareUtil.getInstance(getActivity()).initQQ("我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/", "http://vip.appdownload.example/", "我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/", null);
			ShareUtil.getInstance(getActivity()).share_qq(getActivity());
			break;
		case 5:
			ShareUtil.getInstance(getActivity()).initMoreOthers("我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/", "我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/");
			ShareUtil.getInstance(getActivity()).share_moreOthers(getActivity());
			break;
		case 6:
			// Copies the same text the share targets use and confirms with a toast; this case is
			// reachable only where the copy row was added.
			ClipboardInterface.setText("我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/", getApplicationContext());
			Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onEventMainThread(MBaseEvent event) {
		super.onEventMainThread(event);
		// Only ziti_pref events re-apply the sizes; other event names reach the superclass and are
		// otherwise ignored.
		if(event.getName().equals("ziti_pref")){
			initTextsize();
		}
	}
}
