/*
 * Guards the first step of password recovery: the user enters an account name and the text of a
 * locally drawn picture code. ZhangHaoRenZhengAsync starts with the name only when both fields are
 * filled and the code matches. BPUtil supplies both the picture and its text. The text is copied
 * into codeId whenever a new picture is made, both at creation and on the refresh button, so it
 * follows the image on screen.
 */
package com.gc.gc_android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.ZhangHaoRenZhengAsync;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.tools.BPUtil;

/**
 * Fragment用户登录-忘记密码第一部分,账号认证
 * 
 * 
 */

public class WangJiMiMa_1Fragment extends GC_Fragment implements
        View.OnClickListener {
    // view
    private View view;
    // 切换验证码
    private Button huanyizhang;
    // 下一步
    private Button xiayibuBut;
private EditText 
    // 用户输入验证码
    codeIdEt,
    // 手机号/用户名
    nameEt;
    /**
     * Text of the current picture code, compared by exact, case-sensitive equality with the user's
     * input.
     */
    private String codeId;// 生成的验证码

    // 生成验证码图片
    private ImageView yanzhengma_img;

    /**
     * 初始化页面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 返回view
        view = inflater.inflate(R.layout.wangjimima_1f, null);
        
        // 初始化控件
        huanyizhang = (Button) view.findViewById(R.id.wangjimima1f_btn_huanyizhang);
        xiayibuBut = (Button) view.findViewById(R.id.wangjimima1f_btn_xiayibu);
        codeIdEt = (EditText) view.findViewById(R.id.wangjimima1f_et_yanzhengma);
        nameEt = (EditText) view.findViewById(R.id.wangjimima1f_zhanghu);
        yanzhengma_img = (ImageView) view.findViewById(R.id.wangjimima1f_iv_yanzhangma);
        // 设置点击事件
        huanyizhang.setOnClickListener(this);
        xiayibuBut.setOnClickListener(this);
        // 切换验证码
        yanzhengma_img.setImageBitmap(BPUtil.getInstance().createBitmap());
        // 获取验证码
        codeId = BPUtil.getInstance().getCode();
        System.out.println("验证码：" + codeId);
        return view;
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.wangjimima1f_btn_huanyizhang:
            // 切换验证码
            yanzhengma_img.setImageBitmap(BPUtil.getInstance().createBitmap());
            codeId = BPUtil.getInstance().getCode();
            System.out.println("验证码：" + codeId);
            break;
        case R.id.wangjimima1f_btn_xiayibu:
            String yanzhengmaV = codeIdEt.getText().toString().trim();
            String name = nameEt.getText().toString().trim();

            // The name is checked before the code, so an empty name is reported even when the code
            // is also blank.
            if("".equals(name)){
                Toast.makeText(v.getContext(),
                        "请输入手机号或者用户名！", Toast.LENGTH_SHORT).show();
                break;
            }
            if ("".equals(yanzhengmaV)) {
                Toast.makeText(v.getContext(), "请输入验证码！",
                        Toast.LENGTH_SHORT).show();
            } else {
                // The check is local only: a stored "AbC1" against a typed "abc1" fails and
                // nothing is sent.
                if (codeId.equals(yanzhengmaV)) {
                    // The task receives the host activity and the clicked view, and the trimmed
                    // name is its only argument.
                    ZhangHaoRenZhengAsync async = new ZhangHaoRenZhengAsync(
                            getActivity(), v);
                    async.execute(name);
                } else {
                    Toast.makeText(v.getContext(),
                            "验证码错误，请重新输入！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
            break;
        default:
            break;
        }
    }

}
