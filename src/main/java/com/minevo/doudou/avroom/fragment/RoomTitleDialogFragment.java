/*
 * Shows a room's title and introduction in an AlertDialog built from the fragment arguments.
 * Everyone gets a close button; only a room manager also gets an edit button, which opens the edit
 * screen. When that screen's result is forwarded back through onActivityResult, the fields and the
 * dialog, if it is still showing, are updated in place.
 */
package com.minevo.doudou.avroom.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.minevo.doudou.avroom.activity.RoomTitleEditActivity;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;

/**
 * 房间话题和介绍；房主和管理员可以去修改（RoomTitleEditActivity，请求码 9999）。
 */
public class RoomTitleDialogFragment extends DialogFragment {
    private String title, introduction;

    /**
     * Values go through the arguments rather than fields, so they survive the fragment being
     * recreated; onCreateDialog reads them back under the same keys.
     */
    public static RoomTitleDialogFragment newInstance(String title, String introduction) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("introduction", introduction);
        RoomTitleDialogFragment fragment = new RoomTitleDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        title = getArguments().getString("title");
        introduction = getArguments().getString("introduction");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(introduction)
                .setNegativeButton("关闭", null);
        // The lambda reads the instance fields at click time, so values updated by
        // onActivityResult are the ones passed to the edit screen.
        if (AvRoomDataManager.get().isManager()) {
            builder.setPositiveButton("修改", (d, w) -> RoomTitleEditActivity.start(getActivity(), title, introduction));
        }
        return builder.create();
    }

    /** 房间页转来的结果：修改成功后更新显示 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled results and a missing intent are ignored. The new title
        // is read from the extra named room_desc.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK && data != null) {
            title = data.getStringExtra("room_desc");
            introduction = data.getStringExtra("introduction");
            // The dialog may already be gone; in that case only the fields change.
            if (getDialog() != null) {
                getDialog().setTitle(title);
                ((AlertDialog) getDialog()).setMessage(introduction);
            }
        }
    }
}
