/*
 * Gathers helper routines around one Activity: screen sizes read through that activity's
 * WindowManager, call-log and contact queries through a ContentResolver, and conversions from
 * server beans (BearLink, BearUser) into the app's Link and UserInfo models. The screen-size
 * methods need the Activity given to the constructor, while the query and conversion methods take
 * what they need as arguments. getcallrecords and getphonecontact also keep their result lists in
 * instance fields, so each call replaces the list from the previous call. getAllCoolNet creates
 * its network checker and API object on first use and reuses them on later calls.
 */
package com.quadefen.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.bean.BearLink;
import com.quadefen.bean.BearUser;
import com.quadefen.bean.Link;
import com.quadefen.bean.LocationHistoryBean;
import com.quadefen.bean.WebCoolNetBean;
import com.quadefen.bean.WebHistoryChildBean;
import com.quadefen.common.WebCoolNetAPI;
import com.quadefen.dao.PhoneNumberDao;
import com.quadefen.entity.UserInfo;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//bear 工具类
@SuppressLint("NewApi")
public class BearUtil {
    private static final String TAG = BearUtil.class.getName();
    private Activity activity;
    public int width;
    public int height;

    private List<LocationHistoryBean> list;

    private static final String NUMBER = "number"; // 号码
    private static final String NAME = "name"; // 联系人姓名
    private List<UserInfo> lstData;

    private String strPhoneNumber;

    private String icon;
    private Map<String, UserInfo> maplist;

    //network net工具类
    private NetWorkJudgeUtil netutil;

    //实例化接口
    private WebCoolNetAPI collnetAPI;

    /**
     * The activity is the only source of the WindowManager for the screen-size methods, so it must
     * be non-null before any of them is called.
     */
    public BearUtil(Activity activity) {
        this.activity = activity;
    }

    // 获得手机DPI
    public int[] getPhoneDpi() {
        // Returns {widthPixels, heightPixels} from getMetrics, which may leave out system
        // decorations such as a navigation bar, unlike getRealMetrics in getDpi.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 手机屏幕像素值（宽）
        int height = dm.heightPixels; // 手机屏幕像素值（高）
        int[] dpi = {width, height};
        return dpi;
    }

    // 获得view高度
    public void getViewDpi() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    // 获得分辨率
    public String getDpi() {
        String dpi = null;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class c;
        try {
            // getRealMetrics is reached by reflection, so on a platform where it is absent the
            // lookup throws, the stack trace is printed and null is returned instead of a size.
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            int screenWidth = dm.widthPixels; // 手机屏幕像素值（宽）
            int screenHeight = dm.heightPixels; // 手机屏幕像素值（高）
            // Formats the full size as "width*height"; for example a 1080 by 1920 screen gives
            // "1080*1920".
            dpi = screenWidth + "*" + screenHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "==dpi==" + dpi);
        return dpi;
    }

