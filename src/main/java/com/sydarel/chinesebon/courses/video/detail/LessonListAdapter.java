/*
 * Shows a RecyclerView list of lessons, each row holding a numbered lesson label and the lesson's
 * name. onCreateViewHolder inflates a row and LessonViewHolder caches its two TextViews once.
 * onBindViewHolder then fills them from the list given to the constructor or to setLessons.
 */
package com.sydarel.chinesebon.courses.video.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.user.bean.UrlBean;

import java.util.List;

public class LessonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<UrlBean> lessons;
    Context context;
    
    public class LessonViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView numberView;
        TextView nameView;
        public LessonViewHolder(View view) {
            super(view);
            itemView = view;
            bindViews();
        }
        public void bindViews() {
            numberView = (TextView) itemView.findViewById(R.id.class_num_tv);
            nameView = (TextView) itemView.findViewById(R.id.class_name_tv);
        }
    }

    public LessonListAdapter(Context context, List<UrlBean> urls) {
        this.context = context;
        this.lessons = urls;
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LessonViewHolder instances.
        LessonViewHolder lessonHolder = (LessonViewHolder) holder;
        // Positions are zero-based, so row 0 is labelled as lesson 1.
        lessonHolder.numberView.setText(formatLessonTitle(position + 1));
        lessonHolder.nameView.setText(lessons.get(position).getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so layout_ attributes on the row's root element are not
        // applied.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_view_video, null);
        LessonViewHolder holder = new LessonViewHolder(view);
        return holder;
    }

    /**
     * Only swaps the list reference and sends no change notification, so the list redraws only
     * when the caller notifies the adapter.
     */
    public void setLessons(List<UrlBean> lessons) {
        this.lessons = lessons;
    }

    /**
     * With a Chinese locale, i = 3 gives "第3节"; otherwise it gives "Lesson 3".
     */
    public String formatLessonTitle(int i) {
        return ChineseBon.checkChineseLocale(context) ? "第"+i+"节" : "Lesson "+i;
    }

}
