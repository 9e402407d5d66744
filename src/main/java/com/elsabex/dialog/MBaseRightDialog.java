/*
 * Shows a list menu as a dialog pinned to the window's top-right corner. addItemView appends
 * entries to the inner adapter's list and records the longest name. showMBaseRightDialog then
 * refreshes the list, offsets the window below the action-bar height or below dependView, and
 * sizes the content from that name length and the item count. A tapped row dismisses the dialog,
 * then reaches the listener if one is set.
 */
package com.elsabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsabex.util.DensityUtils;
import com.elsabex.util.MathUtils;
import com.elsabex.util.ScreenUtils;
import com.elsabex.zongzi.R;

import java.util.ArrayList;

/**
 * 窗口在屏幕的右上角
 */
public class MBaseRightDialog extends Dialog implements AdapterView.OnItemClickListener {

	private Context context;
	private View dependView;
	
	private MBaseRightDialogAdapter adapter;
	
	/**
	 * Longest name length seen by addItemView; getViewWidth scales the width estimate by it.
	 */
	private int maxLenghtText = 0;
	
	private ListView listView;
	private View dialogView;
	
	private OnMBaseRightDialogItemOnClick onMBaseRightDialogItemOnClick;
	
	public MBaseRightDialog(Context context) {
		this(context, null);
	}

	public MBaseRightDialog(Context context, View dependView) {
		super(context, R.style.mbaserightdialog_style);
		this.context = context;
		this.dependView = dependView;
		init();
	}

	private void init() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.mbaserightdialog_layout, null);
		listView = (ListView) dialogView.findViewById(R.id.listView);
		adapter = new MBaseRightDialogAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Dismisses before calling back, and id equals position because getItemId returns the
	 * position; with no listener a tap only closes the menu.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if(onMBaseRightDialogItemOnClick != null){
			onMBaseRightDialogItemOnClick.mbaseRightDialogItemOnClick(parent, view, position, id, this);
		}
	}

	public OnMBaseRightDialogItemOnClick getOnMBaseRightDialogItemOnClick() {
		return onMBaseRightDialogItemOnClick;
	}
	public void setOnMBaseRightDialogItemOnClick(OnMBaseRightDialogItemOnClick onMBaseRightDialogItemOnClick) {
		this.onMBaseRightDialogItemOnClick = onMBaseRightDialogItemOnClick;
	}


	public MBaseRightDialogAdapter getAdapter() {
		return adapter;
	}
	
	public MBaseRightDialog addItemView(String name){
		return addItemView(name, -1);
	}
	
	/**
	 * A null name throws at name.length(), and an iconResId of -1 means no icon. The list is not
	 * notified here; showMBaseRightDialog calls notifyDataSetChanged before showing.
	 */
	public MBaseRightDialog addItemView(String name, int iconResId){
		if(name.length() > maxLenghtText){
			maxLenghtText = name.length();
		}
		RightDialogItemEntity entity = new RightDialogItemEntity(name, iconResId);
		adapter.getAdapterList().add(entity);
		return this;
	}

	public void showMBaseRightDialog() {
		adapter.notifyDataSetChanged();
		Window window = getWindow();
		// With TOP|RIGHT gravity, the x and y set below are offsets from the top-right corner, so
		// x = 0 keeps the menu flush right.
		window.setGravity(Gravity.TOP | Gravity.RIGHT);
		window.setBackgroundDrawableResource(R.drawable.touming);
		//设置窗口出现的起始位置
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        int y = (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
        if(dependView != null){
        	y = dependView.getBottom();
        }
        wl.y = y;
        window.setAttributes(wl);
        //获取控件的高度和宽度
		android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(getViewWidth(), getViewHeight(y));
		setContentView(dialogView, lp);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		show();
	}
	
	/**
	 * Adds 1dp plus 16sp for each character of the longest name, then 3×16dp plus 20dp, and passes
	 * that with half and full screen width to MathUtils.constrain. Example: with 1dp = 2px and
	 * 16sp = 32px, 4 characters give 8 + 128 + 96 + 40 = 272px.
	 */
	private int getViewWidth(){
		//屏幕的一半
		int lowW = (int) (ScreenUtils.getScreenWidth(context) / 2 + 0.5);
		//整个屏幕宽度
		int highW = ScreenUtils.getScreenWidth(context);
		//按最长文字估算需要的宽度
		int tw = maxLenghtText * DensityUtils.dp2px(context, 1) + maxLenghtText * DensityUtils.sp2px(context, 16) + 3 * DensityUtils.dp2px(context, 16) + DensityUtils.dp2px(context, 20);
		return MathUtils.constrain(tw, lowW, highW);
	}
	
	/**
	 * Uses WRAP_CONTENT when the estimate fits in 70% of the height below y, and otherwise that
	 * 70% as a fixed height so the list scrolls. Example: a 1920px screen, y = 112 and 1dp = 3px
	 * give maxH = 1265. Five items need 7 + 8 + 750 = 765, which fits; 30 items need 45 + 8 + 4500
	 * = 4553, so 1265 is returned.
	 */
	private int getViewHeight(int y){
		//整个屏幕关于高度的70%
		int maxH = (int) ((ScreenUtils.getScreenHeight(context) - y) * 0.7);
		//最小高度需要的一半
		int line = ((adapter.getCount()) * DensityUtils.dp2px(context, 1)) / 2;
		line += 8;
		//所有Item需要的高度
		int item = (adapter.getCount()) * DensityUtils.dp2px(context, 50);
		
		int tH = line + item;
		if(maxH >= tH){
			maxH = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		return maxH;
	}

	public interface OnMBaseRightDialogItemOnClick{
		public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog);
	}
	
	class MBaseRightDialogAdapter extends BaseAdapter{

		private ArrayList<RightDialogItemEntity> adapterList = new ArrayList<MBaseRightDialog.RightDialogItemEntity>();
		
		public ArrayList<RightDialogItemEntity> getAdapterList() {
			return adapterList;
		}
		public void setAdapterList(ArrayList<RightDialogItemEntity> adapterList) {
			this.adapterList = adapterList;
		}
		
		public MBaseRightDialogAdapter(Context context) {
			super();
		}

		@Override
		public int getCount() {
			return adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse their ViewHolder; new rows are inflated with the enclosing
			// dialog's context.
			ViewHolder holder = null;
			
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.mbasedialog_item_two_layout, parent, false);
				holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			//处理数据
			RightDialogItemEntity info = adapterList.get(position);
			holder.item_text.setText(info.getName());
			// Both branches set visibility because a recycled row may still hide the icon from an
			// icon-less entry.
			if(info.getIcon() == -1){
				holder.item_icon.setVisibility(View.GONE);
			}else{
				holder.item_icon.setImageResource(info.getIcon());
				holder.item_icon.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
		class ViewHolder{
			ImageView item_icon;
			TextView item_text;
		}
		

	}
	
	/**
	 * Holds one row's label and icon resource id, where -1 means no icon.
	 */
	class RightDialogItemEntity{
		private String name;
		private int icon;
		
		public RightDialogItemEntity(String name, int icon) {
			super();
			this.name = name;
			this.icon = icon;
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getIcon() {
			return icon;
		}
		public void setIcon(int icon) {
			this.icon = icon;
		}
		
	}




}
