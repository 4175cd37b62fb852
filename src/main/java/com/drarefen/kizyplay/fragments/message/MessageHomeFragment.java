/*
 * Lists interactive notifications and shows a title that counts the unread ones. onCreateView
 * builds the list once from the notification manager's unread and full lists. After that, only the
 * title and the adapter's unread list are kept current, through the manager's unread callback.
 * That callback is registered only between onResume and onPause.
 */
package com.drarefen.kizyplay.fragments.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.helpers.StringHelper;
import com.drarefen.epos.manager.InteractiveNotificationManager;
import com.drarefen.epos.models.InteractiveNotification;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.adapters.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageHomeFragment extends Fragment implements InteractiveNotificationManager.OnUnReadListener {

    private RecyclerView rvList;
    private TextView tvTitle;
    private MessageAdapter adapter;

    public MessageHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_message, container, false);

        rvList = view.findViewById(R.id.fragment_home_list_message);
        tvTitle = view.findViewById(R.id.fragment_home_message_title);

        adapter = new MessageAdapter();

        LayoutAnimationController controller
                = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);

        // The list holds the unread notifications first and then all notifications; either source
        // may be null and is then skipped.
        List<InteractiveNotification> list = new ArrayList<>();
        List<InteractiveNotification> listUnRead = InteractiveNotificationManager.getInstance().getUnreadNotifications();
        if (listUnRead != null) {
            list.addAll(listUnRead);
        }
        if (InteractiveNotificationManager.getInstance().getAllNotifications() != null) {
            list.addAll(InteractiveNotificationManager.getInstance().getAllNotifications());
        }
        adapter.setList(list);
        // The adapter also gets the unread list on its own, which may be null here, while the
        // title counts null as zero.
        adapter.setListUnread(listUnRead);
        updateTitle(listUnRead == null ? 0 : listUnRead.size());
        rvList.setLayoutAnimation(controller);
        rvList.setAdapter(adapter);
        rvList.scheduleLayoutAnimation(); // start with animation

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means unread updates that arrive
        // while the fragment is paused never reach the title.
        InteractiveNotificationManager.getInstance().registerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        InteractiveNotificationManager.getInstance().unregisterListener(this);
    }

    /**
     * Updates only the title and the adapter's unread list, refreshed from the manager; the
     * notification list itself is not rebuilt here.
     */
    @Override
    public void onUnReadNotification(int number) {
        updateTitle(number);
        adapter.setListUnread(InteractiveNotificationManager.getInstance().getUnreadNotifications());
    }

    /**
     * A count of zero or less shows the no-new-message text. For example, 3 picks
     * message_title_multiple and formats it with 3, then colours it with item_message_unread.
     */
    private void updateTitle(int number) {
        //Maj title
        if (number > 0) {
            // Counts above one pick message_title_multiple and a count of exactly one picks
            // message_title_single; the chosen string is formatted with the count.
            String msg = getString(number > 1 ? R.string.message_title_multiple : R.string.message_title_single);
            msg = String.format(msg, number);
            tvTitle.setText(StringHelper.getHeaderColoredText(getContext(), msg, R.color.item_message_unread));
        } else {
            tvTitle.setText(R.string.message_title_no_new_message);
        }
    }
}
