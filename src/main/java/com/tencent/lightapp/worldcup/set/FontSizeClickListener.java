package com.tencent.lightapp.worldcup.set;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class FontSizeClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SetActivity activity;

    FontSizeClickListener(SetActivity setactivity) {
        super();
        activity = setactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (i >= 0 && i < activity.fontSizeAdapter.getCount()) {

            List list = activity.fontSizeAdapter.getItems();
            int j = 0;
            // Marks only the clicked row as selected, so the rows act as a single choice.
            do {
                if (j >= list.size()) {
                    break;
                }
                ((SettingItem) list.get(j)).setSelected(j == i);
                j++;
            } while (true);
            activity.fontSizeAdapter.notifyDataSetChanged();
            String s = ((SettingItem) list.get(i)).getTitle();
            ((SettingItem) activity.settingsAdapter.getItems().get(0)).setForwardText(s);
            activity.settingsAdapter.notifyDataSetChanged();
            activity.getSharedPreferences("lightapp_configuration", 0).edit().putString("fontSize", s).commit();
        }
    }
}
