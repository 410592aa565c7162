/*
 * Hosts six calculator pages in a swipeable ViewPager under a toolbar, and lets the options menu
 * jump straight to any page. onCreate builds the pager adapter, which creates one fragment type
 * per position and takes page titles from LibPages. onOptionsItemSelected maps each menu id to the
 * same position numbers that getItem uses. The page count, the getItem branches and the menu
 * mapping must stay in step, covering positions 0 through 5 on each side.
 */
package com.fentavik.electricalcalculator;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate, and read by onOptionsItemSelected to switch pages.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar from the layout becomes the action bar, which is where the options menu
        // inflated below appears.
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);

        mViewPager.setAdapter(mSectionsPagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Use the menu specified in res/menu/menu_main.xml
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Each branch selects the page whose index getItem maps to that calculator. For example,
        // the converters item goes to position 5, which getItem fills with ANNPlaceholderFragment.
        if (id == R.id.Power_calculation) {
            mViewPager.setCurrentItem(0);
            return true;
        } else if (id == R.id.Load_resistance_calculation) {
            mViewPager.setCurrentItem(1);
            return true;
        } else if (id == R.id.Load_power_calculation) {
            mViewPager.setCurrentItem(2);
            return true;
        } else if (id == R.id.Calculation_of_losses_and_conductor_cross_section) {
            mViewPager.setCurrentItem(3);
            return true;
        } else if (id == R.id.Calculation_of_the_cross_section_of_the_conductor_by_power_and_length) {
            mViewPager.setCurrentItem(4);
            return true;
        } else if (id == R.id.Converters) {
            mViewPager.setCurrentItem(5);
            return true;
        }

        // Ids not listed here are passed on to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The fragment manager given here owns the page fragments. FragmentPagerAdapter keeps the
         * fragments it has created and calls getItem only for a position it has not built yet.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Возвращает фрагмент для заданной страницы

            Fragment fragment = A01PlaceholderFragment.newInstance();

            // Positions 0 to 5 each replace the default, so any other position keeps the first
            // page's fragment.
            if (position == 0)
                fragment = A01PlaceholderFragment.newInstance();

            if (position == 1)
                fragment = A02PlaceholderFragment.newInstance();

            if (position == 2)
                fragment = A03PlaceholderFragment.newInstance();

            if (position == 3)
                fragment = A04PlaceholderFragment.newInstance();

            if (position == 4)
                fragment = A05PlaceholderFragment.newInstance();

            if (position == 5)
                fragment = ANNPlaceholderFragment.newInstance();

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from LibPages by position, so its numbering must match the numbering in
            // getItem.
            return LibPages.getPageTitle(MainActivity.this, position);
        }

        /**
         * Must equal the number of positions getItem handles; a larger count would show extra
         * copies of the first page.
         */
        @Override
        public int getCount() {
            // Показать 6 всего страниц.
            return 6;
        }
    }
}
