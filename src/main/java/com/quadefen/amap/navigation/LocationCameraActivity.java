/*
 * Lets the user pick a place on an AMap map and returns it as a LocationInfo to the screen that
 * started it. A marker follows the camera centre, and each time the camera stops, the centre is
 * reverse-geocoded into the address text, tv_address, mMapCity and mLocationInfo. A one-shot
 * location fix records the device city, drops the marker and centres the map. Typing in the search
 * box fetches input tips into a list; picking one runs a POI keyword search that moves the camera
 * to the first hit, which again triggers reverse geocoding. Confirming checks the geocoded city
 * against the device city before returning the result, or first asks for a remark name when
 * launched with code 31.
 */
package com.quadefen.amap.navigation;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.quadefen.R;
import com.quadefen.activity.LocationDescribeActivity;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.adapter.MapSearchAdapter;
import com.quadefen.bean.LocationInfo;
import com.quadefen.bean.MapPoiSearchBear;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class LocationCameraActivity extends FragmentActivity implements CancelableCallback, OnCameraChangeListener, LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener, OnGeocodeSearchListener, TextWatcher {
    
    private AMap aMap;
    private UiSettings mUiSettings;
    
    // 定位点
    private LatLng locationLatLng;
    /**
     * The only marker on the map: addMarker clears the map before adding it, and onCameraChange
     * drags it to the camera target while the map moves.
     */
    private Marker locationMarker;
    
    //定位和回掉
    private MarkerOptions markerOption;
    private ImageView mGps_location_icon;
    
    // 定位
    private LocationManagerProxy mAMapLocationManager;
    /**
     * Map-supplied callback stored by activate and cleared by deactivate; it is never invoked
     * here, since fixes are handled in onLocationChanged(AMapLocation).
     */
    private OnLocationChangedListener mListener;
    
    /**
     * Set by the GPS icon so the next fix animates the camera and geocodes at once;
     * onLocationChanged resets it after one use.
     */
    private boolean map_location;
    
    private static final int SCROLL_BY_PX = 100;
    private static final String TAG = LocationCameraActivity.class.getSimpleName();
    
    // 坐标
    private LatLonPoint latLonPoint;
    
    /**
     * Reverse-geocoding client; its results arrive in onRegeocodeSearched, which fills the address
     * fields below.
     */
    private GeocodeSearch geocoderSearch;
    private TextView mAddress;
    private ProgressDialog progDialog = null;
    
    private RelativeLayout mAddressOkRl;
    private EditText mEdittext;
    private ImageView mExitImage;
    
    // 当前城市
    private String mLocationCity;
    /**
     * Created lazily on the first camera stop and filled by setLocationInfo; okClick and
     * onActivityResult send it back as the extra "location_info".
     */
    private LocationInfo mLocationInfo;
    /**
     * City of the last geocoded map point, compared with mLocationCity (the device's own city)
     * when confirming.
     */
    private String mMapCity;
    private TextView mLine;
    private ImageView mZoomIn;
    private ImageView mZoomOut;
    private LinearLayout mLocationMapLL;
    
    /**
     * Points at mEdittext once the user has typed with itemclick false; searchButton reads the
     * keyword from it.
     */
    private EditText mGetEditText;
    private String keyWord;
    
    /**
     * Latest POI query; onPoiSearched ignores any result whose query is not equal to it, so older
     * responses are dropped.
     */
    private Query query;
    private PoiResult poiResult; // poi查询结果
    private ListView mListView;
    private MapSearchAdapter mMapSearchAdapter;
    private List<MapPoiSearchBear> listPoi;
    private Button mMapCancel;
    private int currentPage;
    
    private ImageView mLocationOk;
    /**
     * Formatted address of the last successful reverse geocode, set to "" when a successful search
     * finds no address; okClick refuses to confirm while it is null or empty.
     */
    private String tv_address;
    
    /**
     * Launch code from the starting intent, -1 when absent; 31 makes confirmation open the
     * description screen instead of returning at once.
     */
    private int code;
    /**
     * Guards onTextChanged: the list item click sets this before changing the edit text so that
     * the resulting text change does not fire a new tip request; onPoiSearched and
     * onCameraChangeFinish clear it.
     */
    private boolean itemclick;
    private ProgressBar mPbar;
    
    /**
     * 显示提示
     * 
     * @param data
     */
    private void showToast(String data) {
        Toast.makeText(LocationCameraActivity.this, data, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Order matters: views must be found before listeners are attached to them, and init then adds
     * the text watcher to mEdittext and reads the launch code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_amera_activity);
        findbyid();
        initListener();
        init();
    }
    
    private void findbyid() {
        mLocationMapLL = (LinearLayout)findViewById(R.id.location_map_ll);
        mGps_location_icon = (ImageView)findViewById(R.id.gps_location_icon);
        // 地址查询
        mExitImage = (ImageView)findViewById(R.id.search_natigagion_image_icon);
        mEdittext = (EditText)findViewById(R.id.search_natigagion_edittext);
        // 定位位置
        mAddress = (TextView)findViewById(R.id.map_address_text);
        mAddressOkRl = (RelativeLayout)findViewById(R.id.map_address_ok_rl);
        mListView = (ListView)findViewById(R.id.map_listview);
        mMapCancel = (Button)findViewById(R.id.map_search_cancel);
        mPbar = (ProgressBar)findViewById(R.id.map_progressbar);
        mLocationOk = (ImageView)findViewById(R.id.map_location_path_icon);
        mZoomOut = (ImageView)findViewById(R.id.gps_map_zoom_out);
        mZoomIn = (ImageView)findViewById(R.id.gps_map_zoom_in);
        mLine = (TextView)findViewById(R.id.gps_zoon_line);
        
    }
    
    private void initListener() {
        // The search icon doubles as the exit button; hiddenpoilist switches its image back to the
        // exit drawable when the suggestion list closes.
        mExitImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AnimUtil.anim_finish(LocationCameraActivity.this);
            }
            
        });
        
        mMapCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenpoilist();
            }
        });
        
        // Picking a suggestion fills the edit text and address label, then runs a keyword POI
        // search on the name and closes the list; itemclick is set first so the setText call above
        // does not start another tip request.
        mListView.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                itemclick = true;
                MapPoiSearchBear mps = listPoi.get(arg2);
                mEdittext.setText(mps.getmName());
                mAddress.setText(mps.getmAddress() + mps.getmName());
                // Puts the cursor after the inserted name.
                mEdittext.setSelection(mEdittext.length());
                searchButton();
                hiddenpoilist();
                
            }
        });
        
        // Confirm button: with no geocoded city it shows the "not in supported range" alert; if
        // the map city differs from the device city it asks for confirmation; otherwise it
        // confirms straight away. Both alerts use request code 2026, and a result code of 2027
        // from the alert calls okClick in onActivityResult.
        mLocationOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMapCity == null || (mMapCity != null && mMapCity.equals(""))) {
                    Intent intent = new Intent(LocationCameraActivity.this, AlertDialogActivity.class);
                    intent.putExtra("alertdialog_type", "4");
                    intent.putExtra("confirm", "确定");
                    intent.putExtra("alertdialog_title", "该地点不在支持范围内");
                    startActivityForResult(intent, 2026);
                } else {
                    // When mLocationCity is still null (no fix yet) the cities are not compared
                    // and the click goes straight to okClick.
                    if (mMapCity != null && mLocationCity != null && !mLocationCity.equals(mMapCity)) {
                        Intent intent = new Intent(LocationCameraActivity.this, AlertDialogActivity.class);
                        intent.putExtra("alertdialog_type", "4");
                        intent.putExtra("confirm", "确定");
                        intent.putExtra("alertdialog_title", "该地址与你不在同一城市，确定设置？");
                        startActivityForResult(intent, 2026);
                    } else {
                        okClick();
                    }
                }
            }
        });
        mZoomOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeCamera(CameraUpdateFactory.zoomIn(), null);
            }
            
        });
        
        mZoomIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeCamera(CameraUpdateFactory.zoomOut(), null);
            }
        });
    }
    
    /**
     * Confirms the chosen point only when a formatted address exists; otherwise it shows the
     * "unable to get this address" toast and stays open.
     */
    private void okClick() {
        if (tv_address == null || tv_address.equals("")) {
            Toast.makeText(getApplicationContext(), "无法获取该地址", Toast.LENGTH_SHORT).show();
        } else {
            
            // For code 31 the result is sent later from onActivityResult, after
            // LocationDescribeActivity answers with result code 33.
            if (!Util.isEmpty(code) && code == 31) {
                Intent intent = new Intent(LocationCameraActivity.this, LocationDescribeActivity.class);
                startActivityForResult(intent, 31);
            } else {
                // Otherwise the current mLocationInfo is returned with result code 22 and the
                // screen closes.
                Intent intent = new Intent();
                intent.putExtra("location_info", mLocationInfo);
                setResult(22, intent);
                finish();
            }
        }
    }
    
    /**
     * The aMap null check keeps the map and its location source from being set up twice; setUpMap
     * registers this activity as the location source.
     */
    private void init() {
        if (aMap == null) {
            aMap = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        // The built-in buttons are turned off because the layout supplies its own GPS and zoom
        // views.
        mUiSettings.setMyLocationButtonEnabled(false);// 是否显示定位按钮
        mUiSettings.setZoomControlsEnabled(false);// 显示默认的缩放按钮
        aMap.setOnCameraChangeListener(this);
        // 初始化地址解析
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        progDialog = new ProgressDialog(this);
        mEdittext.addTextChangedListener(this);
        
        Intent intent = getIntent();
        Log.i(TAG, "[init] intent:" + intent);
        if (intent != null) {
            // -1 is the default when the starter passed no "code" extra.
            code = intent.getIntExtra("code", -1);
            Log.i(TAG, "[init] code:" + code);
        }
        
    }
    
    /**
     * aMap.clear removes every overlay first, so there is only ever the one draggable arrow
     * marker.
     */
    private void addMarker(LatLng latGp) {
        aMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latGp);
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow));
        locationMarker = aMap.addMarker(markerOptions);
    }
    
    //重写 返回按钮
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // Back closes the suggestion list and finishes with the exit animation, and the key is
        // still passed on to the superclass.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            hiddenpoilist();
            finish();
            AnimUtil.anim_finish(this);
        }
        return super.onKeyDown(KeyCode, event);
    }
    
    /**
     * Handler for the GPS icon. A new location request is made only when the manager is null,
     * which is the state deactivate leaves after every fix or pause, so each tap yields one new
     * fix.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.gps_location_icon:
                map_location = true;
                if (mAMapLocationManager == null) {
                    mAMapLocationManager = LocationManagerProxy.getInstance(this);
                    // Asks for network-based fixes at most every 2000 ms and every 10 m;
                    // onLocationChanged ends the request after the first fix.
                    mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
                }
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 33 comes back from the description screen: its "location_describe" text
        // becomes the remark name and the location is returned with code 22.
        if (resultCode == 33) {
            Intent intent = new Intent();
            if (data != null) {
                String locationDescribe = data.getStringExtra("location_describe");
                // 备注名
                mLocationInfo.setRemarkName(locationDescribe);
            }
            intent.putExtra("location_info", mLocationInfo);
            setResult(22, intent);
            finish();
        } else if (resultCode == 2027) {
            okClick();
        }
    }
    
    /**
     * 以动画方式改变地图视野
     */
    private void changeCamera(CameraUpdate update, CancelableCallback callback) {
        aMap.animateCamera(update, 300, callback);
    }
    
    /**
     * 设置定位源并开启定位图层
     */
    private void setUpMap() {
        // Assigning the manager here means the first activate call skips its setGpsEnable branch;
        // that branch runs only after deactivate has nulled the manager.
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
    }
    
    @Override
    public void onCancel() {
        
    }
    
    @Override
    public void onFinish() {
        
    }
    
    /**
     * 位置发生变化时的回调，在移动过程中不断触发
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        Log.i(TAG, "[onCameraChange]");
        if (locationMarker != null) {
            LatLng latLng = position.target;
            locationMarker.setPosition(latLng);
        }
    }
    
    /**
     * 位置发生变化时的回调
     */
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        Log.i(TAG, "[onCameraChangeFinish]");
        latLonPoint = new LatLonPoint(position.target.latitude, position.target.longitude);
        if (mLocationInfo == null) {
            mLocationInfo = new LocationInfo();
        }
        getAddress(latLonPoint);
        itemclick = false;
    }
    
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        Log.i(TAG, "激活定位");
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.setGpsEnable(true);// 是否使用gps定位
        }
        mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
    }
    
    @Override
    public void deactivate() {
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }
    
    @Override
    public void onLocationChanged(Location location) {
    
    }
    
    @Override
    public void onProviderDisabled(String provider) {
    
    }
    
    @Override
    public void onProviderEnabled(String provider) {
    
    }
    
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    
    }
    
    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        
        if (aLocation != null) {
            mLocationCity = aLocation.getCity();
        }
        boolean jump = map_location && aLocation != null;
        if (jump) {
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()), 15, 30, 0)), LocationCameraActivity.this, map_location);
            latLonPoint = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
            getAddress(latLonPoint);
            map_location = false;
        }
        if (aLocation != null) {
            Double geoLat = aLocation.getLatitude();
            Double geoLng = aLocation.getLongitude();
            locationLatLng = new LatLng(geoLat, geoLng);
            // The marker is re-created at the fix in both cases, and a camera stop at that point
            // geocodes it again through onCameraChangeFinish.
            addMarker(locationLatLng);
            if (!jump) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15));
            }
        }
        deactivate();
    }
    
    /**
     * 响应地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        showDialog();
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
    
    /**
     * 显示进度条对话框
     */
    public void showDialog() {
        mPbar.setVisibility(View.VISIBLE);
    }
    
    /**
     * 隐藏进度条对话框
     */
    public void dismissDialog() {
        mPbar.setVisibility(View.GONE);
    }
    
    /**
     * true animates over 1000 ms with the callback; false moves the camera instantly and the
     * callback is not used.
     */
    private void changeCamera(CameraUpdate update, CancelableCallback callback, boolean changecamera) {
        if (changecamera) {
            aMap.animateCamera(update, 1000, callback);
        } else {
            aMap.moveCamera(update);
        }
    }
    
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    
    }
    
    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        dismissDialog();
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // setLocationInfo runs before tv_address is set and relies on mLocationInfo having
                // been created in onCameraChangeFinish.
                setLocationInfo(result);
                
                tv_address = result.getRegeocodeAddress().getFormatAddress();
                mMapCity = result.getRegeocodeAddress().getCity();
                // The label shows the address followed by the word for "nearby", for example "X"
                // becomes "X附近".
                String addressName = "" + tv_address + "附近";
                mAddress.setText(addressName);
            } else {
                tv_address = "";
                ToastUtil.show(LocationCameraActivity.this, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.show(LocationCameraActivity.this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.show(LocationCameraActivity.this, R.string.error_key);
        } else {
            ToastUtil.show(LocationCameraActivity.this, getString(R.string.error_other) + rCode);
        }
    }
    
    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
    }
    
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        itemclick = false;
        dismissDialog();
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) { // 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    if (poiItems != null && poiItems.size() > 0) {
                        
                        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude()), 15, 30, 0)), LocationCameraActivity.this, true);
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                        ToastUtil.show(LocationCameraActivity.this, R.string.no_result);
                    } else {
                        ToastUtil.show(LocationCameraActivity.this, R.string.no_result);
                    }
                }
            } else {
                ToastUtil.show(LocationCameraActivity.this, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.show(LocationCameraActivity.this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.show(LocationCameraActivity.this, R.string.error_key);
        } else {
            ToastUtil.show(LocationCameraActivity.this, getString(R.string.error_other) + rCode);
        }
    }
    
    /**
     * 根据输入的关键字进行搜索
     */
    public void searchButton() {
        // Reads the keyword from mGetEditText, which onTextChanged set to the search field; an
        // empty keyword only shows a prompt.
        keyWord = AMapUtil.checkEditText(mGetEditText);
        if ("".equals(keyWord)) {
            ToastUtil.show(LocationCameraActivity.this, "请输入搜索关键字");
            
        } else {
            doSearchQuery();
        }
    }
    
    /**
     * 进行POI关键字搜索
     */
    protected void doSearchQuery() {
        // Always starts at page 0 with up to 10 items, searching in the device city; only the
        // first item of the page is used in onPoiSearched.
        showDialog();
        currentPage = 0;// 查询第一页
        query = new PoiSearch.Query(keyWord, "", mLocationCity);// 第一个参数表示查询关键字，第二个参数表示poi搜索类型，第三个参数表示查询城市区号
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(LocationCameraActivity.this, query);
        poiSearch.setOnPoiSearchListener(LocationCameraActivity.this);
        poiSearch.searchPOIAsyn();// 异步搜索
        
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onTextChanged(final CharSequence newText, int start, int before, int count) {
        Log.i(TAG, "itemclick=" + itemclick);
        if (!itemclick) {
            mGetEditText = mEdittext;
            // 搜索，建议选项列表
            final String newTextTrim = newText.toString().trim();
            Inputtips inputTips = new Inputtips(LocationCameraActivity.this, new InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> tipList, int rCode) {
                    if (rCode == 0) {
                        // A new list is built for each answer, so the item click always indexes
                        // into the rows of the latest adapter.
                        listPoi = new ArrayList<MapPoiSearchBear>();
                        for (int i = 0; i < tipList.size(); i++) {
                            MapPoiSearchBear mSearchBear = new MapPoiSearchBear();
                            mSearchBear.setmAddress(tipList.get(i).getDistrict());
                            mSearchBear.setmName(tipList.get(i).getName());
                            listPoi.add(mSearchBear);
                        }
                        if (newTextTrim.length() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            mLocationMapLL.setVisibility(View.GONE);
                            mGps_location_icon.setVisibility(View.GONE);
                            mAddressOkRl.setVisibility(View.GONE);
                            mLine.setVisibility(View.GONE);
                            mZoomIn.setVisibility(View.GONE);
                            mZoomOut.setVisibility(View.GONE);
                            mExitImage.setImageResource(R.drawable.map_search_icon);
                            mMapCancel.setVisibility(View.VISIBLE);
                            mMapSearchAdapter = new MapSearchAdapter(getApplicationContext(), listPoi);
                            mListView.setAdapter(mMapSearchAdapter);
                        }
                    }
                }
            });
            try {
                // 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号
                inputTips.requestInputtips(newTextTrim, mLocationCity);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Undoes the view changes made when suggestions are shown: list and cancel button hidden, map
     * controls visible, exit icon restored.
     */
    private void hiddenpoilist() {
        mListView.setVisibility(View.GONE);
        mLocationMapLL.setVisibility(View.VISIBLE);
        mGps_location_icon.setVisibility(View.VISIBLE);
        mAddressOkRl.setVisibility(View.VISIBLE);
        mExitImage.setImageResource(R.drawable.xml_map_exit);
        mMapCancel.setVisibility(View.GONE);
        mLine.setVisibility(View.VISIBLE);
        mZoomIn.setVisibility(View.VISIBLE);
        mZoomOut.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates whenever the screen leaves the foreground; the next fix needs
        // activate or the GPS icon.
        deactivate();
        
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * 设置地址参数
     */
    private void setLocationInfo(RegeocodeResult result) {
        mLocationInfo.setBuilding(result.getRegeocodeAddress().getBuilding());
        mLocationInfo.setCity(result.getRegeocodeAddress().getCity());
        mLocationInfo.setDistrict(result.getRegeocodeAddress().getDistrict());
        mLocationInfo.setFormatAddress(result.getRegeocodeAddress().getFormatAddress());
        mLocationInfo.setLatitude(result.getRegeocodeQuery().getPoint().getLatitude() + "");
        mLocationInfo.setLatLonType(result.getRegeocodeQuery().getLatLonType());
        mLocationInfo.setLongitude(result.getRegeocodeQuery().getPoint().getLongitude() + "");
        mLocationInfo.setNeighborhood(result.getRegeocodeAddress().getNeighborhood());
        mLocationInfo.setRadius(result.getRegeocodeQuery().getRadius() + "");
        mLocationInfo.setStreetNumber(result.getRegeocodeAddress().getStreetNumber().getNumber() + "");
        mLocationInfo.setTownship(result.getRegeocodeAddress().getTownship());
        result.getRegeocodeAddress().describeContents();
        result.getRegeocodeAddress().getAdCode();
        result.getRegeocodeAddress().getProvince();
    }
    
}
