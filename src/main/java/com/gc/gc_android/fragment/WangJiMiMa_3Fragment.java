/*
 * Last step of password recovery: the user enters a new password twice, and a strength label
 * updates when the first field loses focus. The confirm button validates both fields, then starts
 * UpdatePasswordAsync with the account id from the "user" preferences. The checks run in a fixed
 * order: empty password, empty confirmation, allowed characters, then equality. Only the first
 * failing check is shown.
 */
package com.gc.gc_android.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.UpdatePasswordAsync;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.PassWordStrengthCheck;
import com.gc.gc_android.tools.SystemSet;

import java.util.regex.Pattern;

/**
 * Fragment 用户登录-忘记密码第三部分-设置密码
 * 
 * 
 */
public class WangJiMiMa_3Fragment extends GC_Fragment implements View.OnClickListener {

    // 页面view对象
    private View view;
    private EditText newPassword1, newPassword2;// 新密码
    // 存储数据对象
    private SharedPreferences userSharedPreferences;

    /**
     * 初始化页面
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wangjimima_3f, null);
        WindowManager windowManager = getActivity().getWindowManager();
        // 屏幕适配handle
        ImageHandler imageHandler = new ImageHandler(windowManager);
        // 存储数据对象
        userSharedPreferences = getActivity().getSharedPreferences("user",
                getActivity().MODE_PRIVATE);
        // 忘记密码提示
        imageHandler.handleTextView(view, R.id.wangjimima3f_tv,
                SystemSet.FONT_SIZE_L, SystemSet.MIMATISHI,
                Gravity.LEFT, 190, 190, 190);

        // 确定
        view.findViewById(R.id.wangjimima3f_btn_queding).setOnClickListener(
                this);

        // Both fields are trimmed wherever they are read, so leading or trailing spaces never
        // count toward the 6 to 25 characters.
        newPassword1 = (EditText) view.findViewById(R.id.wangjimima3f_passWord1);// 登录密码
        newPassword2 = (EditText) view.findViewById(R.id.wangjimima3f_passWord2);// 确认密码
        newPassword1.setOnFocusChangeListener(new View.OnFocusChangeListener() {// 焦点事件

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Strength is recomputed only when focus leaves the first field, not while the
                // user types.
                if (!hasFocus) {
                    final TextView tv_safetyLevel = (TextView) view
                            .findViewById(R.id.wangjimima3f_safetyLevel);
                    String passWord = newPassword1.getText().toString().trim();
                    int strength = PassWordStrengthCheck.checkStrong(passWord);

                    // Values 0 to 3 map to X, weak, medium and strong. Any other return value
                    // leaves the label unchanged.
                    if (strength == 0) {
                        tv_safetyLevel.setText("X");// 初始状态下，密码强度无
                    } else if (strength == 1) {
                        tv_safetyLevel.setText("弱");// 密码强度弱
                    } else if (strength == 2) {
                        tv_safetyLevel.setText("中");// 密码强度中
                    } else if (strength == 3) {
                        tv_safetyLevel.setText("强");// 密码强度强
                    }
                }
            }
        });

        return view;
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.wangjimima3f_btn_queding:

            if ("".equals(newPassword1.getText().toString().trim())) {
                Toast.makeText(v.getContext(), "密码不能为空！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                if ("".equals(newPassword2.getText().toString().trim())) {
                    Toast.makeText(v.getContext(), "确认密码不能为空！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Pattern.matches requires the whole trimmed input to match. So "abc123"
                    // passes, "abc12" is too short, "abc-123" fails on the hyphen, and 26 or more
                    // characters also fail.
                    String regex = "^[0-9a-zA-Z]{6,25}";
                    if (!Pattern.matches(regex, newPassword1.getText()
                            .toString().trim())) {
                        Toast.makeText(
                                v.getContext(),
                                "密码6-25个字符，英文字母区分大小写，不能包含标点等特殊字符！",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Both sides are compared after trimming, so trailing spaces in either
                        // field do not cause a mismatch.
                        if (!newPassword1.getText().toString().trim()
                                .equals(newPassword2.getText().toString().trim())) {
                            Toast.makeText(v.getContext(), "新密码与确认新密码不一致,请重新输入!",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            UpdatePasswordAsync updatePasswordAsync = new UpdatePasswordAsync(
                                    getActivity(), v);
                            // The arguments are the stored id ("" if absent), the trimmed new
                            // password, then the fixed values "3" and "02". The task also receives
                            // the activity and the clicked button.
                            updatePasswordAsync.execute(
                                    userSharedPreferences.getString("id", ""),
                                    newPassword1.getText().toString().trim(),
                                    "3", "02");
                        }
                    }
                }
            }
            break;

        default:
            break;
        }

    }
}
