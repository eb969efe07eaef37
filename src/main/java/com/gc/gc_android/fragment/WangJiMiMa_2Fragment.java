/*
 * Second step of password recovery: shows the bound phone number from the "user" preferences, asks
 * the server to text a six-digit code, and then checks the typed code. The send button runs
 * sendPhone on a new thread. That thread makes the code and sends it with the number in an
 * RSA-encrypted query. On result "0" it saves the code under "yanZhengMa" in the same preferences
 * and posts message 0 to handler, which shows a success toast on the UI thread. The verify button
 * reads that saved value back, so a sent code stays valid until a later send overwrites or clears
 * it.
 */
package com.gc.gc_android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.WangJiMiMaActivity;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment用户登录-忘记密码第二部分 发送验证码 1.验证手机号是否正确 2.输入验证码是否正确
 * 
 * 
 */

public class WangJiMiMa_2Fragment extends GC_Fragment implements View.OnClickListener {
    // 手机号码
    private EditText phone;
    // 发送验证码
    private Button sendBut;
    // 输入的验证码
    private EditText codeIdEt;
    // 校验验证码按钮
    private Button yanzhengBut;
    // 存储数据
    private SharedPreferences userSharedPreferences;
    private SharedPreferences.Editor shareData;
    // 输入的手机号
    private String telNumber;
    // 验证码
    private String codeId;
    // 返回码
    private String result = "";
    // 消息
    private Message msg;

    /**
     * 初始化页面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 初始化页面
        View view = inflater.inflate(R.layout.wangjimima_2f, null);
        // 存储数据对象
        userSharedPreferences = getActivity().getSharedPreferences("user",
                getActivity().MODE_PRIVATE);
        
        
        // 初始化控件对象
        phone = (EditText) view.findViewById(R.id.wangjimima2f_shoujihaoma);
        // The number comes from the stored "bindPhone" and the field is locked, so sending always
        // uses the bound number. If none is stored the value is an empty string, which the send
        // branch rejects with a toast.
        telNumber = userSharedPreferences.getString("bindPhone", "");
        phone.setText(telNumber);
        phone.setEnabled(false);
        sendBut = (Button) view.findViewById(R.id.wangjimima2f_btn_fasongyanzhengma);

        codeIdEt = (EditText) view.findViewById(R.id.wangjimima2f_yanzhengma);
        yanzhengBut = (Button) view.findViewById(R.id.wangjimima2f_btn_yanzheng);
        // 控件注册监听器
        sendBut.setOnClickListener(this);
        yanzhengBut.setOnClickListener(this);

        return view;
    }

    /**
     * 控件点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 发送验证码
        case R.id.wangjimima2f_btn_fasongyanzhengma:
            // 获取手机号码
            telNumber = phone.getText().toString().trim();
            // 判断手机号码是否为空
            if (!telNumber.equals("")) {
                // 启动线程
                new Thread(sendPhone).start();
            } else {
                // 提示
                Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
            }
            break;
        // 验证码
        case R.id.wangjimima2f_btn_yanzheng:
            String inputCodeId = codeIdEt.getText().toString().trim();
            // The expected code is read at click time from the preferences written by sendPhone.
            // It is "" if no send has succeeded, and empty input is refused before any comparison.
            codeId = userSharedPreferences.getString("yanZhengMa", "");
            if (inputCodeId.equals("") || inputCodeId == null) {
                Toast.makeText(getActivity(), "请输入验证码！", Toast.LENGTH_SHORT).show();
            } else {
                if (codeId.equals(inputCodeId)) {
                    Intent intent = new Intent(getActivity(),
                            WangJiMiMaActivity.class);
                    // Starts WangJiMiMaActivity with the extra "page" set to 2, then finishes the
                    // current activity.
                    intent.putExtra("page", 2);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), "验证码错误！", Toast.LENGTH_SHORT).show();
                }
            }
            break;

        default:
            break;
        }
    }

    // 发送验证码
    Runnable sendPhone = new Runnable() {
        @Override
        public void run() {
            StringBuffer sb = new StringBuffer();
            HttpClient httpClient = new DefaultHttpClient();
            // nextInt(900000) yields 0 to 899999, so the code lies between 100000 and 999999 and
            // always has six digits.
            int yanZhengMa = 100000 + new SecureRandom().nextInt(900000);// 六位验证码
            sb.append(SystemSet.URL + "/SendSms.do");
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                // 用map封装参数，转换成json字符串
                map.put("telNum", telNumber);
                map.put("yanZhengMa", yanZhengMa);
                map.put("type", "04");
                JSONObject paramsObject = new JSONObject(map);
                // The parameters go into one JSON object, and its encrypted text becomes the data
                // query parameter.
                String data = RsaCodeUtils.encryptDataByRSA64(paramsObject
                        .toString());
                // 拼接到路径中
                sb.append("?data=" + data);
            } catch (Exception e) {
                Log.i("LoginAsync doInBackground",
                        "EncryptDataByRSA64 Exception");
                result = "500";
            }
            try {
                // 建立连接
                HttpGet get = new HttpGet(sb.toString());
                // 发送请求
                HttpResponse httpResponse = httpClient.execute(get);
                // 获取返回结果
                String s = EntityUtils.toString(httpResponse.getEntity(),
                        "UTF-8");
                JSONObject jsonObject = new JSONObject(s);
                // Only a "result" of "0" counts as success. A missing field throws JSONException
                // and becomes "500".
                result = jsonObject.getString("result");
            } catch (IOException e) {
                result = "400";
                Log.i("LoginAsync doInBackground", " IOException");
            } catch (JSONException e) {
                result = "500";
                Log.i("LoginAsync doInBackground", " JSONException");

            }
            // commit writes synchronously, and it runs here on the worker thread rather than on
            // the UI thread.
            shareData = userSharedPreferences.edit();
            if ("0".equals(result)) {
                // 验证码保存在本地
                shareData.putString("yanZhengMa", yanZhengMa + "");
                // 发送消息
                msg = handler.obtainMessage(0);
                msg.sendToTarget();
            } else {
                // On any failure the stored code is cleared, so an earlier code can no longer pass
                // verification.
                shareData.putString("yanZhengMa", "");
            }
            shareData.commit();
        }
    };
    /**
     * Built with the no-argument constructor, the handler runs on the looper of the thread that
     * creates the fragment. This lets the worker thread show a toast through it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // 接收到消息执行这个方法
        @Override
        // 主要接收子线程发送的数据，并且用此数据配合主线程更新UI
        public void handleMessage(Message msg) {
            // 根据请求码分别处理数据和UI更新
            switch (msg.what) {
            case 0:
                Toast.makeText(WangJiMiMa_2Fragment.this.getActivity(),
                        "验证码已发送成功，请注意查收！", Toast.LENGTH_SHORT)
                        .show();
                break;
            }
        }
    };

}
