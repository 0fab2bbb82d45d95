/*
 * Feeds a chat ListView, choosing one of ten row kinds per message. The kind depends on whether
 * the message origin equals the current profile and on its type string. getView inflates the
 * layout for that kind only when no recycled row is offered, then binds a ViewHolder to it and
 * keeps the holder as the row tag. bind then fills whichever holder fields that layout provides.
 * Taps leave the adapter three ways: ticket rows post an EventBus event, image rows open the photo
 * activity, and product rows request product details before opening the add-ticket screen.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.Message;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.events.OpenTicketAtPositionEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Adaptador para los mensajes del chat
 */

public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Row kinds 0 to 9 double as view-type indexes, so each must stay below getViewTypeCount (10).
     */
    private static final int TYPE_TEXT_ME = 0;
    private static final int TYPE_PHOTO_ME = 1;
    private static final int TYPE_TICKET_ME = 2;

    /**
     * Same kinds as above, for messages whose origin is not the current profile.
     */
    private static final int TYPE_TEXT_OTHER = 3;
    private static final int TYPE_PHOTO_OTHER = 4;
    private static final int TYPE_TICKET_OTHER = 5;

    /**
     * Call, status, alert and product rows look the same for both sides; getItemViewType returns
     * them whatever the origin.
     */
    private static final int TYPE_CALL = 6;
    private static final int TYPE_STATUS = 7;
    private static final int TYPE_ALERT = 8;
    private static final int TYPE_PRODUCT = 9;
    /**
     * One listener shared by all ticket rows. It reads the row position that bind stored on
     * holder.parent and posts it for whichever subscriber opens the ticket.
     */
    private View.OnClickListener onTicketClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Integer position = (Integer) view.getTag();
            EventBus.getDefault().post(new OpenTicketAtPositionEvent(position));

        }
    };
    /**
     * Abre la imagen del mensaje pulsado en la actividad de foto.
     **/
    private View.OnClickListener onImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // bind stores the image URL under the R.string.tag_category key, and only for messages
            // that have an image.
            String url = (String) view.getTag(R.string.tag_category);
            ActivityUtil.startPhotoActivity(mContext, url);
        }
    };
    private Context mContext;
    /**
     * Compared with each message origin to decide which side a message is on; bind also compares
     * it with "business".
     */
    private String profile;
    /**
     * Passed to the add-ticket screen when a product message is charged.
     */
    private String cid;
    ArrayList<Message> messages = new ArrayList<>();

    public ChatMessageAdapter(Context mContext, String profile, String cid) {
        this.mContext = mContext;
        this.profile = profile;
        this.cid = cid;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then asks the list to redraw; passing
     * null makes getCount report 0.
     */
    public void setMessages(ArrayList<Message> messages) {

        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Origin and type are compared exactly and case-sensitively. For example, origin equal to
        // profile with type "image" gives TYPE_PHOTO_ME (1), while another origin with an unknown
        // type such as "text" gives TYPE_TEXT_OTHER (3).
        Message m = messages.get(position);
        // si soy yo
        if (m.getOrigin().contentEquals(profile)) {
            // tipo ticket
            if (m.getType().contentEquals("ticket")) {
                return TYPE_TICKET_ME;
            } else if (m.getType().contentEquals("image")) {
                return TYPE_PHOTO_ME;
            } else if (m.getType().contentEquals("call")) {
                return TYPE_CALL;
            } else if (m.getType().contentEquals("accept")) {
                return TYPE_STATUS;
            } else if (m.getType().contentEquals("alert")) {
                return TYPE_ALERT;
            } else if (m.getType().contentEquals("product")) {
                return TYPE_PRODUCT;
            } else {
                return TYPE_TEXT_ME;
            }
        } else // si es desde el otro
        {

            if (m.getType().contentEquals("ticket")) {
                return TYPE_TICKET_OTHER;
            } else if (m.getType().contentEquals("image")) {
                return TYPE_PHOTO_OTHER;
            } else if (m.getType().contentEquals("call")) {
                return TYPE_CALL;
            } else if (m.getType().contentEquals("accept")) {
                return TYPE_STATUS;
            } else if (m.getType().contentEquals("alert")) {
                return TYPE_ALERT;
            } else if (m.getType().contentEquals("product")) {
                return TYPE_PRODUCT;
            } else {
                return TYPE_TEXT_OTHER;
            }
        }

    }

    @Override
    public int getViewTypeCount() {
        // Must match the ten kinds above; the list keeps one recycling pool per kind.
        return 10;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // ListView only hands back a row of the same view type, so a recycled row's holder fields
        // match its layout.
        if (view == null) {

            // Every kind getItemViewType can return has a layout case, so a row is always inflated
            // here.
            view = getConvertView(i);

            holder = new ViewHolder();

            ButterKnife.bind(holder, view);

            // Later calls to getView read the holder back from this tag instead of searching the
            // views again.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // bind runs for both fresh and recycled rows, overwriting whatever the previous message
        // left in the views.
        bind(i, holder);

        return view;
    }

    /**
     * Call and alert rows share adapter_message_call. Status ("accept") rows use adapter_empty, so
     * they carry no message content.
     */
    private View getConvertView(int i) {

        int res = -1;

        switch (getItemViewType(i)) {

            case TYPE_TICKET_OTHER:
                res = R.layout.adapter_message_ticket_other;
                break;
            case TYPE_TICKET_ME:
                res = R.layout.adapter_message_ticket_me;
                break;
            case TYPE_TEXT_OTHER:
                res = R.layout.adapter_message_text_other;
                break;
            case TYPE_TEXT_ME:
                res = R.layout.adapter_message_text_me;
                break;
            case TYPE_PHOTO_OTHER:
                res = R.layout.adapter_message_img_other;
                break;
            case TYPE_PHOTO_ME:
                res = R.layout.adapter_message_img_me;
                break;
            case TYPE_CALL:
            case TYPE_ALERT:
                res = R.layout.adapter_message_call;
                break;
            case TYPE_STATUS:
                res = R.layout.adapter_empty;
                break;
            case TYPE_PRODUCT:
                res = R.layout.adapter_message_charge;
                break;
        }

        return res != -1 ? LayoutInflater.from(mContext).inflate(res, null) : null;

    }

    private void bind(final int i, final ViewHolder holder) {

        final Message message = messages.get(i);

        if (getItemViewType(i) == TYPE_CALL) {
            if (holder.messageText != null) {
                // The text becomes the call_register label, then " · ", then the message date.
                holder.messageText.setText(mContext.getText(R.string.call_register) + " · " + message.getDate());

            }

        } else if (getItemViewType(i) == TYPE_ALERT) {
            if (holder.messageText != null) {
                holder.messageText.setText(message.getText());

            }
            // callImg is used without a null check, so adapter_message_call must contain
            // message_call_img. Alert rows hide the icon that the shared layout holds.
            holder.callImg.setVisibility(View.GONE);
        } else if (getItemViewType(i) == TYPE_PRODUCT) {

            // The position goes on the button's tag; the click handler reads it back to find the
            // message.
            holder.chargeOrder.setTag(i);
            holder.chargeOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Integer position = (Integer) v.getTag();
                    Message message = messages.get(position);
                    String reference = message.getReference();
                    // The progress dialog stays up until either callback hides it.
                    ActivityUtil.showProgressDialog(mContext);
                    // Fetches the product named by the message reference, authenticated with the
                    // stored email and token.
                    ApiClient.getApiClient(mContext).getProductDetail(Utils.getEmail(mContext), Utils.getToken(mContext), reference, null, null, new Callback<Product.ProductDetailResponse>() {
                        @Override
                        public void success(Product.ProductDetailResponse productDetailResponse, Response response) {
                            ActivityUtil.hideProgressDialog(mContext);
                            Product p = productDetailResponse.getProduct();
                            // Opens the add-ticket screen with the fetched product and this
                            // conversation's cid.
                            ActivityUtil.startAddTicketActivitySendProduct(mContext, p, cid);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            ActivityUtil.hideProgressDialog(mContext);
                            ActivityUtil.showErrorDialog(mContext, error.getMessage(), null);
                        }
                    });
                }
            });


        } else {

            // Text, photo and ticket rows of both sides; each field is filled only if the row
            // layout has it.
            if (holder.dateText != null) {
                holder.dateText.setText(message.getDate());
            }

            if (holder.messageText != null) {

                holder.messageText.setText(message.getText());
                // A long press copies the shown text to the clipboard and shows a toast. It
                // returns false, so the long click is not reported as consumed.
                holder.messageText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) mContext
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", ((TextView) view).getText());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(mContext, mContext.getString(R.string.chat_textcopied), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                });

            }

            if (holder.messageReference != null) {
                // The reference is appended straight after the ticket label, with no separator
                // added.
                holder.messageReference.setText(mContext.getString(R.string.ticket) + message.getReference());
            }

            if (holder.messagePrice != null) {
                holder.messagePrice.setText(Utils.getPrice(message.getPrice()));
            }

            // Only for own tickets when the user is not a client profile. stateText is used
            // unchecked, so adapter_message_ticket_me must contain txt_state. The upper-cased
            // status name is shown only for PAID and hidden otherwise.
            if (getItemViewType(i) == TYPE_TICKET_ME && !Utils.isClientProfile(mContext)) {

                Message.TicketStatus status = message.getTicketStatus();

                holder.stateText.setText(status.name().toUpperCase());
                holder.stateText.setVisibility(
                        status == Message.TicketStatus.PAID ? View.VISIBLE : View.GONE);
            }

            if (holder.messageImg != null) {

                // Any row whose layout has message_img loads the message image, ticket rows
                // included, with a white placeholder while it loads.
                Glide.with(mContext).load(message.getImageUrl())
                        .placeholder(new ColorDrawable(Color.WHITE))
                        .into(holder.messageImg);
            }

            if (holder.readed != null) {
                holder.readed.setVisibility(message.isReaded() ? View.VISIBLE : View.GONE);
            }

            // Photo rows on both sides, plus own tickets when profile is "business", make the
            // image tappable. messageImg is used unchecked, so those layouts must contain
            // message_img.
            if (getItemViewType(i) == TYPE_PHOTO_ME
                    || getItemViewType(i) == TYPE_PHOTO_OTHER
                    || (getItemViewType(i) == TYPE_TICKET_ME && profile.contentEquals("business"))) {



                // Without an image the listener is removed, so a recycled row cannot open the
                // previous message's URL.
                if (message.hasImage()) {
                    holder.messageImg.setTag(R.string.tag_category, message.getImageUrl());
                    holder.messageImg.setOnClickListener(onImageClick);
                } else {
                    // nulo
                    holder.messageImg.setOnClickListener(null);
                }

            } else if (getItemViewType(i) == TYPE_TICKET_ME || getItemViewType(i) == TYPE_TICKET_OTHER) {

                // Other ticket rows open the ticket through onTicketClick using this position.
                holder.parent.setTag(i);
                holder.parent.setOnClickListener(onTicketClick);
            }

        }


    }

    class ViewHolder {
        @Nullable
        @BindView(R.id.msg_parent)
        View parent;

        @Nullable
        @BindView(R.id.readed)
        View readed;

        @Nullable
        @BindView(R.id.txt_date)
        TextView dateText;

        @Nullable
        @BindView(R.id.txt_state)
        TextView stateText;

        @Nullable
        @BindView(R.id.message_img)
        ImageView messageImg;

        @Nullable
        @BindView(R.id.message_txt)
        TextView messageText;

        @Nullable
        @BindView(R.id.message_ref)
        TextView messageReference;

        @Nullable
        @BindView(R.id.message_price)
        TextView messagePrice;

        @Nullable
        @BindView(R.id.message_call_img)
        ImageView callImg;

        @Nullable
        @BindView(R.id.btn_charge_order_mess)
        Button chargeOrder;


    }
}
