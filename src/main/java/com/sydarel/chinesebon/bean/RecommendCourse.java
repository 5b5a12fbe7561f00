package com.sydarel.chinesebon.bean;

/**
 * One course of a recommendation group. Nothing reads its members yet, so it has none.
 */
public class RecommendCourse {
}
