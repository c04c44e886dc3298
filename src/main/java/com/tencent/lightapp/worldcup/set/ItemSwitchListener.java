/*
 * Links one row's switch to the settings screen. It records the new state in that row's
 * SettingItem and, for the night mode and no picture keys, posts a message to the activity's
 * handler.
 */
package com.tencent.lightapp.worldcup.set;

import android.os.Message;

class ItemSwitchListener implements OnSwitchChangeListener {
    final SettingsAdapter adapter;
    final int position;

    ItemSwitchListener(SettingsAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSwitchChanged(WiperSwitch switchView, boolean changeState) {
        
            // position is fixed when getView creates this listener, so it indexes the items list
            // as the list was at bind time.
            String key = ((SettingItem) adapter.items.get(position)).getKey();
            ((SettingItem) adapter.items.get(position)).setSwitchOn(changeState);
            if (key.equals("SWITCH_NIGHT_MODE")) {
                // Messages go out only when the adapter's context is a SetActivity. In any other
                // context only the item's switch state changes.
                if (adapter.context instanceof SetActivity) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = changeState ? 1 : 0;
                    ((SetActivity) adapter.context).getHandler().sendMessage(message);
                }
            } else if (key.equals("SWITCH_NO_PICTURE") && adapter.context instanceof SetActivity) {
                Message message = Message.obtain();
                // what == 2 carries the picture switch; NightModeHandler saves it and blocks images.
                message.what = 2;
                message.arg1 = !changeState ? 0 : 1;
                ((SetActivity) adapter.context).getHandler().sendMessage(message);
            }
            
        
    }
}
