/*
 * Base for the app's fragments: it builds a view wrapped in the shared fragment frame with a title
 * bar, implements IBaseView against the host activity, and logs each lifecycle callback under the
 * fragment's tag. inflateWithTitlBar returns the whole frame, which is the view onCreateView
 * should hand back, and getBaseRelativeLayout exposes its content container afterwards.
 */
package com.dalvetia.p3.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.dalvetia.p3.R;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.tool.ProgDialogTool;
import com.dalvetia.p3.ui.interfaces.IBaseView;
import com.dalvetia.p3.ui.wedget.TitleBar;

public class BaseFragment extends Fragment implements OnClickListener, IBaseView {

    protected TitleBar mTitleBar;
    private RelativeLayout content_layout;

    /**
     * Title: inflateWithTitlBar
     * Description 给子类布局添加titleBar和父类布局
     */

    protected View inflateWithTitlBar(LayoutInflater inflater,int layoutId) {
        return inflateWithTitlBar(inflater, layoutId, false);
    }

    protected View inflateWithTitlBar(LayoutInflater inflater,int layoutId, boolean isfloat) {
        // The frame is inflated with no parent, so layout params on its root are dropped; whoever
        // hosts the returned view attaches it.
        View supView = inflater.inflate(R.layout.fragment_base, null);
        content_layout = (RelativeLayout) supView.findViewById(R.id.base_fragment_container);
        mTitleBar = (TitleBar) supView.findViewById(R.id.base_title_bar);
        View childView = inflater.inflate(layoutId, content_layout,false);
        LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Floating content sits at index 0 beneath a transparent title bar; otherwise it is placed
        // below a title bar with the title colour, which is only possible because both are
        // siblings in the same container.
        if (isfloat) {
            mTitleBar.setTBBackgroud(android.R.color.transparent);
            content_layout.addView(childView, 0, rl);
        } else {
            mTitleBar.setTBBackgroud(R.color.title_back);
            rl.addRule(RelativeLayout.BELOW, R.id.base_title_bar);
            content_layout.addView(childView,rl);
        }
        // The left button is hidden and, unlike the activity frame, no click listener is attached
        // to it here.
        mTitleBar.setLeftVisible(false);
        return supView;
    }

    protected RelativeLayout getBaseRelativeLayout(){
    	return content_layout;
    }

    /**
     * Title: setTitlebarAttr
     * Description 配置titlebar的属性
     */
    public void setTitlebarAttr() {

    }

    /**
     * Title: renderView
     * Description 绑定控件
     */
    public void renderView() {

    }

    /**
     * Title: renderData
     * Description 初始化数据
     */

    public void renderData() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showProgDailog() {
        // The host activity is the dialog context, so the fragment must be attached when this
        // runs.
        ProgDialogTool.showDialog(this.getActivity());
    }

    @Override
    public void dismissProgDialog() {
        ProgDialogTool.dismissDialog();
    }

    @Override
    public void finish() {
        // Closes the whole host activity, not just this fragment; requires the fragment to be
        // attached.
        this.getActivity().finish();
    }

    @Override
    public Context getContext() {
        return this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogTool.d(getTag(), "onCreateView()");
        // Logs and then defers to Fragment, which supplies no view unless a subclass overrides
        // this method.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogTool.d(getTag(), "onActivityCreated()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTool.d(getTag(), "onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTool.d(getTag(), "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogTool.d(getTag(), "onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogTool.d(getTag(), "onDetach()");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogTool.d(getTag(), "onHiddenChanged()");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogTool.d(getTag(), "onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the other callbacks, the tag is also written into the message text.
        LogTool.d(getTag(), "onResume():tag" + getTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogTool.d(getTag(), "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogTool.d(getTag(), "onStop()");
    }
}
