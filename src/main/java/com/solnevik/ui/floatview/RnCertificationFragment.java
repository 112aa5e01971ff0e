/*
 * Submits a real-name identity check for the signed-in account, using the name and ID-card number
 * typed in the form and the access token stored in preferences. initData prefills both fields from
 * the host intent's "real_name" and "id_card" extras and reads "is_from_pay"; rnCertification
 * validates the input and calls AccountManager.identityBind. On success the host activity is
 * finished and, unless opened from payment, the submitted values are handed to AccountActivity.
 */
package com.solnevik.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevik.core.UnionApplication;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.core.utils.ValidatorUtil;
import com.solnevik.ui.base.BaseFragment;

/**
 * description: 实名认证
 */
public class RnCertificationFragment extends BaseFragment{
    private View view;
    //姓名，身份证
    private EditText etx_name,etx_number;
    /**
     * Set in onAttach and cast to Activity for the intent and on success, so the host must be an
     * Activity.
     */
    protected Context mContext;
    private Button button_send;
    private String id_card = "";
    private String user_name = "";
    private String real_name = "";
    private AccountManager mAccountManager;
    private TextView tv_name,tv_id_card;
    //从充值用
    private boolean is_from_pay;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext,"by_fragment_real_name"),container,false);
        return view;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        etx_name = (EditText) view.findViewById(UIManager.getID(mContext,"by_float_btn_account_real_name_name"));
        etx_number = (EditText) view.findViewById(UIManager.getID(mContext,"by_float_btn_account_real_name_number"));
        button_send = (Button) view.findViewById(UIManager.getID(mContext,"by_float_btn_account_reset_psw_send"));
        // initData must run after the two EditTexts are found, since it writes the prefilled
        // values into them.
        initData();
    }

    private void initData(){
        mAccountManager = new AccountManager();
        Intent intent = ((Activity)mContext).getIntent();
        is_from_pay = intent.getBooleanExtra("is_from_pay",false);
        real_name = intent.getStringExtra("real_name");
        // TextUtils.isEmpty is also true for null, so a missing extra leaves the field blank.
        if(!TextUtils.isEmpty(real_name)){
            etx_name.setText(real_name);
        }
        id_card = intent.getStringExtra("id_card");
        if(!TextUtils.isEmpty(id_card)){
            etx_number.setText(id_card);
        }
    }

    @Override
    protected void initListener() {
        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rnCertification();
            }
        });
    }

    public void rnCertification(){
        final String realName = etx_name.getText().toString();
        final String idCard = etx_number.getText().toString();
        // Checks run in order and stop at the first failure (empty name, empty ID, then
        // ValidatorUtil.isIDCard), so only input passing all three reaches the server.
        if(TextUtils.isEmpty(realName)){
            UiUtil.showShortToast(mContext,"姓名不能为空");
        }else if(TextUtils.isEmpty(idCard)){
            UiUtil.showShortToast(mContext,"身份证不能为空");
        }else if(!ValidatorUtil.isIDCard(idCard)){
            UiUtil.showShortToast(mContext,"身份证格式不正确");
        }else{
            // The token is read from the application-wide preferences under "access_token" at
            // submit time, not cached in the fragment.
            mAccountManager.identityBind(PreferenceUtil.getString(UnionApplication.getContext(),"access_token"),realName,idCard,new UnionCallBack() {
                @Override
                public String onSuccess(Object data) {
                    UiUtil.showShortToastOnUiThread(mContext,"认证成功");
                    ((Activity)mContext).finish();
                    // realName and idCard are final so this callback can use the exact values that
                    // were submitted.
                    if (!is_from_pay){
                        AccountActivity.setRealNameData(realName,idCard);
                    }
                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    // Failure uses a long toast so the server message stays on screen longer.
                    UiUtil.showLongToastOnUiThread(mContext,msg);
                }
            });
        }
    }
}
