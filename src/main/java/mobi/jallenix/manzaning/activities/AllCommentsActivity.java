package mobi.jallenix.manzaning.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.adapter.CommentsAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.BusinessComment;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Constants;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

/**
 * Every comment left on the shop of "args.shop_id".
 */
public class AllCommentsActivity extends BaseActivity {

    private static final String TAG = "AllCommentsActivity";

    ListView list;
    Toolbar toolbar;
    ImageView toolbarImg;

    private String shopId;
    private CommentsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comments);
        ButterKnife.bind(this);

        shopId = getIntent().getStringExtra(Constants.Shops.EXTRA_SHOP_ID);

        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        getSupportActionBar().setTitle("Comentarios");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        adapter = new CommentsAdapter(this);
        list.setAdapter(adapter);

        queryAPI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("shop_comments", TAG);
    }

    private void queryAPI() {
        ActivityUtil.showProgressDialog(this);
        ApiClient.getApiClient(this).callShopComments(shopId, Utils.getEmail(this), Utils.getToken(this),
                new ApiCallback<BusinessComment.BusinessCommentResult>(this) {
                    @Override
                    public void success(BusinessComment.BusinessCommentResult result, Response response) {
                        ActivityUtil.hideProgressDialog(AllCommentsActivity.this);
                        if (result.success()) {
                            adapter.setCommentsList(result.getShop_comments());
                        } else {
                            ActivityUtil.showErrorDialog(AllCommentsActivity.this, result.getError(), null);
                        }
                    }

                    @Override
                    public void error(BasicResponse error) {
                        ActivityUtil.hideProgressDialog(AllCommentsActivity.this);
                        ActivityUtil.showErrorDialog(AllCommentsActivity.this, error.getError(), new Retry() {
                            @Override
                            public void retry() {
                                queryAPI();
                            }
                        });
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
