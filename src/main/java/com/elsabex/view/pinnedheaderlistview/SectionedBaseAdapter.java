/*
 * Flattens the sections a subclass supplies into one ListView row sequence, with a header row
 * before each section's items. Each position-based BaseAdapter call is translated by walking the
 * sections from the start and adding getCountForSection plus one for each header, so every lookup
 * costs time linear in the section count. Headers get view type 0 and are disabled. Item rows get
 * type 1 and are forwarded to getItem, getItemId and getItemView with their section and their
 * index inside it.
 */
package com.elsabex.view.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组适配器：把各分组摊平成列表行，每组先是一行组头，再是该组的各行.
 * 例如两组各 2 项：位置 0 组头0, 1-2 组0的项, 3 组头1, 4-5 组1的项.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The extra 1 is the section's header row, so two sections of 2 items give a count of
            // 6.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /**
     * @return 列表位置所在的分组，超出范围时为 -1
     */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // end is one past the section's last row. For position 4 with two sections of 2,
            // section 0 spans 0 to 2 and section 1 spans 3 to 5, so 1 is returned.
            int end = start + getCountForSection(i) + 1;
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        return -1;
    }

    /**
     * @return 列表位置在其分组内的行号，组头为 -1
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position >= start && position < end) {
                // One is subtracted for the header, so the header itself gives -1 and position 4
                // above gives 0. A position past every section also returns -1.
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        if (isSectionHeader(position)) {
            return null;
        }
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isSectionHeader(position)) {
            return 0;
        }
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Both types stay below getViewTypeCount, so ListView hands a recycled header view only to
        // a header and a recycled item view only to an item.
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 组头不可点击.
     */
    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeader(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row, which keeps header rows from
        // being clicked.
        return false;
    }
}
