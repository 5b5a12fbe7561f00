package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.ForumPostCourse;

/**
 * Reply of the courses a new forum thread can link on the mobile host:
 * {code, message, data: [ForumPostCourse]}.
 */
public class ForumPostCourseListResponse extends BaseListResponse<ForumPostCourse> {
}
