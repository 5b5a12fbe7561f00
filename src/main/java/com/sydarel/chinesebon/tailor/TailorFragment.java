/*
 * Shows one questionnaire step. Once the view exists, it reads the question id from its arguments
 * and requests that question. The reply fills a FlowLayout with square tiles, one per choice. Tile
 * taps track selection and either set questionId to the branch's next question (hasChildren 1) or
 * collect choice ids (hasChildren 0). The next button is selected only while some tile is
 * selected, and its tag holds hasChildren, so a click either submits the joined ids or asks the
 * host for the next question. The host activity must implement OnTailorInteractionListener, which
 * onAttach enforces.
 */
package com.sydarel.chinesebon.tailor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Question;
import com.sydarel.chinesebon.courses.HomeCoursesFragment;
import com.sydarel.chinesebon.http.bean.QuestionResponse;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TailorFragment extends android.support.v4.app.Fragment implements Response.ErrorListener, Response.Listener<QuestionResponse> {
    public static final String ARG_QUESTION_ID="questionId";

    /**
     * Tile backgrounds cycle by tile index, so a ninth tile reuses the first selector.
     */
    private static final int[] tailorBackgrounds = {R.drawable.selector_tailor_1, R.drawable.selector_tailor_2,
            R.drawable.selector_tailor_3, R.drawable.selector_tailor_4,
            R.drawable.selector_tailor_5, R.drawable.selector_tailor_6,
            R.drawable.selector_tailor_7, R.drawable.selector_tailor_8
    };
    /**
     * Starts as the id of the loaded question. On a branching question, tile taps overwrite it
     * with the chosen tile's next question id, which the next button then passes on.
     */
    private String questionId = "";
    /**
     * Choice ids kept as strings for leaf questions and joined with commas on submit.
     */
    private ArrayList<String> selectedChoiceIds = new ArrayList<>();
    private FlowLayout flowLayout;
    private TextView nextButton;
    private TextView titleView,singleSelectHint;

    private OnTailorInteractionListener listener;
    public interface OnTailorInteractionListener {
        void onNextQuestion(String questionId);
        void onSubmit(String choiceIds);
    }

    /**
     * The id travels in the arguments so a recreated fragment can reload the same question in
     * onViewCreated.
     */
    public static android.support.v4.app.Fragment newInstance(String questionId){
        android.support.v4.app.Fragment fragment=new TailorFragment();
        Bundle args=new Bundle();
        args.putString(ARG_QUESTION_ID,questionId);
        fragment.setArguments(args);
        return fragment;
    }
    
     private void loadQuestion() {
        ApiRequests.loadNextQuestion(this,this,questionId);
    }

    /**
     * Tiles are squares a quarter of the screen wide. For example, with width 1080 and density 3,
     * padding is (int)(48 + 0.5) = 48, space is 270 - 96 = 174, marginH is 43 and marginV is 29. A
     * row of three is 810 + 4 × 43 = 982 pixels wide.
     */
    private void showQuestions(QuestionResponse questionResponse) {
        nextButton.setVisibility(View.VISIBLE);
        List<Question> questions = questionResponse.getList();
        int type = questionResponse.getType();
        int hasChildren = questionResponse.getHasChildren();

        final android.view.Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int padding = (int) (getResources().getDisplayMetrics().density * 16 + 0.5f);
        int space = width / 4 - padding * 2;
        int marginH = space / 4;
        int marginV = space / 6;

        int length = questions.size();
        // num is the number of full rows of three. For example, with 7 tiles num is 2, so tiles
        // 0–5 use the three-column margins and tile 6 gets margins on both sides.
        int num = length / 3;
        // Type 1 is single choice, and the singleSelectHint view is hidden for it and shown for
        // any other type.
        boolean singleChoice = type == 1;
        if(singleChoice){
            singleSelectHint.setVisibility(View.GONE);
        }else {
            singleSelectHint.setVisibility(View.VISIBLE);
        }
        titleView.setText(questionResponse.getTitle());
        if(hasChildren==0){
            nextButton.setText(R.string.tailor_content_done);
        }else {
            nextButton.setText(R.string.tailor_content_continue);
        }
        // The next button's click reads this tag: 0 submits the choices, 1 moves to the next
        // question, and any other value does nothing.
        nextButton.setTag(hasChildren);
        for (int i = 0; i < length; i++) {
            TextView textView = new TextView(getContext());
            textView.setBackgroundDrawable(getResources().getDrawable(tailorBackgrounds[i % tailorBackgrounds.length]));
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(width / 4, width / 4);
            if (i >= num * 3) {
                layoutParams.rightMargin = marginH;
                layoutParams.leftMargin = marginH;
            } else if (i % 3 == 0) {
                layoutParams.rightMargin = marginH;
                layoutParams.leftMargin = 0;
            } else if (i % 3 == 2) {
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = marginH;
            } else {
                layoutParams.rightMargin = marginH;
                layoutParams.leftMargin = marginH;
            }
            layoutParams.topMargin = marginV;
            layoutParams.bottomMargin = marginV;
            textView.setLayoutParams(layoutParams);
            final Question item = questions.get(i);
            textView.setText(item.getContent());
            // Unselected tiles cycle through HomeCoursesFragment.itemColors by index, and selected
            // tiles turn white. The index tag set below lets a click restore the right colour.
            textView.setTextColor(getResources().getColor(HomeCoursesFragment.itemColors[i % HomeCoursesFragment.itemColors.length]));
            textView.setGravity(Gravity.CENTER);
            textView.getPaint().setFakeBoldText(true);
            textView.setTextSize(16);
            int textPadding = getResources().getDimensionPixelSize(R.dimen.appbar_padding_top);
            textView.setPadding(textPadding, textPadding, textPadding, textPadding);

            textView.setTag(i);

            flowLayout.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // Single choice: tapping the selected tile clears it, and tapping another
                    // clears all tiles and then selects it. The choice or next id is recorded even
                    // on a clearing tap, and the button state computed afterwards decides whether
                    // it can be used.
                    if (singleChoice) {
                        if (v.isSelected()) {
                            v.setSelected(false);
                            ((TextView) v).setTextColor(getResources().getColor(HomeCoursesFragment.itemColors[index % HomeCoursesFragment.itemColors.length]));
                        } else {
                            int count = flowLayout.getChildCount();
                            for (int j = 0; j < count; j++) {
                                View item = flowLayout.getChildAt(j);
                                item.setSelected(false);
                                ((TextView) item).setTextColor(getResources().getColor(HomeCoursesFragment.itemColors[j % HomeCoursesFragment.itemColors.length]));
                            }
                            v.setSelected(true);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.colorWhite));
                        }
                        if(hasChildren==1){
                            questionId = "" + item.getNextQuestionId();
                        }else {
                            selectedChoiceIds.clear();
                            selectedChoiceIds.add("" + item.getChoiceId());
                        }
                    } else {
                        boolean selected = v.isSelected();
                        v.setSelected(!selected);
                        if(selected){
                            ((TextView) v).setTextColor(getResources().getColor(HomeCoursesFragment.itemColors[index % HomeCoursesFragment.itemColors.length]));
                        }else {
                            ((TextView) v).setTextColor(getResources().getColor(R.color.colorWhite));
                        }
                        // Leaf question: the contains checks keep each choice id in the list at
                        // most once, added on select and removed on deselect.
                        if(hasChildren==0){
                            int choiceId = item.getChoiceId();
                            if (!selected) {
                                if (!selectedChoiceIds.contains("" + choiceId)) {
                                    selectedChoiceIds.add("" + choiceId);
                                }
                            } else {
                                if (selectedChoiceIds.contains("" + choiceId)) {
                                    selectedChoiceIds.remove("" + choiceId);
                                }
                            }
                        }else if (!selected) {
                            // Multi-choice branching: the last selected tile decides the next
                            // question.
                            questionId="" + item.getNextQuestionId();
                        }else {
                            // Deselected: a tile that is still selected decides.
                            for (int j = 0; j < flowLayout.getChildCount(); j++) {
                                if (flowLayout.getChildAt(j).isSelected()) {
                                    questionId = "" + questions.get(j).getNextQuestionId();
                                }
                            }
                        }
                    }
                    // Recomputed after every tap. The next button's click acts only while this
                    // leaves it selected.
                    boolean isAnySelected=false;
                    for(int j=0;j<flowLayout.getChildCount();j++){
                        View item = flowLayout.getChildAt(j);
                        if(item.isSelected()){
                            isAnySelected=true;
                        }
                    }
                    nextButton.setSelected(isAnySelected);
                }
            });
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Left before the answer came: there is no screen to tell.
        if (!isAdded()) {
            return;
        }
        Toast.makeText(getContext(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(QuestionResponse response) {
        // Same reason as for errors. showQuestions also needs the activity and its resources,
        // which are not available once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        if (response != null) {
            showQuestions(response);
        } else {
            // A null reply shows a fixed failure message and leaves the tiles empty.
            Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards to the host, and does nothing while the fragment is detached.
     */
    public void goToNextQuestion(String questionId){
        if(listener!=null){
            listener.onNextQuestion(questionId);
        }
    }
    
    public void finishWithAnswers(String choiceIds){
        if(listener!=null){
            listener.onSubmit(choiceIds);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time instead of later on a
        // click.
        if(context instanceof OnTailorInteractionListener){
            listener=(OnTailorInteractionListener)context;
        }else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tailor, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callbacks reach an activity the fragment has left.
        listener=null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart under the same page name.
        Analytics.getInstance().onPageEnd("TailorFragment Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().onPageStart("TailorFragment Screen");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle=getArguments();
        // Without arguments, questionId stays "", and the next button never navigates on it.
        if(bundle!=null){
            questionId=bundle.getString(ARG_QUESTION_ID);
        }
        flowLayout = (FlowLayout) view.findViewById(R.id.content_tailor_flow);
        nextButton = (TextView) view.findViewById(R.id.content_tailor_next);
        singleSelectHint=(TextView)view.findViewById(R.id.content_tailor_single_select);
        nextButton.setTextColor(getResources().getColor(R.color.colorWhite));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unselected button ignores clicks, and the tag is always set before any tile
                // can be selected. For example, with tag 0 and selectedChoiceIds ["12","15"] the
                // host receives "12,15".
                if (nextButton.isSelected()) {
                    int tag=(int)nextButton.getTag();
                    if(tag==0 && selectedChoiceIds.size()>0){
                        StringBuilder builder=new StringBuilder();
                        for(int i=0;i<selectedChoiceIds.size();i++){
                            builder.append(selectedChoiceIds.get(i));
                            if(i!=selectedChoiceIds.size()-1){
                                builder.append(",");
                            }
                        }
                        finishWithAnswers(builder.toString());
                    }else if(tag==1 && !TextUtils.isEmpty(questionId)){
                        goToNextQuestion(questionId);
                    }
                }
            }
        });
        titleView = (TextView) view.findViewById(R.id.content_tailor_title);
        // The load starts only after every view is bound, because the reply writes into them.
        loadQuestion();
    }
}
