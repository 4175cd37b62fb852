/*
 * Shows a grid of app sections and reports the user's choices to a host listener set through
 * setOnFragmentEvent. The entries come from a raw JSON resource chosen by whether the current
 * gateway is in local mode. They are turned into MenuElement objects and handed to a MenuAdapter,
 * whose selection callback passes on each element's label and target fragment. A header shows the
 * signed-in user's name and opens the account screen when tapped. enterReveal and exitReveal play
 * a circular reveal near the top-left corner, and exitReveal hides the layout and notifies the
 * host once the animation ends.
 */
package com.drarefen.kizyplay.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.utils.DimensionUtils;
import com.drarefen.app.utils.FragmentUtils;
import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.EndUser;
import com.drarefen.epos.models.Gateway;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.adapters.MenuAdapter;
import com.drarefen.kizyplay.fragments.account.AccountHomeFragment;
import com.drarefen.kizyplay.models.MenuElement;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MenuFragment extends Fragment {

    /**
     * Length in milliseconds of both the opening and the closing reveal.
     */
    public static final long MENU_ANIMATION_DURATION = 400;
    /***
     * Argument key for the selected position
     */
    protected static final String SELECTED_POSITION = "selectedPosition";

    private LinearLayout mRootLayout;
    private ImageView mCloseImg;

    protected RecyclerView m_rv_menu_items = null;
    /**
     * Null until initMenu fills it.
     */
    List<MenuElement> m_menu_list;
    MenuAdapter menu_adapter;
    private TextView m_fragment_menu_user_name_textView = null;

    /**
     * Only one listener is held, and each notify method does nothing while it is null.
     */
    private OnMenuFragmentEvent m_fragment_listener = null;
    /**
     * Passes on an adapter selection as the element's label plus the fragment that element
     * supplies.
     */
    private MenuAdapter.OnItemSelectedListener m_item_selected_listener = new MenuAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(MenuElement menuElement) {
            notifyMenuItemChoosed(menuElement.getLabel(), menuElement.getNewFragment());
        }
    };

    /**
     * The selected position is only stored in the arguments bundle under SELECTED_POSITION.
     */
    public static MenuFragment newInstance(int selectedPosition) {
        Bundle args = new Bundle();
        args.putInt(SELECTED_POSITION, selectedPosition);
        MenuFragment menuFragment = new MenuFragment();
        menuFragment.setArguments(args);
        return menuFragment;
    }

    @Override public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With the global switch on, an empty Animation of length 0 replaces the normal
        // transition, so the fragment appears or leaves at once.
        if (FragmentUtils.sDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        mRootLayout = (LinearLayout) view.findViewById(R.id.fragment_menu_root_layout);
        mCloseImg = (ImageView)view.findViewById(R.id.fragment_menu_close_button);
        m_rv_menu_items = (RecyclerView)view.findViewById(R.id.rv_menu_items);
        m_fragment_menu_user_name_textView = (TextView)view.findViewById(R.id.fragment_menu_user_name_textView);

        // The profile header opens the account screen through the same listener path as menu
        // items, using the menu_account string as its label.
        view.findViewById(R.id.fragment_menu_profile_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyMenuItemChoosed(getString(R.string.menu_account), new AccountHomeFragment());
            }
        });
        // The listener removes itself on the first layout pass and does nothing else.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These calls use the views looked up in onCreateView, so that method must have run first.
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyMenuClosed();
            }
        });

        // The column count comes from an integer resource, so it can differ between screen
        // configurations.
        m_rv_menu_items.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.nb_columns_menu)));
        initMenu();
        updateUserName();
    }

    private void updateUserName() {
        // With no signed-in user, the name text is set to an empty string.
        EndUser currentEndUser = AccountManager.getInstance().getEndUser();
        String username = "";
        if(currentEndUser != null) {
            username = currentEndUser.getFirstName() + " " + currentEndUser.getLastName();
        }
        m_fragment_menu_user_name_textView.setText(username);
    }

    public void enterReveal() {
        if(getActivity() == null) {
            return;
        }
        // The layout is made visible before the animation starts, so the growing circle uncovers
        // it.
        mRootLayout.setVisibility(View.VISIBLE);

        // The circle's centre sits 40 dp in from the layout's left and top edges, converted to
        // pixels for the current density.
        int centerX = mRootLayout.getLeft() + (int) DimensionUtils.dp2px(40, getActivity());
        int centerY = mRootLayout.getTop() + (int) DimensionUtils.dp2px(40, getActivity());

        // The larger side becomes the end radius: for a 1080 by 1920 px layout the circle grows
        // from 0 to 1920 px.
        float finalRadius = Math.max(mRootLayout.getWidth(), mRootLayout.getHeight());

        Animator anim =
                ViewAnimationUtils.createCircularReveal(mRootLayout, centerX, centerY, 0, finalRadius);

        anim.setDuration(MENU_ANIMATION_DURATION);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }

    public void exitReveal() {
        if(getActivity() == null) {
            return;
        }

        // Uses the same centre and radius as enterReveal, but runs from the full radius down to 0.
        int centerX = mRootLayout.getLeft() + (int) DimensionUtils.dp2px(40, getActivity());
        int centerY = mRootLayout.getTop() + (int) DimensionUtils.dp2px(40, getActivity());

        float initialRadius = Math.max(mRootLayout.getWidth(), mRootLayout.getHeight());

        Animator anim =
                ViewAnimationUtils.createCircularReveal(mRootLayout, centerX, centerY, initialRadius, 0);

        anim.setDuration(MENU_ANIMATION_DURATION);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fragment may be detached by the time the animation ends, so getActivity() is
                // checked again here.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The layout is hidden only after the shrink finishes, and the host is
                        // notified after that.
                        mRootLayout.setVisibility(View.INVISIBLE);
                        notifyHideAnimationFinished();
                    }
                });
            }

            @Override public void onAnimationCancel(Animator animator) {
            }

            @Override public void onAnimationRepeat(Animator animator) {
            }
        });

        anim.start();
    }

    public void initMenu() {

        // A new list replaces the old one on every call, so calling this again rebuilds the menu
        // from scratch.
        m_menu_list = new ArrayList<>();
        try {
            // The id stays 0 when there is no current gateway. openRawResource then throws, the
            // catch prints the error and no adapter is set.
            int menu_file = 0;
            Gateway currentGateway = GatewayManager.getInstance().getCurrentGateWay();
            if(currentGateway != null) {
                menu_file = currentGateway.isLocalMode() ? R.raw.menu_contents_local : R.raw.menu_contents;
            }

            InputStream inputStream = getContext().getResources().openRawResource(menu_file);
            // Lines are joined without separators, which JSON parsing tolerates because line
            // breaks may only fall between tokens.
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
            JSONArray jsonArray = new JSONArray(sb.toString());
            // Each array item becomes one MenuElement. optJSONObject yields null for an item that
            // is not an object, and that null goes to the constructor.
            for (int i = 0; i < jsonArray.length(); i++) {
                MenuElement menuElement = new MenuElement(getContext(), jsonArray.optJSONObject(i));
                m_menu_list.add(menuElement);
            }

            setAdapter();

        } catch (Exception e) {
            // A failure while reading or parsing keeps any elements already added, but no new
            // adapter is installed.
            e.printStackTrace();
        }
    }

    /**
     * Creates a new adapter on each call and gives it the current list and the selection listener.
     */
    protected void setAdapter() {
        menu_adapter = new MenuAdapter(getContext());
        menu_adapter.setItems(m_menu_list);
        menu_adapter.setItemSelectedListener(m_item_selected_listener);
        m_rv_menu_items.setAdapter(menu_adapter);
    }

    /**
     * Linear search by name that returns the first match, or null when nothing matches; initMenu
     * must have filled the list first.
     */
    public MenuElement getMenuElement(String item_name) {
        for (MenuElement menuElement : m_menu_list) {
            if (menuElement.getName().equals(item_name)) {
                return menuElement;
            }
        }

        return null;
    }

    public void setOnFragmentEvent(OnMenuFragmentEvent listener) {
        m_fragment_listener = listener;
    }

    private void notifyMenuClosed() {
        if (m_fragment_listener != null) {
            m_fragment_listener.onMenuClosed();
        }
    }

    protected void notifyMenuItemChoosed(String name, Fragment fragment) {
        if (m_fragment_listener != null) {
            m_fragment_listener.onMenuItemChoosed(name, fragment);
        }
    }

    private void notifyHideAnimationFinished() {
        if (m_fragment_listener != null) {
            m_fragment_listener.onMenuHideAnimationFinished();
        }
    }

    /**
     * The host gets onMenuClosed for the close button, onMenuItemChoosed for a menu item or the
     * profile header, and onMenuHideAnimationFinished once exitReveal has hidden the layout.
     */
    public interface OnMenuFragmentEvent {
        void onMenuClosed();
        void onMenuItemChoosed(String name, Fragment newFragment);
        void onMenuHideAnimationFinished();
    }
}
