/*
 * Shows a customer-service screen as a list of contact rows (online chat, WeChat or QQ, and email)
 * whose values come from stored preferences. Each row's button opens a page, copies an id and
 * offers to launch the chat app, or composes an email. initData builds parallel arrays of label,
 * value, icon and button text, turns them into maps in the shared list field, and hands that list
 * to CSItemAdapter. The adapter picks each row's look and click action by comparing the row's
 * label string, so the labels set in initData must match those compared in getView exactly.
 * showWXDialog creates the popupWindow field, which its two buttons dismiss and clear.
 * SItemAdapter is a second, compact row adapter with its own labels, row layout and actions.
 */
package com.solnevik.anycore.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevik.anycore.bean.SdkInfo;
import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.solnevik.anycore.utils.ResourceUtils;
import com.solnevik.anycore.utils.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnyServiceFragment extends AnyBaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used for every resource lookup, so onCreateView, initView and the
     * adapters depend on the fragment being attached first.
     */
    protected Context mContext;
    private ListView listView;
    private CSItemAdapter adapter;
    /**
     * Root view from onCreateView; initView finds the list inside it and showWXDialog anchors the
     * popup to it.
     */
    private View view;
    private int[] image_item;
    /**
     * Button text, label, value and icon arrays are parallel: index i of each describes row i, and
     * initData may replace all four with two-entry versions.
     */
    private String[] btn_item = {"联系客服", "关注公众号", "发送邮件"};
    private String[] name_item = {"在线客服", "微信公众号", "官方客服邮箱"};
    /**
     * Filled when the fragment object is constructed, from the context held by SdkInfo, so those
     * preferences must already be readable at that point; initData rereads them only in the
     * no-online-chat case.
     */
    private String[] number_item = {PreferenceUtil.getString(SdkInfo.getInstance().mContext, "contact_online"), PreferenceUtil.getString(SdkInfo.getInstance().mContext, "wx"), PreferenceUtil.getString(SdkInfo.getInstance().mContext, "email")};
    /**
     * Rows as maps with keys name, number, image and btn; shared by reference with the adapter and
     * only ever appended to, so a second initData call would add a duplicate set of rows.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Set by showWXDialog and reset to null when a dialog button dismisses it.
     */
    private PopupWindow popupWindow;
    private TextView tv_version;

    @Override
    protected void initVariable() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment framework attaches the returned
        // view.
        view = inflater.inflate(ResourceUtils.getLayoutId(mContext, "any_newui_activity_customer_service"), container, false);
        return view;
    }

    @Override
    protected void initView() {
        // Relies on the view field set in onCreateView.
        listView = (ListView) view.findViewById(ResourceUtils.getId(mContext, "zk_float_btn_cs_listview"));
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The default set is three rows: online chat, WeChat and email. When no online chat
        // address is stored, the literal check below selects a two-row WeChat plus email set, and
        // the other branch builds a QQ plus email set; each keeps the four arrays the same length,
        // which the loop below depends on.
        image_item = new int[]{ResourceUtils.getDrawableId(mContext, "any_float_btn_cs_online")
                , ResourceUtils.getDrawableId(mContext, "any_newui_float_btn_cs_wx")
                , ResourceUtils.getDrawableId(mContext, "any_float_btn_cs_e_mail")
        };
        //当无在线客服接口
        if (TextUtils.isEmpty(PreferenceUtil.getString(mContext, "contact_online"))) {
            //微信+邮箱
            if ("https://agent.vendor.example".contains("agent.vendor")) {
                image_item = new int[]{ResourceUtils.getDrawableId(mContext, "any_newui_float_btn_cs_wx")
                        , ResourceUtils.getDrawableId(mContext, "any_float_btn_cs_e_mail")
                };
                btn_item = new String[]{"关注公众号", "发送邮件"};
                name_item = new String[]{"微信公众号", "官方客服邮箱"};
                // Values are read again here rather than taken from the field defaults, so this
                // set reflects the preferences at initData time.
                number_item = new String[]{PreferenceUtil.getString(SdkInfo.getInstance().mContext, "wx"), PreferenceUtil.getString(SdkInfo.getInstance().mContext, "email")};
            } else { //qq+邮箱
                image_item = new int[]{ResourceUtils.getDrawableId(mContext, "any_float_btn_cs_qq")
                        , ResourceUtils.getDrawableId(mContext, "any_float_btn_cs_e_mail")
                };
                btn_item = new String[]{"联系QQ", "发送邮件"};
                name_item = new String[]{"QQ", "官方客服邮箱"};
                number_item = new String[]{PreferenceUtil.getString(SdkInfo.getInstance().mContext, "qq"), PreferenceUtil.getString(SdkInfo.getInstance().mContext, "email")};
            }
        }
        /**显示更新完善后的itemName*/
        for (int i = 0; i < name_item.length; i++) {
            // The loop runs over name_item.length and indexes the other three arrays with the same
            // i, so any array shorter than name_item would throw. Example: with contact_online
            // empty, two maps are added, one for the WeChat label and one for the email label.
            Map<String, Object> map = new HashMap<>();
            map.put("name", name_item[i]);
            map.put("number", number_item[i]);
            // The drawable id is boxed into an Integer; getView turns it back with toString and
            // Integer.valueOf.
            map.put("image", image_item[i]);
            map.put("btn", btn_item[i]);
            list.add(map);
        }
        adapter = new CSItemAdapter(mContext, list);
        listView.setFocusable(false);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Shows a full-screen popup that confirms the copied id and offers to open the chat app; the
     * adapter calls it only after a successful clipboard copy.
     */
    private void showWXDialog(String wxName) {
        View view = LayoutInflater
                .from(getContext())
                .inflate(
                        ResourceUtils.getLayoutId(mContext, "any_newui_dialog_to_wx_hint"),
                        null);
        TextView tv_hint = (TextView) view.findViewById(ResourceUtils.getId(mContext, "tv_newui_ex_hint"));
        String hint;
        //设置 内容
        if ("https://agent.vendor.example".contains("agent.vendor")) {
            // The hint string resource is used as a format pattern with the id as its argument;
            // the QQ hint below takes no argument.
            hint = String.format(getResources().getString(ResourceUtils.getStringId(mContext, "any_newui_dialog_to_wx_hint")), wxName);
        } else {
            hint = getResources().getString(ResourceUtils.getStringId(mContext, "any_newui_dialog_to_qq_hint"));
        }
        tv_hint.setText(hint);

        TextView tv_cancel = (TextView) view.findViewById(ResourceUtils.getId(mContext, "tv_cancel"));
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismissing also nulls the field, so a later showWXDialog call builds a fresh
                // popup.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        // Both branches use the view with id tv_to_wx; in the QQ variant only its text changes,
        // and the single listener below handles either app.
        if ("https://agent.vendor.example".contains("agent.vendor")) {
        } else {
            TextView tv_to_qq = (TextView) view.findViewById(ResourceUtils.getId(mContext, "tv_to_wx"));
            tv_to_qq.setText("打开QQ");
        }
        TextView tv_to_wx = (TextView) view.findViewById(ResourceUtils.getId(mContext, "tv_to_wx"));
        tv_to_wx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if ("https://agent.vendor.example".contains("agent.vendor")) {
                    // WeChat is started at its launcher activity by explicit component with
                    // NEW_TASK set; if the installed check fails, only a toast is shown.
                    if (UiUtil.isWeixinAvilible(getContext())) {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } else {
                        UiUtil.showLongToast(getContext(), "请先安装微信");
                    }
                } else {
                    try {
                        // Any exception while resolving or starting QQ's launch intent lands in
                        // the catch and is reported as the app not being installed.
                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiUtil.showLongToast(getContext(), "请先安装QQ");
                    }
                }
                // The popup is closed after the launch attempt, whether or not it succeeded.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        // Focusable popup matching the parent in both directions, shown centred over the
        // fragment's root view.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(AnyServiceFragment.this.view, Gravity.CENTER, 0, 0);

    }

    /**
     * 适配器
     */
    public class CSItemAdapter extends BaseAdapter {

        /**
         * Same list instance as the fragment's list field; the adapter reads it but never changes
         * it.
         */
        private List<Map<String, Object>> list;
        private Context mContext;

        public CSItemAdapter(Context context, List<Map<String, Object>> list) {

            mContext = context;
            this.list = list;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row map; the click handlers read the map
            // from list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder pattern: a new row is inflated and its child views are cached in its tag,
            // while a recycled row reuses the cached holder, so every property set below must be
            // reset for each position.
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "any_newui_lv_customer_service_item"), parent, false);
                mViewHolder = new ViewHolder();
                mViewHolder.name = (TextView) convertView.findViewById(ResourceUtils.getId(mContext, "by_float_btn_cs_item_name"));
                mViewHolder.number = (TextView) convertView.findViewById(ResourceUtils.getId(mContext, "by_float_btn_cs_item_number"));
                mViewHolder.time = (TextView) convertView.findViewById(ResourceUtils.getId(mContext, "by_float_btn_cs_item_time"));
                mViewHolder.icon = (ImageView) convertView.findViewById(ResourceUtils.getId(mContext, "by_float_btn_cs_item_icon"));
                mViewHolder.btn = (Button) convertView.findViewById(ResourceUtils.getId(mContext, "by_float_btn_cs_item_btn"));
                mViewHolder.rv_root = (RelativeLayout) convertView.findViewById(ResourceUtils.getId(mContext, "by_float_btn_account_item_layout"));
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Reset first because a recycled row may have been hidden while bound to an earlier
            // position.
            mViewHolder.rv_root.setVisibility(View.VISIBLE);
            mViewHolder.name.setText(list.get(position).get("name").toString());
            // Rows are told apart by label text. The online row shows online_text rather than its
            // stored address. The WeChat, QQ and email rows reread their preference and hide the
            // row when it is empty. Any other label shows its stored number.
            if (list.get(position).get("name").toString().equals("在线客服")) {
                mViewHolder.number.setText(PreferenceUtil.getString(SdkInfo.getInstance().mContext, "online_text"));
            } else if (list.get(position).get("name").toString().equals("微信公众号")) {
                if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "wx"))) {
                    String wx = PreferenceUtil.getString(getContext(), "wx");
                    mViewHolder.number.setText(wx);
                } else {
                    // A row whose stored value is empty is hidden rather than removed. getCount
                    // still counts it; a recycled view is made visible again above.
                    mViewHolder.rv_root.setVisibility(View.GONE);
                }
            } else if (list.get(position).get("name").toString().equals("QQ")) {
                if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "qq"))) {
                    String qq = PreferenceUtil.getString(getContext(), "qq");
                    mViewHolder.number.setText(qq);
                } else {
                    mViewHolder.rv_root.setVisibility(View.GONE);
                }
            } else if (list.get(position).get("name").toString().equals("官方客服邮箱")) {
                if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "email"))) {
                    // Visibility is judged from the current email preference, but the text shown
                    // is the value captured in the row map when it was built.
                    mViewHolder.number.setText(list.get(position).get("number").toString());
                } else {
                    mViewHolder.rv_root.setVisibility(View.GONE);
                }
            } else {
                mViewHolder.number.setText(list.get(position).get("number").toString());
            }
            mViewHolder.btn.setText(list.get(position).get("btn").toString());
            mViewHolder.icon.setImageResource(Integer.valueOf(list.get(position).get("image").toString()));
            // This adapter never shows the time field.
            mViewHolder.time.setVisibility(View.GONE);
            //设置点击事件
            mViewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A new listener is set on every bind and captures this position, replacing
                    // the one left from the row's previous use.
                    if (list.get(position).get("name").toString().equals("在线客服")) {
                        String params = "?";
                        params += SdkInfo.getInstance().getOnlineParams();
                        // Example: a stored address A and online params p=1 give A?p=1, which is
                        // opened with ACTION_VIEW in whatever app handles it.
                        String h5_url = PreferenceUtil.getString(SdkInfo.getInstance().mContext, "contact_online") + params;
                        LogUtil.e("url====" + h5_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(h5_url));
                        startActivity(intent);
                    } else if (list.get(position).get("name").toString().equals("微信公众号")) {
                        try {

                            // Falls back to a literal name when no wx value is stored; the dialog
                            // opens only when the clipboard copy reports success.
                            String wx = "示例公众号";
                            if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "wx"))) {
                                wx = PreferenceUtil.getString(getContext(), "wx");
                            }
                            if (UiUtil.copy(getContext(), wx)) {

                                UiUtil.showLongToast(getContext(), "已复制到剪切板");
                                showWXDialog(wx);
                            } else {
                                UiUtil.showLongToast(getContext(), "复制失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The toast is posted through runOnUiThread, although the click
                            // handler already runs on the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UiUtil.showShortToast(mContext, "请确认已安装微信");
                                }
                            });
                        }
                    } else if (list.get(position).get("name").toString().equals("QQ")) {
                        try {
                            // Same flow as the WeChat row, with a literal default number;
                            // showWXDialog is reused for QQ.
                            String qq = "123456789";
                            if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "qq"))) {
                                qq = PreferenceUtil.getString(getContext(), "qq");
                            }
                            if (UiUtil.copy(getContext(), qq)) {

                                UiUtil.showLongToast(getContext(), "已复制到剪切板");
                                showWXDialog(qq);
                            } else {
                                UiUtil.showLongToast(getContext(), "复制失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UiUtil.showShortToast(mContext, "请确认已安装QQ");
                                }
                            });
                        }
                    } else if (list.get(position).get("name").toString().equals("官方客服邮箱")) {
                        try {
                            Intent data = new Intent(Intent.ACTION_SENDTO);
                            // Builds a mailto URI from the stored email and attaches empty subject
                            // and body extras. If no app handles ACTION_SENDTO, startActivity
                            // throws and the catch shows a toast.
                            data.setData(Uri.parse("mailto:" + PreferenceUtil.getString(SdkInfo.getInstance().mContext, "email")));
                            data.putExtra(Intent.EXTRA_SUBJECT, "");
                            data.putExtra(Intent.EXTRA_TEXT, "");
                            startActivity(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UiUtil.showShortToast(mContext, "请确认已安装邮箱");
                                }
                            });
                        }

                    }
                }
            });
            return convertView;
        }

        /**
         * Cached child views of one row, stored as the row view's tag.
         */
        private class ViewHolder {
            public TextView name;
            public TextView number;
            public TextView time;
            public ImageView icon;
            public Button btn;
            public RelativeLayout rv_root;
        }
    }

    /**
     * 适配器
     */
    public class SItemAdapter extends BaseAdapter {
        /**
         * Its labels (online chat, customer QQ, hotline, email) differ from CSItemAdapter's, so it
         * only acts on lists built with those exact strings.
         */
        private List<Map<String, Object>> list;
        private Context mContext;

        public SItemAdapter(Context context, List<Map<String, Object>> list) {
            mContext = context;
            this.list = list;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "any_lv_customer_service_item"), parent, false);
                mViewHolder = new ViewHolder();
                mViewHolder.name = (TextView) convertView.findViewById(ResourceUtils.getId(mContext, "any_float_btn_cs_item_name"));
                mViewHolder.number = (TextView) convertView.findViewById(ResourceUtils.getId(mContext, "any_float_btn_cs_item_number"));
                mViewHolder.time = (TextView) convertView.findViewById(ResourceUtils.getId(mContext, "any_float_btn_cs_item_time"));
                mViewHolder.icon = (ImageView) convertView.findViewById(ResourceUtils.getId(mContext, "any_float_btn_cs_item_icon"));
                mViewHolder.btn = (Button) convertView.findViewById(ResourceUtils.getId(mContext, "any_float_btn_cs_item_btn"));
                mViewHolder.rv_root = (RelativeLayout) convertView.findViewById(ResourceUtils.getId(mContext, "any_float_btn_account_item_layout"));
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            //设置样式
            //设置高度
            mViewHolder.rv_root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(getContext(), 40)));
            // Row height is forced to 40dp through dip2px, and text sizes are set on every bind,
            // overriding the layout's values.
            mViewHolder.name.setTextSize(12);
            mViewHolder.number.setTextSize(10);
            mViewHolder.btn.setTextSize(12);
            mViewHolder.time.setTextSize(8);

            mViewHolder.name.setText(list.get(position).get("name").toString());
            // The QQ row displays the group number when contact_group is set, otherwise the
            // personal qq value.
            if (list.get(position).get("name").toString().equals("在线客服")) {
                mViewHolder.number.setText(PreferenceUtil.getString(mContext, "online_text"));
            } else if (list.get(position).get("name").toString().equals("客服QQ")) {
                String qq;
                if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "contact_group"))) {
                    qq = PreferenceUtil.getString(getContext(), "contact_group");
                } else {
                    qq = PreferenceUtil.getString(getContext(), "qq");
                }
                mViewHolder.number.setText(qq);
            } else {
                mViewHolder.number.setText(list.get(position).get("number").toString());
            }
            mViewHolder.btn.setText(list.get(position).get("btn").toString());
            mViewHolder.icon.setImageResource(Integer.valueOf(list.get(position).get("image").toString()));
            // The button is hidden here, and the whole row takes the click instead.
            mViewHolder.btn.setVisibility(View.GONE);
            // The time line depends on position, not label: row 0 shows an empty line, row 1 shows
            // contact_time with a weekday range (a stored 9:00-18:00 becomes (9:00-18:00 周一～周五)),
            // and later rows hide it.
            if (position == 0) {
                mViewHolder.time.setVisibility(View.VISIBLE);
                mViewHolder.time.setText("");
            } else if (position == 1) {
                mViewHolder.time.setVisibility(View.VISIBLE);
                mViewHolder.time.setText("(" + PreferenceUtil.getString(mContext, "contact_time") + " 周一～周五)");
            } else {
                mViewHolder.time.setVisibility(View.GONE);
            }
            //设置点击事件
            mViewHolder.rv_root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Online chat here appends /? and opens the page inside CustomWebActivity
                    // through the h5Url extra instead of an external viewer.
                    if (list.get(position).get("name").toString().equals("在线客服")) {
                        String params = "/?";
                        params += SdkInfo.getInstance().getOnlineParams();
                        String h5_url = PreferenceUtil.getString(mContext, "contact_online") + params;
                        LogUtil.e("url====" + h5_url);
                        Intent intent = new Intent(mContext, CustomWebActivity.class);
                        intent.putExtra("h5Url", h5_url);
                        startActivity(intent);
                    } else if (list.get(position).get("name").toString().equals("客服QQ")) {
                        try {
                            //判断是不是群
                            if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "contact_group"))) {
                                // With a group set, the launch URI ends with contact_group_key; a
                                // failed start shows its own toast from the inner try.
                                String key = PreferenceUtil.getString(getContext(), "contact_group_key");
                                String url = "mqqwpa://im/chat?chat_type=group&uin=" + key + "&version=1";
                                Intent intent = new Intent();
                                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "未安装手Q或安装的版本不支持", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                String qq = PreferenceUtil.getString(getContext(), "qq");
                                // Without a group, a chat URI built from the qq preference is
                                // opened with ACTION_VIEW; a failure is caught by the outer catch.
                                String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "请确认已安装QQ", Toast.LENGTH_LONG).show();
                        }
                    } else if (list.get(position).get("name").toString().equals("客服热线")) {
                        // The dial and email rows both first ask isIntentAvailable whether any
                        // activity answers the bare action, and show a toast instead of starting
                        // when none does.
                        if (isIntentAvailable(getContext(), Intent.ACTION_DIAL)) {
                            // ACTION_DIAL with a tel URI built from the stored tel value opens the
                            // dialer with the number filled in, without placing the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferenceUtil.getString(mContext, "tel")));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "请先安装电话！", Toast.LENGTH_LONG).show();
                        }
                    } else if (list.get(position).get("name").toString().equals("邮箱")) {
                        if (isIntentAvailable(getContext(), Intent.ACTION_SENDTO)) {
                            Intent data = new Intent(Intent.ACTION_SENDTO);
                            data.setData(Uri.parse("mailto:" + PreferenceUtil.getString(mContext, "email")));
                            data.putExtra(Intent.EXTRA_SUBJECT, "");
                            data.putExtra(Intent.EXTRA_TEXT, "");
                            startActivity(data);
                        } else {
                            Toast.makeText(getContext(), "请先安装邮箱！", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView name;
            public TextView number;
            public TextView time;
            public ImageView icon;
            public Button btn;
            public RelativeLayout rv_root;
        }

        /**
         * Scans every installed package for the exact name com.tencent.mm and returns true on the
         * first match, or false when none matches or the list is null.
         */
        public boolean isWeixinAvilible(Context context) {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * True when at least one activity resolves an intent carrying only the action, queried
         * with MATCH_ALL; no data URI or category is part of the query.
         */
        public boolean isIntentAvailable(Context context, String action) {
            final PackageManager packageManager = context.getPackageManager();
            final Intent intent = new Intent(action);
            List<ResolveInfo> resolveInfo =
                    packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
            if (resolveInfo.size() > 0) {
                return true;
            }
            return false;
        }
    }

}
