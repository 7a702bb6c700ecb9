/*
 * A screen for searching a user by a numeric ID. Both the search button (through
 * AddFriendClickListener) and the keyboard's search action call sendSearchContent. It validates
 * the input and asks OperateFriendModel to search. Results come back through the LiveData observed
 * in refreshData, which fills SearchAdapter, clears the input, toggles the empty tip and hides the
 * progress bar. onCreate runs initView before refreshData because the observer uses the views that
 * initView looks up.
 */
package sg.bigo.game.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.NumberParser;
import sg.bigo.common.ToastUtils;
import sg.bigo.game.friend.adapter.SearchAdapter;
import sg.bigo.game.friend.model.OperateFriendModel;
import sg.bigo.game.friend.widget.FriendSearchItem;
import sg.bigo.game.ui.CommonLayout;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.keyboard.KeyboardUtil;

/**
 * 加好友页面
 */
public class AddFriendActivity extends AppBaseActivity implements TextView.OnEditorActionListener {

    private static final String TAG = "AddFriendActivity";

    protected static final int ITEM_INTERVAL = 10;
    EditText mContentEt;
    OperateFriendModel mViewModel;
    private TextView mTvEmptyTip;
    private RecyclerView mFriendRV;
    private ProgressBar mProgressBar;
    private SearchAdapter mListAdapter;

    FriendSearchItem.FriendSearchItemClickListener itemClickListener = new FriendSearchItemListener(this);

    private static final String PATTERN = "^[0-9]*$";
    private ButtonTouchListener onButtonClickListener = new AddFriendClickListener(this, true);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_friend);
        mViewModel = ViewModelProviders.of(this).get(OperateFriendModel.class);
        initView();
        refreshData();
    }

    private void initView() {
        mContentEt = findViewById(R.id.et_search);
        // Caps the input at 1000 characters.
        mContentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        mContentEt.setOnEditorActionListener(this);

        CommonLayout commonLayout = findViewById(R.id.cl_head);
        commonLayout.setBackCallback(this::onBackPressed);

        findViewById(R.id.tv_search).setOnTouchListener(onButtonClickListener);

        mProgressBar = findViewById(R.id.pb_loading);
        mTvEmptyTip = findViewById(R.id.tv_empty_tip);

        mFriendRV = findViewById(R.id.rv_friends_search);
        mFriendRV.addItemDecoration(new AddFriendItemDecoration(this));
        LinearLayoutManager layoutMgr = new LinearLayoutManager(this);
        mFriendRV.setLayoutManager(layoutMgr);
        mListAdapter = new SearchAdapter(this);
        mListAdapter.setItemClickListener(itemClickListener);
        mFriendRV.setAdapter(mListAdapter);

        KeyboardUtil.showKeyboard(mContentEt);
        mContentEt.addTextChangedListener(new DigitsLimitTextWatcher(this));
        // Set after the listeners are attached, to bring up the phone-style keypad for typing an
        // ID.
        mContentEt.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void refreshData() {
        mViewModel.getFriends().observe(this, friends -> {
            // A non-null list replaces the items and empties the search box. A null result clears
            // the list instead.
            if (friends != null) {
                mListAdapter.setItems(friends);
                clearContent();
            } else {
                mListAdapter.clear();
            }

            // The empty tip shows for a zero-item result and after a null result.
            if (mListAdapter.getItemCount() == 0) {
                mTvEmptyTip.setVisibility(View.VISIBLE);
            } else {
                mTvEmptyTip.setVisibility(View.GONE);
            }

            // Hides the spinner on every result, undoing the one shown in sendSearchContent.
            mProgressBar.setVisibility(View.GONE);
        });
    }

    /**
     * 录入内容后点击搜索按钮
     */
    final void sendSearchContent() {
        String content = mContentEt.getText().toString().trim();
        // PATTERN accepts only digits, so "12a" or "-5" get the "enter" tip. Input that is empty
        // after trimming is rejected as well.
        if (TextUtils.isEmpty(content) || !Pattern.matches(PATTERN, content)) {
            ToastUtils.showToastResId(R.string.str_friend_search_enter, Toast.LENGTH_SHORT);
        } else {
            // Parsed as a long first so values above the int range are caught before parseInt. For
            // example, "3000000000" exceeds 2147483647 and gets the "enter correct" tip.
            long id = NumberParser.parseLong(content);
            if (id > Integer.MAX_VALUE || id < 0) {
                ToastUtils.showToastResId(R.string.str_friend_search_enter_correct, Toast.LENGTH_SHORT);
            } else {
                // When the network check fails the method returns without searching. The check is
                // given the no-network message.
                if (!NetworkUtils.ensureNetworkOrToast(AppState.getAppContext().getString(R.string.nonetwork))) {
                    return;
                }

                // The value was checked to be between 0 and Integer.MAX_VALUE, so it fits in an
                // int.
                int searchId = NumberParser.parseInt(content);

                // Searching your own UID shows a tip instead of a search request.
                if (UserSession.getMyUid() == searchId) {
                    ToastUtils.showToastResId(R.string.str_friend_search_me_tip, Toast.LENGTH_SHORT);
                } else {
                    // Shows the spinner until the observer in refreshData receives a result.
                    KeyboardUtil.hideKeyboard((View) mContentEt);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mViewModel.searchFriend(searchId);
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH: {
                sendSearchContent();
                break;
            }
            default:
                break;
        }
        // Returns false, so the editor action is not marked as consumed.
        return false;
    }

    private void clearContent() {
        mContentEt.setText("");
        // Puts the cursor back at 0 after the text is cleared.
        mContentEt.setSelection(0);
    }
}
