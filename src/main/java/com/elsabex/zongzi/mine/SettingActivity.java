/*
 * Lists settings rows that open other activities, pick a text size or check for an app update. The
 * size picker is a bottom dialog whose clicked position is stored as ziti_pref and then posted as
 * an MBaseEvent. Through that event, this screen and every other registered screen re-apply their
 * sizes in onEventMainThread. The update row starts a check with the Umeng update agent. The
 * result comes back through a listener that closes the wait dialog before reporting anything.
 */
package com.elsabex.zongzi.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elsabex.MBaseToolbarActivity;
import com.elsabex.dialog.MBaseBottomDialog;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.view.TextRippleView;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.login.LoginActivity;
import com.elsabex.zongzi.login.ResetPasswordActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends MBaseToolbarActivity implements View.OnClickListener,MBaseBottomDialog.OnMBaseBottomDialogItemOnClick{
	public static final String TITLE_TAG = "设置";
	private TextRippleView tp_xiangguanshuoming,tp_xiugaimima,tp_bodashezhi,tp_zhuti,tp_ziti,tp_updata;
	/**
	 * Rows are 大, 中 and 小 in that order, so the clicked position equals the value written to
	 * ziti_pref.
	 */
	private MBaseBottomDialog mbaseBottomDialog;
	
	private void initView(){
		tp_xiangguanshuoming = (TextRippleView) findViewById(R.id.tp_xiangguanshuoming);
		tp_xiugaimima = (TextRippleView) findViewById(R.id.tp_xiugaimima);
		tp_bodashezhi = (TextRippleView) findViewById(R.id.tp_bodashezhi);
		tp_zhuti = (TextRippleView) findViewById(R.id.tp_zhuti);
		tp_ziti = (TextRippleView) findViewById(R.id.tp_ziti);
		tp_updata = (TextRippleView) findViewById(R.id.tp_updata);
		tp_updata.set_rightTv_text("1.0");
		tp_xiangguanshuoming.setOnClickListener(this);
		tp_xiugaimima.setOnClickListener(this);
		tp_bodashezhi.setOnClickListener(this);
		tp_zhuti.setOnClickListener(this);
		tp_ziti.setOnClickListener(this);
		tp_updata.setOnClickListener(this);
	}
	
	private void initDialog(){
		mbaseBottomDialog = new MBaseBottomDialog(this);
		mbaseBottomDialog.addItemView("大");
		mbaseBottomDialog.addItemView("中");
		mbaseBottomDialog.addItemView("小");
		mbaseBottomDialog.setOnMBaseBottomDialogItemOnClick(this);
	}
	
	@Override
	public int onCreateMBaseToolbarCustomView() {
		return 0;
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.setting_act_layout);
		// Registered so this activity also receives its own ziti_pref event and refreshes through
		// initTextSize.
		registerEventBus();
		setMBaseTitle(TITLE_TAG);
		initView();
		initDialog();
		// Runs after initView because it writes to the rows that initView binds. It also sets
		// tp_ziti's label to the stored choice.
		initTextSize();
	}

	/**
	 * Opens the login screen; the View parameter fits a click-handler signature.
	 */
	public void qiehuanyonghuOnClick(View v){
		intentInto(LoginActivity.class);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tp_xiangguanshuoming:
			intentInto(XiangGuanShuoMingActivity.class);
			break;
		case R.id.tp_xiugaimima:
			intentInto(ResetPasswordActivity.class);
			break;
		case R.id.tp_bodashezhi:
			intentInto(BodaShezhiActivity.class);
			break;
		case R.id.tp_zhuti:
			intentInto(ZhutiActivity.class);
			break;
		case R.id.tp_ziti:
			mbaseBottomDialog.showMBaseBottomDialog();
			break;
		case R.id.tp_updata:
			checkUpdateOnClick(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view,
			int position, long id, Dialog dialog) {
		// Each case saves the value, updates the label at once and posts the event, which makes
		// every registered screen, this one included, re-read the preference. A position above 2
		// does nothing.
		switch (position) {
		case 0:
			PreferenceUtils.setPrefInt(this, "ziti_pref", 0);
			tp_ziti.set_rightTv_text("大");
			postEvent(new MBaseEvent("ziti_pref"));
			break;
		case 1:
			PreferenceUtils.setPrefInt(this, "ziti_pref", 1);
			tp_ziti.set_rightTv_text("中");
			postEvent(new MBaseEvent("ziti_pref"));
			break;
		case 2:
			PreferenceUtils.setPrefInt(this, "ziti_pref", 2);
			tp_ziti.set_rightTv_text("小");
			postEvent(new MBaseEvent("ziti_pref"));
			break;
		default:
			break;
		}
	}
	
	private void initTextSize(){
		// The default 2 matches the 小 label. A stored value outside 0 to 2 leaves both the label
		// and the sizes as they were.
		int ziti= PreferenceUtils.getPrefInt(this, "ziti_pref", 2);
		if(ziti==2){
			tp_ziti.set_rightTv_text("小");
			tp_xiangguanshuoming.initTextSize(14);
			tp_xiugaimima.initTextSize(14);
			tp_bodashezhi.initTextSize(14);
			tp_zhuti.initTextSize(14);
			tp_ziti.initTextSize(14);
			tp_updata.initTextSize(14);
		}else if(ziti==1){
			tp_ziti.set_rightTv_text("中");
			tp_xiangguanshuoming.initTextSize(16);
			tp_xiugaimima.initTextSize(16);
			tp_bodashezhi.initTextSize(16);
			tp_zhuti.initTextSize(16);
			tp_ziti.initTextSize(16);
			tp_updata.initTextSize(16);
		}else if(ziti==0){
			tp_ziti.set_rightTv_text("大");
			tp_xiangguanshuoming.initTextSize(18);
			tp_xiugaimima.initTextSize(18);
			tp_bodashezhi.initTextSize(18);
			tp_zhuti.initTextSize(18);
			tp_ziti.initTextSize(18);
			tp_updata.initTextSize(18);
		}
	}
	
	public void checkUpdateOnClick(View v) {
		UmengUpdateAgent.forceUpdate(this);
		showMBaseWaitDialog("检查更新");
		// The listener closes the wait dialog for every status before branching. Status 2, or any
		// other value not listed, closes it and shows no message.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
		    @Override
		    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		    	closeMBaseWaitDialog();
		        switch (updateStatus) {
			    case 0: // has update
					UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
			        break;
			    case 1: // has no update
			    	Toast.makeText(SettingActivity.this, "当前为最新版本", Toast.LENGTH_SHORT).show();
			        break;
			    case 3: // time out
			    	Toast.makeText(SettingActivity.this, "检查更新连接超时", Toast.LENGTH_SHORT).show();
			        break;
			    default:
			        break;
		        }
		    }
		});
	}
	
	@Override
	public void onEventMainThread(MBaseEvent event) {
		super.onEventMainThread(event);
		if(event.getName().equals("ziti_pref")){
			initTextSize();
		}
	}
	
}
