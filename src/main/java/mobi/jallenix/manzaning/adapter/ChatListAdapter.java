/*
 * List adapter for chat rows that show an image, a name, the last message, a date and an unread
 * badge. setChatList copies incoming chats into the adapter's own list and refreshes it. getView
 * reuses rows through a ViewHolder kept in the view tag and rewrites every field from the Chat at
 * that position.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.utils.ImageUtils;

public class ChatListAdapter extends BaseAdapter
{
    Context mContext;

    ArrayList<Chat> chatList = new ArrayList<>();

    public ChatListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount()
    {
        return chatList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    public void setChatList(ArrayList<Chat> chatList)
    {
        if (chatList != null)
        {
            this.chatList.clear();
            // Because the chats are copied, later changes to the caller's list do not reach the
            // adapter until setChatList is called again. A null argument keeps the old chats but
            // still notifies.
            this.chatList.addAll(chatList);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        final Chat c = chatList.get(position);

        if (convertView == null)
        {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adapter_chat, null);

            holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);

            // The plain, unkeyed tag holds the holder, so a row's plain tag must not be used for
            // anything else.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // A chat with 3 unread messages shows "3". Zero hides the badge as INVISIBLE, which keeps
        // its space in the row so the layout does not shift.
        if (c.getUnread() > 0)
        {
            holder.chatBadge.setText(String.valueOf(c.getUnread()));
            holder.chatBadge.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.chatBadge.setVisibility(View.INVISIBLE);
        }

        holder.chatDate.setText(c.getLastMessageDate());
        holder.chatName.setText(c.getName());
        holder.chatLastMessage.setText(c.getLastMessage());

        // The image loads with a round transformation from ImageUtils and shows a transparent
        // placeholder until it arrives.
        Glide.with(mContext)
                .load(c.getImageUrl())
                .placeholder(new ColorDrawable(Color.TRANSPARENT))
                .transform(ImageUtils.getRoundTransformation(mContext))
                .into(holder.chatImg);
        return convertView;
    }

    class ViewHolder
    {
        @BindView(R.id.img_chat)
        ImageView chatImg;

        @BindView(R.id.chat_name)
        TextView chatName;

        @BindView(R.id.chat_last_message)
        TextView chatLastMessage;

        @BindView(R.id.chat_date)
        TextView chatDate;

        @BindView(R.id.chat_badge)
        TextView chatBadge;
    }

}
