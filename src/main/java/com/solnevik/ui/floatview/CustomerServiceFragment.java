/*
 * Shows a customer-service panel that lists up to four contact channels (online chat, QQ, hotline
 * and email), read from preferences, each with a button that opens the matching app or page.
 * onAttach stores mContext before onCreateView inflates the root view. The base fragment's
 * initView then finds the list and the version label and calls initData. initData builds parallel
 * label, value, icon and caption arrays into row maps and hands them to the nested adapter. The
 * adapter picks each row's text and click action by matching the row's display name, so those
 * label strings tie the data to the behavior.
 */
package com.solnevik.ui.floatview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.core.UnionApplication;
import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerServiceFragment extends BaseFragment {
    protected Context mContext;
    private ListView listView;
    private TextView tv_version;

    private View view;
    /**
     * Button captions, index-aligned with name_item, number_item and image_item; initData may
     * replace all four with three-entry versions.
     */
    private String[] btn_item = {"联系客服", "QQ交谈", "拨打电话", "发送邮件"};
    private String[] name_item = {"在线客服", "客服QQ", "客服热线", "邮箱"};
    /**
     * Read again in initData, so values saved to preferences after construction reach the list.
     */
    private String[] number_item = {PreferenceUtil.getString(UnionApplication.getContext(), "contact_online"), PreferenceUtil.getString(UnionApplication.getContext(), "qq"), PreferenceUtil.getString(UnionApplication.getContext(), "tel"), PreferenceUtil.getString(UnionApplication.getContext(), "email")};
    /**
     * Drawable resource ids, filled in initData because resolving them needs mContext, which is
     * only set on attach.
     */
    private int[] image_item;
    /**
     * Row maps with keys name, number, image and btn; the adapter keeps this same list object, and
     * initData appends rows to it.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private CSItemAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the resource lookups in onCreateView, initView and the adapter.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name at runtime; the root is saved so initView can find its
        // children.
        view = inflater.inflate(UIManager.getLayout(mContext, "by_activity_customer_service"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        listView = (ListView) view.findViewById(UIManager.getID(mContext, "by_float_btn_cs_listview"));
        tv_version = (TextView) view.findViewById(UIManager.getID(mContext, "by_float_btn_tv_version"));
        tv_version.setText("SDK 版本：" + SdkInfo.getInstance().getSdkVersion());
        // Runs last, so listView is already found when initData attaches the adapter.
        initData();
    }

    private void initData() {
        image_item = new int[]{UIManager.getDrawable(mContext, "by_float_btn_cs_online"), UIManager.getDrawable(mContext, "by_float_btn_cs_qq"), UIManager.getDrawable(mContext, "by_float_btn_cs_phone"), UIManager.getDrawable(mContext, "by_float_btn_cs_e_mail")};
        number_item = new String[]{PreferenceUtil.getString(UnionApplication.getContext(), "contact_online"), PreferenceUtil.getString(UnionApplication.getContext(), "qq"), PreferenceUtil.getString(UnionApplication.getContext(), "tel"), PreferenceUtil.getString(UnionApplication.getContext(), "email")};
        // Without an online contact the online entry is left out of the list
        if (TextUtils.isEmpty(PreferenceUtil.getString(mContext, "contact_online"))) {
            // Dropping the online entry from all four arrays together keeps them index-aligned:
            // with an empty contact_online the loop builds three rows, at indices 0, 1 and 2 for
            // QQ, hotline and email.
            image_item = new int[]{UIManager.getDrawable(mContext, "by_float_btn_cs_qq"), UIManager.getDrawable(mContext, "by_float_btn_cs_phone"), UIManager.getDrawable(mContext, "by_float_btn_cs_e_mail")};
            btn_item = new String[]{"QQ交谈", "拨打电话", "发送邮件"};
            name_item = new String[]{"客服QQ", "客服热线", "邮箱"};
            number_item = new String[]{PreferenceUtil.getString(UnionApplication.getContext(), "qq"), PreferenceUtil.getString(UnionApplication.getContext(), "tel"), PreferenceUtil.getString(UnionApplication.getContext(), "email")};
        }
        // The row count follows name_item, so every other array must be at least as long.
        for (int i = 0; i < name_item.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", name_item[i]);
            map.put("number", number_item[i]);
            // The icon id is boxed to Integer here and parsed back from its string form in
            // getView.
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

    /**
     * Binds row maps to the list item layout. It holds a reference to the fragment's list, not a
     * copy, and uses the fragment's startActivity, getContext and getActivity for its actions.
     */
    public class CSItemAdapter extends BaseAdapter {
        private List<Map<String, Object>> list;
        private Context mContext;

        public CSItemAdapter(Context context, List<Map<String, Object>> list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map; the code here reads rows straight from
            // list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View viewItem = convertView;
            // A recycled convertView already carries its ViewHolder in its tag, so child lookups
            // happen only when a new row is inflated.
            if (viewItem == null) {
                viewItem = LayoutInflater.from(mContext).inflate(UIManager.getLayout(mContext, "by_lv_customer_service_item"), parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) viewItem.findViewById(UIManager.getID(mContext, "by_float_btn_cs_item_name"));
                holder.number = (TextView) viewItem.findViewById(UIManager.getID(mContext, "by_float_btn_cs_item_number"));
                holder.time = (TextView) viewItem.findViewById(UIManager.getID(mContext, "by_float_btn_cs_item_time"));
                holder.icon = (ImageView) viewItem.findViewById(UIManager.getID(mContext, "by_float_btn_cs_item_icon"));
                holder.btn = (Button) viewItem.findViewById(UIManager.getID(mContext, "by_float_btn_cs_item_btn"));
                holder.rv_root = (RelativeLayout) viewItem.findViewById(UIManager.getID(mContext, "by_float_btn_account_item_layout"));
                viewItem.setTag(holder);
            } else {
                holder = (ViewHolder) viewItem.getTag();
            }
            // Reset on every bind because a recycled row may have been hidden for an empty hotline
            // or email.
            holder.rv_root.setVisibility(View.VISIBLE);
            holder.name.setText(list.get(position).get("name").toString());
            // Each branch keys on the displayed label, so renaming a label in initData without
            // changing these checks sends the row to the generic else branch.
            if (list.get(position).get("name").toString().equals("在线客服")) {
                // The online row shows a separate online_text preference, not its stored
                // contact_online value.
                holder.number.setText(PreferenceUtil.getString(UnionApplication.getContext(), "online_text"));
            } else if (list.get(position).get("name").toString().equals("客服QQ")) {
                String text = "";
                // A non-empty contact_group takes priority over the plain qq number for display,
                // matching the choice in the click handler below.
                if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "contact_group"))) {
                    text = PreferenceUtil.getString(getContext(), "contact_group");
                } else {
                    text = PreferenceUtil.getString(getContext(), "qq");
                }
                holder.number.setText(text);
            } else if (list.get(position).get("name").toString().equals("客服热线")) {
                // With an empty tel the row's root layout is hidden, though the row still exists
                // in the adapter and counts toward getCount.
                if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "tel"))) {
                    holder.number.setText(list.get(position).get("number").toString());
                } else {
                    holder.rv_root.setVisibility(View.GONE);
                }
            } else if (list.get(position).get("name").toString().equals("邮箱")) {
                if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "email"))) {
                    holder.number.setText(list.get(position).get("number").toString());
                } else {
                    holder.rv_root.setVisibility(View.GONE);
                }
            } else {
                holder.number.setText(list.get(position).get("number").toString());
            }
            holder.btn.setText(list.get(position).get("btn").toString());
            holder.icon.setImageResource(Integer.valueOf(list.get(position).get("image").toString()));
            // The hint line is set visible or gone in every branch, so a recycled row never keeps
            // another row's hint.
            if (list.get(position).get("name").toString().equals("客服QQ")) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText("(优先推荐:请谨记QQ,提防受骗)");
            } else if (list.get(position).get("name").toString().equals("客服热线")) {
                holder.time.setVisibility(View.VISIBLE);
                // For example, a contact_time of 9:00-18:00 gives that time followed by the
                // weekday range, all inside parentheses.
                holder.time.setText("(" + PreferenceUtil.getString(UnionApplication.getContext(), "contact_time") + " 周一～周五)");
            } else {
                holder.time.setVisibility(View.GONE);
            }

            // A new listener per bind captures this row's final position, so a recycled row acts
            // on the position it currently shows.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.get(position).get("name").toString().equals("在线客服")) {
                        // The online URL is the stored contact_online base, then a question mark,
                        // then the SDK's online parameters; with a base of B and parameters a=1
                        // the result is B?a=1.
                        String url = "?";
                        url = url + SdkInfo.getInstance().getOnlineParams();
                        String h5_url = PreferenceUtil.getString(UnionApplication.getContext(), "contact_online") + url;
                        LogUtil.e("url====" + h5_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(h5_url));
                        startActivity(intent);
                    } else if (list.get(position).get("name").toString().equals("客服QQ")) {
                        try {
                            // Group mode opens a QQ group link built from contact_group_key; the
                            // inner catch shows a toast when no app handles it.
                            if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "contact_group"))) {
                                String o_qq = PreferenceUtil.getString(getContext(), "contact_group_key");
                                String url = "mqqwpa://im/chat?chat_type=group&uin=" + o_qq + "&version=1";
                                Intent intent = new Intent();
                                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + o_qq));
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    UiUtil.showShortToast(getActivity(), "未安装手Q或安装的版本不支持");
                                }
                            } else {
                                // Without a group, this opens a one-to-one chat with the qq
                                // number; a failure here reaches the outer catch and its toast.
                                String url = "mqqwpa://im/chat?chat_type=crm&uin=" + PreferenceUtil.getString(getContext(), "qq") + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtil.showShortToast(mContext, "请确认已安装QQ");
                        }
                    } else if (list.get(position).get("name").toString().equals("客服热线")) {
                        // ACTION_DIAL only fills in the number in the dialer, so no call
                        // permission is needed; the new-task flag lets mContext start it even if
                        // it is not an activity.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferenceUtil.getString(UnionApplication.getContext(), "tel")));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(callIntent);
                    } else if (list.get(position).get("name").toString().equals("邮箱")) {
                        // ACTION_SENDTO with a mailto: URI limits handlers to mail apps; the empty
                        // subject and body extras leave both fields blank.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:" + PreferenceUtil.getString(UnionApplication.getContext(), "email")));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                        try {
                            startActivity(emailIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            UiUtil.showShortToast(mContext, "请确认已安装邮箱");
                        }
                    }
                }
            });


            return viewItem;
        }

        /**
         * Scans every installed package and returns true on the first exact package-name match; a
         * null package list counts as not installed.
         */
        public boolean isWeixinAvilible(Context context) {
            // 获取packagemanager
            final PackageManager packageManager = context.getPackageManager();
            // 获取所有已安装程序的包信息
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Caches the row's child views so that rebinding a recycled row skips findViewById.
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
}
