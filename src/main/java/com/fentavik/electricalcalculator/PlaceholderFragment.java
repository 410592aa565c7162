/*
 * Builds a page view whose button shows the title for its position and, when clicked, starts the
 * activity class it was given. Both values are fixed at construction and kept for the fragment's
 * life.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

/**
 * A page of MainActivity: one button, titled like the page, that opens the page's screen.
 */
public class PlaceholderFragment extends Fragment {
    private final int position;
    private final Class<? extends Activity> screen;

    /**
     * Package-private; subclasses call it from their public no-argument constructors, which the
     * framework needs in order to re-create a fragment.
     */
    PlaceholderFragment(int position, Class<? extends Activity> screen) {
        this.position = position;
        this.screen = screen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_placeholder, container, false);
        Button button = (Button) rootView.findViewById(R.id.buttonOpen);
        button.setText(LibPages.getPageTitle(getContext(), position));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity class given at construction is the explicit target, so no intent
                // filter is involved.
                startActivity(new Intent(getActivity(), screen));
            }
        });
        return rootView;
    }
}
