/*
 * ListView subclass holding two switches, pull-to-refresh and pull-to-load. Both are on by default
 * and change only through their setters.
 */
package com.altetor.contraction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 支持下拉刷新、上拉加载的列表；两者均可关闭，关闭时即普通列表
 */
public class XListView extends ListView {

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }
}
