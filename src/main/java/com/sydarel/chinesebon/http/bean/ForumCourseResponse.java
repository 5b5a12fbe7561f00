package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.ForumCourse;

/**
 * Reply of the courses linked to a forum thread on the mobile host:
 * {code, message, data: [ForumCourse]}.
 */
public class ForumCourseResponse extends BaseListResponse<ForumCourse> {
}
