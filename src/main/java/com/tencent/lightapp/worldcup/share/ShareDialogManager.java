/*
 * Builds and shows the share panel, a list of ToolItem entries: fixed share targets first, then
 * installed apps that accept shares. One shared instance keeps the context from the latest
 * getInstance call, and AppIds and ShareUtils read that context through getContext. Each showing
 * rebuilds the list and refills the static itemMap, which maps each app entry's item ID to its
 * ResolveInfo.
 */
package com.tencent.lightapp.worldcup.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.tencent.lightapp.worldcup.R;
import com.tencent.lightapp.worldcup.ToolItem;
import com.tencent.lightapp.worldcup.share.apps.ShareAppResolver;
import com.tencent.lightapp.worldcup.share.ui.ShareDialog;
import com.tencent.lightapp.worldcup.share.wechat.WeChatShareBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogManager implements DialogInterface.OnDismissListener {

    private static ShareDialogManager instance = null;
    private static Context context = null;
    /**
     * Keys are Integer item IDs from 5 upward and values are ResolveInfo. The map is cleared and
     * refilled on every panel build.
     */
    private static Map itemMap = null;

    private ShareDialog dialog = null;

    public static Context getContext() {
        return context;
    }

    public static ShareDialogManager getInstance(Context context) {
        ShareDialogManager.context = context;
        if (instance == null) {
            instance = new ShareDialogManager();
        }
        return instance;
    }

    /**
     * 添加内置的分享项
     * 
     * @param items
     */
    private void addBuiltinItems(ArrayList items) {
        // Item IDs 1 to 4 match the platform codes of ShareTargetFactory.create. The two WeChat
        // entries are added only when isWeChatAvailable returns true.
        Resources res = context.getResources();

        ShareTarget shareTarget = ShareTargetFactory.create(1);
        // The cast relies on create(1) returning a WeChatShare.
        if (((WeChatShareBase) shareTarget).isWeChatAvailable()) {
            items.add(new ToolItem(1, res.getDrawable(R.drawable.share_btn_wechat),
                    res.getString(R.string.share_to_wechat)));
            items.add(new ToolItem(2, res.getDrawable(R.drawable.share_btn_timeline),
                    res.getString(R.string.share_to_timeline)));
        }

        items.add(new ToolItem(3, res.getDrawable(R.drawable.share_btn_qq),
                res.getString(R.string.share_to_qq)));
        items.add(new ToolItem(4, res.getDrawable(R.drawable.share_btn_qzone),
                res.getString(R.string.share_to_qzone)));
    }

    public static Map getItemMap() {
        return itemMap;
    }

    /**
     * 添加应用浏览器分享项
     * 
     * @param items
     */
    private void addAppItems(ArrayList items) {
        // App item IDs start at 5 so they follow the built-in entries; the factory maps platform 5
        // to AppShare.
        if (itemMap == null) {
            itemMap = new HashMap();
        }
        itemMap.clear();
        ShareAppResolver resolver = new ShareAppResolver();
        List apps = resolver.queryShareApps();
        if (apps.size() > 0) {
            Drawable icon = null;

            String appName = null;
            int itemId = 5;
            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo ri = (ResolveInfo) apps.get(i);

                try {
                    icon = ri.activityInfo.loadIcon(context.getPackageManager());
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                // An app whose label can't be read is skipped before itemId increments, so IDs
                // stay consecutive. For example, three apps where the second fails give IDs 5 and
                // 6.
                try {
                    appName = ri.loadLabel(context.getPackageManager()).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    appName = context.getResources().getString(R.string.unknown);
                    // 读取不到名称的应用不加入列表
                    continue;
                }

                items.add(new ToolItem(itemId, icon, appName));

                itemMap.put(itemId, ri);

                itemId++;
            }
        }
    }

    private ArrayList buildItems() {
        ArrayList items = new ArrayList();
        addBuiltinItems(items);

        addAppItems(items);
        return items;
    }

    /**
     * 显示分享
     * 
     * @param params 分享参数
     */
    public void showShare(ShareParams params) {
        // Does nothing for null params or a type of -1. The panel appears only when platform is
        // -1; other platform values have no effect here.
        if (params == null) {
            return;
        }

        int type = params.getType();
        int platform = params.getPlatform();

        if (type == -1) {
            return;
        }

        if (platform == -1) {
            showDialog(params);
        }
    }

    // 显示分享面板
    private void showDialog(ShareParams params) {
        // Dismisses any panel still open so that only one is shown, then builds a new panel with a
        // fresh item list.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new ShareDialog(context, buildItems());
        dialog.setShareParams(params);
        dialog.setOnDismissListener(this);

        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
    }
}
