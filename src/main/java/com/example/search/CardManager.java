/*
 * Lets the user reorder the card entries passed in through the "list" extra. onCreate maps each
 * entry to a display title and binds titles and entries to a KeywordAdapter in a drag-enabled
 * swipe list with click, move and menu listeners. finish writes the entry list to the "card"
 * preferences as v1, v2, ... and returns it as a RESULT_OK extra. The same values list is given to
 * the adapter and read in finish, so finish saves whatever order that list holds at close.
 */
package com.example.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.example.search.adapter.KeywordAdapter;
import com.example.search.utils.AppUtils;
import com.example.search.view.ColorDividerDecoration;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;

/**
 * 仅对关键词作出操作
 */
public class CardManager extends AppCompatActivity{

    /*----------Other Fields----------*/

    Context context = this;

    /**
     * Filled from five string resources, so an entry's numeric index selects one of positions 0 to
     * 4.
     */
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Stays null until onCreate reads the intent, and finish reads it without a null check.
     */
    ArrayList<String> values;

    /**
     * Root View objects of the activity.
     */
    Toolbar toolbar;
    KeywordAdapter adapter;
    SwipeMenuRecyclerView recyclerView;

    /*----------Private Fields----------*/

    ArrayList<String> labels = new ArrayList<>();

    /**
     * The listeners are built at field initialization with a reference to this activity, before
     * onCreate has run.
     */
    private SwipeMenuItemClickListener menuClickListener = new PageListener(this);
    private OnItemMoveListener touchListener = new TouchListener(this);
    private SwipeItemClickListener itemListener = new ItemListener(this);

    /*----------Override----------*/

    @Override
    public void finish(){
        // 将此时的顺序记录入 preference
        Intent data = new Intent();
        // Keys start at v1, so three entries are written as v1, v2 and v3; keys past the current
        // size keep whatever was stored before.
        SharedPreferences mypreference = getSharedPreferences("card", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mypreference.edit();
        for(int i = 0; i < values.size(); i++){
            editor.putString("v" + (i + 1), values.get(i));
        }
        // commit writes synchronously, so the new order is stored before the result is handed
        // back.
        editor.commit();
        data.putStringArrayListExtra("list", values);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manager);

        // 设置标题来源
        if(titles.size() == 0) {
            titles.add(context.getResources().getString(R.string.card_title_0));
            titles.add(context.getResources().getString(R.string.card_title_1));
            titles.add(context.getResources().getString(R.string.card_title_2));
            titles.add(context.getResources().getString(R.string.card_title_3));
            titles.add(context.getResources().getString(R.string.card_title_4));
        }

        // 获得传来的 内容索引
        Intent intent = getIntent();
        // The intent must carry "list"; without it values is null and the loop below throws.
        values = intent.getStringArrayListExtra("list");

        // 构造新 list
        for(int i = 0; i < values.size(); i++){
            // Entries longer than one character are read as index|rest: "2|abc" splits into "2"
            // and "abc" and picks titles.get(2), while a single character such as "3" is parsed
            // directly.
            if(values.get(i).length() > 1){
                // 以 "|" 分隔，取第一段作为标题索引
                String[] temp = values.get(i).split("\\|");
                // A prefix that is not a number, or falls outside 0 to 4, throws here.
                labels.add(titles.get(Integer.parseInt(temp[0])));
            }else {
                labels.add(titles.get(Integer.parseInt(values.get(i))));
            }
        }

        // 状态栏着色
        AppUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.status_bar));

        // 暴露 View 对象
        recyclerView = findViewById(R.id.card_list);
        toolbar = findViewById(R.id.toolbar);

        // Unlike BaseActivity, this assumes the layout always has a toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 显示数据
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 添加分割线
        recyclerView.addItemDecoration(new ColorDividerDecoration(Color.parseColor("#e8e8e8")));
        // 监听拖拽，更新UI。
        recyclerView.setOnItemMoveListener(touchListener);
        recyclerView.setSwipeItemClickListener(itemListener);      // 点击事件。
        // A long press starts a drag, and the resulting moves are reported to touchListener.
        recyclerView.setLongPressDragEnabled(true);
        recyclerView.setSwipeMenuItemClickListener(menuClickListener);  // 菜单被点击。

        // labels and values are parallel here, with the same size and order.
        adapter = new KeywordAdapter(labels, values);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Stays true when home is handled, so the event is reported as consumed.
        boolean flag = true;

        // 统一处理返回键
        switch (item.getItemId()){
            case android.R.id.home:
                // 返回监听
                onBackPressed();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }
}
