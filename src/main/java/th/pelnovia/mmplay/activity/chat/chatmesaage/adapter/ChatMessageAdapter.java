/*
 * Renders chat messages in a RecyclerView and picks each row's layout from the entry's typeView
 * string, parsed as an integer. getItemViewType supplies that number to onCreateViewHolder. It
 * inflates left-hand text rows (type 0) with findViewById lookups and right-hand rows (type 1)
 * through data binding. onBindViewHolder then fills the holder according to the same type. The
 * adapter and its inner holder classes all read one shared list field, and addData swaps that list
 * out.
 */
package th.pelnovia.mmplay.activity.chat.chatmesaage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.chat.chatmesaage.model.SendChatModel;
import th.pelnovia.mmplay.custom.CircleTransform_Glide;
import th.pelnovia.mmplay.databinding.ItemMessageChatRightBinding;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by the inner holder classes as well as the adapter, so whatever list addData installs
     * is what later binds display.
     */
    private ArrayList<SendChatModel> sendChatModelArrayList;
    private Context context;

    /**
     * Stores the caller's list reference as is. A null list is allowed, and getItemCount then
     * reports 0 rows.
     */
    public ChatMessageAdapter(ArrayList<SendChatModel> mList,Context mcontext) {
        this.sendChatModelArrayList = mList;
        this.context = mcontext;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Type 0 takes the left-hand message layout and type 1 the right-hand one. Any other type
        // gets no holder here.
        if (viewType == 0) {
            return new ViewMessageLeft(layoutInflater.inflate(R.layout.item_message_chat_left, parent, false));
        }
        if (viewType == 1) {
            ItemMessageChatRightBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_message_chat_right, parent, false);
          return new ViewMessageRight(binding);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's recorded type, which came from getItemViewType. Cases 2 and 3
        // treat the entry's ms text as an image source that Glide loads as a bitmap.
        switch (holder.getItemViewType()) {
            case 0:
                ViewMessageLeft viewMessageLeft = (ViewMessageLeft) holder;
                viewMessageLeft.txt_name.setText(sendChatModelArrayList.get(position).name);
                // Messages of zero to two characters are centred, so "hi" (length 2) is centred
                // while "hey" (length 3) takes the default alignment.
                if (sendChatModelArrayList.get(position).ms.length() > 2)
                    viewMessageLeft.txt_message.setText(sendChatModelArrayList.get(position).ms);
                else {
                    viewMessageLeft.txt_message.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    viewMessageLeft.txt_message.setText(sendChatModelArrayList.get(position).ms);
                }
                break;
            case 1:
                ((ViewMessageRight) holder).bind(position);
                break;
            case 2:
                Glide.with(context).asBitmap().load(sendChatModelArrayList.get(position).ms).into(((ViewImageLeft) holder).img_image);
                break;
            case 3:
                Glide.with(context).asBitmap().load(sendChatModelArrayList.get(position).ms).into(((ViewImageRight) holder).img_image);
                break;
        }

    }

    @Override
    public int getItemCount() {
        if (sendChatModelArrayList != null) {
            return sendChatModelArrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Parses typeView with Integer.valueOf, so "1" gives 1 and the right-hand layout. A
        // non-numeric or null string throws NumberFormatException.
        return Integer.valueOf(sendChatModelArrayList.get(position).typeView);
    }

    public class ViewMessageLeft extends RecyclerView.ViewHolder {
        TextView txt_message, txt_name;

        public ViewMessageLeft(@NonNull View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_message = itemView.findViewById(R.id.txt_message);

        }
    }

    public class ViewMessageRight extends RecyclerView.ViewHolder {
        ItemMessageChatRightBinding binding;

        private ViewMessageRight(ItemMessageChatRightBinding b) {
            super(b.getRoot());
            binding = b;
        }

        /**
         * Sets the message text from ms. The avatar is always the same drawable, cropped to a
         * circle, not animated and not served from Glide's memory cache.
         */
        private void bind(int position){
            binding.txtMessage.setText(sendChatModelArrayList.get(position).ms);
            Glide.with(context)
                    .load(R.drawable.peter_parker)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .skipMemoryCache(true)
                            .transform(new CircleTransform_Glide())
                    )
                    .into(binding.imvProfile);
        }
    }

    /**
     * Replaces the list reference, then reports an insertion that starts at position and whose
     * count equals the size of the whole new list.
     */
    public void addData(ArrayList<SendChatModel> mList, int position) {
        this.sendChatModelArrayList = mList;
        notifyItemRangeInserted(position,sendChatModelArrayList.size());
    }

    /**
     * Holder that onBindViewHolder casts to for type 2, loading the image into img_image.
     */
    public class ViewImageLeft extends RecyclerView.ViewHolder {
        ImageView img_image;

        public ViewImageLeft(@NonNull View itemView) {
            super(itemView);

        }
    }

    /**
     * Holder that onBindViewHolder casts to for type 3, loading the image into img_image.
     */
    public class ViewImageRight extends RecyclerView.ViewHolder {
        ImageView img_image;

        public ViewImageRight(@NonNull View itemView) {
            super(itemView);

        }
    }
}
