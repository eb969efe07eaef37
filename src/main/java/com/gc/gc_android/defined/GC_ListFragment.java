package com.gc.gc_android.defined;

import android.support.v4.app.ListFragment;

/**
 * 项目中所有ListFragment的基类(订单列表)
 */
public class GC_ListFragment extends ListFragment {

}
