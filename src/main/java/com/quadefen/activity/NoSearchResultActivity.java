/*
 * Shows a two-column staggered grid of recommended items when a search finds nothing. onCreate has
 * to run its steps in order: views are bound first, then the extras are read, because getMIntent
 * writes the "hint" extra into tv_search and keeps "key_result" in result. Next, init parses that
 * JSON array into mLinks, the list that backs the adapter. Tapping an item opens
 * SokingDetailsActivity with that item; both the top-left icon and the back key close the screen
 * with result code 37.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.adapter.MyRecommendAdapter;
import com.quadefen.common.SokingApi;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.recyclerviewutil.DividerGridItemDecoration;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索无结果跳转页面
 */
public class NoSearchResultActivity extends BaseActivity {

    public StaggeredGridLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    private TextView tv_search;
    private ImageView search_natigagion_image_icon;
    private SokingApi mApi;
    private MyRecommendAdapter mAdapter;
    private List<RowsEntity> mLinks;
    /**
     * Only assigned here, and sent to the details screen as the "type" extra.
     */
    private int type = 2;
    private BearUtil mUtil;
    private String result;//所有数据推荐内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_search_result_main);
        findByID();
        // Must follow findByID, since it sets text on tv_search, and precede init, which reads
        // result.
        getMIntent(getIntent());
        init();
        initListener();
    }

    @Override
    public void findByID() {
        super.findByID();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_no_search_data);
        tv_search = (TextView) findViewById(R.id.tv_search);
        search_natigagion_image_icon = (ImageView) findViewById(R.id.search_natigagion_image_icon);
    }

    @Override
    public void init() {
        super.init();
        mApi = new SokingApi();
        mLinks = new ArrayList<>();
        mUtil = new BearUtil(this);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Parsing is skipped when Util.isEmpty rejects result for the given "null" argument.
        // parseArray may return null, so items are only added when a list comes back; for example,
        // a two-object array yields two grid cells.
        if(!Util.isEmpty(result,"null")){
            List<RowsEntity> entities = JSONObject.parseArray(result, RowsEntity.class);
            if(entities != null){
                mLinks.addAll(entities);
            }
        }
        // The first two entries of getPhoneDpi are handed to the adapter as its two size
        // arguments.
        int[] dpi = mUtil.getPhoneDpi();
        if(mLinks !=null)
        {
            mAdapter = new MyRecommendAdapter(NoSearchResultActivity.this, mLinks, dpi[0],dpi[1]);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addItemDecoration(new DividerGridItemDecoration(NoSearchResultActivity.this));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter.setOnItemClickLitener(new MyRecommendAdapter.OnItemClickLitener()
            {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // RowsEntity goes in as a Parcelable, and "position" records where in mLinks
                    // it came from.
                    bundle.putParcelable("topic_Info",mLinks.get(position));
                    bundle.putInt("type",type);
                    bundle.putInt("moduleType",2);
                    Intent intent = new Intent(NoSearchResultActivity.this, SokingDetailsActivity.class);
                    intent.putExtras(bundle);
                    // Request code 7 identifies the details screen's result for this activity.
                    startActivityForResult(intent, 7);
                    AnimUtil.anim_start(NoSearchResultActivity.this);
                }
                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        search_natigagion_image_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_natigagion_image_icon://左上角图标按钮
                // Uses the same result code 37 as the back key, so the caller cannot tell these
                // two exits apart.
                setResult(37);
                finish();
                AnimUtil.anim_finish(NoSearchResultActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * 取到传过来的值
     */
    private void getMIntent(Intent intent){
        if (intent != null) {
            String search_result = intent.getStringExtra("hint");
            result = intent.getStringExtra("key_result");
            // The hint shown here is the text that was searched for, as passed by the caller.
            tv_search.setText("" + search_result);
        }
    }

    /**
     * 特殊的Success需重写
     * @param requestCode
     * @param position
     * @param responseInfo
     */
    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        // Only delegates; kept as the place to handle special responses.
        super.successData(requestCode, position, responseInfo);
    }

    /**
     * 监听手机返回键
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // After finishing, the event is still passed to super.onKeyDown.
        if (keyCode ==  KeyEvent.KEYCODE_BACK) {
            setResult(37);
            finish();
            AnimUtil.anim_finish(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
