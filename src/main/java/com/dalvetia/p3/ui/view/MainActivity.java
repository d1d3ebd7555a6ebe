/*
 * Hosts the main screen, where a three-tab bar swaps fragments in one container and a left sliding
 * menu can be dragged open only on the first tab. Fragments are created lazily, added once with
 * their class simple name as the tag, and afterwards only hidden and shown. Because of that tag,
 * getFragment and the restore loop in onCreate can find them. After the first tab is shown,
 * onCreate requests the server config, which is stored in the database once. It also requests
 * pending device shares, and each one appears as an accept-or-refuse dialog. Pressing back twice
 * within two seconds closes all activities.
 */
package com.dalvetia.p3.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.base.BaseFragment;
import com.dalvetia.p3.bean.ConfigBean;
import com.dalvetia.p3.bean.ShareConfirmBean;
import com.dalvetia.p3.errlog.ActivitysManager;
import com.dalvetia.p3.net.callback.ArrCallBack;
import com.dalvetia.p3.net.callback.ObjCallBack;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.persist.DBUtils;
import com.dalvetia.p3.tool.AppInfoTool;
import com.dalvetia.p3.tool.DialogCreater;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.tool.ProgDialogTool;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.ui.interfaces.IMainView;
import com.dalvetia.p3.ui.wedget.TabBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements TabBar.onTabClickListener, IMainView{

    private static final String TAG = MainActivity.class.getSimpleName();

    private TabBar tabBar;
    /**
     * Number of tabs, used by the fragments array and the restore loop; createFragment handles
     * indexes 0 to 2.
     */
    private final int TAB_COUNT = 3;
    private BaseFragment[] fragments;

    private final int NO_SELECT = -1;
    private final int FIRSAT_PAGE = 0;

    /**
     * Index of the visible tab, or NO_SELECT before the first showFragment, which then has nothing
     * to hide.
     */
    private int curIndex = NO_SELECT;
    SlidingMenu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The progress dialog shown here is dismissed at the start of showFragment.
        ProgDialogTool.showDialog(getContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // The menu must exist before the first tab is shown, because showFragment calls
        // allowDrawer or disallowDrawer on it.
        initMenu();

        tabBar = (TabBar) findViewById(R.id.main_tab_bar);
        fragments = new BaseFragment[TAB_COUNT];
        // recreated: the restored tabs are kept, hidden until their tab is shown
        for (int i = 0; savedInstanceState != null && i < TAB_COUNT; i++) {
            // A throwaway instance of each tab type is built only to get its class name, which is
            // the tag it was added under.
            fragments[i] = (BaseFragment) getSupportFragmentManager().findFragmentByTag(createFragment(i).getClass().getSimpleName());
            if (fragments[i] != null) getSupportFragmentManager().beginTransaction().hide(fragments[i]).commit();
        }

        tabBar.setOnTabClickListener(this);
        tabBar.performTabClick(FIRSAT_PAGE);

        // Both requests are asynchronous; their callbacks act on this activity later.
        getConfig();
        getShareList();
    }

    /**
     * Starts MainActivity the same way intentToMe does.
     */
    public static void bindDeviceToMe(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }


    public void disallowDrawer() {

        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    public void allowDrawer() {
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }

    public void toggleDrawer() {
        menu.toggle();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onTabClick(int index) {
        showFragment(index);
    }

    @Override
    public void showFragment(int index) {
        ProgDialogTool.dismissDialog();
        // Only tabs that were never shown or restored are created here, so each tab keeps a single
        // instance.
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding the old tab and showing the new one share one transaction; re-clicking the
        // current tab hides and then shows the same fragment, leaving it visible.
        if (curIndex != NO_SELECT) {
            transaction.hide(fragments[curIndex]);
        }

        if (!fragments[index].isAdded()) {
            // The class simple name is the tag that getFragment and the restore loop in onCreate
            // look up.
            transaction.add(R.id.main_fragment_container_linear, fragments[index], fragments[index].getClass().getSimpleName());
        }
        transaction.show(fragments[index]).commit();

        curIndex = index;
        // the drawer can only be opened on the first tab
        if (curIndex != FIRSAT_PAGE) {
            disallowDrawer();
        } else {
            allowDrawer();
        }
    }

    @Override
    public BaseFragment createFragment(int index) {
        // Indexes outside 0 to 2 yield null.
        BaseFragment fragment = null;
        switch (index) {
            case 0:
                fragment = new DeviceFragment();
                break;
            case 1:
                fragment = new MessageFragment();
                break;
            case 2:
                fragment = new MeFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCurIndex() {
        return curIndex;
    }


    @Override
    public void initMenu() {
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);// 菜单在左侧
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.margin_left_m);
        menu.setBehindOffsetRes(R.dimen.margin_top_dialog);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        menu.setMenu(R.layout.leftmenu);
    }


    @SuppressWarnings("unchecked")
    @Override
    public <T> T getFragment(Class<T> clazz) {
        // Looks a fragment up by its class simple name; findFragmentByTag returns null when no
        // fragment carries that tag.
        return (T) getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
    }

    public static void intentToMe(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to this running activity reloads the left menu fragment's data
        // instead of rebuilding the screen.
        getFragment(LeftMenuFragment.class).loadData();
    }


    @Override
    public void getConfig() {

        ApiImpl.getInstance().config(TAG, null, new ObjCallBack<ConfigBean>() {
            @Override
            public void onDataSuc(ConfigBean t) {
                AppInfoTool appInfoTool = new AppInfoTool(MainActivity.this);
                LogTool.d(TAG, t.getSensors()+"");
                LogTool.d(TAG, toString());
                // The AppInfoTool flag means the sensor and color tables are filled only once;
                // later config responses are just logged.
                if (!appInfoTool.getConfigSaved()) {
                    // Both tables are cleared before the lists are saved, so no rows are stored
                    // twice.
                    DBUtils.clearDao(TAG, ConfigBean.Sensor.class);
                    DBUtils.clearDao(TAG, ConfigBean.Color.class);
                    DBUtils.saveListToDB(TAG, t.getSensors(), ConfigBean.Sensor.class);
                    DBUtils.saveListToDB(TAG, t.getColors(), ConfigBean.Color.class);
                    appInfoTool.setConfigSaved(true);
                }
            }
        });
    }

    public void getShareList() {
        ApiImpl.getInstance().SharedConfirmList(TAG, null, new ArrCallBack<ShareConfirmBean>() {
            @Override
            public void onDataSuc(List<ShareConfirmBean> list) {
                for (final ShareConfirmBean bean : list) {
                    // A one-element array lets the click listener, which is created before the
                    // dialog exists, reach the dialog it belongs to.
                    final Dialog[] dialog = new Dialog[1];
                    dialog[0] = DialogCreater.getInstance().shareToYouWindow(MainActivity.this, bean.getNickname(),
                            bean, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Operation sent to the server: 1 for accept, 2 for refuse,
                                    // and 0 for any other clicked view.
                                    int operation = 0;
                                    switch (v.getId()) {
                                        case R.id.sharetoyou_accept_btn:
                                            operation = 1;
                                            break;
                                        case R.id.sharetoyou_refuse_btn:
                                            operation = 2;
                                            break;
                                    }
                                    handleShare(bean.getDeviceId(), bean.getUserId(), operation, dialog[0]);
                                }
                            });
                    dialog[0].show();
                }
            }
        });
    }

    public void handleShare(final String deviceId, final String userId, final int operation, final Dialog dialog) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("userId", userId);
        map.put("operation", operation + "");
        ApiImpl.getInstance().SharedConfirm(TAG, map, new SimpleCallBack() {
            @Override
            public void onDataSuc(String data) {
                // Only an accept shows the toast and refreshes the left menu; any successful
                // response dismisses the dialog.
                if (operation == 1) {
                    ToastTool.showToast(R.string.access_share_device_suc);
                    getFragment(LeftMenuFragment.class).lodRefrsh();
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and returns false; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    public void exit() {
        // A second press within 2000 ms exits. For example, presses at 10000 and 11500 finish all
        // activities, while presses at 10000 and 12500 show the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastTool.showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            ActivitysManager.getInstance().finishAllActivity();
        }
    }
}
