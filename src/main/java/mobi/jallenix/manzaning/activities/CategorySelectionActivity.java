/*
 * Lets the user pick categories from a grid and returns them to the caller as the activity result.
 * The category list is fetched from the API into categories or restored from saved state.
 * Selections the caller passed in under "extra.category_list" are flagged on the fetched items.
 * Each tap toggles a Category's selected flag, and getResultIntent rebuilds the result from those
 * flags as either a list or a single category. API failures show an error dialog whose retry runs
 * queryAPI again.
 */
package mobi.jallenix.manzaning.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.adapter.CategoryAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Category;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Constants;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

/**
 * Category grid picker whose behaviour follows choiceMode. In SINGLE_CHOICE the first tap returns a
 * single category. In MULTI_CHOICE several can be picked, the button text switches between show-all and
 * show-selected, and search is offered. In MULTI_CHOICE_REGISTER several can be picked and an accept
 * button sits at the bottom.
 */
public class CategorySelectionActivity extends BaseActivity implements Retry, AdapterView.OnItemClickListener{

    /**
     * Set to true by searchBusiness so the caller can tell a search request from a plain
     * selection.
     */
    public final static String EXTRA_OPEN_SEARCH = "EXTRA_OPEN_SEARCH";
    public final static String EXTRA_OPEN_PRODUCTS = "EXTRA_OPEN_PRODUCTS";

    private final static String TAG = "CategorySelectionActivity";

