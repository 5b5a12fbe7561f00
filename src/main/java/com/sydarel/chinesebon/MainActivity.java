/*
 * Declares an Activity subclass with no members, adding no behaviour.
 */
package com.sydarel.chinesebon;

import android.app.Activity;

public class MainActivity extends Activity {
}
