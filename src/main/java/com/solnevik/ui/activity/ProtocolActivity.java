/*
 * Shows the user agreement by inflating its layout into the container that BaseCloseActivity
 * provides, with a close icon that just finishes the activity. The text is read from a UTF-8 asset
 * file. It replaces the view's text only when reading produced something, so the layout's own text
 * stays when the asset is missing or empty.
 */
package com.solnevik.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnevik.core.res.UIManager;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.ui.base.BaseCloseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 协议页面
 */
public class ProtocolActivity extends BaseCloseActivity {

    private View inflaterView;
    /**
     * Path relative to the app's assets, joined with the platform file separator.
     */
    private static final String BY_USER_PROTOCOL_PATH = "chameleon" + File.separator +"by_user_protocol.txt";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        FrameLayout frameLayout = (FrameLayout) findViewById(UIManager.getID(this, "by_flyt_container"));
        LayoutInflater inflater = getLayoutInflater();
        inflaterView = inflater.inflate(UIManager.getLayout(this, "by_llyt_protocol"), null);
        frameLayout.addView(inflaterView);
        inflaterView.findViewById(UIManager.getID(this,"newui_iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProtocolActivity.this.finish();
            }
        });

        String protocol = getUserProtocolConfig();
        // Both a null result from a failed read and an empty file keep the layout's default text.
        if (!TextUtils.isEmpty(protocol)) {
            TextView tv = (TextView) inflaterView.findViewById(UIManager.getID(this, "by_user_protocol"));
            tv.setText(protocol);
        }
    }

    /**
     * 读取用户协议配置
     */
    protected final String getUserProtocolConfig() {
        // Stays null if opening or reading throws, which initView treats as no text.
        String json = null;

        LogUtil.d("CONTEXT==" + this);
        try {
            InputStream is = getAssets().open(BY_USER_PROTOCOL_PATH);
            LogUtil.d("JSON_CONFIG_PATH: " + BY_USER_PROTOCOL_PATH);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
            StringBuilder sb = new StringBuilder();
            String temp;
            // readLine strips line endings, so each line gets "\n" appended back. A file holding
            // the lines a and b therefore returns "a\nb\n", with a trailing newline.
            while (null != (temp = bufferedReader.readLine())){
                sb.append(temp + "\n");
            }
            bufferedReader.close();
            is.close();
            json = sb.toString();
            LogUtil.d("getUserProtocolConfig string: " + sb.toString());
        } catch (IOException e) {
            LogUtil.e("getUserProtocolConfig, IOException. error=" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.e("getUserProtocolConfig, Exception. error=" + e.getMessage());
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void initVariable() {
        super.initVariable();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }
}
