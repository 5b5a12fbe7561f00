/*
 * Empty class with no fields or methods.
 */
package com.sydarel.chinesebon.user.bean.sparetime;

public class DayList {
}
