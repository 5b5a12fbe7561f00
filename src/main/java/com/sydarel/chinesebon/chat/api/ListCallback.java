/*
 * Callback that receives a whole list of results at once.
 */
package com.sydarel.chinesebon.chat.api;

import java.util.List;

public interface ListCallback<T> {
    void onResult(List<T> resultList);
}
