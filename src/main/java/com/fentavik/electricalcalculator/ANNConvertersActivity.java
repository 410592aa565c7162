/*
 * Hosts three converter fragments in a ViewPager and keeps the activity title in step with the
 * page shown. SectionsPagerAdapter maps positions 0, 1 and 2 to the three converter fragments, and
 * setMainTitle maps the same positions to title strings. The title changes in two ways: when the
 * user swipes, through the page listener, or when a menu item jumps to a page, where the title is
 * set directly.
 */
package com.fentavik.electricalcalculator;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ANNConvertersActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    // CoordinatorLayout
    private CoordinatorLayout main_content;
    /**
     * Built in onCreate before the ViewPager and its listener are set up, since the listener calls
     * into it.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_converters);
        setTitle(libResources.getResString(this, R.string.Converters));

        //  Помещение активити в CoordinatorLayout
        main_content = (CoordinatorLayout)findViewById(R.id.main_content);

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager)findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getItem returns a new fragment for every position, so this test passes and the
                // title is updated on each selection.
                if (mSectionsPagerAdapter.getItem(position) != null) {
                    setMainTitle(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    // Установка титла
    public void setMainTitle(int position) {
        // Positions outside 0 to 2 leave the current title unchanged.
        if (position == 0) {setTitle(libResources.getResString(this, R.string.Diameter_Section_Weight)); }
        if (position == 1) {setTitle(libResources.getResString(this, R.string.action_meters_feet)); }
        if (position == 2) {setTitle(libResources.getResString(this, R.string.Millimeters_Inches_Section)); }

    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = F01ConverterCrossActivityNV.newInstance();

            // The fragment built before these checks is what any position other than 1 or 2
            // returns.
            if (position == 0) {
                fragment = F01ConverterCrossActivityNV.newInstance();
            }

            if (position == 1) {
                fragment = F02ConverterFeetMetersActivity.newInstance();
            }

            if (position == 2) {
                fragment = F03ConverterInchesMillimetersActivity.newInstance();
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must agree with the positions handled by getItem, setMainTitle and getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Returns fixed labels for positions 0 to 2 and null for any other position.
            switch (position)
            {
                case 0:
                    return "SECTION0";
                case 1:
                    return "SECTION1";
                case 2: return "SECTION2";
            }
            return null;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_converters, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each menu item selects its page and sets the title itself, without relying on the page
        // listener.
        if (id == R.id.action_diameter_section) {
            mViewPager.setCurrentItem(0);
            setMainTitle(0);
            return true;
        }

        if (id == R.id.action_meters_feet) {
            mViewPager.setCurrentItem(1);
            setMainTitle(1);
            return true;
        }

        if (id == R.id.action_millimeters_inches) {
            mViewPager.setCurrentItem(2);
            setMainTitle(2);
            return true;
        }

        // Items not matched above go to the default handling.
        return super.onOptionsItemSelected(item);
    }


}
