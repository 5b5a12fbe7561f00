package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.Product;
import java.util.List;

/**
 * Payload of the custom courses request: the tags shown above the list and one page of
 * courses.
 */
public class CustomResponse {

    private List<String> categories;
    private List<Product> courses;

    public List<String> getCategories() {
        return categories;
    }

    public List<Product> getCourses() {
        return courses;
    }
}
