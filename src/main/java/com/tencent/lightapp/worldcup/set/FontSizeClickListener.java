/*
 * Applies a font size choice. It marks only the tapped row as selected and copies that row's title
 * into the first settings row as its forward text. It then redraws both lists and stores the title
 * under fontSize in lightapp_configuration.
 */
package com.tencent.lightapp.worldcup.set;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class FontSizeClickListener implements AdapterView.OnItemClickListener {
    final SetActivity activity;

    FontSizeClickListener(SetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        if (position >= 0 && position < activity.fontSizeAdapter.getCount()) {

            List list = activity.fontSizeAdapter.getItems();
            int row = 0;
            // Walks every row so only the tapped position ends up selected. For example, tapping
            // row 2 of 4 selects row 2 and clears rows 0, 1 and 3.
            do {
                if (row >= list.size()) {
                    break;
                }
                ((SettingItem) list.get(row)).setSelected(row == position);
                row++;
            } while (true);
            activity.fontSizeAdapter.notifyDataSetChanged();
            String title = ((SettingItem) list.get(position)).getTitle();
            ((SettingItem) activity.settingsAdapter.getItems().get(0)).setForwardText(title);
            activity.settingsAdapter.notifyDataSetChanged();
            activity.getSharedPreferences("lightapp_configuration", Context.MODE_PRIVATE).edit().putString("fontSize", title).commit();
        }
    }
}
