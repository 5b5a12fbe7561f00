/*
 * Shows emotion icons as swipeable grid pages with indicator dots and inserts them into an
 * EditText as image spans over their bracketed names. It also converts text between those names
 * and img tags holding drawable resource ids. initEmotionResource fills the static parallel lists
 * and must run before the converters or init. init builds one GridView and one dot per page.
 * EmotionPageAdapter pages through the grids, EmotionItemAdapter fills each one, and
 * GuidePageChangeListener keeps the dots in step.
 */
package com.sydarel.chinesebon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydarel.chinesebon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionPagerView extends ViewPager {
    /**
     * A page has COLUMN_NUM by ROW_NUM cells, and one cell of each full page is kept for the
     * delete button, so a full page holds 20 emotions.
     */
    private final int COLUMN_NUM = 7;
    private final int ROW_NUM = 3;

    private EditText etContent;
    private int pageSize;
    private ImageView[] imageViews;
    private ArrayList<GridView> views;

    /**
     * Shared by all instances and indexed in parallel: position i in emotionIds is the icon for
     * the name at position i in emotionNames.
     */
    private static ArrayList<Integer> emotionIds;
    private static List<String> emotionNames;

    public EmotionPagerView(Context context) {
        super(context);
    }

    public EmotionPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each bracketed token of letters, digits or CJK ideographs that appears in emotionNames is
     * replaced, wherever it occurs, by an img tag whose src is the icon's resource id. Unknown
     * tokens stay as text, and null or empty input is returned as is.
     */
    public static String emotionToImageId(String strEmotion) {
        if (!TextUtils.isEmpty(strEmotion)) {
            Pattern p = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]");
            Matcher m = p.matcher(strEmotion);
            while (m.find()) {
                String spanName = m.group();
                int idx = emotionNames.indexOf(spanName);
                if (idx >= 0 && idx <= emotionIds.size()) {
                    strEmotion = strEmotion.replace(spanName, "<img src=\"" + emotionIds.get(idx) + "\">");
                }
            }
        }
        return strEmotion;
    }

    /**
     * Reverse of emotionToImageId: each img tag whose numeric src is in emotionIds becomes the
     * matching bracketed name. The matcher scans the original text while replacements go into the
     * working copy.
     */
    public static String imageIdToEmotion(Editable editText) {
        String strEmotion = editText.toString();

        Pattern p1 = Pattern.compile("<img src=\"\\d+\">");
        Pattern p2 = Pattern.compile("\\d+");
        Matcher m1 = p1.matcher(strEmotion);
        while (m1.find()) {
            String spanRaw = m1.group();
            Matcher m2 = p2.matcher(spanRaw);
            if (m2.find()) {
                int spanId = Integer.parseInt(m2.group());
                int idx = emotionIds.indexOf(spanId);
                if (idx >= 0 && idx <= emotionNames.size()) {
                    strEmotion = strEmotion.replace(spanRaw, emotionNames.get(idx));
                }
            }
        }
        return strEmotion;
    }

    public static void initEmotionResource(Context context) {
        emotionNames = Arrays.asList(context.getResources().getStringArray(R.array.emotion_name));

        TypedArray ta = context.getResources().obtainTypedArray(R.array.emotion_icon);
        emotionIds = new ArrayList<Integer>(ta.length());
        for (int i = 0; i < ta.length(); i++) {
            // An entry that is not a resource yields -1.
            emotionIds.add(i, ta.getResourceId(i, -1));
        }
        ta.recycle();
    }

    public void init(int screenWidth, ViewGroup group, EditText etContent) {
        this.etContent = etContent;

        // The page count is rounded up: 45 emotions give 45 / 20 = 2 with remainder 5, so 3 pages.
        pageSize = emotionIds.size() / (COLUMN_NUM * ROW_NUM - 1);

        if (emotionIds.size() % (COLUMN_NUM * ROW_NUM - 1) != 0) {
            pageSize++;
        }

        imageViews = new ImageView[pageSize];

        views = new ArrayList<GridView>();

        for (int i = 0; i < pageSize; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
            params.setMargins(25, 0, 25, 0);
            imageViews[i] = new ImageView(getContext());
            imageViews[i].setLayoutParams(new LinearLayout.LayoutParams(15, 15));
            // The first dot starts dark to match the first page shown.
            if (i == 0) {
                imageViews[i].setImageResource(R.drawable.shape_circular_gray_dark);
            }
            else {
                imageViews[i].setImageResource(R.drawable.shape_circular_gray_light);
            }
            group.addView(imageViews[i], params);
            GridView view = new GridView(getContext());
            views.add(view);
            view.setNumColumns(COLUMN_NUM);
            // Page numbers passed to the item adapter start at 1.
            view.setAdapter(new EmotionItemAdapter(emotionIds, i + 1, (COLUMN_NUM * ROW_NUM), screenWidth));
        }
        // 情绪贴纸view区域占比
        int valueHeightFactory = (int) (screenWidth / COLUMN_NUM * ROW_NUM * 0.8);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, valueHeightFactory));
        this.setAdapter(new EmotionPageAdapter());

        this.addOnPageChangeListener(new GuidePageChangeListener());
    }

    /**
     * Turns the src of tags made by emotionToImageId back into the drawable and sets its bounds to
     * its intrinsic size so it draws with a nonzero size.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable d = getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    /**
     * Each page object is the GridView itself, so isViewFromObject is an identity check and views
     * must hold one grid per page position.
     */
    class EmotionPageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        @Override
        public int getCount() {
            return pageSize;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1));
            return views.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    class EmotionItemAdapter extends BaseAdapter {

        private ArrayList<Integer> ids;
        private int pageNum;
        private int itemCount;
        private int fullItemCount;
        private int width;

        public EmotionItemAdapter(ArrayList<Integer> ids, int pageNum, int itemCount, int widthBase) {
            this.ids = ids;
            this.pageNum = pageNum;
            this.itemCount = itemCount;
            fullItemCount = itemCount;
            width = widthBase;

            // Each cell is 70% of a column: 1080 / 7 = 154, times 0.7 gives 107 px.
            width = (int) ((width / COLUMN_NUM) * 0.7);

            // For 45 emotions, i = 2 and j = 5, so page 3 shows 5 cells instead of 21.
            int i = ids.size() / (itemCount - 1);
            int j = ids.size() % (itemCount - 1);
            // only the page after the last full one holds the remainder
            if (pageNum > i && j != 0) {
                this.itemCount = j;
            }
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int position) {
            // Maps a cell to its global emotion index, skipping the delete cell of each earlier
            // page: page 2, position 3 gives 20 + 3 = 23.
            return (pageNum - 1) * (fullItemCount - 1) + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new ImageView(getContext());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
                convertView.setLayoutParams(params);
            }
            // Only position 20 of a full page becomes the delete button; a short last page has no
            // delete cell.
            if (position % (fullItemCount - 1) == 0 && position != 0) {
                convertView.setBackgroundResource(R.mipmap.deleteemoticonbtn_2x);
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes one character before the cursor start and does nothing at
                        // position 0.
                        int selectionCursor = etContent.getSelectionStart();
                        if (selectionCursor >= 1) {
                            etContent.getText().delete(selectionCursor - 1, selectionCursor);
                        }
                    }
                });
            }
            else {
                // Uses the same index formula as getItem; with 45 emotions, page 3, position 4
                // reads index 44, the last one.
                int idx = ids.get((pageNum - 1) * (fullItemCount - 1) + position);
                convertView.setBackgroundResource(idx);
                final int index = idx;
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ImageSpan span = new ImageSpan(getContext(), BitmapFactory.decodeResource(
                                getResources(), index));

                        // The name is found from the id, and the span covers the whole name, so
                        // the text holds the bracketed name while the icon is shown. It is
                        // appended at the end of the text, not at the cursor.
                        int position = emotionIds.indexOf(index);
                        String spanName = emotionNames.get(position);

                        SpannableString dd = new SpannableString(spanName);
                        dd.setSpan(span, 0, dd.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        etContent.append(dd);
                    }
                });
            }
            return convertView;
        }
    }

    class GuidePageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // All dots are reset to light, and only the dot of the selected page is darkened.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setImageResource(R.drawable.shape_circular_gray_light);
                if (arg0 == i) {
                    imageViews[i].setImageResource(R.drawable.shape_circular_gray_dark);
                }
            }
        }
    }
}
