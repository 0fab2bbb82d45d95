/*
 * Feeds a ListView with notification rows. setNotifications replaces the contents of the single
 * list the adapter owns and then asks for a redraw. getView reuses or inflates an
 * adapter_notification row and fills it from the notification at that position: title, text, a
 * date formatted by Utils.getNotificationDate, and an unread marker.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Notification;
import mobi.jallenix.manzaning.utils.Utils;

public class NotificationsAdapter extends BaseAdapter {

    Context mContext;
    /**
     * The list is created once and afterwards only cleared and refilled, so the adapter keeps its
     * own copy apart from the caller's list.
     */
    List<Notification> notifications = new ArrayList<>();

    public NotificationsAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setNotifications(List<Notification> notifications) {
        // A null argument keeps the current notifications, yet the list is still asked to redraw.
        if (notifications != null) {
            this.notifications.clear();
            this.notifications.addAll(notifications);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Notification notification = notifications.get(position);
        View rowView = null;
        ViewHolder viewHolder = null;

        // The holder is stored as the row's tag, so recycled rows skip the view lookup.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            rowView = inflater.inflate(R.layout.adapter_notification, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, rowView);
            rowView.setTag(viewHolder);
        }
        else {
            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag();
        }

        viewHolder.text.setText(notification.getText());
        viewHolder.title.setText(notification.getTitle());
        viewHolder.date.setText(Utils.getNotificationDate(mContext, notification.getDate()));

        // Any positive read value counts as read and hides the marker. INVISIBLE keeps the
        // marker's space, so the row's text does not shift. A value of zero or less shows the
        // marker.
        if (notification.getReaded() > 0) {
            viewHolder.unreadMarker.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.unreadMarker.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    class ViewHolder {
        @BindView(R.id.notification_title)
        TextView title;
        @BindView(R.id.notification_text)
        TextView text;
        @BindView(R.id.notification_unread)
        ImageView unreadMarker;
        @BindView(R.id.notification_date)
        TextView date;
    }
}
