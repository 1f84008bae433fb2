package th.pelnovia.mmplay;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.databinding.ActivityBaseBindingImpl;
import th.pelnovia.mmplay.databinding.ActivityCallBindingImpl;
import th.pelnovia.mmplay.databinding.ActivityChatBindingImpl;
import th.pelnovia.mmplay.databinding.ActivityChatMessageBindingImpl;
import th.pelnovia.mmplay.databinding.FragmentAddFriendBindingImpl;
import th.pelnovia.mmplay.databinding.FragmentFriendBindingImpl;
import th.pelnovia.mmplay.databinding.ItemChatLogBindingImpl;
import th.pelnovia.mmplay.databinding.ItemChatLogHeaderBindingImpl;
import th.pelnovia.mmplay.databinding.ItemFriendBindingImpl;
import th.pelnovia.mmplay.databinding.ItemMessageChatRightBindingImpl;

/**
 * The app's layout-to-binding map, which DataBindingUtil loads by name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_base:
                return new ActivityBaseBindingImpl(component, view);
            case R.layout.activity_call:
                return new ActivityCallBindingImpl(component, view);
            case R.layout.activity_chat:
                return new ActivityChatBindingImpl(component, view);
            case R.layout.activity_chat_message:
                return new ActivityChatMessageBindingImpl(component, view);
            case R.layout.item_message_chat_right:
                return new ItemMessageChatRightBindingImpl(component, view);
            case R.layout.item_friend:
                return new ItemFriendBindingImpl(component, view);
            case R.layout.item_chat_log:
                return new ItemChatLogBindingImpl(component, view);
            case R.layout.item_chat_log_header:
                return new ItemChatLogHeaderBindingImpl(component, view);
            case R.layout.fragment_friend:
                return new FragmentFriendBindingImpl(component, view);
            case R.layout.fragment_add_friend:
                return new FragmentAddFriendBindingImpl(component, view);
            default:
                return null;
        }
    }
}
