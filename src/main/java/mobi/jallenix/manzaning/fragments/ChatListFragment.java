/*
 * Lists the user's chats. The list fragment's own view is nested inside a custom layout, chats
 * passed in the arguments are shown at once, and a fresh list is fetched on every resume and on
 * each push event from the EventBus. One shared callback handles both list fetches and chat
 * deletions, because the delete request also answers with a chat list. Each successful reply is
 * posted to the bus and refills the adapter. Client profiles can long-press a chat to delete it
 * after confirmation, and tapping any chat opens it.
 */
package mobi.jallenix.manzaning.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.adapter.ChatListAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.events.OnChatListAPIResult;
import mobi.jallenix.manzaning.events.OnPushReceptionEvent;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class ChatListFragment extends ListFragment implements Retry, AdapterView.OnItemLongClickListener {

    @BindView(R.id.list_cont)
    RelativeLayout listviewContainer;

    @BindView(android.R.id.empty)
    TextView empty;

    /**
     * Mirrors the adapter's data so that click positions map to chats; it is replaced wholesale on
     * each successful reply.
     */
    ArrayList<Chat> chatsList;
    /**
     * Created in onActivityCreated, which runs before onStart and onResume, so it is set before
     * queryAPI or the push handler send any request.
     */
    ApiCallback<Chat.ChatListResponse> apiCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ListFragment's standard view, which holds the list, is built first and then placed
        // inside the custom container.
        View listView = super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_chat_list, null);
        ButterKnife.bind(this, v);
        listviewContainer.addView(listView);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        initListView();
        // Chats handed in through the arguments are shown before the network reply arrives.
        if (getArguments() != null && getArguments().containsKey("args.chats")) {
            chatsList = getArguments().getParcelableArrayList("args.chats");
            fillWithData(chatsList);
        }
        initApiCallback();
    }

    private void initApiCallback() {
        apiCallback = new ApiCallback<Chat.ChatListResponse>(getActivity()) {

            @Override
            public void success(Chat.ChatListResponse chatListResponse, Response response) {
                // Replies are ignored once detached. Otherwise the result goes to bus subscribers
                // first and then refills the list.
                if (getActivity() == null) return;
                EventBus.getDefault().post(new OnChatListAPIResult(chatListResponse.getResult()));
                chatsList = chatListResponse.getResult();
                fillWithData(chatsList);
            }

            @Override
            public void error(BasicResponse errorResponse) {
                if (getActivity() == null) return;
                // Passing the fragment as Retry makes the dialog's retry call queryAPI again.
                ActivityUtil.showErrorDialog(getActivity(), errorResponse.getError(), ChatListFragment.this);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        queryAPI();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void queryAPI() {
        ApiClient.getApiClient(getActivity()).getChatsList(Utils.getTZOffset(), Utils.getProfile(getActivity()), Utils.getEmail(getActivity()), Utils.getToken(getActivity()), apiCallback);
    }

    private void initListView() {
        // Blanks the built-in empty text; the bound empty view below supplies a message chosen by
        // profile instead.
        setEmptyText("");
        chatsList = new ArrayList<>();
        empty.setText(Utils.isClientProfile(getActivity()) ? R.string.no_chats_client : R.string.no_chats_business);
        getListView().setEmptyView(empty);
        setListAdapter(new ChatListAdapter(getActivity()));
        getListView().setBackgroundColor(getResources().getColor(R.color.light_gray));
        setListShown(true);
        // Only client profiles get long-press delete; business profiles can only open chats.
        if (Utils.isClientProfile(getActivity())) {
            getListView().setLongClickable(true);
            getListView().setOnItemLongClickListener(this);
        }
    }

    private void fillWithData(ArrayList<Chat> data) {
        if (getActivity() != null) {
            ((ChatListAdapter) getListAdapter()).setChatList(data);
            setListShown(true);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // position indexes chatsList, which holds the same list the adapter was last given in
        // fillWithData.
        ActivityUtil.startChatActivity(getActivity(), chatsList.get(position));
    }

    @Override
    public void retry() {
        queryAPI();
    }

    public void onEvent(OnPushReceptionEvent event) {
        queryAPI();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        final Chat chat = chatsList.get(position);
        ActivityUtil.showDeleteDialog(getActivity(),
                getString(R.string.delete_chat_message),
                getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the shared list callback, so the reply to a deletion redraws the
                        // list just as a fetch does.
                        ApiClient.getApiClient(getActivity()).deleteChat(chat.getCid(), Utils.getProfile(getActivity()), Utils.getEmail(getActivity()), Utils.getToken(getActivity()), Utils.getTZOffset(), apiCallback);
                        ActivityUtil.hideDialog(getActivity(), dialog);
                    }
                }, getString(R.string.no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityUtil.hideDialog(getActivity(), dialog);
                    }
                });

        // Returning true consumes the long press so it is not also handled as an item click.
        return true;
    }
}
