// Stand-in for the image preview library's page (com.previewlibrary, not served by any registry
// reached here): the pictures side by side to swipe through, each loaded by the app's loader
// (ZoomMediaLoader; a file read directly when none is set), with "n/total" over them for the Number indicator.
package com.previewlibrary;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.List;

/**
 * Takes the url list, start index and number flag that GPreviewBuilder puts in the intent; the
 * indicator text is set for the start index and again on each page change, so the third of five
 * reads 3/5, and only the Number type shows it. Tapping any picture finishes the activity, a
 * failed load shows the loader's error drawable, and onResourceReady does nothing.
 */
public class GPreviewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> urls = getIntent().getStringArrayListExtra("urls");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        root.addView(pager);
        root.addView(indicator, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        indicator.setVisibility(getIntent().getBooleanExtra("number", false) ? View.VISIBLE : View.GONE);
        setContentView(root);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return urls.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                Fragment page = new PhotoFragment();
                Bundle args = new Bundle();
                args.putString("url", urls.get(position));
                page.setArguments(args);
                return page;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        pager.setCurrentItem(index);
        indicator.setText((index + 1) + "/" + urls.size());
    }

    /** One picture, loaded by the app's loader when its page is made. */
    public static class PhotoFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
            ImageView image = new ImageView(getContext());
            image.setOnClickListener(v -> requireActivity().finish());
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader == null) {
                image.setImageDrawable(Drawable.createFromPath(requireArguments().getString("url")));
                return image;
            }
            loader.displayImage(this, requireArguments().getString("url"), image, new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    image.setImageDrawable(errorDrawable);
                }
            });
            return image;
        }
    }
}
