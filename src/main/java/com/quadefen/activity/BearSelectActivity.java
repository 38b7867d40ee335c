/*
 * Lets the user pick up to nine links from a paged grid and submit their ids in one request. The
 * grid shows either the default list or the rows for a tapped label keyword. Responses come back
 * through successData, keyed by request code. Code 49 loads a first page and at once asks for the
 * next page with code 50. Code 50 pages are appended or held in mapLink until a load-more pull
 * drains them through loadLink, and code 29 is the add request. When 49 or 50 fails, ArticleCache
 * reads stored rows and delivers them to mHandler as message 54. keyword decides which page
 * counter and which mapLink/mapIsNull keys every step uses.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.adapter.BearSelectAdapter;
import com.quadefen.adapter.QuadeFenLabelAdapter;
import com.quadefen.adapter.LabelAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.bean.Label;
import com.quadefen.bean.eventbus.MessageBean;
import com.quadefen.biz.ArticleCache;
import com.quadefen.common.SearchAPI;
import com.quadefen.db.article.ArticleDB;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.recyclerviewutil.DividerItemDecoration;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.MyPullRefresh;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择链接：按标签关键字或默认列表分页加载，最多选择9个后批量添加
 */
public class BearSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private final String TAG = BearSelectActivity.class.getSimpleName();
    private GridView mGridView;
    private RecyclerView mRecycler;
    private BearSelectAdapter mAdapter;
    private QuadeFenLabelAdapter mQuadeFenAdapter;
    private RelativeLayout quadefen_search_label_rl;
    private TextView quadefen_search_label_text;
    private TextView tv_hint_add;
    private LinearLayout ll_add_done;
    private TextView tv_add_done;
    private BGARefreshLayout bgaRefreshLayout;
    private MyPullRefresh bgaNormalRefreshViewHolder;
    private LinearLayout ll_go_back;
    private List<Label> labels;
    private String time = "";
    private String keyword = "";
    private SearchAPI mApi;
    /**
     * Row list handed to BearSelectAdapter when the adapter is built; the code only changes it in
     * place and then calls notifyDataSetChanged, so the grid keeps showing this list.
     */
    private List<RowsEntity> mLinks;
    /**
     * Holds the default-list rows while a label search is shown, so clearing the label can put
     * them back into mLinks.
     */
    private List<RowsEntity> mBearLink;
    /**
     * Selected rows keyed by their id plus "", capped at 9 entries by onItemClick; its values are
     * what ll_add_done submits.
     */
    private Map<String, RowsEntity> mLinkMap = new HashMap<String, RowsEntity>();
    private ArticleApi articleApi;
    /**
     * Per-mode no-more-pages flag ("isNull" or "searchIsNull"), set to "1" when a page comes back
     * with fewer than 18 rows.
     */
    private Map<String, String> mapIsNull = new HashMap<String, String>();
    /**
     * Per-mode buffer ("linkList" or "searchList") of code-50 rows that arrived while no load-more
     * was waiting; loadLink drains it.
     */
    private Map<String, List<RowsEntity>> mapLink = new HashMap<String, List<RowsEntity>>();
    /**
     * Last page loaded for the label search; currentPage below plays the same role for the default
     * list.
     */
    private int page = 0;
    private int currentPage = 0;
    private ArticleDB db;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mSearchLayoutManager;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 54:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // arg1 of 2 is treated as a load-more result and appended; any other value
                        // fills the grid only when it is empty, so cached rows never replace rows
                        // already shown.
                        if (msg.arg1 == 2) {
                            loadData(bundle, 2);
                        } else if (mLinks == null || mLinks.size() <= 0) {
                            loadData(bundle, 1);
                        }
                    }
                    break;

                default:
                    break;
            }

        }

        // Status 1 clears mLinks before appending and status 2 only appends; a null or empty list
        // changes nothing, counters included.
        private void loadData(Bundle bundle, int status) {
            List<RowsEntity> entities = bundle.getParcelableArrayList("bear_list");
            if (entities != null && entities.size() > 0) {
                if (status == 1) {
                    mLinks.clear();
                }
                // The page counter of the list being shown is advanced here. A label's first page
                // was already counted when the label was tapped.
                if (Util.isEmpty(keyword, "null")) {
                    currentPage++;
                } else if (status == 2) {
                    page++;
                }
                mLinks.addAll(entities);
                mAdapter.notifyDataSetChanged();
                // Emptying the bundle's list after addAll leaves the rows already added to mLinks
                // in place.
                entities.clear();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bear_select_home);
        // findByID must run before the others. initListener needs mQuadeFenAdapter, which init
        // creates.
        findByID();
        initRefreshingView();
        init();
        initListener();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void findByID() {
        super.findByID();
        mGridView = (GridView) findViewById(R.id.beargridview);
        mRecycler = (RecyclerView) findViewById(R.id.quadefen_label_listview);
        quadefen_search_label_rl = (RelativeLayout) findViewById(R.id.quadefen_search_label_rl);
        quadefen_search_label_text = (TextView) findViewById(R.id.quadefen_search_label_text);
        tv_hint_add = (TextView) findViewById(R.id.tv_hint_add);
        ll_add_done = (LinearLayout) findViewById(R.id.ll_add_done);
        ll_go_back = (LinearLayout) findViewById(R.id.ll_go_back);
        tv_add_done = (TextView) findViewById(R.id.tv_add_done);
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_view_rl);

    }

    @Override
    public void initListener() {
        super.initListener();
        quadefen_search_label_rl.setOnClickListener(this);
        quadefen_search_label_text.setOnClickListener(this);
        ll_add_done.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
        ll_go_back.setOnClickListener(this);
        // Label taps start a keyword search; position indexes labels, so it depends on the order
        // initLabel builds.
        mQuadeFenAdapter.setOnItemClickLitener(new LabelAdapter.OnItemClickLitener() {

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                tv_hint_add.setText("");
                quadefen_search_label_rl.setVisibility(View.VISIBLE);
                quadefen_search_label_text.setText(labels.get(position).getTagName());
                // Tapping the label that is already active does nothing, so no duplicate
                // first-page request is sent.
                if (!keyword.equals(labels.get(position).getTagName())) {
                    time = "";
                    // The default list is saved only when leaving it; switching from one label to
                    // another keeps the saved default rows instead of overwriting them with label
                    // rows.
                    if (Util.isEmpty(keyword)) {
                        mBearLink.addAll(mLinks);
                    }
                    mLinks.clear();
                    mAdapter.notifyDataSetChanged();
                    keyword = labels.get(position).getTagName();
                    page = 1;
                    // Requests page 1 of the label with code 49, so the first-page handling in
                    // successData resets buffers and selection.
                    articleApi.bearSearch(keyword, page + "", 49, BearSelectActivity.this, null, null);
                }

            }
        });

    }

    @Override
    public void init() {
        super.init();
        db=new ArticleDB(this);
        mBearLink = new ArrayList<RowsEntity>();
        mLinks = new ArrayList<RowsEntity>();
        mApi = new SearchAPI();
        articleApi = new ArticleApi();
        // labels must be filled before QuadeFenLabelAdapter is created. Their order is what label
        // click positions index into.
        initLabel();
        mLayoutManager = new LinearLayoutManager(this);
        mSearchLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSearchLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
        mRecycler.setLayoutManager(mLayoutManager);
        mAdapter = new BearSelectAdapter(BearSelectActivity.this, mLinks);
        mGridView.setAdapter(mAdapter);
        mQuadeFenAdapter = new QuadeFenLabelAdapter(this, labels);
        mRecycler.setAdapter(mQuadeFenAdapter);
        // Initial first-page request for the default list, with an empty keyword and an empty page
        // value, under code 49.
        articleApi.bearSearch("", "", 49, BearSelectActivity.this, null, null);

    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        super.successData(requestCode, position, responseInfo);

        // Code 49 is a first page, sent from onCreate, a label tap or a pull-to-refresh.
        if (requestCode == 49) {
            Article article = JSONObject.parseObject(responseInfo.result, Article.class);
            if (article.getRes() == 1) {
                bgaRefreshLayout.endRefreshing(0, "刷新成功");
                // An active label with no rows opens NoSearchResultActivity with the label text
                // and the response's "list" field; its result under code 37 brings back the
                // default list in onActivityResult.
                if (!Util.isEmpty(keyword) && (article.getPageListVo() == null || Util.isEmpty(article.getPageListVo().getRows()))) {
                    String s = "";
                    if (!Util.isEmpty(quadefen_search_label_text.getText().toString().replace(" ", ""))) {
                        s = quadefen_search_label_text.getText().toString().replace(" ", "");
                    } else {
                        s = quadefen_search_label_text.getText().toString().replace(" ", "");
                    }
                    JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                    Intent intent = new Intent(this, NoSearchResultActivity.class);
                    intent.putExtra("hint", s);
                    intent.putExtra("key_result", jsonObject.getString("list"));
                    startActivityForResult(intent, 37);
                    AnimUtil.anim_start(this);
                } else if (article.getPageListVo() != null) {
                    // The counter for the current mode is set to the server's currPage and the
                    // following page is prefetched; for example, currPage 1 stores 1 and requests
                    // page "2" with code 50.
                    int cutPage = 0;
                    if (!Util.isEmpty(keyword, "null")) {
                        page = article.getPageListVo().getCurrPage();
                        cutPage = page;
                    } else {
                        currentPage = article.getPageListVo().getCurrPage();
                        cutPage = currentPage;
                    }
                    // A new first page drops buffered pages and no-more flags, and clears the
                    // selection.
                    mapLink.clear();
                    mapIsNull.clear();
                    mLinks.clear();
                    if(mLinkMap!=null){
                        // Rows are unchecked before the map is cleared, so selected rows still
                        // held elsewhere, such as in mBearLink, no longer show as checked.
                        for (RowsEntity row : mLinkMap.values()) {
                            row.setIsCheck(0);
                        }
                        mLinkMap.clear();
                    }
                    mLinks.addAll(article.getPageListVo().getRows());
                    articleApi.bearSearch(keyword, (cutPage + 1) + "", 50, BearSelectActivity.this, null, null);
                    mAdapter.notifyDataSetChanged();
                    // Stores the page in the local database; requestFailure reads from that store.
                    ArticleCache.quadeFenSave(this, article.getPageListVo().getRows(),db);
                }

            } else {
                bgaRefreshLayout.endRefreshing(1, "刷新失败");
            }
        }else if (requestCode == 50) {
            Article article = JSONObject.parseObject(responseInfo.result, Article.class);
            if (article.getRes() == 1) {
                String listKey = "";
                String isNullKey = "";
                // Picks the same buffer and flag keys as loadLink, so pages for a label and for
                // the default list never mix.
                if (!Util.isEmpty(keyword, "null")) {
                    listKey = "searchList";
                    isNullKey = "searchIsNull";
                } else {
                    listKey = "linkList";
                    isNullKey = "isNull";
                }
                // Rows are saved to the cache even when loadMoreLinkBiz drops them as an older
                // page.
                loadMoreLinkBiz(article, listKey, isNullKey, bgaRefreshLayout);
                ArticleCache.quadeFenSave(this, article.getPageListVo().getRows(),db);

            }
        } else if (requestCode == 29) {
            ResultVo res = JSONObject.parseObject(responseInfo.result, ResultVo.class);
            if (res.getRes() == 1) {
                //添加新链接成功，发出刷新信息
                MessageBean bean=new MessageBean();
                bean.setIsMessageType(1);
                bean.setChange(true);
                bean.setUpdateModule("1,2");
                EventBus.getDefault().post(bean);

                // Re-enables the done button that ll_add_done disabled while the request was
                // pending.
                tv_add_done.setTextColor(getResources().getColor(R.color.s11));
                tv_add_done.setEnabled(true);
                ll_add_done.setEnabled(true);
                Intent intent = new Intent();
                intent.putExtra("code", "29");
                setResult(29, intent);
                finish();
            } else {
                tv_add_done.setTextColor(getResources().getColor(R.color.s11));
                tv_add_done.setEnabled(true);
                ll_add_done.setEnabled(true);
                String msg = "";
                // The failure text comes from msg, then from resDesc, and falls back to a fixed
                // hint when both are empty.
                if (Util.isEmpty(res.getMsg(), "null")) {
                    msg = res.getResDesc();
                } else {
                    msg = res.getMsg();
                }
                if (!Util.isEmpty(msg, "null")) {
                    Util.showHintDialog(this, msg);
                } else {
                    Util.showHintDialog(this, "添加失败");
                }
            }

        }
    }

    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable error) {
        super.requestFailure(requestCode, position, msg, error);
        Log.e(TAG, "[requestFailure] requestCode:" + requestCode +" msg:" +msg);
        // A failed page request falls back to the cache with a status: 2 while loading more, 0
        // when the refresh layout is idle (as for the first request from init), and 1 after ending
        // a running pull-to-refresh.
        if (requestCode == 49 || requestCode == 50) {
            String updateTime="";
            String six_id="";
            int status=1;
            if (bgaRefreshLayout.mIsLoadingMore) {
                bgaRefreshLayout.endLoadingMore();
                status=2;
            } else {
                if(bgaRefreshLayout.mCurrentRefreshStatus == BGARefreshLayout.RefreshStatus.IDLE){
                    status=0;
                }else{
                    bgaRefreshLayout.endRefreshing(1, "刷新失败");
                    status=1;
                }
            }
            // Only a load-more passes the id and createTime of the last shown row to quadeFenRead;
            // the other statuses pass empty strings.
            if (mLinks != null && mLinks.size() > 0 &&status==2) {
                six_id=mLinks.get(mLinks.size()-1).getId();
                updateTime = mLinks.get(mLinks.size()-1).getCreateTime();
            }
            // 网络失败时读取本地缓存
            ArticleCache.quadeFenRead(BearSelectActivity.this, keyword, updateTime, six_id, mHandler,db,status);
        } else if (requestCode == 29) {
            // A failed add re-enables the done button so the user can retry.
            tv_add_done.setTextColor(getResources().getColor(R.color.s11));
            tv_add_done.setEnabled(true);
            ll_add_done.setEnabled(true);
            Util.showHintDialog(this, "添加失败");
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.quadefen_search_label_text:
            case R.id.quadefen_search_label_rl:
                // Clearing the label returns to the default list: the saved rows go back into
                // mLinks, and mBearLink is emptied so that the next label tap saves again.
                keyword = "";
                time = "";
                tv_hint_add.setText(getResources().getString(R.string.please_select_you_like));
                quadefen_search_label_rl.setVisibility(View.GONE);
                mLinks.clear();
                mLinks.addAll(mBearLink);
                mBearLink.clear();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_go_back:
                finish();
                break;
            case R.id.ll_add_done:
                // Ids are gathered from the selection map, so they follow HashMap iteration order,
                // not the order of the taps.
                if (mLinkMap != null && mLinkMap.size() != 0) {
                    Iterator<String> keys = mLinkMap.keySet().iterator();
                    List<String> ids = new ArrayList<String>();
                    RowsEntity link = null;
                    while (keys.hasNext()) {
                        link = mLinkMap.get(keys.next());
                        ids.add(link.getId());
                    }
                    // The button stays disabled until successData or requestFailure handles code
                    // 29, which blocks a second submit while one is pending.
                    tv_add_done.setTextColor(getResources().getColor(R.color.s5));
                    tv_add_done.setEnabled(false);
                    ll_add_done.setEnabled(false);
                    articleApi.addMoerLink(getToken(), ids, "", 29, BearSelectActivity.this, null, null);
                } else {
                    Util.showHintDialog(this, "请选择链接");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Label order fixes the positions that the label click listener reads through
     * labels.get(position).
     */
    private void initLabel() {
        labels = new ArrayList<Label>();
        labels.add(new Label("品牌", R.drawable.brand));
        labels.add(new Label("明星", R.drawable.label_star));
        labels.add(new Label("设计", R.drawable.label_sheji));
        labels.add(new Label("摄影", R.drawable.label_sheyin));
        labels.add(new Label("艺术", R.drawable.label_yishu));
        labels.add(new Label("创意", R.drawable.label_chuanyi));
        labels.add(new Label("广告", R.drawable.label_guanggao));
        labels.add(new Label("时尚", R.drawable.label_shishang));
        labels.add(new Label("杂志", R.drawable.label_zazhi));
        labels.add(new Label("思想", R.drawable.label_shixiang));
        labels.add(new Label("视频", R.drawable.label_shiping));
        labels.add(new Label("音乐", R.drawable.label_yinyue));
        labels.add(new Label("文学", R.drawable.label_wenxue));
        labels.add(new Label("海报", R.drawable.label_haibao));
        labels.add(new Label("产品", R.drawable.label_changping));
        labels.add(new Label("娱乐", R.drawable.label_yule));
        labels.add(new Label("旅行", R.drawable.label_lvxing));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Toggles a row. A checked row is unchecked and removed from mLinkMap. An unchecked row is
        // checked only while fewer than 9 are selected; with 9 already chosen, a tenth tap shows a
        // hint and changes nothing.
        if (mLinks.get(position).getIsCheck() == 1) {
            mLinks.get(position).setIsCheck(0);
            if (mLinkMap.get(mLinks.get(position).getId() + "") != null) {
                mLinkMap.remove(mLinks.get(position).getId() + "");
            }
            mAdapter.notifyDataSetChanged();
        } else {
            if (mLinkMap == null || mLinkMap.size() < 9) {
                mLinks.get(position).setIsCheck(1);
                if (mLinkMap.get(mLinks.get(position).getId() + "") == null) {
                    mLinkMap.put(mLinks.get(position).getId() + "", mLinks.get(position));
                }
                mAdapter.notifyDataSetChanged();
            } else {
                Util.showHint(BearSelectActivity.this, "一次不能超过9个");
            }

        }
    }


    private void initRefreshingView() {
        // Installs the custom refresh header and routes the refresh and load-more callbacks to
        // this activity.
        bgaNormalRefreshViewHolder = new MyPullRefresh(BearSelectActivity.this, true);
        bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        bgaRefreshLayout.setDelegate(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // Pull-to-refresh always asks for page "1" of the current keyword under code 49, which
        // resets the buffers and selection.
        articleApi.bearSearch(keyword, "1", 49, BearSelectActivity.this, null, null);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is handled by loadLink, whose return value goes straight back to
        // BGARefreshLayout.
        return loadLink(bgaRefreshLayout, BearSelectActivity.this);

    }

    /**
     * 处理加载更多返回的数据：正在加载更多时直接追加，否则先缓存到 mapLink
     *
     * @param entity        返回的分页数据
     * @param listKey       缓存列表的键
     * @param isNullKey     无更多数据标记的键
     * @param refreshLayout 刷新控件
     */
    protected void loadMoreLinkBiz(Article entity, String listKey, String isNullKey, BGARefreshLayout refreshLayout) {
        // Without page info the response counts as page 1.
        int mPage = 1;
        if (entity.getPageListVo() != null) {
            mPage = entity.getPageListVo().getCurrPage();
        }
        // A response whose page is not newer than the current counter is dropped; for example,
        // with page at 3 a response for page 2 only stops the load-more spinner.
        if (!Util.isEmpty(keyword, "null") && mPage <= page) {
            if (refreshLayout.mIsLoadingMore) {
                refreshLayout.endLoadingMore();
            }
        } else if (Util.isEmpty(keyword, "null") && mPage <= currentPage) {
            if (refreshLayout.mIsLoadingMore) {
                refreshLayout.endLoadingMore();
            }
        } else {
            // A newer page moves the counter of the current mode up to the response's page.
            if (entity.getPageListVo() != null) {
                if (!Util.isEmpty(keyword, "null")) {
                    page = entity.getPageListVo().getCurrPage();
                } else {
                    currentPage = entity.getPageListVo().getCurrPage();
                }
            }
            List<RowsEntity> listRow = entity.getPageListVo().getRows();
            // A short page, with fewer than 18 rows or none, marks this mode as having no further
            // pages.
            if (listRow == null || listRow.size() < 18) {
                mapIsNull.put(isNullKey, "1");
            }
            // If the user is waiting on load-more, the rows go straight into the grid; otherwise
            // they are buffered for the next loadLink.
            if (refreshLayout != null && refreshLayout.mIsLoadingMore) {
                if (listRow != null) {
                    mLinks.addAll(listRow);
                    mAdapter.notifyDataSetChanged();
                }
                refreshLayout.endLoadingMore();
                // A further prefetch is sent only when the flag exists and is not "1" and the
                // buffer is empty.
                if (mapIsNull.get(isNullKey) != null && !mapIsNull.get(isNullKey).equals("1")) {
                    if (mapLink.get(listKey) == null || mapLink.get(listKey).size() == 0) {
                        int curPage = 0;
                        if (!Util.isEmpty(keyword, "null")) {
                            curPage = page;
                        } else {
                            curPage = currentPage;
                        }
                        articleApi.bearSearch("", (curPage + 1) + "", 50, BearSelectActivity.this, null, null);
                    }
                }
            } else {
                // Buffering appends to the existing list, or else stores this response's own list
                // under the key.
                if (mapLink.get(listKey) != null) {
                    mapLink.get(listKey).addAll(listRow);
                } else {
                    mapLink.put(listKey, listRow);
                }
                refreshLayout.endLoadingMore();
            }
        }

    }


    /**
     * 加载更多：优先使用缓存的数据，不够时请求下一页
     *
     * @param bgaRefreshLayout 刷新控件
     * @param activity         请求回调
     * @return 是否继续显示加载更多
     */
    protected boolean loadLink(BGARefreshLayout bgaRefreshLayout,
                               BaseActivity activity) {
        String listKey = "";
        String isNullKey = "";
        // Key choice must match successData's code-50 branch, or buffered rows would be looked up
        // under the wrong mode.
        if (!Util.isEmpty(keyword, "null")) {
            listKey = "searchList";
            isNullKey = "searchIsNull";
        } else {
            listKey = "linkList";
            isNullKey = "isNull";
        }
        // With nothing in the grid, load-more stops at once and reports false.
        if (mLinks != null && mLinks.size() != 0) {
            int sum = 0;
            // sum records the buffered count before draining. Over 18 buffered rows, the first 17
            // are moved: with 25 buffered, 17 move and 8 stay for the next pull. Otherwise every
            // buffered row moves and the buffer is left empty.
            if (mapLink.get(listKey) != null && mapLink.get(listKey).size() > 0) {
                sum = mapLink.get(listKey).size();
                if (mapLink.get(listKey).size() > 18) {
                    List<RowsEntity> entities = mapLink.get(listKey).subList(0, 17);
                    mLinks.addAll(entities);
                    // 清空子列表即从缓存中移除这些数据
                    entities.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    List<RowsEntity> entities = mapLink.get(listKey);
                    mLinks.addAll(entities);
                    mapLink.get(listKey).removeAll(entities);
                    entities.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }

            // No more pages and nothing buffered shows the "已无更多" end text.
            if (mapIsNull.get(isNullKey) != null && mapIsNull.get(isNullKey).toString().equals("1") && sum == 0) {
                bgaRefreshLayout.endLoadingMore("已无更多");
                return true;
            } else if (sum < 18 && mapIsNull.get(isNullKey) != null && !mapIsNull.get(isNullKey).toString().equals("0")) {
                bgaRefreshLayout.endLoadingMore();
                return false;
            } else {
                // Otherwise the next page after the mode's counter is requested under code 50;
                // with currentPage at 2 that is page "3". The response is appended while the
                // layout is still loading more.
                int curPage = 0;
                if (!Util.isEmpty(keyword, "null")) {
                    curPage = page;
                } else {
                    curPage = currentPage;
                }
                articleApi.bearSearch(keyword, (curPage + 1) + "", 50, activity, null, null);
                return true;
            }
        } else {
            bgaRefreshLayout.endLoadingMore();
            return false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the no-result screen, by request or by result code 37, clears the label
        // and restores the saved default list, in the same way as tapping the label bar.
        if (requestCode == 37 || resultCode == 37) {
            tv_hint_add.setText(getResources().getString(R.string.please_select_you_like));
            keyword = "";
            time = "";
            quadefen_search_label_rl.setVisibility(View.GONE);
            mLinks.clear();
            mLinks.addAll(mBearLink);
            mBearLink.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

}
