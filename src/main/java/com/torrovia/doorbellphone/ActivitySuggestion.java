/*
 * Feedback flow of three pages, shown one at a time in a single container: a submit page, a list
 * of past feedback and a detail page. Pages sit in the fragments list at indexes 0, 1 and 2, and
 * titles uses the same indexes. Pages move through BaseSuggestFragment.openPage or closePage,
 * which call pageListener. showPage swaps the fragment, title and history button and records
 * currentIndex. The back button steps down one index and finishes the activity on page 0.
 */
package com.torrovia.doorbellphone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.fragment.MySuggestFragment;
import com.torrovia.doorbellphone.fragment.SuggestDetailFragment;
import com.torrovia.doorbellphone.fragment.SuggestFragment;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

public class ActivitySuggestion extends BaseActivity implements View.OnClickListener {
    private Button backButton;

    private Button menuRightButton;

    private FragmentManager fragmentManager;

    /**
     * Order matters: each page's index here must match openPage's mapping and the titles array.
     */
    private List<BaseSuggestFragment> fragments = new ArrayList<>();

    /**
     * Index of the page now in the container. It starts at 0, the page that setupFragments adds.
     */
    private int currentIndex;

    private String[] titles;

    private TextView titleView;

    /**
     * One listener shared by all three pages. clz is ignored, and only the index picks the page.
     */
    private BaseSuggestFragment.PageListener pageListener = new BaseSuggestFragment.PageListener() {
        @Override
        public void onPageChange(int newPageIndex, Class<? extends BaseSuggestFragment> clz, Bundle messageIfHave) {
            showPage(newPageIndex, messageIfHave);
        }

        @Override
        public void finishActivity() {

            finish();
        }

    };


    private void setupFragments() {
        fragments.add(new SuggestFragment());
        fragments.add(new MySuggestFragment());
        fragments.add(new SuggestDetailFragment());

        for (BaseSuggestFragment fragment : fragments) {
            fragment.setListener(pageListener);
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After the activity is recreated, a fragment may be restored into the container. It is
        // removed so that only the new page 0 instance is shown.
        Fragment restored = fragmentManager.findFragmentById(R.id.fl_suggestion_pagerContainer);
        if (restored != null) {
            transaction.remove(restored);
        }
        transaction.add(R.id.fl_suggestion_pagerContainer, fragments.get(0));
        transaction.commit();
    }

    private void setupViews() {
        // Titles in page order 0, 1, 2, read by showPage.
        titles = new String[]{getString(R.string.idea_feedback), getString(R.string.my_feedback), getString(R.string.tickling_detail)};

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.idea_feedback);

        menuRightButton = (Button) findViewById(R.id.but_menu_right);
        menuRightButton.setText(R.string.histroy_record);
        menuRightButton.setTextColor(getResources().getColor(R.color.blue_normal));
        menuRightButton.setVisibility(View.VISIBLE);

        menuRightButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        backButton.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Example: from the detail page (2), back goes to the list (1), then to the submit
                // page (0), and one more back finishes the activity.
                if (currentIndex == 0) {
                    finish();
                } else {
                    showPage(currentIndex - 1, null);
                }
                break;
            case R.id.but_menu_right:
                // The history button always opens page 1.
                showPage(1, null);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggestion);
        setupViews();
        setupFragments();

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd("page_feadback");
        AnalyticsUtils.onPause(ActivitySuggestion.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_feadback");
        AnalyticsUtils.onResume(ActivitySuggestion.this);
    }

    private void showPage(int newPageIndex, Bundle bundle) {
        // The bundle is set before the transaction, so the target can read it through getBundle
        // once shown. Passing null clears whatever an earlier visit left.
        BaseSuggestFragment target = fragments.get(newPageIndex);
        target.setBundle(bundle);
        BaseSuggestFragment currentPage = fragments.get(currentIndex);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(currentPage).add(R.id.fl_suggestion_pagerContainer, target).commit();
        titleView.setText(titles[newPageIndex]);
        // Example: moving from 0 to 1 or from 0 to 2 hides the history button. Only the step from
        // 1 back to 0 shows it again.
        if (newPageIndex != 0 && currentIndex == 0) {
            menuRightButton.setVisibility(View.INVISIBLE);
        } else if (newPageIndex == 0 && currentIndex == 1) {
            menuRightButton.setVisibility(View.VISIBLE);
        }
        // Updated last, because the checks above compare against the page being left.
        currentIndex = newPageIndex;
    }

    /**
     * Base class for the three pages. Each page needs setListener before it can change pages, and
     * it receives its optional arguments through setBundle.
     */
    public  static  abstract class BaseSuggestFragment extends Fragment {
        private PageListener listener;
        private Bundle bundle;

        void setListener(PageListener listener) {
            this.listener = listener;
        }
        protected Bundle getBundle() {
            return bundle;
        }

        protected void openPage(Class<? extends BaseSuggestFragment> clz, Bundle messageIfHave) {
            if (listener != null) {
                // Mapping: MySuggestFragment goes to 1, SuggestDetailFragment to 2, and any other
                // class to 0. Without a listener, the call does nothing.
                int newIndex = 0;
                if (clz == MySuggestFragment.class) {
                    AnalyticsUtils.onEvent(getActivity(), "btn_click_my_feedback");
                    newIndex = 1;
                } else if (clz == SuggestDetailFragment.class) {
                    newIndex = 2;
                }
                listener.onPageChange(newIndex, clz, messageIfHave);
            }
        }

        protected void closePage() {
            // Unlike openPage, there is no null check here, so setListener must have been called
            // first.
            listener.finishActivity();
        }

        interface PageListener {
            void onPageChange(int newPageIndex, Class<? extends BaseSuggestFragment> clz, Bundle messageIfHave);

            void finishActivity();
        }

        void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }

    }

}
