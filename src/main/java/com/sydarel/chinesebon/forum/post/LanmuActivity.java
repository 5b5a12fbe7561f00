/*
 * Loads the forum list and returns the entry the user taps. The response fills titles and three
 * parallel lists holding each forum's Chinese name, English name and id at the same index.
 * TitleAdapter then shows the Chinese or English name depending on the locale. A tap stores the
 * position and the id in ChineseBon's static fields, returns titleCn, titleEn and fid with
 * RESULT_OK, and finishes.
 */
package com.sydarel.chinesebon.forum.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.ForumTitle;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.ForumTitlesResponse;

import java.util.ArrayList;
import java.util.List;

public class LanmuActivity extends RightOutBaseAppCompatActivity {
    /**
     * Replaced by the response data.
     */
    private List<ForumTitle> titles = new ArrayList<>();
    private ListView titleList;
    /**
     * The three lists are index-aligned with titles: index i of each belongs to the same forum.
     */
    private List<String> chineseTitles=new ArrayList<>();
    private List<String> englishTitles=new ArrayList<>();
    private List<String> titleIds=new ArrayList<>();

    public static void start(Activity from) {
        // 1027 is the request code the caller's onActivityResult receives with the selection.
        from.startActivityForResult(new Intent(from, LanmuActivity.class),
                1027);
        ChineseBon.enterFromRight(from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanmu);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        titleList=(ListView)findViewById(R.id.lanmu_lv);

        ApiRequests.loadForums(
                new Response.Listener<ForumTitlesResponse>() {

                    @Override
                    public void onResponse(ForumTitlesResponse response) {
                        // A null or empty result leaves the list without an adapter, so nothing
                        // can be tapped.
                        titles = response.getData();
                        if(titles!=null && titles.size()>0) {
                            // The lists are appended, not cleared, which holds because loadForums
                            // is called only once, in onCreate.
                            for (ForumTitle title:titles){
                                chineseTitles.add(title.getNameCn());
                                englishTitles.add(title.getNameEn());
                                titleIds.add(title.getId());
                            }
                            TitleAdapter adapter=new TitleAdapter();
                            titleList.setAdapter(adapter);
                        }
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );

        // Set before the data arrives, but rows exist, and taps can happen, only after the adapter
        // is installed.
        titleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 记录所选一级菜单的位置
                ChineseBon.launchCount=position;
                // 获取帖子一级菜单id，获取帖子
                ChineseBon.cachePath=titleIds.get(position);
                // 获取帖子中英文标题
                String chineseTitle=chineseTitles.get(position);
                // ForumItemFragment.onResume reads cachePath and reloads the section whose id
                // matches it when ChineseBon.initialized is set.
                String englishTitle=englishTitles.get(position);
                // 获取每个一级标题的id
                String fid=titleIds.get(position);

                Intent intent = new Intent();
                intent.putExtra("titleCn", chineseTitle);
                intent.putExtra("titleEn", englishTitle);
                intent.putExtra("fid", fid);
                setResult(RESULT_OK, intent);
                finish();
                ChineseBon.exitToRight(LanmuActivity.this);
            }
        });


    }

    class TitleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts titles, which has the same length as the three parallel lists.
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TitleViewHolder holder = null;

            if (convertView == null) {
                convertView = View.inflate(LanmuActivity.this, R.layout.list_item_lanmu, null);
                holder = new TitleViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.list_item_lanmu_title);
                convertView.setTag(holder);
            } else {
                holder = (TitleViewHolder) convertView.getTag();
            }

            // The locale check runs on every bind, so each row follows the current locale.
            if (ChineseBon.checkChineseLocale(LanmuActivity.this)) {
                holder.titleView.setText(chineseTitles.get(position));
            } else {
                holder.titleView.setText(englishTitles.get(position));
            }

            return convertView;
        }

        class TitleViewHolder {
            public TextView titleView;
        }
    }
}
