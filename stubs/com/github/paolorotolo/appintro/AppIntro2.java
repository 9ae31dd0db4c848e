// Stand-in for AppIntro's AppIntro2 (the served appintro 4.1.0 is built on the old support library
// and has no setBarColor, so it cannot serve this AndroidX code). A plain AppCompatActivity that
// shows the added slides one at a time: a FrameLayout built in code holds the current slide
// (added with the FragmentManager), and a bottom bar holds a "SKIP" and a "NEXT"/"DONE" button.
// NEXT shows the following slide; DONE (last slide) calls onDonePressed(current slide); SKIP calls
// onSkipPressed(current slide). Subclasses call addSlide in their onCreate after super.onCreate.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro2 extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private int currentIndex = 0;
    private boolean progressButtonEnabled = true;
    private FrameLayout slideContainer;
    private LinearLayout bottomBar;
    private Button skipButton;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        slideContainer = new FrameLayout(this);
        slideContainer.setId(View.generateViewId());
        root.addView(slideContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);

        skipButton = new Button(this);
        skipButton.setText("SKIP");
        skipButton.setOnClickListener(v -> onSkipPressed(currentSlide()));
        bottomBar.addView(skipButton);

        View space = new View(this);
        bottomBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));

        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> {
            if (currentIndex < slides.size() - 1) {
                showSlide(currentIndex + 1);
            } else {
                onDonePressed(currentSlide());
            }
        });
        bottomBar.addView(nextButton);

        root.addView(bottomBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateButtons();
    }

    private Fragment currentSlide() {
        return slides.isEmpty() ? null : slides.get(currentIndex);
    }

    private void showSlide(int index) {
        currentIndex = index;
        getSupportFragmentManager().beginTransaction()
                .replace(slideContainer.getId(), slides.get(index))
                .commit();
        updateButtons();
    }

    private void updateButtons() {
        nextButton.setText(currentIndex < slides.size() - 1 ? "NEXT" : "DONE");
        nextButton.setVisibility(progressButtonEnabled ? View.VISIBLE : View.GONE);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        if (slides.size() == 1) {
            showSlide(0);
        } else {
            updateButtons();
        }
    }

    public void setBarColor(int color) {
        bottomBar.setBackgroundColor(color);
    }

    public void showSkipButton(boolean showButton) {
        skipButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
    }

    public boolean isProgressButtonEnabled() {
        return progressButtonEnabled;
    }

    public void setProgressButtonEnabled(boolean progressButtonEnabled) {
        this.progressButtonEnabled = progressButtonEnabled;
        updateButtons();
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }
}
