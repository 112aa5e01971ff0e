/*
 * Shows a customer-service contact list in a fragment, with one row per contact channel and an
 * action button on each row. onAttach stores the context that every UIManager lookup by resource
 * name needs. onCreateView inflates the root view, and initView must run after that because it
 * finds child views inside it. initData builds one map per row from parallel arrays and hands the
 * list to CSItemAdapter. The adapter binds each row and hides rows whose stored preference is
 * empty. Its button handler picks an action by the row's label: open a web URL, copy an ID and
 * show showWXDialog's popup, or open an email compose screen.
 */
package com.solnevik.ui.floatview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

public class NewUICustomerServiceFragment extends BaseFragment {
    private ListView listView;
    private PopupWindow popupWindow;
    private TextView tv_version;
    private View view;
    /**
     * Drawable IDs are resolved only in initData, because UIManager needs mContext, and mContext
     * is unset until onAttach.
     */
    private int[] image_item;
    /**
     * btn_item, name_item, number_item and image_item are parallel arrays: index i of each makes
     * up row i. initData may shrink all four to two entries, so their lengths must stay equal, or
     * the loop that builds the rows goes out of bounds.
     */
    private String[] btn_item = {"联系客服", "关注公众号", "发送邮件"};
    /**
     * These labels double as keys: getView and the click handler compare a row's name against them
     * by string equality. Editing a label here changes which branch a row takes.
     */
    private String[] name_item = {"在线客服", "微信公众号", "官方客服邮箱"};
    /**
     * Read through the application context, before onAttach has set mContext; read again in
     * initData, so values saved to preferences after construction reach the list.
     */
    private String[] number_item = {PreferenceUtil.getString(UnionApplication.getContext(), "contact_online"),
            PreferenceUtil.getString(UnionApplication.getContext(), "wx"),
            PreferenceUtil.getString(UnionApplication.getContext(), "email")};
    private CSItemAdapter adapter;
    /**
     * Each map holds the keys name, number, image and btn. The adapter keeps this same list object
     * rather than a copy of it.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Set in onAttach; every resource lookup in this class reads it, so no lookup can run before
     * attach.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because initView searches it for children and
        // showWXDialog anchors its popup to it.
        view = inflater.inflate(UIManager.getLayout(mContext, "newui_activity_customer_service"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initView() {
        listView = view.findViewById(UIManager.getID(mContext, "by_float_btn_cs_listview"));
        tv_version = view.findViewById(UIManager.getID(mContext, "by_float_btn_tv_version"));
        tv_version.setText("SDK 版本：" + SdkInfo.getInstance().getSdkVersion());
        initData();
    }

    private void initData() {
        image_item = new int[]{UIManager.getDrawable(mContext, "by_float_btn_cs_online"),
                UIManager.getDrawable(mContext, "newui_float_btn_cs_wx"),
                UIManager.getDrawable(mContext, "by_float_btn_cs_e_mail")
        };
        number_item = new String[]{PreferenceUtil.getString(UnionApplication.getContext(), "contact_online"),
                PreferenceUtil.getString(UnionApplication.getContext(), "wx"),
                PreferenceUtil.getString(UnionApplication.getContext(), "email")};
        // With no online-contact URL stored, all four arrays are replaced by two-entry versions
        // without the online row.
        if (TextUtils.isEmpty(PreferenceUtil.getString(mContext, "contact_online"))) {
            image_item = new int[]{
                    UIManager.getDrawable(mContext, "newui_float_btn_cs_wx"),
                    UIManager.getDrawable(mContext, "by_float_btn_cs_e_mail")
            };
            btn_item = new String[]{"关注公众号", "发送邮件"};
            name_item = new String[]{"微信公众号", "官方客服邮箱"};
            number_item = new String[]{PreferenceUtil.getString(UnionApplication.getContext(), "wx"),
                    PreferenceUtil.getString(UnionApplication.getContext(), "email")};
        }
        // Example: with no contact_online stored, name_item has two entries, so two maps are
        // added, with the WeChat row at index 0 and the email row at index 1.
        for (int i = 0; i < name_item.length; i++) {
            Map<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("name", name_item[i]);
            hashMap.put("number", number_item[i]);
            hashMap.put("image", image_item[i]);
            hashMap.put("btn", btn_item[i]);
            list.add(hashMap);
        }
        adapter = new CSItemAdapter(mContext, list);
        listView.setFocusable(false);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
    }

    /**
     * 显示复制微信号dialog
     */
    private void showWXDialog(String wxName) {
        // The layout is inflated with a null parent, so the sizing comes from the PopupWindow
        // constructor below rather than from layout params in the XML root.
        View contentView =
                LayoutInflater.from(getContext()).inflate(UIManager.getLayout(mContext, "newui_dialog_to_wx_hint"), null);
        TextView tv_hint = contentView.findViewById(UIManager.getID(mContext, "tv_newui_ex_hint"));
        // The resource string is used as a format pattern, with wxName filling its placeholder.
        String hint = String.format(getResources().getString(UIManager.getString(mContext, "newui_dialog_to_wx_hint")), wxName);
        tv_hint.setText(hint);
        contentView.findViewById(UIManager.getID(mContext, "tv_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared after dismissing; the next showWXDialog call builds a fresh
                // popup.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        contentView.findViewById(UIManager.getID(mContext, "tv_to_wx")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtil.isWeixinAvilible(getContext())) {
                    Intent intent = new Intent();
                    // The explicit component targets one package's launcher activity, and
                    // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                    ComponentName cmp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } else {
                    UiUtil.showLongToast(getContext(), "请先安装微信");
                }
            }
        });
        // The popup fills the screen and takes focus (the last argument is true). It gets a fully
        // transparent background and accepts outside touches, and it is centred over the
        // fragment's root view.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * An inner (non-static) class, so row clicks can call the fragment's startActivity,
     * getContext, getActivity and showWXDialog directly.
     */
    public class CSItemAdapter extends BaseAdapter {
        /**
         * This field shadows the fragment's mContext; inside the adapter it is the context passed
         * to the constructor.
         */
        private Context mContext;
        private List<Map<String, Object>> list;

        public CSItemAdapter(Context mContext, List<Map<String, Object>> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the row map; code needing row data reads list
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a freshly inflated row caches its child views in its tag, and a
            // recycled convertView reuses them without another findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(UIManager.getLayout(mContext,
                        "newui_lv_customer_service_item"), parent, false);
                holder.name = convertView.findViewById(UIManager.getID(mContext, "by_float_btn_cs_item_name"));
                holder.number =
                        convertView.findViewById(UIManager.getID(mContext, "by_float_btn_cs_item_number"));
                holder.time = convertView.findViewById(UIManager.getID(mContext, "by_float_btn_cs_item_time"));
                holder.icon = convertView.findViewById(UIManager.getID(mContext, "by_float_btn_cs_item_icon"));
                holder.btn = convertView.findViewById(UIManager.getID(mContext, "by_float_btn_cs_item_btn"));
                holder.rv_root =
                        convertView.findViewById(UIManager.getID(mContext, "by_float_btn_account_item_layout"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Visibility is reset on every bind, because a recycled row may have been set GONE
            // while showing another position.
            holder.rv_root.setVisibility(View.VISIBLE);
            holder.name.setText(list.get(position).get("name").toString());
            // The online row's second line shows the stored online_text preference, not the map's
            // number value.
            if (list.get(position).get("name").toString().equals("在线客服")) {
                holder.number.setText(PreferenceUtil.getString(UnionApplication.getContext(), "online_text"));
            } else if (list.get(position).get("name").toString().equals("微信公众号")) {
                // The WeChat row reads the preference again at bind time and shows it; if it is
                // empty, the row content is hidden.
                if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "wx"))) {
                    String wx = PreferenceUtil.getString(getContext(), "wx");
                    holder.number.setText(wx);
                } else {
                    holder.rv_root.setVisibility(View.GONE);
                }
            } else if (list.get(position).get("name").toString().equals("官方客服邮箱")) {
                // The email row checks the live preference for emptiness but displays the number
                // value captured when the list was built.
                if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "email"))) {
                    holder.number.setText(list.get(position).get("number").toString());
                } else {
                    holder.rv_root.setVisibility(View.GONE);
                }
            } else {
                holder.number.setText(list.get(position).get("number").toString());
            }
            holder.btn.setText(list.get(position).get("btn").toString());
            // The drawable ID was stored boxed in the map; the cast unboxes it back to an int
            // resource ID.
            holder.icon.setImageResource((Integer) list.get(position).get("image"));
            holder.time.setVisibility(View.GONE);
            // A new listener is set on every bind, capturing the final position, so a recycled
            // button always acts on the row it currently shows.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).get("name").toString().equals("在线客服")) {
                        // The URL is the stored contact_online value, then "?", then the SDK's
                        // online params; for a base B and params p the result is B?p.
                        String params = "?";
                        params += SdkInfo.getInstance().getOnlineParams();
                        String h5_url = PreferenceUtil.getString(UnionApplication.getContext(),
                                "contact_online") + params;
                        LogUtil.e("url====" + h5_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(h5_url));
                        startActivity(intent);
                    } else if (list.get(position).get("name").toString().equals("微信公众号")) {
                        try {
                            // This fixed name is used when no wx preference is stored, so there is
                            // always something to copy.
                            String wx = "示例公众号";
                            if (!TextUtils.isEmpty(PreferenceUtil.getString(getContext(), "wx"))) {
                                wx = PreferenceUtil.getString(getContext(), "wx");
                            }
                            // The toast and the instructions popup appear only after the copy
                            // succeeds; a false result shows only a failure toast.
                            if (UiUtil.copy(getContext(), wx)) {
                                UiUtil.showLongToast(getContext(), "已复制到剪切板");
                                showWXDialog(wx);
                            } else {
                                UiUtil.showLongToast(getContext(), "复制失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //获取当前activity,切回主线程显示提示语
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UiUtil.showShortToast(mContext, "请确认已安装微信");
                                }
                            });
                        }
                    } else if (list.get(position).get("name").toString().equals("官方客服邮箱")) {
                        try {
                            // ACTION_SENDTO with a mailto URI targets only email apps, and the
                            // subject and body extras are empty. If no app handles it,
                            // startActivity throws, and the catch below shows a toast.
                            Intent data = new Intent(Intent.ACTION_SENDTO);
                            data.setData(Uri.parse("mailto:" + PreferenceUtil.getString(UnionApplication.getContext(), "email")));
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
         * Holds one inflated row's child views; it is stored as the row's tag.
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
