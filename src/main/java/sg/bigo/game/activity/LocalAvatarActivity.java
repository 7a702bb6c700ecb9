/*
 * Shows the built-in avatars in a four-column grid and returns the user's choice over the local
 * event bus. The URLs are built from sLocalAvatarId in array order, and the current avatar from
 * the intent goes to the adapter. When an avatar is picked, a non-empty URL is published as a
 * photo event, a close event is always published, and the activity finishes.
 */
package sg.bigo.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chickfight.R;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.settings.LocalAvatarAdapter;
import sg.bigo.game.ui.views.image.avatar.LocalAvatarUtils;

public class LocalAvatarActivity extends AppBaseActivity {
    /**
     * Grid order follows this array, not numeric order; its eight entries fill two rows of four.
     */
    private static final int[] sLocalAvatarId = new int[]{2,1,4,3,6,7,0,5};
    private RecyclerView mRecyclerView;
    private ImageView mBack;
    private TextView mTitle;
    private String mCurrentAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_avatar);
        mRecyclerView = findViewById(R.id.rv_avatar_list);
        mBack = findViewById(R.id.iv_back);
        mTitle = findViewById(R.id.tv_title);

        mTitle.setText(getResources().getString(R.string.str_profile_local_avatar_text));
        mBack.setOnClickListener((view)-> finish());
        initArgs();
        initView();
    }

    private void initArgs() {
        Intent intent = getIntent();
        // Null when the extra is absent; it is passed to the adapter unchanged.
        mCurrentAvatar = intent.getStringExtra("ludo_current_avatar");
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        LocalAvatarAdapter adapter = new LocalAvatarAdapter(mCurrentAvatar, (avatar) -> {
            // A null or empty pick skips the photo event, but the close event below is still sent.
            if (!TextUtils.isEmpty(avatar)) {
                Bundle bundle = new Bundle();
                bundle.putString("ludo_avatar", avatar);
                BusProvider.getLocalBus().publish("sg.bigo.chickfight.action.ACTION_USER_INFO_PHOTO",bundle);
            }
            BusProvider.getLocalBus().publish("sg.bigo.chickfight.action.ACTION_PRIVATE_AVATAR_CLOSE", new Bundle());
            finish();
        });
        adapter.setAvatars(getLocalAvatarList());
        mRecyclerView.setAdapter(adapter);
    }

    private List<String> getLocalAvatarList() {
        List<String> list = new ArrayList<>();
        for (int localAvatarId :sLocalAvatarId) {
            list.add(LocalAvatarUtils.buildLocalAvatarUrl(localAvatarId));
        }
        return list;
    }
}
