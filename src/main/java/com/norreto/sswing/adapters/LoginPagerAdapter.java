/*
 * Pages a login flow through two layouts chosen by the registered flag. While unregistered there
 * are two pages: the email fragment at 0 and the password fragment at 1. Once registered, position
 * 0 stays the email fragment and each later position p shows extraFragments.get(p - 1). getItemId
 * shifts ids in the registered layout so the pager doesn't reuse a fragment cached under the other
 * layout.
 */
package com.norreto.sswing.adapters;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norreto.sswing.lesson.LoginEmailFragment;
import com.norreto.sswing.lesson.LoginPasswordFragment;

import java.util.List;

public class LoginPagerAdapter extends FragmentPagerAdapter
{
    private List<Fragment> extraFragments;

    public LoginPagerAdapter(FragmentManager fm, List<Fragment> extraFragments)
    {
        super(fm);
        this.extraFragments = extraFragments;
    }

    /**
     * Created lazily on first request and reused afterwards.
     */
    private LoginEmailFragment loginFragment;
    private LoginPasswordFragment registerFragment;

    private boolean registered = false;

    @Override
    public Fragment getItem(int position)
    {
        //0 = login, 1 = register, ... other = extras
        Fragment f;
        if (position == 0)
        {
            if (loginFragment == null)
            {
                loginFragment = new LoginEmailFragment();
            }

            f = loginFragment;
        }
        else if (position == 1 && !registered)
        {
            if (registerFragment == null)
            {
                registerFragment = new LoginPasswordFragment();
            }

            f = registerFragment;
        }
        else
        {
            // Reached only when registered, because the unregistered count is 2.
            f = extraFragments.get(position - 1);
        }

        Log.d("LoginPagerAdapter", "SectionsPagerAdapter.getItem position: " + position + ", registro: " + registered + ", fragment: " + f.toString());
        return f;
    }

    @Override
    public long getItemId(int position)
    {
        // Registered ids are shifted by one, e.g. position 1 gets id 2 instead of 1.
        // FragmentPagerAdapter tags fragments by this id, so the first extra page doesn't get the
        // cached password fragment.
        long id = 0;
        if (position == 0)
            id = 0;
        else if (registered)
            id = position + 1;
        else
            id = position;

        Log.d("LoginPagerAdapter", "SectionsPagerAdapter.getItemId position: " + position + ", registro: " + registered + ", id: " + id);

        return id;
    }

    public boolean isRegistered()
    {
        return registered;
    }

    public void setRegistered(boolean registered)
    {
        // Notifies only on an actual change, so repeating the same value doesn't rebuild the
        // pages.
        if (registered != this.registered)
        {
            this.registered = registered;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        // Registered: the login page plus every extra; e.g. three extras give 4 pages.
        return registered ? extraFragments.size() + 1 : 2;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return "Pagina " + position;
    }
}
