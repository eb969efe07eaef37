/*
 * Checks a typed numeric code against the one held statically by ShuRuShouJiHaoFragment and, on a
 * match, switches the host ZhuCeActivity's frame to its SheZhiXinXIFragment. The send button's
 * click is the only entry point, and it casts the host to ZhuCeActivity, so this fragment must be
 * hosted by that activity.
 */
package com.gc.gc_android.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.ZhuCeActivity;
import com.gc.gc_android.defined.GC_Fragment;

public class ShuRuYanZhengMaFragment extends GC_Fragment implements android.view.View.OnClickListener {
    private Button btn_send;
    private EditText edt_input;
    private int verification_code;
    ZhuCeActivity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shuruyanzhengma, null);
        edt_input = (EditText) view.findViewById(R.id.edt_input);
        btn_send = (Button) view.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_send:
            activity = (ZhuCeActivity) getActivity();
            try {
                // The input is trimmed, then parsed as an int, so "0123" becomes 123 and matches a
                // stored 123. Text such as "12a", or a number beyond int range such as
                // "99999999999", throws and shows the same error toast.
                verification_code = Integer.parseInt(edt_input.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(activity, "验证码输入错误", Toast.LENGTH_SHORT).show();
                break;
            }
            if(ShuRuShouJiHaoFragment.verification_code==verification_code){
                FragmentManager fm = activity.getSupportFragmentManager();// 获取fm
                FragmentTransaction ft = fm.beginTransaction();// 打开事务
                // The target fragment is kept on the activity, so it is created once and reused on
                // later matches.
                if (activity.sheZhiXinXIFragment == null) {
                    activity.sheZhiXinXIFragment = new SheZhiXinXIFragment();
                } else {
                    ft.replace(R.id.framelayout, activity.sheZhiXinXIFragment);// 把fragment放入事务中
                }
                ft.commit();
            }else{
                Toast.makeText(activity, "验证码输入错误", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

}
