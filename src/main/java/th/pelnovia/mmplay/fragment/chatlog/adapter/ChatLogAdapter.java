/*
 * Turns a list of chats into a sectioned RecyclerView list. The constructor runs filterChat once,
 * which sorts the given list in place so chats whose last message is unread come first. It then
 * builds filterChatLogModelList with an "Unread Messages" header before the first unread chat and
 * a "Recent Messages" header before the first other chat. Item count, view types, binding and
 * clicks all index into that built list, and row taps go out through ChatLogCallback with the
 * chat's name and picture name.
 */
package th.pelnovia.mmplay.fragment.chatlog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.custom.CircleTransform_Glide;
import th.pelnovia.mmplay.databinding.ItemChatLogBinding;
import th.pelnovia.mmplay.databinding.ItemChatLogHeaderBinding;
import th.pelnovia.mmplay.fragment.chatlog.model.ChatLogModel;
import th.pelnovia.mmplay.fragment.chatlog.model.MessageModel;

public class ChatLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatLogModel> chatLogModelList;
    /**
     * Header models plus the chats, so its size is the chat count plus one header for each group
     * that has chats.
     */
    private List<ChatLogModel> filterChatLogModelList;
    private Context context;
    private ChatLogCallback callback;

    private static int ITEM_VIEW_TYPE_HEADER = 0;
    private static int ITEM_VIEW_TYPE_CONTENT = 1;

    public ChatLogAdapter(List<ChatLogModel> chatLogModelList, Context context) {
        this.chatLogModelList = chatLogModelList;
        this.context = context;
        filterChat();

    }

    public void setCallback(ChatLogCallback callback) {
        this.callback = callback;
    }

    // Sorts chats by the status of their last message (unread first) and inserts a header before each group
    private void filterChat() {
        ChatLogModel contentModel = new ChatLogModel();
        // Compares the last message's status ignoring case, so "read" sorts before "unread" and
        // read chats come first. A chat with an empty message list throws
        // IndexOutOfBoundsException here.
        Collections.sort(chatLogModelList, new Comparator<ChatLogModel>() {
            @Override
            public int compare(ChatLogModel chatLogModel, ChatLogModel t1) {
                return chatLogModel.getMessageModelList().get(chatLogModel.getMessageModelList().size() - 1).getStatus()
                        .compareToIgnoreCase(t1.getMessageModelList().get(t1.getMessageModelList().size() - 1).getStatus());
            }
        });
        // Reversing puts unread chats first and also flips the order within each group, because
        // the sort is stable. For example, the presenter's Tony and Jack (read) plus MIW, John and
        // Rock (unread) become Rock, John, MIW, Jack, Tony. The loop then yields header, Rock,
        // John, MIW, header, Jack, Tony, which is seven rows.
        Collections.reverse(chatLogModelList);

        filterChatLogModelList = new ArrayList<>();

        // Each flag adds its header only once, before the first chat of that group, and a group
        // with no chats gets no header.
        boolean isHeaderUnread = false;
        boolean isHeaderRead = false;
        for (ChatLogModel chatLogModel : chatLogModelList) {
            if (chatLogModel.getMessageModelList().get(chatLogModel.getMessageModelList().size() - 1).getStatus().equalsIgnoreCase("unread")) {
                if(!isHeaderUnread){
                    ChatLogModel headerModel = new ChatLogModel();
                    headerModel.setViewType(ITEM_VIEW_TYPE_HEADER);
                    headerModel.setTitle("Unread Messages");
                    filterChatLogModelList.add(headerModel);
                    isHeaderUnread = true;
                }
                chatLogModel.setViewType(ITEM_VIEW_TYPE_CONTENT);
                filterChatLogModelList.add(chatLogModel);
            } else {
                if(!isHeaderRead){
                    ChatLogModel headerModel = new ChatLogModel();
                    headerModel.setViewType(ITEM_VIEW_TYPE_HEADER);
                    headerModel.setTitle("Recent Messages");
                    filterChatLogModelList.add(headerModel);
                    isHeaderRead = true;
                }
                chatLogModel.setViewType(ITEM_VIEW_TYPE_CONTENT);
                filterChatLogModelList.add(chatLogModel);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            ItemChatLogHeaderBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_chat_log_header, viewGroup, false);
            return new HeaderViewHolder(binding);
        } else {
            ItemChatLogBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_chat_log, viewGroup, false);
            return new ItemViewHolder(binding);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any model whose view type is not the header value is drawn as a content row.
        return (filterChatLogModelList.get(position).getViewType() == ITEM_VIEW_TYPE_HEADER ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_CONTENT);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_VIEW_TYPE_HEADER) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.bind(position);
        } else if (getItemViewType(position) == ITEM_VIEW_TYPE_CONTENT) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return filterChatLogModelList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ItemChatLogBinding binding;
        /**
         * Saved at bind time so onClick uses the model this recycled row currently shows.
         */
        public int position;

        private ItemViewHolder(@NonNull ItemChatLogBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
            // The listener is attached once per holder, and because bind updates position it
            // serves whichever row the holder is reused for.
            binding.rlRootItemChatLog.setOnClickListener(ItemViewHolder.this);
        }

        private void bind(int position) {
            this.position = position;

            binding.tvName.setText(filterChatLogModelList.get(position).getName());
            binding.tvLastMessage.setText(filterChatLogModelList.get(position).getMessageModelList().get(filterChatLogModelList.get(position).getMessageModelList().size() - 1).getMessage());
            binding.tvTime.setText(filterChatLogModelList.get(position).getMessageModelList().get(filterChatLogModelList.get(position).getMessageModelList().size() - 1).getTime());
            try {
                // getIdentifier maps the picUrl name to a drawable id in this app's package. The
                // try covers only the picture, so a failure leaves the image unset while the text
                // fields stay filled.
                int resId = context.getResources().getIdentifier(filterChatLogModelList.get(position).getPicUrl(), "drawable", context.getPackageName());
                // skipMemoryCache keeps the picture out of Glide's memory cache, so each bind
                // loads it again.
                Glide.with(context).load(resId).apply(new RequestOptions().dontAnimate().skipMemoryCache(true).transform(new CircleTransform_Glide())).into(binding.imvPerson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the exact string "0" hides the badge, and any other count, such as "3", is
            // shown as written.
            if (filterChatLogModelList.get(position).getCountUnread().equalsIgnoreCase("0")) {
                binding.tvContUnread.setVisibility(View.GONE);
            } else {
                binding.tvContUnread.setVisibility(View.VISIBLE);
                binding.tvContUnread.setText(filterChatLogModelList.get(position).getCountUnread());
            }
        }

        @Override
        public void onClick(View v) {
            // The name and picture name sent are those of the model at the position saved in bind.
            if (v == binding.rlRootItemChatLog && callback != null) {
                callback.onClickItemChatLog(filterChatLogModelList.get(position).getName(), filterChatLogModelList.get(position).getPicUrl());
            }
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ItemChatLogHeaderBinding binding;

        private HeaderViewHolder(@NonNull ItemChatLogHeaderBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }

        private void bind(int position) {
            binding.tvHeaderTitle.setText(filterChatLogModelList.get(position).getTitle());
        }
    }

    public interface ChatLogCallback {
        void onClickItemChatLog(String name, String picUrl);
    }
}
