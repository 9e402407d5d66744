/*
 * Checks how MBaseLayoutContainer wraps a screen's content and switches between the content,
 * loading and custom views. Wrapping an activity puts the MBaseLayout where the content view was
 * and moves the content inside it; wrapping a fragment wraps only that fragment's view. The custom
 * view serves the empty, network-error and other-error states with their own messages. Its button,
 * or the whole view, reports clicks through setOnMBaseLayoutClick.
 */
package com.elsabex.view.mbaselayout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TestEnv;
import com.elsabex.zongzi.mine.AboutUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** MBaseLayoutContainer around a screen's content: loading, content, empty and error views, and the button callback. */
@RunWith(RobolectricTestRunner.class)
public class MBaseLayoutContainerTest {
    private AboutUsActivity a;
    private ViewGroup root;
    private View content;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        root = (ViewGroup) a.findViewById(android.R.id.content);
        // Captured before any wrapping, so the tests can check where it ends up.
        content = root.getChildAt(0);
    }

    @Test
    public void wrapsContentAndSwitchesViews() {
        MBaseLayoutContainer c = new MBaseLayoutContainer(a);
        MBaseLayout layout = c.getMbaseLayout();
        assertSame(layout, root.getChildAt(0));
        assertSame(layout, content.getParent());
        // Inside the layout the loading view is child 1; the custom view is reached through
        // getmCustomView.
        View loading = layout.getChildAt(1), custom = layout.getmCustomView();
        TextView msg = (TextView) custom.findViewById(R.id.mbaselayout_custom_msg);
        View btn = custom.findViewById(R.id.mbaselayout_custom_btn);

        c.show_loadingView_progress();
        // Each letter stands for one view, in the order content, loading, custom: V for visible, G
        // for anything else.
        assertEquals("GVG", states(content, loading, custom));
        c.show_contentView();
        assertEquals("VGG", states(content, loading, custom));
        c.show_emptyView();
        assertEquals("GGV", states(content, loading, custom));
        assertEquals("暂无数据", msg.getText().toString());
        assertEquals(View.VISIBLE, btn.getVisibility());
        c.show_internetExceptionView();
        assertEquals("网络连接失败，请检查网络设置", msg.getText().toString());
        assertEquals(MBaseLayout.LAYOUT_TAG_INTERNETEXCEPTIONVIEW, custom.getTag());
        // An error with custom text hides the button, while the empty view shows it.
        c.show_otherExceptionView("出错了");
        assertEquals("出错了", msg.getText().toString());
        assertEquals(View.GONE, btn.getVisibility());

        List<View> clicks = new ArrayList<>();
        // The callback receives the clicked view, the custom view and the container itself.
        c.setOnMBaseLayoutClick((v, container, impl) -> {
            assertSame(custom, container);
            assertSame(c, impl);
            clicks.add(v);
        });
        c.show_emptyView();
        btn.performClick();
        // With full-view clicks on, the button is hidden and a click anywhere on the custom view
        // is reported.
        c.setFullOnClick(true);
        c.show_emptyView();
        assertEquals(View.GONE, btn.getVisibility());
        custom.performClick();
        // One click comes from the button before the switch and one from the whole view after it.
        assertEquals(2, clicks.size());
        assertSame(btn, clicks.get(0));
        assertSame(custom, clicks.get(1));
    }

    /** A fragment added after the screen's content gets its own view wrapped. */
    @Test
    public void wrapsTheFragmentsOwnView() {
        Plain f = new Plain();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        // Wrapping the fragment replaces only its view in the hierarchy; the activity's content
        // stays at child 0 of the root and the wrapper sits after it.
        MBaseLayout layout = new MBaseLayoutContainer(f).getMbaseLayout();
        assertSame(layout, f.getView().getParent());
        assertSame(root, content.getParent());
        assertSame(layout, root.getChildAt(1));
    }

    /**
     * A fragment whose view is a bare View, so only the wrapping is under test.
     */
    public static class Plain extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getActivity());
        }
    }

    private static String states(View... views) {
        StringBuilder s = new StringBuilder();
        for (View v : views) s.append(v.getVisibility() == View.VISIBLE ? 'V' : 'G');
        return s.toString();
    }
}