    //获取手机像素宽
    public int getPhoneW() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels; // 手机屏幕像素值（宽）
    }

    //获取手机像素高
    public int getPhoneH() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int hight = dm.heightPixels; // 手机屏幕像素值（高）
        Log.i(TAG, "==hight==" + hight);
        return hight;
    }

    //获得通话记录
    @SuppressLint("SimpleDateFormat")
    public List<LocationHistoryBean> getcallrecords(Context context) {
        // The list starts empty and is returned unchanged when permission is missing, but null is
        // returned when the query gives no rows, so callers must handle both an empty list and
        // null.
        list = new ArrayList<LocationHistoryBean>(0);
        Map<String, LocationHistoryBean> map = new HashMap<String, LocationHistoryBean>();
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            // Without READ_CALL_LOG the user only sees a short toast, and no query is made.
            Toast.makeText(context, "没有读取联系人的权限", Toast.LENGTH_SHORT).show();
            return list;
        } else {
            ContentResolver resolver = context.getContentResolver();// 获取电话记录
            Uri telUri = CallLog.Calls.CONTENT_URI;
            Cursor cursor = resolver.query(telUri, null, null, null, null);
            try {

            if (cursor != null && cursor.getCount() > 0) {
                // 遍历记录
                cursor.moveToFirst();
                do {
                    // 通话类型
                    int type = cursor.getInt(cursor
                            .getColumnIndex(CallLog.Calls.TYPE));
                    // Each row's DATE is formatted as local date and time, for example "2020-01-31
                    // 13:05:00".
                    SimpleDateFormat format = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    String phonenumber = cursor.getString(cursor
                            .getColumnIndex(CallLog.Calls.NUMBER));
                    String name = cursor.getString(cursor
                            .getColumnIndex(CallLog.Calls.CACHED_NAME));
                    // DATE is read as a string and parsed as epoch milliseconds; a value that is
                    // not numeric throws NumberFormatException out of the method.
                    Date d = new Date(Long.parseLong(cursor.getString(cursor
                            .getColumnIndex(CallLog.Calls.DATE))));
                    String time = format.format(d);
                    LocationHistoryBean bean = new LocationHistoryBean();
                    // Rows with an empty number and no cached name are skipped; a row with a null
                    // number throws NullPointerException here, because equals is called on it.
                    if (phonenumber.equals("") && name == null) {
                        //号码为空， 姓名为null 不做处理
                    } else {
                        bean.setPhonenumber(phonenumber);
                        bean.setTime(time);
                        bean.setType(type);
                        bean.setName(name);
                        // Deduplicates by number: the bean stored for a number is removed from the
                        // list and the new bean appended, so each number appears once, at the
                        // place of its last row. For example, rows A, B, A give [B, A].
                        if (map.containsKey(phonenumber)) {
                            list.remove(map.get(phonenumber));
                        }
                        map.put(phonenumber, bean);
                        list.add(bean);
                    }
                } while (cursor.moveToNext());
                // Reverses the deduplicated order, so [B, A] becomes [A, B] and the number whose
                // last row came latest in the cursor is first.
                Collections.reverse(list);//通话记录顺序
                cursor.close();
                return list;
            } else {
                return null;
            }
            } finally {
                // Runs on every exit from the try, including when parsing a row throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    //得到手机通讯录联系人信息
    @SuppressWarnings("deprecation")
    public List<UserInfo> getphonecontact(Context context, PhoneNumberDao mUserPhoneDao, Handler handler) {
        // Reads every contact, runs one Phone query per contact id, saves each resulting UserInfo
        // through mUserPhoneDao and collects it into lstData.
        lstData = new ArrayList<UserInfo>();
        UserInfo bean = null;
        ContentResolver cr = context.getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        String name;
        long id;
        while (cur.moveToNext()) {
            name = cur.getString(cur
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            id = cur.getLong(cur.getColumnIndex(ContactsContract.Contacts._ID));
            // Reset for each contact, so a contact without phone rows gets a null phone instead of
            // the previous contact's number.
            strPhoneNumber = null;
            Cursor cursor = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + Long.toString(id), null, null);
            // Each phone row overwrites the last one, so only the final number the query returns
            // is kept for a contact with several numbers.
            while (cursor.moveToNext()) {
                strPhoneNumber = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
            }
            cursor.close();
            bean = new UserInfo();
            bean.setUserName(name);
            bean.setPhone(strPhoneNumber);
            mUserPhoneDao.insert(bean);
            lstData.add(bean);
        }
        cur.close();
        // Message 0 is sent only after every contact has been inserted into the DAO and both
        // cursors are closed.
        handler.sendEmptyMessage(0);
        return lstData;

    }

    //用号码查询联系人图片
    public Bitmap getPersonPhoto(ContentResolver cr, String personumber) {
        // Finds data rows whose phone number matches personumber through the contacts phone-filter
        // path.
        Uri uriNumber2Contacts = Uri.parse("content://com.android.contacts/" + "data/phones/filter/" + personumber);// 使用ContentResolver查找联系人数据
        Cursor cursorCantacts = cr.query(uriNumber2Contacts, null, null, null, null);
        Bitmap bitmap = null;
        if (cursorCantacts != null && cursorCantacts.getCount() > 0) {
            // 判断光标是否为0
            while (cursorCantacts.moveToFirst()) {
                // 取得联系人ID
                Long contactID = cursorCantacts.getLong(cursorCantacts.getColumnIndex(ContactsContract.Contacts.Photo.CONTACT_ID));
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
                // openContactPhotoInputStream gives null for a contact without a photo, and
                // decodeStream then returns null.
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
                bitmap = BitmapFactory.decodeStream(input);
                break;
            }
        }
        if (cursorCantacts != null) {
            cursorCantacts.close();
        }
        // Null when no row matches the number or the contact has no photo.
        return bitmap;
    }


    //获取所有网址收藏
    public void getAllCoolNet(Context context, String token, int requestcode, BaseFragment fragment, BaseFragmentActivity fragmentActivity, BaseActivity bactivity) {
        if (collnetAPI == null) {
            collnetAPI = new WebCoolNetAPI();
        }
        if (netutil == null) {
            new NetWorkJudgeUtil();
            netutil = NetWorkJudgeUtil.getInsance();
        }
        // When getworknet returns 0 nothing is requested and nothing is reported back; any other
        // value sends the request.
        int netdata = netutil.getworknet(context);
        if (netdata != 0) {
            // The token, request code and the three fragment or activity arguments go to the API
            // call unchanged.
            collnetAPI.getAllCoolSites(token, requestcode, fragment, fragmentActivity, bactivity);

        }
    }

    //根据 BearLink 获取 Link
    public Link getLinkByBearLink(BearLink bearLink) {
        Link link = new Link();
        // A null bearLink yields an empty Link rather than null.
        if (bearLink != null) {
            link.setTitle(bearLink.getTitle());
            link.setSourceUrl(bearLink.getSourceUrl());
            // Read and praise counts are turned into strings, for example 12 becomes "12".
            link.setReadNum("" + bearLink.getReadCount());
            link.setId(bearLink.getId());
            link.setPralse_count("" + bearLink.getPraiseCount());
            link.setQuadefen_fan_search(bearLink.getSearchType());
            link.setTag(bearLink.getTagName());
            String selfPraise = bearLink.getSelfPraise();
            int priseInt = StrUtil.getIntByStr(selfPraise);
            // The parsed selfPraise is inverted into praiseType: 0 gives 1 and any other value
            // gives 0, so "1" gives 0 and "0" gives 1.
            link.setPraiseType(priseInt == 0 ? 1 : 0);
            //添加摘要
            link.setLinkAbstract(bearLink.getAbstractVal());
        }
        return link;
    }

    //根据 BearLinkList 获取 LinkList
    public ArrayList<Link> getLinksByBearLinks(List<BearLink> bearLinks) {
        // A null list gives an empty list, null elements become empty Links, and input order is
        // kept.
        ArrayList<Link> links = new ArrayList<Link>(0);
        if (bearLinks != null) {
            for (int i = 0; i < bearLinks.size(); i++) {
                BearLink bearLink = bearLinks.get(i);
                links.add(getLinkByBearLink(bearLink));
            }
        }
        return links;
    }


    //根据 BearUser 获取 UserInfo
    public UserInfo getUserInfoByBearUser(BearUser bearUser) {
        // A null bearUser yields an empty UserInfo rather than null.
        UserInfo userInfo = new UserInfo();

        if (bearUser != null) {
            userInfo.setId(bearUser.getUserId());
            userInfo.setUserName(bearUser.getUserName());
            userInfo.setHeadPhotoUrl(bearUser.getHeadPhotoUrl());
            userInfo.setIdCode(bearUser.getIdCode());
            userInfo.setUserType(bearUser.getUserType());
            userInfo.setPhone(bearUser.getPhone());
            userInfo.setPositionType(bearUser.getPositionType());
            userInfo.setFriendFlag(bearUser.getFriendFlag());
            userInfo.setWebsite(bearUser.getWebsite());
        }

        return userInfo;
    }

    //根据 BearUserList 获取 UserInfoList
    public ArrayList<UserInfo> getUserInfosByBearUsers(List<BearUser> bearUsers) {
        ArrayList<UserInfo> userInfos = new ArrayList<>(0);

        // A null list is not checked here and throws NullPointerException, unlike
        // getLinksByBearLinks.
        for (int i = 0; i < bearUsers.size(); i++) {
            userInfos.add(getUserInfoByBearUser(bearUsers.get(i)));
        }

        return userInfos;
    }


    //根据 Sort 对 IdBear网站收藏 排序
    public List<WebCoolNetBean> webCoolNetBeanSort(List<WebCoolNetBean> list) {
        // Builds a new list with sites whose getIsPublic is 1 first and all others after, each
        // group in ascending sort order, while the input list keeps its order. For example,
        // (public,3), (private,1), (public,2) gives (public,2), (public,3), (private,1).
        ArrayList<WebCoolNetBean> all = new ArrayList<WebCoolNetBean>(0);
        if (list != null && list.size() > 0) {
            ArrayList<WebCoolNetBean> publicSites = new ArrayList<WebCoolNetBean>();
            ArrayList<WebCoolNetBean> privateSites = new ArrayList<WebCoolNetBean>();
            for (int i = 0; i < list.size(); i++) {
                WebCoolNetBean site = list.get(i);
                if (site.getIsPublic() == 1) {
                    publicSites.add(site);
                } else {
                    privateSites.add(site);
                }
            }
            sortBySort(publicSites);
            sortBySort(privateSites);
            all.addAll(publicSites);
            all.addAll(privateSites);
        }
        return all;
    }

    /***根据Sort进行排序***/
    private void sortBySort(List<WebCoolNetBean> list) {
        // Sorts in place by ascending sort value; Collections.sort is stable, so beans with equal
        // sort values keep their input order.
        Collections.sort(list, new Comparator<WebCoolNetBean>() {
            public int compare(WebCoolNetBean object1, WebCoolNetBean object2) {
                int one = object1.getSort();
                int two = object2.getSort();
                return one - two;
            }

        });
    }


    /***根据Sort对历史记录排序***/
    public List<WebHistoryChildBean> historyRecordSort(List<WebHistoryChildBean> list) {
        // Unlike webCoolNetBeanSort, this sorts the given list in place and returns the same
        // object, with null or an empty list returned as is.
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<WebHistoryChildBean>() {
                public int compare(WebHistoryChildBean object1, WebHistoryChildBean object2) {
                    int one = object1.getSort();
                    int two = object2.getSort();
                    return one - two;
                }

            });
        }
        return list;
    }


}
