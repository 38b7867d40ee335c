/*
 * Edits a company's navigation locations, which are stored as a JSON array in the company's
 * positionStatic field. The first element is the primary location shown on screen and kept in
 * mInfo; the others are kept in mLocationInfos. The company comes from the "enterprise_company"
 * extra. Locations are picked in LocationCameraActivity: request code 31 replaces the primary
 * location and 32 appends another. Done serializes primary-then-others and sends them through
 * NewInfoApi under request code 31. On success, successData updates the app's cached company and
 * the local database, posts an UpdateUser event, and returns result code 10. The done button stays
 * hidden until a location result arrives or saved state shows it was enabled.
 */
package com.quadefen.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.amap.navigation.LocationCameraActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.LocationInfo;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnterpriseSatelliteNavigationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private LocationInfo mInfo;
    /**
     * A value of -2 marks that the next request-31 result should be copied into the primary
     * location; setLocationInfo ignores results otherwise. The value is never reset back to -1.
     */
    private int mPosition = -1;
    /**
     * Holds the non-primary locations: first the stored ones after the first array element, then
     * any appended through request code 32.
     */
    private List<LocationInfo> mLocationInfos;

    private NewInfoApi mInfoApi;
    private CompanyModel company;

    private TextView title_right;
    private TextView tvTitle;
    private ImageView title_Left;
    private TextView tv_navigation_info;
    private TextView et_id_code;
    private LinearLayout ll_title_bar;
    private TextView add_location;
    private LinearLayout ll_setting_location_info;
    private String companyPosition;
    private LinearLayout top_right_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_satellite_navigation_main);

        // On recreation the app may have lost its login user, so it is restored from "esn_user"
        // and the company is taken from the app's cache. init still overwrites company from the
        // intent extra whenever the intent is non-null.
        if (savedInstanceState != null) {
            if (getApp().getUserLoginInfo() == null) {
                getApp().setUserLoginInfo((BaseUser) savedInstanceState.getSerializable("esn_user"));
            }
            if (getApp().getUserLoginInfo() != null) {
                company = getApp().getCompanyModel();
            }
        }

        findByID();
        initListener();
        init();

        // "esn_done" holds the done button's enabled state from before recreation. When it is
        // true, the saved primary location replaces the one parsed from the company, and the
        // button is shown again.
        if (savedInstanceState != null && savedInstanceState.getBoolean("esn_done")) {
            LocationInfo saved = savedInstanceState.getParcelable("e_locationInfo");
            if (saved != null) {
                mInfo = saved;
                tv_navigation_info.setText(mInfo.getFormatAddress() + mInfo.getStreetNumber());
            }
            top_right_linear.setVisibility(View.VISIBLE);
            top_right_linear.setEnabled(true);
        }

        // userInfoDB is not declared in this class, so it comes from BaseActivity. It is first
        // needed in successData.
        userInfoDB = new UserInfoDB(this);
    }

    @Override
    public void findByID() {
        super.findByID();

        title_right = (TextView) findViewById(R.id.title_right);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        title_Left = (ImageView) findViewById(R.id.title_Left);

        ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);

        add_location = (TextView) findViewById(R.id.add_location);
        tv_navigation_info = (TextView) findViewById(R.id.tv_navigation_info);
        et_id_code = (TextView) findViewById(R.id.et_id_code);
        tv_navigation_info = (TextView) findViewById(R.id.tv_navigation_info);
        top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
        title_right = (TextView) findViewById(R.id.title_right);
        ll_setting_location_info = (LinearLayout) findViewById(R.id.ll_setting_location_info);
    }

    public void init() {
        super.init();

        mInfoApi = new NewInfoApi();
        // Must exist before getMInten runs, because jsonToLocation adds the parsed extra locations
        // into it.
        mLocationInfos = new ArrayList<LocationInfo>();
        title_right.setText(getResources().getString(R.string.write_done));
        title_right.setTextColor(getResources().getColor(R.color.s11));
        tvTitle.setText(getResources().getString(R.string.setting_location_navigation));
        tvTitle.setTextColor(getResources().getColor(R.color.s2));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
        // These margins are raw pixels (5 px), not dp.
        params.setMargins(0, 5, 0, 5);
        ll_title_bar.setLayoutParams(params);
        // The done button stays hidden and disabled until a location is received or restored.
        top_right_linear.setVisibility(View.INVISIBLE);
        top_right_linear.setEnabled(false);

        getMInten(getIntent());
    }

    public void initListener() {
        super.initListener();

        title_Left.setOnClickListener(this);
        ll_setting_location_info.setOnClickListener(this);
        add_location.setOnClickListener(this);
        top_right_linear.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_navigation_info: {
                mPosition = -2;
                Intent update_intent = new Intent(this, LocationCameraActivity.class);
                update_intent.putExtra("code", 31);
                startActivityForResult(update_intent, 31);
            }
            break;
            case R.id.add_location: // 添加新位置
                Intent add_intetn = new Intent(this, LocationCameraActivity.class);
                add_intetn.putExtra("code", 31);
                // Both pickers receive a "code" extra of 31; only the request code 32 makes the
                // result append a location instead of replacing the primary one.
                startActivityForResult(add_intetn, 32);
                break;
            case R.id.ll_setting_location_info:
                // Setting -2 arms setLocationInfo so the returned location replaces the primary
                // one.
                mPosition = -2;
                add_intetn = new Intent(this, LocationCameraActivity.class);
                add_intetn.putExtra("code", 31);
                startActivityForResult(add_intetn, 31);
                break;
            case R.id.top_right_linear:
            case R.id.title_right: // 完成设置
                // The list is built with the primary location first and the others after it,
                // matching the order jsonToLocation expects when reading it back. Nothing is sent
                // while mInfo is null. The response to request code 31 is handled in successData.
                List<LocationInfo> list = new ArrayList<LocationInfo>();
                if (mInfo != null) {
                    list.add(mInfo);
                    if (mLocationInfos != null) {
                        list.addAll(mLocationInfos);
                    }
                    company.setPositionStatic(locationToJson(list));
                    mInfoApi.updateCompanyInfo(company.getId(), "positionStatic", locationToJson(list), getToken(),
                            31, this, null, null);
                }
                break;
            case R.id.title_Left: // 返回
                finish();
                AnimUtil.anim_finish(this);
                break;
        }
    }

    private void getMInten(Intent intent) {
        if (intent != null) {
            company = (CompanyModel) intent.getSerializableExtra("enterprise_company");
        }
        updateUI();
    }

    private void updateUI() {
        if (company != null) {
            et_id_code.setText("" + company.getIdCode());
            companyPosition = company.getPositionStatic();
            jsonToLocation(companyPosition);
            if (mInfo != null) {
                tv_navigation_info.setText(mInfo.getFormatAddress() + mInfo.getStreetNumber());
            }
        }
    }

    public List<LocationInfo> jsonToLocation(String mJson) {
        // An empty string returns null and leaves mInfo and the list untouched. For example,
        // "[A,B,C]" sets mInfo to A and adds B and C to mLocationInfos. get(0) requires the parsed
        // array to hold at least one element.
        if (Util.isEmpty(mJson)) return null;
        List<LocationInfo> parseArray = JSONObject.parseArray(mJson, LocationInfo.class);
        if (parseArray != null) {
            mInfo = parseArray.get(0);
            parseArray.remove(0);
            mLocationInfos.addAll(parseArray);
        }
        return parseArray;
    }

    public String locationToJson(List<LocationInfo> locationInfo) {
        // Stamps every element's update time in place with the current date, so the objects
        // themselves change, including mInfo when it is in the list.
        if (locationInfo == null) return "";
        for (int i = 0; i < locationInfo.size(); i++) {
            locationInfo.get(i).setUpdateTime("" + ConvertUtil.getStringDate(new Date()));
        }
        return JSONArray.toJSONString(locationInfo);
    }

    /**
     * Unlike the list overload, this one also forces the type to "1" before serializing a single
     * object.
     */
    public String locationToJson(LocationInfo locationInfo) {
        if (locationInfo == null) return "";
        locationInfo.setType("1");
        locationInfo.setUpdateTime("" + ConvertUtil.getStringDate(new Date()));
        return JSON.toJSONString(locationInfo);
    }

    /**
     * 返回来的位置信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dropped unless this screen's company and the app's cached company share the
        // same idCode; a null company on either side also returns early.
        if (company == null || getApp().getCompanyModel() == null ||
                !company.getIdCode().equals(getApp().getCompanyModel().getIdCode())) {
            return;
        }
        // The done button is enabled whenever data is present, even if the "location_info" extra
        // is missing and setLocationInfo then does nothing.
        if (requestCode == 31 && data != null) {
            top_right_linear.setVisibility(View.VISIBLE);
            top_right_linear.setEnabled(true);
            LocationInfo locationInfo = (LocationInfo) data.getParcelableExtra("location_info");
            setLocationInfo(locationInfo);
        } else if (requestCode == 32 && data != null) {
            top_right_linear.setVisibility(View.VISIBLE);
            top_right_linear.setEnabled(true);
            LocationInfo locationInfo = (LocationInfo) data.getParcelableExtra("location_info");
            if (locationInfo != null) {
                if (mLocationInfos == null)
                    mLocationInfos = new ArrayList<LocationInfo>();
                mLocationInfos.add(locationInfo);
            }
        }
    }

    private void setLocationInfo(LocationInfo locationInfo) {
        if (locationInfo != null) {
            // When no primary location exists yet, an empty one is created. Fields are copied into
            // the existing object rather than replacing the reference, so any fields not listed
            // keep their old values.
            if (mInfo == null) {
                mInfo = new LocationInfo();
            }
            // Only the two tap paths set -2. Since it is never cleared, later request-31 results
            // also overwrite the primary location.
            if (mPosition == -2) {
                mInfo.setAdCode(locationInfo.getAdCode());
                mInfo.setBuilding(locationInfo.getBuilding());
                mInfo.setCity(locationInfo.getCity());
                mInfo.setCityCode(locationInfo.getCityCode());
                mInfo.setDescribeContents(locationInfo.getDescribeContents());
                mInfo.setDistrict(locationInfo.getDistrict());
                mInfo.setFormatAddress(locationInfo.getFormatAddress());
                mInfo.setLatitude(locationInfo.getLatitude());
                mInfo.setLongitude(locationInfo.getLongitude());
                mInfo.setLatLonType(locationInfo.getLatLonType());
                mInfo.setLocationId(locationInfo.getLocationId());
                mInfo.setNeighborhood(locationInfo.getNeighborhood());
                mInfo.setProvince(locationInfo.getProvince());
                mInfo.setRadius(locationInfo.getRadius());
                mInfo.setStreetNumber(locationInfo.getStreetNumber());
                mInfo.setTownship(locationInfo.getTownship());
                mInfo.setRemarkName(locationInfo.getRemarkName());
                mInfo.setType("1");
                mInfo.setUpdateTime("" + ConvertUtil.getStringDate(new Date()));
                tv_navigation_info.setText(mInfo.getFormatAddress() + mInfo.getStreetNumber());
            }
        }
    }

    /**
     * Converts dp to pixels using the display density, and the cast truncates the fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Request code 123 matches neither branch in onActivityResult, so its result changes
        // nothing.
        Intent update_intent = new Intent(this, LocationCameraActivity.class);
        startActivityForResult(update_intent, 123);
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        super.successData(requestCode, position, responseInfo);
        // Success requires request code 31 and res equal to 1; any other combination shows the
        // failure dialog.
        ResultVo resultVo = JSONObject.parseObject(responseInfo.result, ResultVo.class);
        if (requestCode == 31 && resultVo.getRes() == 1) {
            top_right_linear.setVisibility(View.GONE);
            top_right_linear.setEnabled(false);

            Intent intent = new Intent();
            intent.putExtra("company_detail", company);

            // Copies the saved positionStatic into the app's cached company so it matches this
            // screen. The login user is then written to the local database, and an UpdateUser
            // event tagged with this class name is broadcast.
            getApp().getCompanyModel().setPositionStatic(company.getPositionStatic());
            userInfoDB.updateLocating(getApp().getUserLoginInfo());
            UpdateUser updateUser = new UpdateUser(getClass().getSimpleName(), getApp().getUserLoginInfo());
            userInfoDB.updateLogingUser(updateUser.getUserInfo());
            EventBus.getDefault().post(updateUser);

            // Result code 10 returns the updated company under "company_detail".
            setResult(10, intent);
            finish();
            AnimUtil.anim_finish(this);
        } else {
            Util.showHintDialog(this, "发送失败");
        }
    }

    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable error) {
        super.requestFailure(requestCode, position, msg, error);
        Log.i("", "[requestFailure] msg:" + msg);
        Util.showHint(this, "碉堡了，网络跳线了");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The screen finishes with the custom exit animation, and the event is still passed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimUtil.anim_finish(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("e_locationInfo", mInfo);
        // Saves the button's enabled flag, not its visibility; onCreate uses it to decide whether
        // to restore the location and re-show the button.
        outState.putBoolean("esn_done", top_right_linear.isEnabled());
        // Saved so onCreate can restore the app's login user if the process was recreated.
        outState.putSerializable("esn_user", getApp().getUserLoginInfo());
    }

}