    private final static String STATE_CATEGORIES = "categories";
    private static final String STATE_CHOICE_MODE = "state.choicemode";
    private static final String STATE_SELECTED = "selected";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_logo) ImageView toolbarImg;
    @BindView(R.id.grid) GridView grid;
    @BindView(R.id.btn_showall) Button showAllBtn;
    @BindView(R.id.btn_search_business) Button searchBusinessBtn;

    /**
     * Shared by every queryAPI call, retries included, so it must exist before the first query;
     * onCreate creates it right after initLayout.
     */
    ApiCallback<Category.CategoryListResponse> apiCallback;
    /**
     * Full list from the API. Each Category's selected flag holds the live selection, and null
     * means nothing has loaded yet.
     */
    ArrayList<Category> categories;
    /**
     * Categories passed in or saved, used to pre-mark fetched items; it is rebuilt from the flags
     * on every getResultIntent call.
     */
    ArrayList<Category> selected;
    CategoryAdapter mAdapter;

    int choiceMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_selection);
        ButterKnife.bind(this);
        // initLayout must run before the state branches below, because the restore path hands
        // categories straight to mAdapter.
        initLayout();
        initApiCallback();

        Log.d("ANG", "onCreate:");
        if(savedInstanceState == null){
            Log.d("ANG", "saved instance null");
            // Defaults to SINGLE_CHOICE when the caller gives no mode.
            choiceMode = getIntent().getIntExtra("extra.category_mode", Constants.Category.SINGLE_CHOICE);
            selected = getIntent().getParcelableArrayListExtra("extra.category_list");

            // A non-null list means the caller already had a selection, so the button starts with
            // the show-selected wording.
            if(selected == null){
                selected = new ArrayList<>();
            }else{
                showAllBtn.setText(getString(R.string.categoryfilter_showselected));
            }

            // A fresh start queries the API; after recreation the lists come from saved state,
            // and the API is queried only if they had not loaded yet.
            queryAPI();
        }else{
            Log.d("ANG", "onCreate: loading saved instance");
            choiceMode = savedInstanceState.getInt(STATE_CHOICE_MODE, Constants.Category.SINGLE_CHOICE);
            categories = savedInstanceState.getParcelableArrayList(STATE_CATEGORIES);
            selected = savedInstanceState.getParcelableArrayList(STATE_SELECTED);
            // Restored categories keep their own selected flags, so they go straight to the
            // adapter without the check against selected that the API callback does.
            if(categories != null){
                mAdapter.setCategories(categories);
            }else{
                queryAPI();
            }
        }

        if(this.choiceMode == Constants.Category.SINGLE_CHOICE){
            showAllBtn.setVisibility(View.GONE);
            searchBusinessBtn.setVisibility(View.GONE);
        }else if(this.choiceMode == Constants.Category.MULTI_CHOICE_REGISTER){
            showAllBtn.setText(getString(R.string.accept));
            // The cast assumes showAllBtn sits directly in a RelativeLayout. The rule is added to
            // its existing params, and setLayoutParams applies the change.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) showAllBtn.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            showAllBtn.setLayoutParams(params);
            searchBusinessBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("categories", TAG);
    }

    private void initApiCallback(){
        this.apiCallback = new ApiCallback<Category.CategoryListResponse>(this) {
            @Override
            public void success(Category.CategoryListResponse categoryListResponse, Response response) {
                ActivityUtil.hideProgressDialog(CategorySelectionActivity.this);
                // Each fetched category equal to an entry of selected is flagged before the
                // adapter shows the list; the match relies on Category's equals through contains.
                if(categoryListResponse.success()){
                    categories = categoryListResponse.getResult();
                    for (Category category: categories) {
                        if(selected.contains(category)){
                            category.setSelected(true);
                        }
                    }
                    mAdapter.setCategories(categories);
                }else{
                    // Passing this activity as the Retry lets the error dialog call retry, which
                    // reruns queryAPI with the same callback.
                    ActivityUtil.showErrorDialog(CategorySelectionActivity.this, categoryListResponse.getError(), CategorySelectionActivity.this);
                }
            }

            @Override
            public void error(BasicResponse basicResponse) {
                ActivityUtil.hideProgressDialog(CategorySelectionActivity.this);
                ActivityUtil.showErrorDialog(CategorySelectionActivity.this, basicResponse.getError(), CategorySelectionActivity.this);
            }
        };
    }


    private void initLayout() {
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.select_category);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mAdapter = new CategoryAdapter(this);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);

    }

    /**
     * Shows a progress dialog that either callback hides, then requests the list with the stored
     * email and token.
     */
    private void queryAPI() {
        ActivityUtil.showProgressDialog(this);

        ApiClient.getApiClient(this).getCategoryList(Utils.getEmail(this),Utils.getToken(this), apiCallback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SINGLE_CHOICE and MULTI_CHOICE_REGISTER use the single-choice save menu.
        if(this.choiceMode == Constants.Category.SINGLE_CHOICE || this.choiceMode == Constants.Category.MULTI_CHOICE_REGISTER) {
            getMenuInflater().inflate(R.menu.save_menu_singlechoice, menu);
        }else{
            getMenuInflater().inflate(R.menu.save_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow behaves like back, so no result is set here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if(item.getItemId() == R.id.ic_save){
            // In SINGLE_CHOICE saving returns the selection; every other mode goes through
            // searchBusiness.
            if(this.choiceMode == Constants.Category.SINGLE_CHOICE) {
                setResult(Activity.RESULT_OK, getResultIntent());
                finish();
            }else{
               searchBusiness();
            }
        }

        // The save branch does not return true; after finishing it falls through to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the launching intent itself with the result added, so the extras the caller passed,
     * such as the mode, go back with it.
     */
    private Intent getResultIntent(){
        Intent result = getIntent();

        // selected is emptied on every call and refilled only in the multi-choice modes. If
        // categories never loaded, no new extra is added, and the intent keeps whatever list the
        // caller passed.
        this.selected.clear();

        if(this.categories != null) {
            // Example: with three categories where the first and third are flagged, the list extra
            // holds those two in grid order.
            if(this.choiceMode == Constants.Category.MULTI_CHOICE || this.choiceMode == Constants.Category.MULTI_CHOICE_REGISTER) {
                for (Category category : this.categories) {
                    if (category.isSelected()) {
                        selected.add(category);
                    }
                }
                result.putParcelableArrayListExtra("extra.category_list", selected);
            } else {
                // Other modes return only the first selected category, or null if
                // none is.
                Category selectedCategory = null;
                for (Category category : this.categories) {
                    if (category.isSelected()) {
                        selectedCategory = category;
                        break;
                    }
                }
                result.putExtra("extra.category", selectedCategory);
            }
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_CATEGORIES, categories);
        outState.putParcelableArrayList(STATE_SELECTED, selected);
        outState.putInt(STATE_CHOICE_MODE, choiceMode);
    }

    @Override
    public void retry() {
        queryAPI();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked Category is read from the view's tag rather than from position, which relies
        // on the adapter tagging each cell with R.string.tag_category.
        Category category = (Category) view.getTag(R.string.tag_category);

        if(this.choiceMode == Constants.Category.SINGLE_CHOICE) {
            // Clearing before the toggle keeps at most one category selected in SINGLE_CHOICE.
            mAdapter.clearSelections();
        }

        category.setSelected(!category.isSelected());
        // Redraws the grid so the toggled flag and any cleared ones show at once.
        mAdapter.notifyDataSetChanged();

        // In SINGLE_CHOICE the tap both selects and returns, so the result is built straight after
        // the toggle.
        if(this.choiceMode == Constants.Category.SINGLE_CHOICE) {
            setResult(Activity.RESULT_OK, getResultIntent());
            finish();
        }else{
            if(this.categories != null) {
                boolean hasSelected = false;
                for (Category cat: this.categories) {
                    // hasSelected can only become true in MULTI_CHOICE, so only MULTI_CHOICE changes the
                    // button text; MULTI_CHOICE_REGISTER keeps its accept label.
                    if(cat.isSelected() && this.choiceMode == Constants.Category.MULTI_CHOICE){
                        hasSelected = true;
                        break;
                    }
                }

                // Example: in MULTI_CHOICE, unflagging the last selected category brings back the
                // show-all label, and flagging any category sets show-selected.
                if(hasSelected){
                    showAllBtn.setText(getString(R.string.categoryfilter_showselected));
                }else if(this.choiceMode == Constants.Category.MULTI_CHOICE){
                    showAllBtn.setText(getString(R.string.categoryfilter_showall));
                }
            }
        }

    }

    @OnClick(R.id.btn_showall)
    public void showAll(){
        // Returns the current selection as it stands; in MULTI_CHOICE_REGISTER this is the accept
        // action.
        setResult(Activity.RESULT_OK, getResultIntent());
        finish();
    }

    @OnClick(R.id.btn_search_business)
    public void searchBusiness(){
        // If the list never loaded, the tap does nothing and the screen stays open.
        if(this.categories != null){

            // MULTI_CHOICE clears every selection before searching, so the result carries an empty list
            // plus EXTRA_OPEN_SEARCH.
            if(this.choiceMode == Constants.Category.MULTI_CHOICE) {

                //Filtrar todos
                for (Category cat: this.categories) {
                    cat.setSelected(false);
                }
            }

            // In MULTI_CHOICE_REGISTER, reached through the save menu item, the flags are kept, so
            // the result carries the chosen list along with EXTRA_OPEN_SEARCH.
            Intent resultIntent = getResultIntent();
            resultIntent.putExtra(CategorySelectionActivity.EXTRA_OPEN_SEARCH, true);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }
}
