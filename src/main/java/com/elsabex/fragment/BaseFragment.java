/*
 * Fragment base that lets subclasses supply a layout from the onCreateView(Bundle) hook. The
 * framework onCreateView stores the inflater and container, calls the hook, and returns whatever
 * view the hook set. setContentView(int) therefore needs the inflater stored first; before that it
 * throws. onDestroyView drops the view reference, after which findViewById returns null.
 */
package com.elsabex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：子类在onCreateView(Bundle)中调用setContentView设置内容布局
 */
public class BaseFragment extends Fragment {
    protected LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        // Returns null when the hook sets no content, and the fragment then has no view.
        return contentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
    }

    public void setContentView(int layoutResID) {
        // attachToRoot is false because the container only supplies layout params; the fragment
        // manager adds the view to it.
        contentView = inflater.inflate(layoutResID, container, false);
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        // Searches only inside this fragment's own view, not the host activity's.
        return contentView == null ? null : contentView.findViewById(id);
    }
}
