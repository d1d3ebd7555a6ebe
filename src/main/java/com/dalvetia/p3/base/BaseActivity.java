/*
 * Base for the app's activities: each instance is registered with ActivitysManager from onCreate
 * to onDestroy, subclass layouts are wrapped in a shared frame with a title bar whose left button
 * finishes the page, and the IBaseView progress dialog calls are routed to ProgDialogTool with
 * this activity as context. A subclass builds its screen with one setViewWithTitleBar overload in
 * place of setContentView, after which the typed findViewById helpers, setBaseBackDrawble and
 * showProgress work against that frame.
 */
package com.dalvetia.p3.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalvetia.p3.R;
import com.dalvetia.p3.errlog.ActivitysManager;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.tool.ProgDialogTool;
import com.dalvetia.p3.ui.interfaces.IBaseView;
import com.dalvetia.p3.ui.wedget.TitleBar;

public class BaseActivity extends FragmentActivity implements OnClickListener, IBaseView {

    private static final String TAG = BaseActivity.class.getSimpleName();
    protected TitleBar mTitleBar;
    /**
     * Set only by the layout-id overload of setViewWithTitleBar, so getBaseRelativeLayout returns
     * null after the View overloads unless a layout-id call ran earlier.
     */
    private RelativeLayout content_layout;

    protected void setContentViewNoTitle(int layoutResID) {
        // Window features must be requested before any content is set, so this must be the
        // activity's first content call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
    }

    /**
     * Requires the shared frame, so call it only after setViewWithTitleBar has installed
     * base_container.
     */
    protected void setBaseBackDrawble(int drawbleId) {
        findViewById(R.id.base_container).setBackgroundResource(drawbleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so the manager holds each activity from creation
        // until destruction.
        ActivitysManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitysManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogTool.d(TAG, getClass().getSimpleName());
    }

    /**
     * Title: setViewWithTitleBar
     * Description 给父类布局添加子类的布局
     *
     * @param layoutResID
     * @param isFloat     标题栏是否悬浮在内容之上
     */
    protected void setViewWithTitleBar(int layoutResID, boolean isFloat) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base);
        mTitleBar = (TitleBar) findViewById(R.id.base_title_bar);
        // Inflated against the container so its layout params resolve, but not attached; it is
        // added below with explicit match-parent params.
        View childView = getLayoutInflater().inflate(layoutResID, (RelativeLayout) findViewById(R.id.base_container), false);
        LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        content_layout = (RelativeLayout) findViewById(R.id.base_container);
        // Floating content goes in at index 0, so it is drawn first and the title bar, a sibling
        // in the same container, sits on top with a transparent background; otherwise the content
        // is appended and placed below a title bar with the title colour.
        if (isFloat) {
            mTitleBar.setTBBackgroud(android.R.color.transparent);
            content_layout.addView(childView, 0, rl);
        } else {
            mTitleBar.setTBBackgroud(R.color.title_back);
            rl.addRule(RelativeLayout.BELOW, R.id.base_title_bar);
            content_layout.addView(childView, rl);
        }
        // Runs last so a subclass override sees the finished title bar and can replace the default
        // close behaviour.
        initTitlBar(mTitleBar);
    }

    protected void setViewWithTitleBar(int layoutResID) {
        setViewWithTitleBar(layoutResID, false);
    }

    /**
     * Same layering as the layout-id overload, but takes an already built view and does not record
     * the container.
     */
    protected void setViewWithTitleBar(View view, boolean isFloat) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base);
        mTitleBar = (TitleBar) findViewById(R.id.base_title_bar);
        LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (isFloat) {
            mTitleBar.setTBBackgroud(android.R.color.transparent);
            ((RelativeLayout) findViewById(R.id.base_container)).addView(view, 0, rl);
        } else {
            mTitleBar.setTBBackgroud(R.color.title_back);
            rl.addRule(RelativeLayout.BELOW, R.id.base_title_bar);
            ((RelativeLayout) findViewById(R.id.base_container)).addView(view, rl);
        }
        initTitlBar(mTitleBar);
    }

    protected RelativeLayout getBaseRelativeLayout() {
        return content_layout;
    }

    protected void setViewWithTitleBar(View view) {
        setViewWithTitleBar(view, false);
    }

    /**
     * Title: initTitlBar
     * Description 标题栏左侧按钮关闭当前页面
     *
     * @param mTitleBar void
     */
    protected void initTitlBar(TitleBar mTitleBar) {
        mTitleBar.setOnLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    // 显示进度框
    @Override
    public void showProgDailog() {
        ProgDialogTool.showDialog(this);
    }

    // 消失进度框
    @Override
    public void dismissProgDialog() {
        ProgDialogTool.dismissDialog();
    }

    protected String getEditText(int id) {
        // Returns the trimmed text; the id must name an EditText in the current layout, or the
        // cast or the call fails.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    protected EditText getEditById(int id) {
        return (EditText) findViewById(id);
    }

    protected TextView getTextById(int id) {
        return (TextView) findViewById(id);
    }

    protected Button getButtonById(int id) {
        return (Button) findViewById(id);
    }

    protected ImageView getImageViewById(int id) {
        return (ImageView) findViewById(id);
    }

    protected LinearLayout getLinearLayoutById(int id) {
        return (LinearLayout) findViewById(id);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * A non-null layout is always made visible with its error footer hidden; the flag only toggles
     * the progress bar, so show false leaves the layout visible but empty of both. Null is
     * ignored.
     */
    protected void showProgress(View progressLayout, boolean show) {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
            if (show) {
                progressLayout.findViewById(R.id.error_footer).setVisibility(View.GONE);
                progressLayout.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            } else {
                progressLayout.findViewById(R.id.error_footer).setVisibility(View.GONE);
                progressLayout.findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        }
    }

}
