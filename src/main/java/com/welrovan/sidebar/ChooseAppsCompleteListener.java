/*
 * Saves the apps chosen in ChooseAppsActivity as the sidebar tool list, broadcasts the new list
 * and closes the activity.
 */
package com.welrovan.sidebar;

import android.content.Intent;

import com.welrovan.sidebar.view.CompletionListener;

import java.util.ArrayList;

final class ChooseAppsCompleteListener implements CompletionListener {
    final ChooseAppsActivity activity;

    ChooseAppsCompleteListener(ChooseAppsActivity chooseAppsActivity) {
        this.activity = chooseAppsActivity;
    }

    @Override
    public final void onComplete() {
        // clear() wipes every key in this editor's preferences file first, so a shorter selection
        // leaves no stale entries. Entries are then written as saved_tool_0, saved_tool_1 and so
        // on.
        this.activity.editor.clear().commit();
        for (int i = 0; i < this.activity.selectedApps.size(); i++) {
            this.activity.editor.putString("saved_tool_" + String.valueOf(i), (String) this.activity.selectedApps.get(i));
            this.activity.editor.commit();
        }
        Intent intent = new Intent();
        intent.setAction("action_update_tools_view");
        intent.putStringArrayListExtra("savedToolsList", (ArrayList) this.activity.selectedApps);
        // ToolsUpdateReceiver handles this action by rebuilding the tool views.
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    }
}
