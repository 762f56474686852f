/*
 * Lists every launcher app on the device with its name, install date and system-or-user type. The
 * user can sort the list and uninstall apps from it. onCreate builds the views and fills
 * mAppsListItem synchronously from PackageManager, also posting each item to a background
 * HandlerThread. It then attaches the adapter and starts a second worker thread. After the data
 * exists it wires a package-removal receiver plus the uninstall button, item toggle and sort menu
 * listeners, and posts a charging task 200 ms later. onDestroy unregisters the receiver and stops
 * the HandlerThread.
 */
package com.welrovan.sidebar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.analytics.agent.AnalyticsAgent;
import com.calvetec.model.AppListItem;
import com.welrovan.sidebar.utils.ViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("NewApi")
public class CleanerActivity extends AppCompatActivity {

    private ListView mListView;
    public AppListAdapter mInstallAdapter;
    private Button mUninstallButton;
    private Toolbar mToolBar;
    private PackageRemovedReceiver mUninstallReceiver;
    /**
     * Same action string as Intent.ACTION_PACKAGE_REMOVED.
     */
    public static final String ACTION_UNINSTALL = "android.intent.action.PACKAGE_REMOVED";

    public static final int INSTALL = 1;
    private PackageManager pm;
    private HandlerThread mLoadDataThread;
    private Handler mLoadDataHandler;
    ArrayList<AppListItem> mAppsListItem = new ArrayList<AppListItem>();
    Lock lock = new ReentrantLock();
    private Thread start;
    static int index = 0;
    int count = 0;
    Handler mHandler = new Handler();
    /**
     * Created on the main thread, so AdapterNotifyCallback handles each message there.
     */
    Handler myHandler = new Handler(new AdapterNotifyCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData needs mListView from initView, and initListener attaches to the
        // views and data both create.
        initView();
        initData();
        initListener();
        // ChargingInitTask runs on the main thread 200 ms after creation.
        mHandler.postDelayed(new ChargingInitTask(CleanerActivity.this), 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    private void initData() {
        pm = getPackageManager();
        // The load thread has to exist before getAllApps, because getAllApps sends each app to
        // mLoadDataHandler.
        initLoadDataThread();
        getAllApps();
        mInstallAdapter = new AppListAdapter(CleanerActivity.this);
        mListView.setAdapter(mInstallAdapter);
        LoadData();
    }

    /**
     * Replaces the list reference instead of copying into it, then refreshes the adapter or
     * creates it if missing.
     */
    public void setData(ArrayList<AppListItem> data, boolean bAll) {
        mAppsListItem = data;
        if (mInstallAdapter != null) {
            mInstallAdapter.notifyDataSetChanged();
        } else {
            mInstallAdapter = new AppListAdapter(CleanerActivity.this);
            mListView.setAdapter(mInstallAdapter);
        }
    }

    private void initListener() {
        mUninstallButton.setOnClickListener(new UninstallClickListener(CleanerActivity.this));
        mListView.setOnItemClickListener(new ItemToggleListener(CleanerActivity.this));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        // Registered once; onDestroy unregisters it and clears the field.
        if (mUninstallReceiver == null) {
            mUninstallReceiver = new PackageRemovedReceiver(this);
            registerReceiver(mUninstallReceiver, filter);
        }

        mToolBar.setOnMenuItemClickListener(new SortMenuListener(this));
    }

    private void initLoadDataThread() {
        mLoadDataThread = new HandlerThread("LoadDataThread");
        mLoadDataThread.start();//开启线程
        // Bound to the new thread's looper, so its messages run off the main thread.
        mLoadDataHandler = new AppLoadHandler(CleanerActivity.this, mLoadDataThread.getLooper());
    }

    private void initView() {
        setContentView(R.layout.activity_cleaner);
        mListView = findViewById(android.R.id.list);
        mUninstallButton = findViewById(R.id.uninstall_button);
        mToolBar = findViewById(R.id.cleaner_toolbar);
        ViewUtils.setStatusBarColor(this, Color.parseColor("#00a8ff"));
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void LoadData() {
        // A separate worker thread named "search_thread" runs LoadDataRunnable alongside the
        // HandlerThread.
        start = new Thread(new LoadDataRunnable(this),"search_thread");
        start.start() ;
    }


    public void getAllApps(){
        // Both lists are emptied before refilling, so a repeated call does not duplicate entries.
        if(mAppsListItem.size()>0){
            mAppsListItem.clear();
        }
        if(packages==null){
            packages = new ArrayList<ApplicationInfo>();
        }else{
            packages.clear();
        }

        PackageManager pm = this.getPackageManager();
        Intent intent=new Intent(Intent.ACTION_MAIN,null); //根据Action,category过滤intent
        intent.addCategory(Intent.CATEGORY_LAUNCHER) ;
        // Returns one ResolveInfo per launcher activity. A package with several launcher
        // activities therefore yields several items and several identical entries in packages.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES); //获取所有符合这个intent的应用程序
        //开始循环遍历安装包，查询程序。
        for(ResolveInfo ri:list){
            try {
                AppListItem app = new AppListItem();
                app.packageName = ri.activityInfo.packageName;
                // A package removed between the query and this lookup throws
                // NameNotFoundException, which skips only that entry.
                ApplicationInfo aInfo  = pm.getApplicationInfo(app.packageName, 0);
                PackageInfo aPkgInfo = pm.getPackageInfo(app.packageName, 0);
                long installDate = aPkgInfo.firstInstallTime;//获取第一次安装日期
                app.resolveInfo = ri;
                app.appName = app.resolveInfo.loadLabel(getPackageManager()).toString();
                app.installDate = new Date(installDate);

                // appType is 0 when FLAG_SYSTEM is set and 1 otherwise; for example, flags 0x1
                // give 0.
                if((aInfo.flags &  ApplicationInfo.FLAG_SYSTEM)>0)
                    app.appType = 0;
                else
                    app.appType =1;
                mAppsListItem.add(app);
                packages.add(aInfo) ;
                // Each item also goes to the load thread as the message obj while the list is
                // still being filled.
                Message msg = mLoadDataHandler.obtainMessage();
                msg.obj = app;
                mLoadDataHandler.sendMessage(msg);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Name order is applied before initData creates the adapter, so the first display is
        // sorted by name.
        sortByName(mAppsListItem);
    }

    List<ApplicationInfo> packages = null;

    /**
     * The parameter shadows the field. One size query is started per package, each with an
     * observer that receives the whole list.
     */
    public void getAllAppsNoSystem(List<ApplicationInfo> packages){

        // Looked up by reflection because getPackageSizeInfo is not in the public PackageManager
        // API. If no such method exists, nothing is queried.
        Method mt = getMethod("getPackageSizeInfo");
        if (mt == null) return;
        for(int i=0 ; i<packages.size() ; i++){
            ApplicationInfo info = packages.get(i);

            try {
                mt.invoke(pm, info.packageName,new StatsObserver(CleanerActivity.this, packages));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }
    //反射 通过methodname 拿到Method 对象
    @SuppressWarnings({ "rawtypes" })
    private Method getMethod(String methodName) {
        Method mtd=null;
        // Searches the public methods of the runtime PackageManager class, inherited ones
        // included, by name only. With overloads, the first one getMethods returns wins, and Java
        // does not specify that order.
        Class className = pm.getClass() ;
        Method[] methods  = className.getMethods();
        int methodlen = methods.length;
        for(int i=0;i<methodlen;i++){
            mtd = methods[i] ;
            if(mtd.getName().equals(methodName)){
                return mtd;
            }
        }
        return null;
    }
    /**
     * Each sort method reorders the given list in place with a comparator that holds this
     * activity.
     */
    public void sortByCodeSize(ArrayList<AppListItem> data){
        CodeSizeComparator c5 = new CodeSizeComparator(this);
        Collections.sort(data, c5);
    }

    public void sortByName(ArrayList<AppListItem> data){
        NameComparator c = new NameComparator(this);
        Collections.sort(data, c);
    }

    public void sortByInstallDate(ArrayList<AppListItem> data){
        DescendingComparator c2 = new DescendingComparator(this);
        Collections.sort(data, c2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cleaner_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUninstallReceiver != null) {
            try {
                unregisterReceiver(mUninstallReceiver);
                mUninstallReceiver = null;
            } catch (Exception e) {
                // ignore
            }
        }
        if (mLoadDataThread != null) {
            try {
                // Quitting the looper ends the thread; messages still queued are discarded.
                mLoadDataThread.quit();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public void uninstallAPK(String appname) {
        // For example "a.b" becomes package:a.b. ACTION_DELETE then asks the system to show its
        // uninstall confirmation for that package.
        Uri packageURI = Uri.parse("package:"+appname);
        Intent intent = new Intent(Intent.ACTION_DELETE,packageURI);
        startActivity(intent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Home is the up arrow enabled in initView, and it acts like the back key.
            case android.R.id.home:
                this.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
