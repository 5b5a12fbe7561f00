/*
 * Lets the user pick exchange languages in two steps from a list loaded from the server. In the
 * first step the arguments hold no positive language id, and the chosen id goes to the parent
 * HomeExchangeFragment through showFragment in Settings mode. In the second step, with a positive
 * id in the arguments, the list hides that language and a click saves the pair to the server. On
 * success the current user is marked as a partner, the parent switches to Exchange mode and the
 * user settings screen opens.
 */
package com.sydarel.chinesebon.exchange;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.ExchangeLanguage;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.http.bean.ExchangeLanguageResponse;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import java.util.List;

public class ExchangeSettingsFragment extends Fragment implements AdapterView.OnItemClickListener, Response.ErrorListener, Response.Listener<ExchangeLanguageResponse> {
    /**
     * Argument key for the language id chosen in the first step; 0 or absent means the first step.
     */
    public static String languageIdKey = "languageId";

    private TextView titleView;
    private ListView listView;
    private LanguageAdapter adapter;

    /**
     * Read from the arguments in onViewCreated; a value above 0 selects the second step.
     */
    private int selectedLanguageId = 0;

    public static ExchangeSettingsFragment newInstance(int selectedLanguageId) {
        ExchangeSettingsFragment fragment = new ExchangeSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(languageIdKey, selectedLanguageId);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadLanguages() {
        ApiRequests.loadExchangeLanguages(this, this);
    }

    /**
     * Removes the first language whose id equals selectedLanguageId from the given list, so one
     * language cannot be picked for both steps. The loop breaks right after the removal, so the
     * shifted indices are never read. The same list then backs the adapter.
     */
    private void showLanguages(List<ExchangeLanguage> languages) {
        if (selectedLanguageId > 0) {
            for (int i=0; i < languages.size(); i++) {
                ExchangeLanguage language = languages.get(i);
                if (language.getLanguageId() == selectedLanguageId) {
                    languages.remove(language);
                    break;
                }
            }
        }

        adapter = new LanguageAdapter(languages);
        listView.setAdapter(adapter);
    }

    /**
     * Also receives failures of saveLanguageMessage, which gets this fragment as its error
     * listener.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(ExchangeLanguageResponse response) {
        String code = response.getCode();
        String message = response.getMessage();
        // Any other code leaves the current list as it is; the server message is toasted either
        // way.
        if ("SUCCESS".equals(code)) {
            showLanguages(response.getData());
        }

        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exchange_settings, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExchangeLanguage language = (ExchangeLanguage)parent.getItemAtPosition(position);
        final Fragment homeFragment = getParentFragment();
        // Clicks do nothing unless this fragment sits inside a HomeExchangeFragment.
        if (homeFragment instanceof HomeExchangeFragment)  {
            final HomeExchangeFragment fragment = (HomeExchangeFragment)homeFragment;
            if (selectedLanguageId <= 0) {
                fragment.showFragment(HomeExchangeFragment.Mode.Settings, language.getLanguageId());
            } else {
                // The raw listener gets the response object, and success is judged by its string
                // form containing SUCCESS. The user is marked as a partner locally before the mode
                // switch.
                ApiRequests.saveLanguageMessage(new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        if (o.toString().contains("SUCCESS")) {
                            ChineseBon.currentUser.setIsPartner(1);
                            fragment.showFragment(HomeExchangeFragment.Mode.Exchange, 0);

                            if (getActivity() != null) {
                                ExchangeUserSettingsActivity.start(getActivity());
                            }
                        } else if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, this, ChineseBon.currentUser.getUserId(), selectedLanguageId, language.getLanguageId());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.getInstance().onPageEnd("ExchangeSettingsFragment Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().onPageStart("ExchangeSettingsFragment Screen");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleView = (TextView)view.findViewById(R.id.title);

        listView = (ListView)view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        // getInt gives 0 when the key is absent, which counts as the first step.
        selectedLanguageId = getArguments().getInt(languageIdKey);
        if (selectedLanguageId <= 0) {
            titleView.setText(R.string.exchange_setting_first);
        } else {
            selectedLanguageId = getArguments().getInt(languageIdKey);
            titleView.setText(R.string.exchange_setting_second);
        }

        // Loads on every view creation; the answer reaches onResponse.
        loadLanguages();
    }

    /**
     * Backs the list with the language list it is given; row ids are just positions.
     */
    class LanguageAdapter extends BaseAdapter {
        private List<ExchangeLanguage> languages;

        public LanguageAdapter(List<ExchangeLanguage> languages) {
            this.languages = languages;
        }

        @Override
        public int getCount() {
            return languages.size();
        }

        @Override
        public Object getItem(int position) {
            return languages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled: a new row is inflated and tagged with its ViewHolder once, and reuse
         * reads the holder back from the tag.
         */
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            final ViewHolder holder;
            final ExchangeLanguage language = languages.get(position);
            if (v == null) {
                v = View.inflate(getActivity(), R.layout.list_item_exchange_language, null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder)v.getTag();
            }
            holder.bind(language);
            return v;
        }

        class ViewHolder {
            private final ImageView icon;
            private final TextView nameView;
            /**
             * Pending or finished image request for this row, kept so that a rebind can cancel it.
             */
            private ImageLoader.ImageContainer iconRequest;

            public ViewHolder(View v) {
                icon = (ImageView)v.findViewById(R.id.elevator);
                nameView = (TextView)v.findViewById(R.id.name);
            }

            public void bind(ExchangeLanguage language) {
                String name = language.getName();
                String iconUrl = language.getIcon();

                nameView.setText(name);

                // The same image is the placeholder and the error image. Recycled rows cancel the
                // previous request and issue a new one on every bind.
                if (iconRequest != null) {
                    iconRequest.cancelRequest();
                }
                iconRequest = NetworkManager.getInstance().getImageLoader().get(iconUrl, ImageLoader.getImageListener(icon, R.mipmap.language_chinese, R.mipmap.language_chinese));
            }
        }
    }
}
