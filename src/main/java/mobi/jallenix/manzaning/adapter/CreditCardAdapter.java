/*
 * Shows the saved credit cards, one row per card with a remove icon. Tapping the icon opens an
 * accept/cancel dialog. Accepting reads the card's token and calls deleteCard, which sends it to
 * the API and, on success, replaces the list with the cards the server returns. The row holder is
 * kept under the R.string.tag_holder tag key, and the icon's plain tag carries the row position.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.CreditCard;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class CreditCardAdapter extends BaseAdapter {

    Context mContext;

    ArrayList<CreditCard> creditCards = new ArrayList<>();

    public CreditCardAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list reference itself. A null list keeps the current cards but still
     * redraws.
     */
    public void setCreditCards(ArrayList<CreditCard> creditCards) {

        if (creditCards != null) {
            this.creditCards = creditCards;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return creditCards.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.include_creditcard_row, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder, view);
            view.setTag(R.string.tag_holder, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.string.tag_holder);
        }
        // The position is read from the tag when the user accepts, so it is the position the row
        // showed at the latest getView.
        holder.removeImageview.setTag(i);
        holder.removeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                ActivityUtil.showTwoButtonsDialog(mContext, mContext.getString(R.string.dialog_volver_atencion_title), mContext.getString(R.string.dialog_delete_card),
                        mContext.getString(R.string.accept), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The dialog's own int parameter is the pressed button, so the
                                // card index comes from the icon tag instead.
                                String card_token = creditCards.get((Integer) view.getTag()).getToken();
                                deleteCard(card_token);
                            }
                        }, mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // hide dialog
                                ActivityUtil.hideDialog(mContext, dialogInterface);
                            }
                        });
            }
        });
        // Fills the card text after the listener is set, for both fresh and recycled rows.
        bind(holder, i);

        return view;
    }

    private void bind(ViewHolder holder, int position) {
        CreditCard card = creditCards.get(position);

        // The row shows whatever the card's toString returns.
        holder.number.setText(card.toString());
    }

    private void deleteCard(String token) {

        // The progress dialog stays up until the error or success callback hides it.
        ActivityUtil.showProgressDialog(mContext);

        // The user is identified by the stored email and session token, and the card by its token.
        ApiClient.getApiClient(mContext).callDeleteCard(Utils.getEmail(mContext),
                Utils.getToken(mContext),
                token,
                new ApiCallback<CreditCard.CreditCardListResponse>(mContext) {
                    @Override
                    public void error(BasicResponse basicResponse) {
                        // hide loader
                        ActivityUtil.hideProgressDialog(mContext);
                        //show error
                        ActivityUtil.showErrorDialog(mContext, basicResponse.getError(), null);
                    }

                    @Override
                    public void success(CreditCard.CreditCardListResponse creditCardListResponse, Response response) {
                        // hide loader
                        ActivityUtil.hideProgressDialog(mContext);
                        //remove row
                        setCreditCards(creditCardListResponse.getCards());
                    }
                });

    }

    class ViewHolder {

        @BindView(R.id.txt_card_number)
        TextView number;

        @BindView(R.id.imageViewRemoveCard)
        ImageView removeImageview;
    }


}
