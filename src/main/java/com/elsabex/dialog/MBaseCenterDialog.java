/*
 * Shows a centered list dialog whose rows carry a name and an optional icon, with an optional
 * title and divider. addItemView records each entry and the longest name length seen, and
 * showMBaseCenterDialog uses the item count for the height and that length for the width before
 * showing. The content view is inflated once in the constructor and reused; there is no close
 * view, so the dialog ends on an item tap, a touch outside or cancel.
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

public class MBaseCenterDialog extends Dialog implements AdapterView.OnItemClickListener
{
    private MBaseCenterDialogAdapter adapter;
    private ListView listView;
    private Context context;
    private View dialogView;
    private String title;
    private TextView titleTv;
    private View title_line;
    private OnMBaseCenterDialogItemOnClick onMBaseCenterDialogItemOnClick;
    private View dependView;
    /**
     * Longest name added so far, counted in chars; it only grows, and getViewWidth scales with it.
     */
    private int maxLenghtText = 0;

    public MBaseCenterDialog(Context context)
    {
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        init();
    }

    private void init()
    {
        dialogView = LayoutInflater.from(context).inflate(
                R.layout.mbasecenterdialog_layout, null);
        titleTv = (TextView) dialogView.findViewById(R.id.title);
        title_line = dialogView.findViewById(R.id.title_line);
        listView = (ListView) dialogView.findViewById(R.id.listView);
        adapter = new MBaseCenterDialogAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        // Dismisses before notifying, and the listener gets this dialog as the last argument; with
        // no listener a tap only closes.
        dismiss();
        if (onMBaseCenterDialogItemOnClick != null)
        {
            onMBaseCenterDialogItemOnClick.mbaseCenterDialogItemOnClick(parent,
                    view, position, id, this);
        }
    }

    public OnMBaseCenterDialogItemOnClick getOnMBaseCenterDialogItemOnClick()
    {
        return onMBaseCenterDialogItemOnClick;
    }

    public void setOnMBaseCenterDialogItemOnClick(
            OnMBaseCenterDialogItemOnClick onMBaseCenterDialogItemOnClick)
    {
        this.onMBaseCenterDialogItemOnClick = onMBaseCenterDialogItemOnClick;
    }

    public MBaseCenterDialogAdapter getAdapter()
    {
        return adapter;
    }

    public MBaseCenterDialog addItemView(String name)
    {
        // An icon of -1 marks an item without an icon; getView hides the image for it.
        return addItemView(name, -1);
    }

    public MBaseCenterDialog addItemView(String name, int icon)
    {
        // name must be non-null because its length is read here.
        if (name.length() > maxLenghtText)
        {
            this.maxLenghtText = name.length();
        }
        CenterDialogItemEntity entity = new CenterDialogItemEntity(name, icon);
        // Added without notifyDataSetChanged; the list refreshes on the next
        // showMBaseCenterDialog.
        adapter.getAdapterList().add(entity);
        return this;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return this.title;
    }

    /**
     * 显示Dialog
     */
    public void showMBaseCenterDialog()
    {
        // The divider follows the title: both show for a non-empty title and both are hidden for
        // null or empty.
        if (title != null && !title.equals(""))
        {
            titleTv.setVisibility(View.VISIBLE);
            title_line.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else
        {
            titleTv.setVisibility(View.GONE);
            title_line.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        Window window = getWindow(); // 得到对话框窗口
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.touming);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                getViewWidth(), getViewHeight());
        setContentView(dialogView, layoutParams);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        show();
    }

    /**
     * 根据屏幕获取Dialog合适宽度，返回合适宽度
     */
    private int getViewWidth()
    {
        // 应用窗口的最小宽度
        final int minWidthMajor = (int) (ScreenUtils.getScreenWidth(context) * 0.7 + 0.5f);
        // 屏幕的最大宽度
        final int maxWidth = ScreenUtils.getScreenWidth(context);
        // Per char of the longest name, 1 dp plus a 16 sp glyph width, then three 16 dp gaps and
        // 20 dp more. If dp2px and sp2px both doubled their input, a 10 char name gives
        // 20+320+96+40=476 px, while a 1080 px screen gives 756 px from the 70% value and 1080 px
        // as the other bound passed to constrain.
        int text_width = (maxLenghtText)
                * DensityUtils.dp2px(context, 1)
                + (maxLenghtText) * DensityUtils.sp2px(context, 16)
                + DensityUtils.dp2px(context, 16) * 3
                + DensityUtils.dp2px(context, 20);
        return MathUtils.constrain(text_width, minWidthMajor,
                maxWidth);
    }

    /**
     * 根据屏幕获取Dialog合适高度，返回合适高度
     */
    private int getViewHeight()
    {
        int maxHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.7);
        // Here the added 8 is raw pixels and there is no extra row; each item counts 50 dp. With
        // dp2px doubling its input, 4 items give 4*2/2+8=12 plus 4*100=400, so 412 px, under the
        // 560 px cap of an 800 px screen, so WRAP_CONTENT is returned.
        int line_height = adapter.getCount()
                * DensityUtils.dp2px(context, 1) / 2 + 8;
        int item_height = (adapter.getCount()) * DensityUtils.dp2px(context, 50);
        int tatal_height = line_height + item_height;
        if (title != null && !title.equals(""))
        {
            // A visible title adds 22 dp of spacing and an 18 sp text line to the estimate.
            tatal_height += (DensityUtils.dp2px(context, 22) + DensityUtils.sp2px(context, 18));
        }
        if (maxHeight < tatal_height)
        {
            return maxHeight;
        }
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Holder for one row: its label and a drawable resource id, with -1 meaning none.
     */
    class CenterDialogItemEntity
    {
        private String name;
        private int icon;

        public CenterDialogItemEntity(String name, int icon)
        {
            this.name = name;
            this.icon = icon;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public int getIcon()
        {
            return icon;
        }

        public void setIcon(int icon)
        {
            this.icon = icon;
        }

    }

    class MBaseCenterDialogAdapter extends BaseAdapter
    {
        private ArrayList<CenterDialogItemEntity> adapterList = new ArrayList<CenterDialogItemEntity>();

        public ArrayList<CenterDialogItemEntity> getAdapterList()
        {
            return adapterList;
        }

        public void setAdapterList(ArrayList<CenterDialogItemEntity> adapterList)
        {
            this.adapterList = adapterList;
        }

        public MBaseCenterDialogAdapter(Context context)
        {

        }

        @Override
        public int getCount()
        {
            return adapterList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return adapterList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.mbasedialog_item_two_layout, parent, false);
                // The holder caches the icon and text lookups so recycled rows skip findViewById.
                holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            CenterDialogItemEntity info = adapterList.get(position);
            holder.item_text.setText(info.getName());
            // Both branches set visibility because a recycled row may carry the other state from
            // an earlier item.
            if (info.getIcon()==-1) {
                holder.item_icon.setVisibility(View.GONE);
            }else{
                holder.item_icon.setImageResource(info.getIcon());
                holder.item_icon.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder
        {
            ImageView item_icon;
            TextView item_text;
        }
    }

    public interface OnMBaseCenterDialogItemOnClick
    {
        void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view,
                                          int position, long id, Dialog dialog);
    }
}
