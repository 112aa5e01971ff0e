/*
 * Shows the signed-in account's profile inside a floating panel. It covers the username, phone
 * binding and real-name verification, and lets the user log out or change the password. onResume
 * clears the rows and fetches the profile with the stored access token. The callback hops to the
 * UI thread, keeps the result in muserCenter and calls initData, which masks the personal fields
 * and fills a two-row list through AccountItemAdapter. Click handlers and popups read muserCenter
 * to choose which CommonFragmentContainerActivity screen to open. The public set* methods let
 * other screens push changes back and refresh the rows.
 */
package com.solnevik.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnevik.core.UnionApplication;
import com.solnevik.core.UnionSDK;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.UserCenter;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.core.utils.ValidatorUtil;
import com.solnevik.core.view.MyListView;
import com.solnevik.ui.activity.WebActivity;
import com.solnevik.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterFragment extends BaseFragment {
    protected Context mContext;
    private View view;
    private MyListView listView;
    /**
     * Static, so the adapter is shared by every instance of this fragment; the set* methods
     * refresh whichever adapter initData built last.
     */
    private static AccountItemAdapter adapter;
    private TextView tv_user;
    private Button btn_account_sa, btn_account_psw;
    /**
     * Row order here must match image_item, because initData pairs the two arrays by index, and
     * the click handler matches rows by these exact labels.
     */
    private String[] name_item = {"绑定手机", "实名认证"};
    private int[] image_item;
    /**
     * Row data handed to the adapter: each map holds a "name" label and an "image" drawable id.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * These static flags feed the adapter's status badges and outlive any single fragment
     * instance. setBindPhoneData and setRealNameData change them without a fresh fetch.
     */
    private static boolean isBind = false; //是否绑定手机
    private static boolean isReal = false; //是否实名认证
    /**
     * Holds whichever hint popup is on screen; the close handlers dismiss it and set it back to
     * null.
     */
    private PopupWindow popupWindow;

    /**
     * Masked copies shown in the rows: phone goes through ValidatorUtil.ellipsesTel, and real_name
     * and idCard are built in initData.
     */
    private String phone, real_name, idCard, normalPass;
    private ScrollView scrollView;

    /**
     * Last profile from the server. Click handlers and the adapter read it, and the set* methods
     * patch it in place.
     */
    private UserCenter muserCenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name through UIManager rather than a generated R id, so the
        // resource names in this class must exist in the host package.
        view = inflater.inflate(UIManager.getLayout(mContext, "by_fragment_usercenter_new"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        listView = (MyListView) view.findViewById(UIManager.getID(mContext, "by_float_btn_account_listView"));
        tv_user = (TextView) view.findViewById(UIManager.getID(mContext, "by_float_btn_account_user_name"));
        btn_account_sa = (Button) view.findViewById(UIManager.getID(mContext, "by_float_btn_account_sa"));
        btn_account_psw = (Button) view.findViewById(UIManager.getID(mContext, "by_float_btn_account_change_psw"));
        scrollView = (ScrollView) view.findViewById(UIManager.getID(mContext, "by_scrollView1"));
        // The content stays hidden until initData has filled the list, so a half-filled panel
        // never shows.
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the rows before each fetch so that returning to this screen does not append a
        // second copy of both rows.
        list.clear();
        getUserInfo();
    }

    private void getUserInfo() {
        // Without a stored access token the profile cannot be fetched, so the user is told to log
        // in again and the host activity closes.
        String token = PreferenceUtil.getString(UnionApplication.getContext(), "access_token");
        if (TextUtils.isEmpty(token)) {
            UiUtil.showShortToast(mContext, "请重新登录");
            LogUtil.e("please re login.");
            getActivity().finish();
            return;
        }

        // The profile comes back through a callback. initData touches views, so it is posted to
        // the UI thread, and muserCenter is set first because initData reads it.
        UnionSDK.getInstance().getUserInfo(token, new UnionCallBack<UserCenter>() {
            @Override
            public String onSuccess(final UserCenter userCenter) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        muserCenter = userCenter;
                        initData(userCenter);
                    }
                });
                return null;
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToastOnUiThread(mContext, msg);
            }
        }, getContext());
    }

    /**
     * Rebuilds every displayed value from the profile, then swaps in a fresh adapter and reveals
     * the scroll view.
     */
    private void initData(UserCenter userCenter) {
        image_item = new int[]{UIManager.getDrawable(mContext, "by_btn_bind_phone"),
                UIManager.getDrawable(mContext, "by_btn_real_name")};

        normalPass = userCenter.getPassword();
        // The username label gets a tab and the password in brackets only when getPassword returns
        // a non-empty string.
        tv_user.setText("账号：" + userCenter.getUsername() + (!TextUtils.isEmpty(normalPass) ? "\t(psw:" + normalPass + ")" : ""));

        isReal = userCenter.isIs_bind_identity();
        isBind = userCenter.isIs_bind_phone();
        // isReal and isBind are copied from the profile so the adapter badges match the server
        // state at fetch time.
        phone = ValidatorUtil.ellipsesTel(muserCenter.getPhone());

        /**
         * 	截取姓名的第一个
         */
        StringBuilder sb1 = new StringBuilder(userCenter.getReal_name());
        // Keeps the first character of the real name and masks the rest by length. A 2-character
        // name "AB" becomes "A*", "ABC" becomes "A**", and a name of 4 or more characters ends
        // with exactly three stars, so "ABCDEF" becomes "A***". A 1-character name is left as is.
        if (!TextUtils.isEmpty(userCenter.getReal_name())) {
            if (muserCenter.getReal_name().length() == 1) {
                // 单字姓名不遮挡
            } else if (muserCenter.getReal_name().length() == 2) {
                sb1.replace(1, userCenter.getReal_name().length(), "*");
            } else if (muserCenter.getReal_name().length() == 3) {
                sb1.replace(1, userCenter.getReal_name().length(), "**");
            } else if (muserCenter.getReal_name().length() >= 4) {
                sb1.replace(1, userCenter.getReal_name().length(), "***");
            }
        }

        real_name = sb1.toString();

        /**
         * 只保留身份证号的前4位，其余用*代替
         */
        StringBuilder sb2 = new StringBuilder(userCenter.getId_card());
        if (!TextUtils.isEmpty(userCenter.getId_card())) {
            // Keeps the first 4 ID characters and replaces the rest with 13 stars, whatever its
            // length. An 18-character number becomes 4 characters followed by 13 stars, 17 in all.
            sb2.replace(4, userCenter.getId_card().length(), "*************");
        }
        idCard = sb2.toString();
        //添加适配器，显示数据
        list.clear();
        for (int i = 0; i < name_item.length; i++) {
            Map<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("name", name_item[i]);
            hashMap.put("image", image_item[i]);
            list.add(hashMap);
        }
        // A new adapter is built on every fetch and the list view's focus is turned off before it
        // is attached.
        adapter = new AccountItemAdapter(mContext, list);
        listView.setFocusable(false);
        listView.setAdapter(adapter);
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same container activity; the "type" extra chooses the screen
                // it shows.
                Intent intent = new Intent(mContext, CommonFragmentContainerActivity.class);
                // On the bind-phone row, an account that already has a phone gets the popup from
                // showDialog instead of the binding screen.
                if (name_item[position].equals("绑定手机")) {
                    if (muserCenter.isIs_bind_phone()) {
                        showDialog("当前账号已绑定手机", "手机号: " + ValidatorUtil.ellipsesTel(muserCenter.getPhone()));
                        return;
                    } else {
                        intent.putExtra("type", "绑定手机");
                    }
                } else if (name_item[position].equals("实名认证")) {
                    // On the real-name row, nothing happens once the account is verified and has
                    // an ID number. Otherwise the current name, ID and username are passed on so
                    // the form can be prefilled.
                    if (muserCenter.isIs_bind_identity() && !muserCenter.getId_card().isEmpty()) {  // 已实名认证(有身份证号即可)
                        return;
                    } else {
                        intent.putExtra("user_name", muserCenter.getUsername());
                        intent.putExtra("real_name", muserCenter.getReal_name());
                        intent.putExtra("id_card", muserCenter.getId_card());
                        intent.putExtra("type", "实名认证");
                    }
                }
                // Reached only when neither early return fired, so the intent always carries a
                // type here.
                mContext.startActivity(intent);
            }
        });
        btn_account_sa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout depends on the "isWebH5App" preference. The web variant also calls
                // WebActivity.logout, both directly and again from the success callback. In either
                // case the host activity finishes afterwards.
                if (!PreferenceUtil.getBoolean(getContext(), "isWebH5App")) {
                    UnionSDK.getInstance().logout(mContext);
                } else {
                    UnionSDK.getInstance().logout(mContext, new UnionCallBack() {
                        @Override
                        public String onSuccess(Object o) {
                            WebActivity.logout();
                            return null;
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                    WebActivity.logout();
                }
                ((Activity) mContext).finish();
            }
        });
        btn_account_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the password needs a bound phone, which is passed along; otherwise the
                // bind-phone hint popup is shown.
                if (muserCenter.isIs_bind_phone()) {
                    Intent intent = new Intent(mContext, CommonFragmentContainerActivity.class);
                    intent.putExtra("type", "修改密码");
                    intent.putExtra("phone", muserCenter.getPhone());
                    mContext.startActivity(intent);
                } else {
                    showBindPhoneDialog();
                }
            }
        });
    }

    /**
     * 弹出已绑定手机提示
     */
    public void showDialog(final String title, String msg) {
        // Builds the "phone already bound" popup. Its phone text comes from muserCenter, masked by
        // ellipsesTel, and its button closes the popup and opens the phone-verification screen
        // with the full phone number.
        View view = LayoutInflater.from(mContext).inflate(UIManager.getLayout(mContext, "newui_unbindphone_hint"), null);
        Button newui_btn_to_bindphone = (Button) view.findViewById(UIManager.getID(mContext, "newui_btn_to_unbindphone"));
        TextView tv_phone = (TextView) view.findViewById(UIManager.getID(mContext, "by_float_btn_account_phone"));
        tv_phone.setText(ValidatorUtil.ellipsesTel(muserCenter.getPhone()));

        ImageView imageView = (ImageView) view.findViewById(UIManager.getID(mContext, "newui_iv_close"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the popup and set the field to null before doing anything
                // else.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        newui_btn_to_bindphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                Intent intent = new Intent(mContext, CommonFragmentContainerActivity.class);
                intent.putExtra("type", "手机验证");
                intent.putExtra("phone", muserCenter.getPhone());
                mContext.startActivity(intent);
            }
        });
        // The popup fills the screen and takes focus. The transparent background is set so that
        // touches outside can dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // Anchored to this fragment's root view, so it needs onCreateView to have run.
        popupWindow.showAtLocation(UserCenterFragment.this.view, Gravity.CENTER, 0, 0);
    }

    /**
     * Inner, non-static class, so getView can read the fragment's flags, masked strings and
     * muserCenter directly.
     */
    public class AccountItemAdapter extends BaseAdapter {
        private List<Map<String, Object>> list;
        private Context mActivity;

        public AccountItemAdapter(Context activity, List<Map<String, Object>> mlist) {
            mActivity = activity;
            list = mlist;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row map; callers that need the data index into
            // the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard view-holder recycling: the child views are looked up once per inflated row
            // and cached in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(
                        UIManager.getLayout(mActivity, "by_lv_account_item_new"), parent, false);
                viewHolder = new ViewHolder();

                viewHolder.name = (TextView) convertView.findViewById(UIManager
                        .getID(mActivity, "by_float_btn_account_item_name"));
                viewHolder.bindPhone = (TextView) convertView.findViewById(UIManager
                        .getID(mActivity, "by_float_btn_account_item_bindPhone"));
                viewHolder.icon = (ImageView) convertView.findViewById(UIManager
                        .getID(mActivity, "by_float_btn_account_item_icon"));
                viewHolder.layout = (RelativeLayout) convertView.findViewById(UIManager
                        .getID(mActivity, "by_float_btn_account_item_layout"));
                viewHolder.content = (TextView) convertView.findViewById(UIManager
                        .getID(mActivity, "by_float_btn_account_item_content"));

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Picks a background by position: the first row gets the top shape and the last row
            // gets the bottom shape. With the current two rows, position 0 is top and position 1
            // is bottom, so the middle style is never used.
            if (position == 0) {
                viewHolder.layout.setBackgroundResource(UIManager
                        .getDrawable(mActivity, "by_account_button_top"));
            } else if (position == list.size() - 1) {
                viewHolder.layout.setBackgroundResource(UIManager
                        .getDrawable(mActivity, "by_account_button_bottm"));
            } else {
                viewHolder.layout.setBackgroundResource(UIManager
                        .getDrawable(mActivity, "by_list_item_click"));
            }

            // The badge and detail text depend on the row label. The phone row shows "bound" or
            // "unbound" from isBind, together with the masked phone.
            if (list.get(position).get("name").toString()
                    .equals("绑定手机")) {
                viewHolder.bindPhone.setVisibility(View.VISIBLE);
                viewHolder.bindPhone.setText(isBind ? "已绑定" : "未绑定");
                // The colour is chosen by comparing the badge text just set: red with a red
                // outline for the missing state, grey otherwise.
                if (viewHolder.bindPhone.getText().toString().equals("未绑定")) {
                    viewHolder.bindPhone.setTextColor(Color.parseColor("#ff0000"));
                    viewHolder.bindPhone.setBackgroundResource(UIManager.getDrawable(mContext, "newui_shape_btn_strike_red"));
                } else {
                    viewHolder.bindPhone.setTextColor(Color.parseColor("#999999"));
                    viewHolder.bindPhone.setBackgroundResource(UIManager.getDrawable(mContext, "newui_shape_btn_strike_gray"));
                }

                viewHolder.content.setText(phone + "");
            } else if (list.get(position).get("name").toString()
                    .equals("实名认证")) {
                viewHolder.bindPhone.setVisibility(View.VISIBLE);
                // The real-name row counts as verified only when isReal is true and the profile
                // holds a non-empty ID number, the same test the click handler uses. Its detail
                // text is the masked name and masked ID on two lines.
                viewHolder.bindPhone.setText(isReal && !muserCenter.getId_card().isEmpty() ? "已认证" : "未设置");
                if (viewHolder.bindPhone.getText().toString().equals("未设置")) {
                    viewHolder.bindPhone.setTextColor(Color.parseColor("#ff0000"));
                    viewHolder.bindPhone.setBackgroundResource(UIManager.getDrawable(mContext, "newui_shape_btn_strike_red"));
                } else {
                    viewHolder.bindPhone.setTextColor(Color.parseColor("#999999"));
                    viewHolder.bindPhone.setBackgroundResource(UIManager.getDrawable(mContext, "newui_shape_btn_strike_gray"));
                }

                viewHolder.content.setText(real_name + "\n" + idCard);

            } else {
                viewHolder.bindPhone.setVisibility(View.GONE);
            }

            viewHolder.name.setText(list.get(position).get("name").toString());
            // The drawable id was stored in the map as an Integer, so it is read back through
            // toString and Integer.valueOf.
            viewHolder.icon.setImageResource(Integer.valueOf(list
                    .get(position).get("image").toString()));

            return convertView;
        }

        private class ViewHolder {
            public TextView name, bindPhone, content;
            public ImageView icon;
            public RelativeLayout layout;
        }
    }

    /**
     * Called after a binding change. A type ending in the "unbind phone" label clears isBind; any
     * other type sets it. Both branches store tel in muserCenter and redraw the rows on the UI
     * thread.
     */
    public void setBindPhoneData(final String type, final String tel) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type.endsWith("解绑手机")) {
                    isBind = false;
                    muserCenter.setPhone(tel);
                    adapter.notifyDataSetChanged();
                } else {
                    isBind = true;
                    muserCenter.setPhone(tel);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Only redraws the rows on the UI thread; the argument is not stored.
     */
    public void setNewPass(String newPass) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Marks the account as verified with the submitted name and ID and redraws the rows. The
     * masked real_name and idCard fields keep their values until the next fetch.
     */
    public void setRealNameData(final String real_name, final String idCard) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                muserCenter.setReal_name(real_name);
                muserCenter.setId_card(idCard);
                isReal = true;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Hint popup shown when a password change is tried without a bound phone. Tapping anywhere on
     * its root view or on the close icon dismisses it, and its button opens the phone-binding
     * screen.
     */
    private void showBindPhoneDialog() {
        View view = LayoutInflater.from(mContext).inflate(UIManager.getLayout(mContext, "newui_resetpsw_bindphone_hint"), null);
        Button newui_btn_to_bindphone = (Button) view.findViewById(UIManager.getID(mContext, "newui_btn_to_bindphone"));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        newui_btn_to_bindphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                Intent intent = new Intent(mContext, CommonFragmentContainerActivity.class);
                intent.putExtra("type", "绑定手机");
                mContext.startActivity(intent);
            }
        });
        ImageView imageView = (ImageView) view.findViewById(UIManager.getID(mContext, "newui_iv_close"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        // Same full-screen, focusable, transparent setup as in showDialog, and it also reuses the
        // popupWindow field.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(UserCenterFragment.this.view, Gravity.CENTER, 0, 0);
    }
}
