package com.drarefen.kizyplay.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.fragments.HomeDeviceFragment;
import com.drarefen.kizyplay.fragments.MenuFragment;

/**
 * Main screen after login: a toolbar, the current screen's fragment (the home devices first) and
 * the side menu revealed over it from the toolbar's menu button.
 */
public class MainActivity extends KizyActivity implements MenuFragment.OnMenuFragmentEvent {

    private MenuFragment m_menu_fragment;
    private View m_menu_container;
    private boolean m_is_menu_open = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        // The home screen fades its title in as its list scrolls.
        getSupportActionBar().setTitle("");

        m_menu_container = findViewById(R.id.menu_container);

        // After a restart the fragments come back by themselves; only the listener is set again.
        m_menu_fragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_container);
        if (m_menu_fragment == null) {
            m_menu_fragment = MenuFragment.newInstance(0);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new HomeDeviceFragment())
                    .replace(R.id.menu_container, m_menu_fragment)
                    .commit();
        }
        m_menu_fragment.setOnFragmentEvent(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (m_is_menu_open) {
                m_menu_fragment.exitReveal();
            } else {
                openMenu();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (m_is_menu_open) {
            m_menu_fragment.exitReveal();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The menu's container stays laid out but invisible while closed, so the reveal knows its
     * size.
     */
    private void openMenu() {
        m_is_menu_open = true;
        m_menu_container.setVisibility(View.VISIBLE);
        m_menu_fragment.enterReveal();
    }

    @Override
    public void onMenuClosed() {
        m_menu_fragment.exitReveal();
    }

    /**
     * A menu entry whose fragment could not be created only closes the menu.
     */
    @Override
    public void onMenuItemChoosed(String name, Fragment newFragment) {
        if (newFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, newFragment)
                    .commit();
            getSupportActionBar().setTitle(name);
        }
        m_menu_fragment.exitReveal();
    }

    @Override
    public void onMenuHideAnimationFinished() {
        m_menu_container.setVisibility(View.INVISIBLE);
        m_is_menu_open = false;
    }
}
