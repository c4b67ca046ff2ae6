/*
 * Shows chat messages in a ListView using two row layouts. The choice depends on whether the
 * sender id equals the stored logged-in id. The view type and the layout choice use the same
 * comparison, so a recycled row always has the layout its message needs.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.models.ChatModel;
import com.zalrania.nannytap.utils.LoginPreferences;

import java.util.List;

public class MessageAdapter extends ArrayAdapter<ChatModel>{


    private Activity activity;
    private List<ChatModel> messages;

    @Override
    public int getViewTypeCount() {
        // Two types, one for the current user's messages and one for everyone else's. These match
        // the two layouts chosen in getView.
        return 2;
    }

    // The view type follows the sender, so recycled rows keep the matching layout
    @Override
    public int getItemViewType(int position) {
        // The comparison ignores case. A message whose user_id is null throws here.
        return getItem(position).getUser_id().equalsIgnoreCase(LoginPreferences.getActiveInstance(activity).getId())
                ? 0 : 1;
    }

    public MessageAdapter(Activity context, int resource, List<ChatModel> objects) {
        super(context, resource, objects);
        this.activity = context;
        this.messages = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ChatModel message = getItem(position);

        int viewType = getItemViewType(position);
        int layoutResource = 0; // depends on whether the current user sent the message


        // The current user's messages use item_chat_left. All other messages use item_chat_right.
        if (message.getUser_id().equalsIgnoreCase(LoginPreferences.getActiveInstance(activity).getId())) {
            layoutResource = R.layout.item_chat_left;
        }

        else {
            layoutResource = R.layout.item_chat_right;
        }


        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag. The layout is only inflated when
        // no view is offered.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = layoutInflater.inflate(layoutResource, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }




        holder.msg.setText(message.getChat_msg());

        holder.txt_date.setText(message.getCreated_date());



        return convertView;
    }

    private class ViewHolder {
        private TextView msg;
        private TextView txt_date;

        public ViewHolder(View v) {
            msg = (TextView) v.findViewById(R.id.txt_msg);
            txt_date = (TextView) v.findViewById(R.id.txt_date);
        }
    }
}
