/*
 * Shows two fixed sample cargo entries in a ListView and sets the list's height to fit all of its
 * rows. onCreateView inflates the layout, and onActivityCreated then runs init, which binds the
 * rows through a SimpleAdapter and calls fixListViewHeight.
 */
package com.example.haoyunhl.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CargoActivity extends Fragment{

    private ListView cargoList;
    private List<Map<String,Object>> mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_cargo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 获取到相应的控件 , 给控件加上适配器 加载xml文件==》 视图 ==》 适配器

        init();


    }

    @Override
    public void onStart() {
        super.onStart();
        cargoList.setFocusable(true);
    }

    private void init() {
        // The list is found through the host activity's view tree, which requires the fragment
        // layout to have been inflated by onCreateView first.
        cargoList = (ListView) getActivity().findViewById(R.id.cargoList);
        List<Map<String,String>> data = getData();
        // Each row map key is bound to the view id at the same array position.
        SimpleAdapter adapter = new SimpleAdapter(getContext(), data,
                R.layout.cargodetail, new String[]{"cargoName","cargoType",
                "cargoDatetime","cargoAddress","cargoNum","cargoTime"},
                new int[]{R.id.cargoName, R.id.cargoType, R.id.cargoDatetime,
                        R.id.cargoAddress, R.id.cargoNum, R.id.cargoTime});
        cargoList.setAdapter(adapter);
        // Must run after setAdapter, because fixListViewHeight returns without changing anything
        // when no adapter is set.
        fixListViewHeight(cargoList);
    }

    private List<Map<String, String>> getData() {
        List<Map<String,String>> list = new ArrayList<Map<String, String>>();
        Map<String,String> map = new HashMap<String, String>();
        map.put("cargoName", "鲁济宁货4501");
        map.put("cargoType", "散货船");
        map.put("cargoDatetime", "2015-11-22");
        map.put("cargoAddress", "南京");
        map.put("cargoNum", "1600");
        map.put("cargoTime", "昨天 20:28");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("cargoName", "中少1198");
        map.put("cargoType", "散货船");
        map.put("cargoDatetime", "2015-11-20");
        map.put("cargoAddress", "太仓、扬州");
        map.put("cargoNum", "5500");
        map.put("cargoTime", "昨天 20:45");
        list.add(map);
        return  list;
    }

    /**
     * 按所有子项的高度计算并设置ListView的总高度
     */
    public void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Measures each row with unspecified size and adds up the heights, then adds one divider
        // between each pair. For example, two rows of 120 px with a 2 px divider give 242.
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int size = 0; size < len; size++) {
            View listViewItem = listAdapter.getView(size, null, listView);
            listViewItem.measure(0, 0);
            totalHeight += listViewItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
