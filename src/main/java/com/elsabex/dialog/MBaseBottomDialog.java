/*
 * Shows a list of text items as a dialog pinned to the bottom of the screen, with an optional
 * title and a close view. Callers add items with addItemView, optionally set a title and listener,
 * then call showMBaseBottomDialog, which sets the title's visibility, refreshes the adapter, sizes
 * the window from the item count and shows it. The content view is inflated once in the
 * constructor and reused on every show. Tapping an item or the close view dismisses the dialog.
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
import android.widget.ListView;
import android.widget.TextView;

import com.elsabex.util.DensityUtils;
import com.elsabex.util.ScreenUtils;
import com.elsabex.zongzi.R;

import java.util.ArrayList;

public class MBaseBottomDialog extends Dialog implements
        AdapterView.OnItemClickListener, View.OnClickListener
{
    private MBaseBottomDialogAdapter adapter;
    private ListView listView;
    private TextView close;
    private TextView titleTv;
    private Context context;
    private View dialogView;
    private String title;
    private OnMBaseBottomDialogItemOnClick onMBaseBottomDialogItemOnClick;

    public MBaseBottomDialog(Context context)
    {
        super(context, R.style.mbasebottomdialog_style);
        // Kept for the inflaters here and for the size helpers, which take it to read screen and
        // density values.
        this.context = context;
        init();
    }

    private void init()
    {
        dialogView = LayoutInflater.from(context).inflate(R.layout.mbasebottomdialog_layout, null);
        close = (TextView) dialogView.findViewById(R.id.close);
        titleTv = (TextView) dialogView.findViewById(R.id.title);
        listView = (ListView) dialogView.findViewById(R.id.listView);
        adapter = new MBaseBottomDialogAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the close view is registered for this listener, so any call here closes the dialog.
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        // The dialog is dismissed before the listener runs; the listener still receives it as the
        // last argument.
        dismiss();
        if (onMBaseBottomDialogItemOnClick != null)
        {
            onMBaseBottomDialogItemOnClick.mbaseBottomDialogItemOnClick(parent, view, position, id,this);
        }
    }

    public OnMBaseBottomDialogItemOnClick getOnMBaseBottomDialogItemOnClick()
    {
        return onMBaseBottomDialogItemOnClick;
    }

    public void setOnMBaseBottomDialogItemOnClick(
            OnMBaseBottomDialogItemOnClick onMBaseBottomDialogItemOnClick)
    {
        this.onMBaseBottomDialogItemOnClick = onMBaseBottomDialogItemOnClick;
    }

    public MBaseBottomDialogAdapter getAdapter()
    {
        return adapter;
    }

    public MBaseBottomDialog addItemView(String name)
    {
        // Items go into the adapter's list without a refresh; showMBaseBottomDialog calls
        // notifyDataSetChanged, so items added after showing appear only on the next show. Returns
        // this for chaining.
        adapter.getAdapterList().add(name);
        return this;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle(String title)
    {
        return this.title;
    }

    public void showMBaseBottomDialog()
    {
        // A null or empty title hides the title view, so a title cleared after an earlier show
        // disappears too.
        if (title != null && !title.equals(""))
        {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else
        {
            titleTv.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        Window window = getWindow(); // 得到对话框窗口
        window.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.drawable.touming);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getViewHeight());
        // Setting the content view on every show applies the height computed from the current item
        // count.
        setContentView(dialogView, layoutParams);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        show();
    }

    /**
     * 根据屏幕获取Dialog至合适高度，返回合适高度
     */
    private int getViewHeight()
    {
        int maxHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.7);
        // Estimates content height: half a dp per item plus 2 dp and 8 dp, and one row more than
        // the item count, each 30 dp plus a 16 sp text line. If dp2px and sp2px both doubled their
        // input, 5 items give 5*2/2+4+16=25 plus 6*(60+32)=552, so 577 px, and on an 800 px screen
        // the 560 px cap is returned. Below the cap the window wraps its content.
        int line_height = adapter.getCount() * DensityUtils.dp2px(context, 1) / 2 + DensityUtils.dp2px(context, 2)
                + DensityUtils.dp2px(context, 8);
        int item_height = (adapter.getCount() + 1)
                * (DensityUtils.dp2px(context, 30) + DensityUtils.sp2px(context, 16));
        int tatal_height = line_height + item_height;
        if (title != null && !title.equals(""))
        {
            tatal_height += (DensityUtils.dp2px(context, 22) + DensityUtils.sp2px(context, 18));
        }
        if (maxHeight < tatal_height)
        {
            return maxHeight;
        }
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    class MBaseBottomDialogAdapter extends BaseAdapter
    {
        private ArrayList<String> adapterList = new ArrayList<String>();

        public ArrayList<String> getAdapterList()
        {
            return adapterList;
        }

        public void setAdapterList(ArrayList<String> adapterList)
        {
            this.adapterList = adapterList;
        }

        public MBaseBottomDialogAdapter()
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
                        R.layout.mbasedialog_item_one_layout, parent, false);
                // The item layout's root is used directly as the TextView, so that layout must be
                // a single TextView.
                holder.textView = (TextView) convertView;
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(adapterList.get(position));
            return convertView;
        }

        class ViewHolder
        {
            TextView textView;
        }
    }

    public interface OnMBaseBottomDialogItemOnClick
    {
        void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view,
                                          int position, long id, Dialog dialog);
    }
}
