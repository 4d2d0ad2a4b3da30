/*
 * Binds FansInfo entries to fans_list_item rows and forwards taps to a FansItemListener, with
 * sendMode and type changing what shows and what a tap means. In send mode only the send button
 * and the follow button pass taps on. Outside send mode, a row tap reports send when type is 4 and
 * an item click otherwise. The follow button appears only for fans who are not IM friends, outside
 * send mode and when type is not 5.
 */
package com.minevo.doudou.ui.relation.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.widget.TagsView;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.user.bean.FansInfo;

import java.util.List;

public class FansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    private FansItemListener listener;

    private boolean sendMode;

    private int type;

    /**
     * Read while binding, so a change affects only rows bound afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setSendMode(boolean sendMode) {
        this.sendMode = sendMode;
    }

    public void setListener(FansItemListener listener) {
        this.listener = listener;
    }

    public FansViewAdapter(List<FansInfo> attentionList) {
        super(R.layout.fans_list_item,attentionList);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, FansInfo item) {
        // A null item leaves the recycled row unchanged.
        if (item == null){
            return;
        }
        // IMFriendModel is queried on every bind, so a row's follow button reflects the friend
        // list as it was at that row's last binding.
        helper.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.tv_state,false)
                .setVisible(R.id.attention_img, !IMFriendModel.get().isMyFriend(""+item.getUid()) && !sendMode && type != 5)
                .setVisible(R.id.tv_send,sendMode)
                .setOnClickListener(R.id.tv_send, v -> onSendButtonClick(item, v))
                .setOnClickListener(R.id.rly, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For example, with type 4 and sendMode false the fan goes through
                        // onSendClick, while with sendMode true the row tap is dropped.
                        if (listener != null && !sendMode){
                            if (type == 4) {
                                listener.onSendClick(item);
                            } else {
                                listener.onItemClick(item);
                            }
                        }
                    }
                })
                .setOnClickListener(R.id.attention_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null){
                            listener.onAttentionClick(item);
                        }
                    }
                });

        CircleImageView imageView = helper.getView(R.id.imageView);
        // Avatars are loaded as thumbnails into the circular image view.
        ImageLoader.loadThumbnail(mContext,item.getAvatar(),imageView);
        helper.setText(R.id.tv_user_desc, TextUtils.isEmpty(item.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : item.getUserDesc());
        TagsView tagsView = helper.getView(R.id.tags_view);
        tagsView.setGenderAndAge(item.getGender(),item.getBirth()).setOfficial(item.getDefUser()==2)
                .setNewUser(item.isNewUser()).setTags(item.getUserTagList());
    }

    private void onSendButtonClick(FansInfo item, View view) {
        if (listener != null){
            listener.onSendClick(item);
        }
    }


    public interface FansItemListener{
        void onItemClick(FansInfo attentionInfo);
        void onAttentionClick(FansInfo attentionInfo);
        void onSendClick(FansInfo info);
    }
}
