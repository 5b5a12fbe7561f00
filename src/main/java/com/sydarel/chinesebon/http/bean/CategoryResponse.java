package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.ChildCourseCategory;

/**
 * Reply of the course category request on the mobile host:
 * {code, message, data: [ChildCourseCategory]}.
 */
public class CategoryResponse extends BaseListResponse<ChildCourseCategory> {
}
