package com.sydarel.chinesebon.forum.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a new post: text boxes with pictures between them. A picture goes in at the cursor
 * of the text box being edited, which is split there; the picture keeps the markup the post
 * carries for it (an image or video tag with the uploaded URL).
 */
public class RichTextEditor extends LinearLayout {

    /** One part of the body, in order: a text (text set) or a picture (absolutePath set). */
    public static class ContentItem {
        public String text;
        public String absolutePath;
        public String imageUrlWithHtmlTag;
    }

    private EditText lastFocused;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        lastFocused = addText("", 0);
    }

    private EditText addText(String text, int index) {
        final EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setText(text);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastFocused = editText;
                }
            }
        });
        addView(editText, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return editText;
    }

    /** Shows the picture at localPath at the cursor; the post carries htmlTag in its place. */
    public void insertImage(String localPath, String htmlTag) {
        String text = lastFocused.getText().toString();
        int cursor = Math.max(0, lastFocused.getSelectionStart());
        lastFocused.setText(text.substring(0, cursor));
        int index = indexOfChild(lastFocused) + 1;

        ContentItem item = new ContentItem();
        item.absolutePath = localPath;
        item.imageUrlWithHtmlTag = htmlTag;
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        imageView.setImageBitmap(BitmapFactory.decodeFile(localPath, options));
        imageView.setTag(item);
        addView(imageView, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        lastFocused = addText(text.substring(cursor), index + 1);
        lastFocused.requestFocus();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /** The parts in order; empty text boxes are left out. */
    public List<ContentItem> getContentItems() {
        List<ContentItem> items = new ArrayList<ContentItem>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (text.length() > 0) {
                    ContentItem item = new ContentItem();
                    item.text = text;
                    items.add(item);
                }
            } else if (child.getTag() instanceof ContentItem) {
                items.add((ContentItem) child.getTag());
            }
        }
        return items;
    }
}
