// Stand-in for the Agora video call SDK's video canvas: the view a stream is drawn on, how it is
// fitted, and whose stream it is (uid 0 is the local one).
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
