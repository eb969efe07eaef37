package com.gc.gc_android.defined;

import android.support.v4.app.Fragment;

/**
 * 项目中所有Fragment的基类
 */
public class GC_Fragment extends Fragment {

}
