package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.Question;
import java.util.List;

/**
 * Payload of the course-tailoring questionnaire: one question with its choices. type 1
 * is a single choice; hasChildren 0 means it is the last question.
 */
public class QuestionResponse {

    private String title;
    private int type;
    private int hasChildren;
    private List<Question> list;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getHasChildren() {
        return hasChildren;
    }

    public List<Question> getList() {
        return list;
    }
}
